/*
 * RxJava Observer base whose subscribe, next and complete callbacks do nothing, so subclasses
 * override the ones they need. onError prints the error's stack trace. T is the type of each
 * emitted item.
 */
package com.syrenex.net;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    private Context context;
    private T view;

    public BaseObserver() {
    }

    public BaseObserver(T view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
        if (null != view) {

        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (null != view) {

        }
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    protected void handlerError(Throwable t) {

    }

}
