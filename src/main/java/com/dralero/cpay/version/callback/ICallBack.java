/*
 * Generic result callback that delivers either an entity or an integer error code with a message.
 */
package com.dralero.cpay.version.callback;

public interface ICallBack<T> {

    void onSuccess(T entity);

    void onError(int errorCode, String message);
}
