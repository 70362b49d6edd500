package com.syrenex.net;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * The service type comes from the type argument TestNetService.
 */
public class TestNetRepositoryModel extends BaseNetRepositoryModel<TestNetService> {

    public TestNetRepositoryModel(Context context, Retrofit retrofit) {
        super(context, retrofit);
    }

    @Override
    protected TestNetService initRetrofitClient(Context context) {
        return retrofit.create(getServiceType());
    }
}
