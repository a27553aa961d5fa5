package com.bradetec.lookar.home;

import static com.bradetec.lookar.ServerTestSupport.await;
import static com.bradetec.lookar.ServerTestSupport.idle;
import static com.bradetec.lookar.ServerTestSupport.list;
import static com.bradetec.lookar.ServerTestSupport.rows;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.activity.MainActivity2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The main screen under test: a fresh app state, the server and the tabs' views. */
final class MainScreen {
    static final String[] TABS = {"首页", "看精品", "看搜索", "看资讯", "看客中心"};

    /** Fresh app state and the server; no user logged in. */
    static void reset() {
        ServerTestSupport.startFresh();
    }

    static ActivityController<MainActivity2> launch() {
        ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
        idle();
        return c;
    }

    /** Tab i's indicator: Robolectric's ShadowTabHost adds the indicators to the TabHost itself, after its content. */
    static View indicator(MainActivity2 a, int i) {
        TabHost host = a.findViewById(android.R.id.tabhost);
        return host.getChildAt(host.getChildCount() - TABS.length + i);
    }

    /** Selects tab i as a tap on its indicator does (TabWidget calls setCurrentTab) and returns its fragment. */
    static Fragment tab(MainActivity2 a, int i) {
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(i);
        idle();
        return a.getSupportFragmentManager().findFragmentByTag("MainTab").getChildFragmentManager().findFragmentByTag(TABS[i]);
    }

    /** Waits until the list holds n rows. */
    static RecyclerView awaitRows(Fragment f, int n) {
        await(() -> rows(f.getView()) == n);
        return list(f.getView());
    }

    /** Waits until the list's rows show these titles. */
    static void awaitTitles(Fragment f, String... titles) {
        await(() -> texts(list(f.getView()), R.id.title).equals(java.util.Arrays.asList(titles)));
    }

    /** The text of view id in each laid-out row that has it. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private MainScreen() {
    }
}
