package com.yw.android.common.base;

/**
 * 暴露给P的一些方法
 *
 */

public interface BaseView {

}
