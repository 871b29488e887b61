/*
 * Eagerly created process-wide singleton that shows a short toast of a string resource through
 * whichever Context the caller passes.
 */
package com.yw.android.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast显示工具类
 *
 */
public class ToastHelper {

    private static final ToastHelper mInstance = new ToastHelper();

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return mInstance;
    }

    public void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
