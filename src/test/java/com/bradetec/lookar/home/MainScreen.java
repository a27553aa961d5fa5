package com.bradetec.lookar.home;

import static com.bradetec.lookar.ServerTestSupport.await;
import static com.bradetec.lookar.ServerTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.activity.MainActivity2;
import com.bradetec.lookar.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The main screen under test: a fresh app state, the server and the tabs' views. */
final class MainScreen {
    static final String[] TABS = {"首页", "看精品", "看搜索", "看资讯", "看客中心"};

    /** Fresh app state and the server; no user logged in. */
    static ApiServer server;

    static void reset() {
        server = ServerTestSupport.startFresh();
    }

    static ActivityController<MainActivity2> launch() {
        ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
        idle();
        return c;
    }

    /** Tab i's indicator: Robolectric's ShadowTabHost adds the indicators to the TabHost itself, after its content. */
    static View indicator(MainActivity2 a, int i) {
        TabHost host = (TabHost) a.findViewById(android.R.id.tabhost);
        return host.getChildAt(host.getChildCount() - TABS.length + i);
    }

    /** Clicks tab i as a user would and returns its fragment. */
    static Fragment tab(MainActivity2 a, int i) {
        indicator(a, i).performClick();
        idle();
        return a.getSupportFragmentManager().findFragmentByTag("MainTab").getChildFragmentManager().findFragmentByTag(TABS[i]);
    }

    static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits until the list holds n rows. */
    static RecyclerView awaitRows(Fragment f, int n) {
        await(() -> rows(list(f)) == n);
        layout(list(f));
        return list(f);
    }

    /** Waits until the list's rows show these titles. */
    static void awaitTitles(Fragment f, String... titles) {
        await(() -> {
            layout(list(f));
            return texts(list(f), R.id.title).equals(java.util.Arrays.asList(titles));
        });
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 5000);
    }

    /** The text of view id in each laid-out row that has it. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static Intent awaitStarted(MainActivity2 a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static String started(MainActivity2 a) {
        return awaitStarted(a).getComponent().getClassName();
    }

    private MainScreen() {
    }
}
