package com.yw.android.common.base;

/**
 * 交互行为接口协议
 *
 */
public interface BaseModel {

}
