/*
 * Repository model binding LwyNetService. Its proxy is built in the base constructor from the type
 * argument and exposed through getService.
 */
package com.syrenex.net;

import android.content.Context;

import retrofit2.Retrofit;

public class LwyNetRepositoryModel extends BaseNetRepositoryModel<LwyNetService> {

    public LwyNetRepositoryModel(Context context, Retrofit retrofit) {
        super(context, retrofit);
    }

    @Override
    protected LwyNetService initRetrofitClient(Context context) {
        return retrofit.create(getServiceType());
    }
}
