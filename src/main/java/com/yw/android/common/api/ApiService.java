/*
 * Builds Retrofit implementations of API interfaces from an ApiConf and caches them for reuse.
 * Callers go through the singleton's getInstanceApi, which hands off to getApi. On a cache miss,
 * getApi creates the implementation under a lock, so each key is built once. createNewApi
 * assembles an OkHttpClient from the config's timeouts, shared disk cache, interceptors and SSL
 * factory, then a Retrofit with an RxJava2 call adapter and either the config's converter or Gson.
 * The singleton creation and the cache writes lock on the same TAG string.
 */
package com.yw.android.common.api;

import com.yw.android.common.utils.FLOG;
import com.yw.android.common.utils.LOG;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求服务配置的详细实现类
 *
 */
public class ApiService<T> {

    private final static String TAG = "ApiService";

    /**
     * 网络请求的缓存，防止多次重复创建
     * 以配置与接口类为键，保存已创建的接口实现
     */
    private Map<List<Object>, T> mApiCache;

    /**
     * The cache is a ConcurrentHashMap, read without the lock; writes happen only inside the lock in
     * getApi.
     */
    private ApiService() {
        this.mApiCache = new ConcurrentHashMap<>();
    }

    /**
     * 取决于new，
     * 如果调用者不改成员变量，创建一个就够了
     */
    private static volatile ApiService mInstance;

    /**
     * Double-checked locking: the volatile field publishes a fully built instance, and the second
     * null check inside the lock keeps two racing threads from each creating one.
     */
    public static ApiService getInstance() {
        if (mInstance == null) {
            synchronized (TAG) {
                if (mInstance == null) {
                    mInstance = new ApiService();
                }
            }
        }
        return mInstance;
    }


    /**
     * 获取初始化退出的网络请求服务接口类
     *
     * @param apiConf   对应的接口实现类的配置
     * @param apiClazz 对应的接口定义类，缓存的指定
     * @return 对应接口实现类
     */
    public T getInstanceApi(ApiConf apiConf, Class<T> apiClazz) {
        ApiService<T> apiService = ApiService.getInstance();
        if (apiService == null) {
            FLOG.e("[ApiConf : " + apiConf + "][Class : " + apiClazz.getSimpleName() + "] init error!!!");
            return null;
        }
        // Returns the cached implementation for this config and interface, or a newly built one.
        return apiService.getApi(apiConf, apiClazz);
    }

    /**
     * 根据配置创建新的网络请求接口实现
     *
     * @return 新建的接口实现
     */
    private T createNewApi(ApiConf apiConf, Class<T> apiClazz) {
        // Called only from getApi while it holds the lock, so at most one build runs at a time.
        // Timeouts are in milliseconds, and the cache is the per-directory one from getCache.
        LOG.i("[ApiConf : " + apiConf + "]["
                + "Class : " + apiClazz.getSimpleName() + "] init AppService start...");


        //OKhttp固定部分
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(apiConf.readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(apiConf.writeTimeOut, TimeUnit.MILLISECONDS)
                .connectTimeout(apiConf.connectTimeOut, TimeUnit.MILLISECONDS)
                .cache(apiConf.getCache());

        // Because it is added first, the log interceptor is the outermost application interceptor:
        // it logs requests before mLocalInterceptor changes them and responses after it.
        if (apiConf.getLogInterceptor() != null) {
            builder.addInterceptor(apiConf.getLogInterceptor());
        }

        if (apiConf.mLocalInterceptor != null) {
            builder.addInterceptor(apiConf.mLocalInterceptor);
        }

        // Network interceptors run only for calls that reach the network, so responses served from
        // the cache skip mNetInterceptor.
        if (apiConf.mNetInterceptor != null) {
            builder.addNetworkInterceptor(apiConf.mNetInterceptor);
        }

        if (apiConf.mSSLSocketFactory != null) {
            builder.sslSocketFactory(apiConf.mSSLSocketFactory);
        }

        OkHttpClient okHttpClient = builder.build();

        //retrofit固定部分
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(apiConf.host);

        // Only one converter factory is registered, so a custom converter fully replaces Gson.
        if(apiConf.mCustomConverter!=null){
            retrofitBuilder.addConverterFactory(apiConf.mCustomConverter);
        }else {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        }


        // The host passed to baseUrl above must have a path ending in '/', or Retrofit rejects it
        // when it is set.
        Retrofit retrofit = retrofitBuilder.build();

        LOG.i("[ApiConf : " + apiConf + "]["
                + "Class : " + apiClazz.getSimpleName() + "] init AppService stop...");

        // apiClazz must be an interface, which Retrofit checks here.
        return retrofit.create(apiClazz);
    }

    /**
     * 在开启多个网络请求服务的时候，使用缓存
     * 避免重复创建问题
     *
     * @param apiConf    网络请求服务的定义方法
     * @param apiClazz 网络请求服务的接口
     * @return 实现好的网络请求接口或已创建过的网络请求接口对象
     */
    private T getApi(ApiConf apiConf, Class<T> apiClazz) {
        // Arrays.asList gives a list whose equals and hashCode compare element by element, so it
        // acts as a composite key of the config (compared by host) and the interface.
        List<Object> key = Arrays.asList(apiConf, apiClazz);
        // The first check runs without the lock so cache hits do not contend. It is repeated
        // inside the lock so two threads that miss at once build only one implementation.
        if (!mApiCache.containsKey(key)) {
            synchronized (TAG) {
                if (!mApiCache.containsKey(key)) {
                    // If createNewApi throws, put never runs, nothing is cached and the exception
                    // reaches the caller, so the next call tries again.
                    mApiCache.put(key, createNewApi(apiConf, apiClazz));
                }
            }
        }
        // The key is the config compared by host together with the interface, so the first API
        // created for a host and interface is returned afterwards.
        return mApiCache.get(key);
    }
}
