package com.yw.android.common.api;

import com.bridetia.android.news.bean.ArticlesItem;
import com.bridetia.android.news.bean.ArticlesItemResult;
import com.yw.android.common.base.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    interface NewsApi extends Api {
        @GET("v2/top-headlines")
        Observable<ArticlesItemResult<ArticlesItem>> topHeadlines(@Query("country") String country);
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchesAndParsesNewsThroughConfiguredClient() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\",\"totalResults\":2,"
                + "\"articles\":[{\"title\":\"First\"},{\"title\":\"Second\"}]}"));
        ApiConf conf = ApiConf.ApiConfBuilder.anApiConf()
                .withHost(server.url("/").toString())
                .withCacheFileName("newsCache")
                .withLocalInterceptor(chain -> chain.proceed(
                        chain.request().newBuilder().header("X-Client", "yw").build()))
                .build();

        NewsApi api = (NewsApi) ApiService.getInstance().getInstanceApi(conf, NewsApi.class);
        ArticlesItemResult<ArticlesItem> result = api.topHeadlines("us").blockingFirst();

        assertEquals("ok", result.status);
        assertEquals(2, result.totalResults);
        assertEquals("First", result.articles.get(0).title);
        assertEquals("Second", result.articles.get(1).title);
        assertEquals("yw", server.takeRequest().getHeader("X-Client"));
        assertTrue(new File(BaseApp.getAppContext().getCacheDir(), "newsCache").isDirectory());
    }
}
