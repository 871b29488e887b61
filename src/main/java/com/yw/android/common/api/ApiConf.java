/*
 * Holds the settings for one HTTP service: base host, read, write and connect timeouts in
 * milliseconds, two interceptors, an SSL socket factory, a response converter, and the on-disk
 * cache name and size. The constructor is private, so instances come only from
 * ApiConfBuilder.build, which copies a builder value over a default only when it is set.
 * ApiService reads the package-private fields and calls getCache and getLogInterceptor to build
 * one OkHttp client and one Retrofit instance per config.
 */
package com.yw.android.common.api;

import com.google.gson.Gson;
import com.yw.android.common.base.BaseApp;
import com.yw.android.common.utils.LOG;
import com.yw.android.common.utils.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;

/**
 * 根据不同网络请求服务的API实现类
 * <p> 1、设置网络请求的基本配置，超时，缓存，拦截器等
 * <p> 2、实现相应的网络请求的接口配置 {@link Api}
 *
 */
public class ApiConf {
    /**
     * 网络请求服务的域名地址
     */
    String host ="http://www.baidu.com/";

    /**
     * 网络请求的SSL套接字工厂
     */
    SSLSocketFactory mSSLSocketFactory;

    /**
     * 网络请求的请求头与数据修改拦截器
     */
    Interceptor mLocalInterceptor;

    /**
     * 网络请求的响应数据修改拦截器
     */
    Interceptor mNetInterceptor;

    /**
     * 网络请求的缓存文件的路径
     */
    private String cacheFileName="okHttpCache";

    /**
     * 请求网络数据的缓存的最大空间
     */
    private long maxCacheSize = 100 * 1024 * 1024;

    /**
     *自定义mConverter
     * 若无则使用gson
     */
    Converter.Factory mCustomConverter;

    /**
     * 网络请求的读
     */
    long readTimeOut = 5000;

    /**
     * 网络请求的写
     */
    long writeTimeOut = 5000;

    /**
     * 网络请求的连接
     */
    long connectTimeOut = 5000;

    /**
     * Equality and hash use host alone, so ApiService's cache treats configs sharing a host as one
     * entry for each interface even if timeouts or interceptors differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApiConf apiConf = (ApiConf) o;
        return Objects.equals(host, apiConf.host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host);
    }


    /**
     * 打印当前config的信息
     *
     * @return 当前类的属性值
     */
    @Override
    public String toString() {
        // Serializes the config's fields to JSON with Gson; ApiService puts this text into its log
        // lines.
        return new Gson().toJson(this);
    }

    /**
     * Private so that configs come only from ApiConfBuilder, which keeps these field defaults for
     * any unset value.
     */
    private ApiConf() {
    }

    /**
     * One Cache per directory, shared by every config and API that uses it, since two caches must
     * not work on one directory; the first config's limit stays for it.
     */
    private static final Map<File, Cache> CACHES = new ConcurrentHashMap<>();

    /**
     * Needs BaseApp's context to be set. Calls for the same directory share one Cache; the default
     * limit is 100 * 1024 * 1024 = 104857600 bytes.
     */
    Cache getCache() {
        // The directory sits under the app cache dir and is named by cacheFileName, which is
        // "okHttpCache" unless the builder set one.
        File cacheDir = new File(BaseApp.getAppContext().getCacheDir(), cacheFileName);
        // computeIfAbsent on the ConcurrentHashMap creates the Cache at most once per directory,
        // so concurrent callers get the same object.
        return CACHES.computeIfAbsent(cacheDir, dir -> new Cache(dir, maxCacheSize));
    }
    //日志拦截器
    HttpLoggingInterceptor getLogInterceptor() {

        // Each call makes a new interceptor. Level.BODY logs request and response lines, headers
        // and bodies, and every line goes through HttpLogger to LOG.d.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        //请求日志拦截器，调用 日志拦截器拦截
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    //日志拦截内部类 封装
    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        /**
         * An inner, non-static class, so each logger keeps a reference to the ApiConf that made
         * it.
         */
        @Override
        public void log(String message) {
            LOG.d(message);
        }
    }



