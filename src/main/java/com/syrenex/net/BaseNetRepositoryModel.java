/*
 * Base for repository models that build a Retrofit service proxy of type T during construction and
 * keep it for getService.
 */
package com.syrenex.net;

import android.content.Context;

import com.syrenex.base.net.BaseRepositoryModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Retrofit;

public abstract class BaseNetRepositoryModel<T> extends BaseRepositoryModel {

    protected T service;

    public T getService() {
        return service;
    }

    protected Retrofit retrofit;

    public BaseNetRepositoryModel(Context context, Retrofit retrofit) {
        super(context);
        this.retrofit = retrofit;
        // This runs inside the superclass constructor, before subclass field initializers, so a
        // subclass override can rely only on the retrofit field set above.
        service = initRetrofitClient(context);
    }

    @Override
    public Class<T> getServiceType() {
        // The runtime class must directly extend this class with a concrete type argument:
        // LpgkNetRepositoryModel yields LpgkNetService.class.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        // 第0位就是
        return (Class<T>) params[0];
    }

    @Override
    protected abstract T initRetrofitClient(Context context);
}
