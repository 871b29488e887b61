/*
 * Runs ApiService against a local MockWebServer. The tests check that an ApiConf built through its
 * builder sets the host, interceptors, cache directory and converter of the Retrofit services it
 * hands out. Services are cached per interface, so asking again with another conf for the same
 * host returns the first instance. The builder is also checked for falling back to defaults when
 * given empty or non-positive values. Each test starts and stops its own server and resets
 * Release.DEBUG.
 */
package com.yw.android.common.api;

import com.bridetia.android.news.bean.ArticlesItem;
import com.bridetia.android.news.bean.ArticlesItemResult;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.yw.android.common.Release;
import com.yw.android.common.base.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    interface NewsApi extends Api {
        @GET("v2/top-headlines")
        Observable<ArticlesItemResult<ArticlesItem>> topHeadlines(@Query("country") String country);
    }

    interface OtherApi extends Api {
        @GET("v2/everything")
        Observable<ArticlesItemResult<ArticlesItem>> everything();
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Release.DEBUG is static, so a test that turns it on for request logging must not leave
        // it on.
        Release.DEBUG = false;
    }

    @Test
    public void fetchesAndParsesNewsThroughConfiguredClient() throws Exception {
        // Turned on for this test, which then expects the request line in the YW log.
        Release.DEBUG = true;
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\",\"totalResults\":2,"
                + "\"articles\":[{\"title\":\"First\"},{\"title\":\"Second\"}]}"));
        // The local interceptor's header and the network interceptor's header must both reach the
        // server, as the asserts on X-Client and X-Net show.
        ApiConf conf = ApiConf.ApiConfBuilder.anApiConf()
                .withHost(server.url("/").toString())
                .withCacheFileName("newsCache")
                .withLocalInterceptor(chain -> chain.proceed(
                        chain.request().newBuilder().header("X-Client", "yw").build()))
                .withNetInterceptor(chain -> chain.proceed(
                        chain.request().newBuilder().header("X-Net", "on").build()))
                .build();

        NewsApi api = (NewsApi) ApiService.getInstance().getInstanceApi(conf, NewsApi.class);
        ArticlesItemResult<ArticlesItem> result = api.topHeadlines("us").blockingFirst();

        assertEquals("ok", result.status);
        assertEquals(2, result.totalResults);
        assertEquals("First", result.articles.get(0).title);
        assertEquals("Second", result.articles.get(1).title);
        RecordedRequest request = server.takeRequest();
        assertEquals("/v2/top-headlines?country=us", request.getPath());
        assertEquals("yw", request.getHeader("X-Client"));
        assertEquals("on", request.getHeader("X-Net"));
        // Reading the cache dir relies on BaseApp.getAppContext, which stays null until the
        // application's onCreate has run.
        assertTrue(new File(BaseApp.getAppContext().getCacheDir(), "newsCache").isDirectory());
        assertTrue(ShadowLog.getLogsForTag("YW").stream().anyMatch(log -> log.msg.endsWith("] --> GET "
                + server.url("/v2/top-headlines?country=us"))));
    }

    @Test
    public void customConverterReplacesGsonAndHostKeepsFirstServicePerInterface() {
        // The body uses capitalized field names, which the UPPER_CAMEL_CASE naming policy of the
        // custom converter maps onto the lower-case fields asserted below.
        server.enqueue(new MockResponse().setBody("{\"Status\":\"ok\",\"TotalResults\":1,\"Articles\":[]}"));
        String host = server.url("/custom/").toString();
        ApiConf conf = ApiConf.ApiConfBuilder.anApiConf().withHost(host)
                .withCustomConverter(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()))
                .build();

        NewsApi api = (NewsApi) ApiService.getInstance().getInstanceApi(conf, NewsApi.class);
        // Same host with a different read timeout: assertSame shows the cached NewsApi service
        // comes back unchanged, while OtherApi still gets a service of its own.
        ApiConf sameHost = ApiConf.ApiConfBuilder.anApiConf().withHost(host).withReadTimeOut(1).build();
        assertSame(api, ApiService.getInstance().getInstanceApi(sameHost, NewsApi.class));
        assertTrue(ApiService.getInstance().getInstanceApi(sameHost, OtherApi.class) instanceof OtherApi);

        // The call goes through the first conf's converter, so the capitalized fields arrive
        // populated.
        ArticlesItemResult<ArticlesItem> result = api.topHeadlines("us").blockingFirst();
        assertEquals("ok", result.status);
        assertEquals(1, result.totalResults);
    }

    @Test
    public void buildKeepsDefaultsForEmptyAndNonPositiveValues() {
        // Empty strings and zero or negative numbers are each left at their defaults, while the
        // positive connect timeout of 2000 replaces its default.
        ApiConf conf = ApiConf.ApiConfBuilder.anApiConf().withHost("").withCacheFileName("")
                .withReadTimeOut(0).withWritrTimeOut(-1).withConnectTimeOut(2000).withMaxCacheSize(-1)
                .build();

        assertEquals("http://www.baidu.com/", conf.host);
        assertEquals(5000, conf.readTimeOut);
        assertEquals(5000, conf.writeTimeOut);
        assertEquals(2000, conf.connectTimeOut);
        assertEquals("okHttpCache", conf.getCache().directory().getName());
        // The default cache limit is 100 MiB, that is 104857600 bytes.
        assertEquals(100 * 1024 * 1024, conf.getCache().maxSize());
    }
}
