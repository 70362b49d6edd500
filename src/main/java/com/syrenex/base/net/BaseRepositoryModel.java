package com.syrenex.base.net;

import android.content.Context;

public abstract class BaseRepositoryModel implements IRepository {

    protected Context context;

    public BaseRepositoryModel(Context context) {
        this.context = context;
    }

    public abstract Class getServiceType();

    protected abstract Object initRetrofitClient(Context context);
}
