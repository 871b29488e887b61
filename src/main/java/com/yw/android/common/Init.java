/*
 * Supplies the fixed log tag "YW" through one static method.
 */
package com.yw.android.common;

/**
 * 初始化工具类
 *
 */
public class Init {
    public static String getLogTag() {
        return "YW";
    }

}
