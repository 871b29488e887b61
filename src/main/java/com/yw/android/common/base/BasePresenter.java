/*
 * Base for presenters, holding a view, a model, a context and a CompositeDisposable for
 * subscriptions. setVM stores the view and model, then calls onStart, which creates the container
 * once.
 */
package com.yw.android.common.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter的顶层设计，给所有的P层定义。
 *
 * 在实际的开发中，如果你手上的工程有很多P层的类似逻辑
 * 你就可以继承此类，但并无强制限制
 *
 */
public abstract class BasePresenter<T, E> {
    public T mView;
    public E mModel;
    public CompositeDisposable mCompositeDisposable;
    public Context mContext;

    public void setVM(T v, E m) {
        mView = v;
        mModel = m;
        onStart();
    }

    /**
     * 调用onStart的时候创建compositeDisposable
     */
    public void onStart() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * 调用onStop的时候disposable 清空
     * 这样compositeDisposable才会显示已取消订阅
     */
    public void onStop() {
        if (mCompositeDisposable != null) {
            // clear disposes every subscription added so far but leaves the container usable, so
            // later adds work without another onStart.
            mCompositeDisposable.clear();
        }
    }

}
