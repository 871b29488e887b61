/*
 * Keeps the running Application in a static field once onCreate runs, so code without a Context of
 * its own can reach the app-wide context through getAppContext.
 */
package com.yw.android.common.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用的基类，保存全局的Application上下文
 * <p> 清单文件的application指向此类或其子类
 *
 */
public class BaseApp extends Application {

    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;
    }

    /**
     * Null until the application has been created.
     */
    public static Context getAppContext() {
        return mAppContext;
    }
}
