/*
 * RxJava Observer that only logs each event: the subscription, each value, the error and
 * completion. Subclasses override the callbacks they need; calling super keeps the log line.
 */
package com.yw.android.common.base;

import com.yw.android.common.utils.LOG;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 对接observer 返回信息统一格式 自定义统一的rxjava监听类
 */

public class BaseObserver<T> implements Observer<T>{

    @Override
    public void onSubscribe(Disposable d) {
        LOG.d("onSubscribe ," + d);
    }

    @Override
    public void onNext(T value) {
        LOG.d("onNext ," + value);
    }

    @Override
    public void onError(Throwable e) {
        LOG.e("onError", e);
    }

    @Override
    public void onComplete() {
        LOG.d("onComplete");
    }
}
