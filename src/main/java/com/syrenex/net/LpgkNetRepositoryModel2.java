/*
 * Repository model binding TestLpgkNetService. Retrofit builds the proxy from the type argument
 * that getServiceType reads in the base constructor.
 */
package com.syrenex.net;

import android.content.Context;

import retrofit2.Retrofit;

public class LpgkNetRepositoryModel2 extends BaseNetRepositoryModel<TestLpgkNetService> {

    public LpgkNetRepositoryModel2(Context context, Retrofit retrofit) {
        super(context, retrofit);
    }

    @Override
    protected TestLpgkNetService initRetrofitClient(Context context) {
        return retrofit.create(getServiceType());
    }
}
