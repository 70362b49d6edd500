/*
 * Repository model whose service is a Retrofit proxy for LpgkNetService, created from the type
 * argument during the base constructor.
 */
package com.syrenex.net;

import android.content.Context;

import retrofit2.Retrofit;

public class LpgkNetRepositoryModel extends BaseNetRepositoryModel<LpgkNetService> {

    public LpgkNetRepositoryModel(Context context, Retrofit retrofit) {
        super(context, retrofit);
    }

    @Override
    protected LpgkNetService initRetrofitClient(Context context) {
        return retrofit.create(getServiceType());
    }

}
