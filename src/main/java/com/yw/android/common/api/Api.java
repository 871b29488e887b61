package com.yw.android.common.api;

/**
 * 网络请求服务的配置借口定义
 * <p> 相关的网络请求服务器接口定义实现此接口，方便声明
 *
 */
public interface Api {
}
