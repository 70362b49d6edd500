/*
 * Download callback that routes onSuccess values to onNext as progress and adds onComplete, which
 * receives the finished APK's full path.
 */
package com.dralero.cpay.version.callback;

public abstract class IDownloadCallBack<T> implements ICallBack<T> {

    public abstract void onComplete(String apkFullName);
    @Override
    public void onSuccess(T entity) {
        onNext(entity);
    }
    public abstract void onNext(T percent);

}
