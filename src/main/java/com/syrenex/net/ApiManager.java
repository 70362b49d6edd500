/*
 * Lazily builds one process-wide instance. It creates a Retrofit per base URL over a single shared
 * OkHttpClient and wraps each one in a repository model. Each getter returns its model's service.
 * The first get() reads MyApplication.getContext(), so it must run after the application has a
 * context.
 */
package com.syrenex.net;

import android.content.Context;

import com.hg.van.lpingpark.MyApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求入口: each accessor returns the service of one repository model.
 */
public class ApiManager {

    /**
     * Created on the first get() and kept for the life of the process.
     */
    private static ApiManager apiManager;

    private LpgkNetRepositoryModel lpgkNetRepositoryModel;
    private LpgkNetRepositoryModel2 lpgkNetRepositoryModel2;
    private LwyNetRepositoryModel lwyNetRepositoryModel;
    private TestNetRepositoryModel testNetRepositoryModel;

    private ApiManager(Context context) {
        // All four Retrofit instances share this client, and with it a single connection pool and
        // dispatcher.
        OkHttpClient client = new OkHttpClient();
        lpgkNetRepositoryModel = new LpgkNetRepositoryModel(context, createRetrofit(client, NetConfig.LPGK_URL));
        // This model uses the same base URL as the one above but exposes a different service
        // interface.
        lpgkNetRepositoryModel2 = new LpgkNetRepositoryModel2(context, createRetrofit(client, NetConfig.LPGK_URL));
        lwyNetRepositoryModel = new LwyNetRepositoryModel(context, createRetrofit(client, NetConfig.LWY_URL));
        testNetRepositoryModel = new TestNetRepositoryModel(context, createRetrofit(client, NetConfig.TEST_NET_URL));
    }

    /**
     * synchronized stops two threads that call get() at once from building two instances.
     */
    public static synchronized ApiManager get() {
        if (apiManager == null) {
            apiManager = new ApiManager(MyApplication.getContext());
        }
        return apiManager;
    }

    /**
     * Retrofit picks the first converter that accepts a type, so String and primitive bodies go as
     * plain text via scalars and everything else as JSON via Gson.
     */
    private static Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public LpgkNetService getLpgkNetRepositoryModel() {
        return lpgkNetRepositoryModel.getService();
    }

    public TestLpgkNetService getLpgkNetRepositoryModel2() {
        return lpgkNetRepositoryModel2.getService();
    }

    /**
     * Returns the same service object as getLpgkNetRepositoryModel2.
     */
    public TestLpgkNetService getTestLpgkNetRepositoryModel() {
        return lpgkNetRepositoryModel2.getService();
    }

    public LwyNetService getLwyNetRepositoryModel() {
        return lwyNetRepositoryModel.getService();
    }

    public TestNetService getTestNetRepositoryModel() {
        return testNetRepositoryModel.getService();
    }

    public TestNetService getTestNetRepositoryModel(String tag) {
        return testNetRepositoryModel.getService();
    }
}
