/*
 * Exercises the news page, WebViewActivity, opened three ways: a "newsId" extra fetched from the
 * server, a parcelled "news" item, or a "url" with a "title". Rendered HTML and loaded URLs are
 * read back through the Robolectric WebView shadow. Read counts are read through the news helper,
 * which asks the server on each call. The collect item is driven by calling onOptionsItemSelected
 * directly with a RoboMenuItem, whose icon resource shows the collected state.
 */
package com.bradetec.lookar.ar;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.activity.LoginActivity;
import com.bradetec.lookar.activity.WebViewActivity;
import com.bradetec.lookar.bean.News;
import com.bradetec.lookar.manager.NewsCollectManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The news page: by id, by item, by url; its read count; collect and uncollect. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() {
        startFresh();
    }

    /**
     * Each call reads the item anew from the server, so polling it sees the read count rise.
     */
    private static News.ItemsEntity news(int id) {
        Reply r = new Reply();
        client().getNewsDetail(app(), String.valueOf(id), r);
        return new Gson().fromJson(await(r).data, News.ItemsEntity.class);
    }

    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * The HTML the page passed to loadDataWithBaseURL; it is null before the detail has loaded.
     */
    private static String html(WebViewActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsANewsByIdAndCountsARead() {
        News.ItemsEntity before = news(2);
        WebViewActivity a = open(new Intent().putExtra("newsId", "2"));
        // The detail arrives after setup, so the load is polled for before the HTML is read.
        await(() -> shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertEquals(before.getDetailHtml(), html(a));
        assertEquals(before.getTitle(), a.getSupportActionBar().getTitle());
        // The read is counted on the server asynchronously and compared with the count read before
        // opening.
        await(() -> news(2).getReadCount() > before.getReadCount());
    }

    @Test
    public void showsANewsItemOrAUrl() {
        News.ItemsEntity item = news(1);
        // A parcelled item is shown at once without a fetch, yet it still counts a read.
        WebViewActivity a = open(new Intent().putExtra("news", item));
        assertEquals(item.getDetailHtml(), html(a));
        assertEquals(item.getTitle(), a.getSupportActionBar().getTitle());
        await(() -> news(1).getReadCount() > item.getReadCount());

        // A "url" extra loads that address directly instead of HTML, with the "title" extra in the
        // action bar.
        WebViewActivity page = open(new Intent().putExtra("url", "http://share.example/a.html").putExtra("title", "T"));
        assertEquals("http://share.example/a.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("T", page.getSupportActionBar().getTitle());
    }

    @Test
    public void collectAsksALoginThenTogglesTheNewsAndItsIcon() {
        News.ItemsEntity item = news(3);
        WebViewActivity a = open(new Intent().putExtra("news", item));
        RoboMenuItem collect = new RoboMenuItem(R.id.collect);
        // Returns true even with no user logged in; the click then starts LoginActivity for a
        // result.
        assertTrue(a.onOptionsItemSelected(collect));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        loginSeedUser();
        // The collection is looked up by a holder built from the same item.
        NewsCollectManager.NewsHolder holder = new NewsCollectManager.NewsHolder(item);
        a.onOptionsItemSelected(collect);
        assertTrue(NewsCollectManager.getInstance(a).hasCollect(holder));
        // The same RoboMenuItem is reused, so its icon follows each toggle: the filled drawable
        // when collected, the plain one after uncollecting.
        assertEquals(R.drawable.xq_btn_collection_h, shadowOf(collect.getIcon()).getCreatedFromResId());
        a.onOptionsItemSelected(collect);
        assertFalse(NewsCollectManager.getInstance(a).hasCollect(holder));
        assertEquals(R.drawable.xq_btn_collection, shadowOf(collect.getIcon()).getCreatedFromResId());
    }
}