    /**
     * Collects optional settings through chained with* calls. Its fields start at null or 0, and
     * build treats those as unset.
     */
    public static final class ApiConfBuilder {
        String host ;
        SSLSocketFactory mSSLSocketFactory;
        Interceptor mLocalInterceptor;
        private Interceptor mNetInterceptor;
        private String cacheFileName;
        private long maxCacheSize ;
        Converter.Factory mCustomConverter;
        long readTimeOut ;
        long writeTimeOut ;
        long connectTimeOut ;

        /**
         * Returns a fresh builder; builders share no state.
         */
        public static ApiConfBuilder anApiConf() {
            return new ApiConfBuilder();
        }

        public ApiConfBuilder withHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * Milliseconds, because ApiService passes the value with TimeUnit.MILLISECONDS; build
         * ignores 0 or a negative value.
         */
        public ApiConfBuilder withReadTimeOut( long readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        /**
         * Same unit and same rule as withReadTimeOut.
         */
        public ApiConfBuilder withWritrTimeOut( long writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }

        public ApiConfBuilder withConnectTimeOut( long connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
            return this;
        }

        /**
         * ApiService adds this as an application interceptor, after the log interceptor.
         */
        public ApiConfBuilder withLocalInterceptor( Interceptor mLocalInterceptor) {
            this.mLocalInterceptor = mLocalInterceptor;
            return this;
        }

        /**
         * Names a subdirectory of the app cache dir; a null or empty name keeps "okHttpCache".
         */
        public ApiConfBuilder withCacheFileName( String cacheFileName) {
            this.cacheFileName = cacheFileName;
            return this;
        }

        /**
         * Passed to OkHttpClient.Builder.sslSocketFactory only when non-null; otherwise OkHttp
         * uses its default.
         */
        public ApiConfBuilder withSSLSocketFactory( SSLSocketFactory mSSLSocketFactory) {
            this.mSSLSocketFactory = mSSLSocketFactory;
            return this;
        }

        /**
         * In bytes. It applies only the first time a Cache is made for the directory, because
         * getCache reuses one Cache per directory.
         */
        public ApiConfBuilder withMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        /**
         * Added as a network interceptor, which OkHttp runs only for calls that go to the network,
         * not for cache hits.
         */
        public ApiConfBuilder withNetInterceptor(Interceptor mNetInterceptor) {
            this.mNetInterceptor = mNetInterceptor;
            return this;
        }

        /**
         * Replaces Gson; when this is null, ApiService registers GsonConverterFactory instead.
         */
        public ApiConfBuilder withCustomConverter(Converter.Factory mCustomConverter){
            this.mCustomConverter = mCustomConverter;
            return this;
        }

        /**
         * Starts from ApiConf's defaults and overwrites each one only when the builder holds a
         * usable value: a string TextUtils.empty accepts as non-empty, a non-null object, or a
         * positive number. For example, withReadTimeOut(0).withHost("") builds a config with
         * readTimeOut 5000 and the default host.
         */
        public ApiConf build() {
            ApiConf apiConf = new ApiConf();
            if (!TextUtils.empty(host)) {
                apiConf.host = host;
            }
            if (mLocalInterceptor != null) {
                apiConf.mLocalInterceptor = mLocalInterceptor;
            }
            if (connectTimeOut > 0) {
                apiConf.connectTimeOut = connectTimeOut;
            }
            if (maxCacheSize > 0) {
                apiConf.maxCacheSize = maxCacheSize;
            }
            if (readTimeOut > 0) {
                apiConf.readTimeOut = readTimeOut;
            }
            if (writeTimeOut > 0) {
                apiConf.writeTimeOut = writeTimeOut;
            }
            if (!TextUtils.empty(cacheFileName)) {
                apiConf.cacheFileName = cacheFileName;
            }
            if (mNetInterceptor != null) {
                apiConf.mNetInterceptor = mNetInterceptor;
            }
            if(mSSLSocketFactory!=null){
                apiConf.mSSLSocketFactory=mSSLSocketFactory;
            }
            if(mCustomConverter!=null){
                apiConf.mCustomConverter = mCustomConverter;
            }
            return apiConf;
        }
    }
}
