/*
 * Robolectric tests of the home, boutique and news tabs of MainActivity2, run against the test
 * server. Each test starts from a fresh app state and server, selects a tab through
 * MainScreen.tab, and waits with awaitRows until that tab's RecyclerView holds an exact row count
 * before it reads row titles with texts. Row 0 of each list holds a ViewPager banner, which
 * banner() reads. Paging is driven by scrolling to the last row and laying the list out, after
 * which the larger row count is awaited.
 */
package com.bradetec.lookar.home;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.home.MainScreen.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.MainActivity2;
import com.bradetec.lookar.bean.News;
import com.bradetec.lookar.fragment.HomeFragment;
import com.bradetec.lookar.manager.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Home, boutique, news list: the server's rows, paging, banners and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * A fresh activity, launched by setUp after reset, so no state from an earlier test leaks in.
     */
    private MainActivity2 a;

    @Before
    public void setUp() {
        reset();
        a = launch().get();
    }

    /**
     * Polls until the pager inside row 0 has an adapter, laying the list out on each try, and then
     * returns that pager.
     */
    private ViewPager banner(RecyclerView list) {
        await(() -> {
            layout(list); // rebinds the header row once its banner arrived
            return ((ViewPager) list.getChildAt(0).findViewById(R.id.view_pager)).getAdapter() != null;
        });
        return list.getChildAt(0).findViewById(R.id.view_pager);
    }

    @Test
    public void homeShowsBannersAndNewestArsLoadsMoreAndRefreshes() {
        HomeFragment home = (HomeFragment) tab(a, 0);
        // The first page gives 12 rows; the first three titles come from the first three rows that
        // have a title view.
        RecyclerView list = awaitRows(home, 12);
        assertEquals(2, banner(list).getAdapter().getCount());
        assertEquals(Arrays.asList("最新发布", "我的AR21", "校园导览"), texts(list, R.id.title).subList(0, 3));

        // Scrolling to index 11, the last of the 12 rows, and laying the list out makes it ask for
        // its next page. That raises the count to 14, so index 12 is the first new title.
        list.scrollToPosition(11);
        layout(list);
        awaitRows(home, 14);
        assertEquals("生日贺卡", texts(list, R.id.title).get(12));

        // Calls the refresh callback as a pull would; the list drops back to its first 12 rows,
        // and their titles are kept for the comparison after the tab switch.
        home.onRefresh();
        List<String> shown = texts(awaitRows(home, 12), R.id.title);
        awaitRows(home, 14); // laid out whole, the list asked its next page: let it come before the tabs change
        tab(a, 1); // another tab, then back: the list as when first shown
        assertEquals(shown, texts(awaitRows(tab(a, 0), 12), R.id.title));
    }

    @Test
    public void bannerOpensItsArOrNewsAndScanAsksConfigFirst() {
        RecyclerView list = awaitRows(tab(a, 0), 12);
        ViewPager pager = banner(list);
        // Banner page 0 opens ArDetailActivity with id "1", while page 1 opens WebViewActivity
        // with newsId "1", so the two banners lead to different kinds of screen.
        pager.getChildAt(0).performClick();
        Intent ar = awaitStarted(a);
        assertEquals("com.bradetec.lookar.activity.ArDetailActivity", ar.getComponent().getClassName());
        assertEquals("1", ar.getStringExtra("id"));
        pager.getChildAt(1).performClick();
        Intent news = awaitStarted(a);
        assertEquals("com.bradetec.lookar.activity.WebViewActivity", news.getComponent().getClassName());
        assertEquals("1", news.getStringExtra("newsId"));

        // Waits for the config fetched at launch and then clears it, so the scan tap has to get
        // the config again; the cloud id read after the tap shows that it did.
        await(() -> LoginManager.getInstace(a).getServerConfig() != null);
        LoginManager.getInstace(a).setServerConfig(null);
        list.getChildAt(0).findViewById(R.id.scan).performClick();
        assertEquals("com.bradetec.lookar.activity.CloudArFromServerActivity", started(a));
        assertEquals("tc-cloud-1", LoginManager.getInstace(a).getServerConfig().getCloudTcId());
    }

    @Test
    public void boutiqueShowsRecommendedArs() {
        // The boutique tab holds four rows, but texts finds only three titles because only rows
        // with a title view count; its banner has one page.
        RecyclerView list = awaitRows(tab(a, 1), 4);
        assertEquals(1, banner(list).getAdapter().getCount());
        assertEquals(Arrays.asList("海底世界", "恐龙乐园", "生日贺卡"), texts(list, R.id.title));
    }

    @Test
    public void newsListIsPagedAndAnItemOpensItsPage() {
        // Tab 3 is the news list. Its first page is 11 rows, and scrolling to index 10, the last
        // row, pages it to 13.
        Fragment news = tab(a, 3);
        RecyclerView list = awaitRows(news, 11);
        assertEquals(1, banner(list).getAdapter().getCount());
        assertEquals(Arrays.asList("增强现实展会", "看看上线", "AR走进课堂"), texts(list, R.id.title).subList(0, 3));
        list.scrollToPosition(10);
        layout(list);
        awaitRows(news, 13);
        assertEquals("AR资讯4", texts(list, R.id.title).get(11));

        // Row 1 is the first titled row, so tapping it passes the news item titled "增强现实展会" as the
        // "news" parcelable.
        list.getChildAt(1).performClick();
        Intent page = awaitStarted(a);
        assertEquals("com.bradetec.lookar.activity.WebViewActivity", page.getComponent().getClassName());
        assertEquals("增强现实展会", ((News.ItemsEntity) page.getParcelableExtra("news")).getTitle());

        tab(a, 0); // another tab, then back: the first page again
        awaitRows(tab(a, 3), 11);
    }
}
