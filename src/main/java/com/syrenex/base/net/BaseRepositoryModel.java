/*
 * Base for repository models: a subclass names its service type and builds its client object from
 * a Context in initRetrofitClient.
 */
package com.syrenex.base.net;

import android.content.Context;

public abstract class BaseRepositoryModel implements IRepository {

    public BaseRepositoryModel(Context context) {
    }

    public abstract Class getServiceType();

    protected abstract Object initRetrofitClient(Context context);
}
