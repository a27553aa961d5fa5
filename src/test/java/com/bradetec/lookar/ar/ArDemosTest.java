/*
 * Checks the text each AR demo hands to its ArchitectView: a page path on the first line and, for
 * video demos, a World.init call naming a .wtc target and a JSON list of tracks. The engine, init
 * and video helpers start a demo and build the expected strings, so each item of
 * ArItem.getTestList is compared in list order. SeeAllArActivity is checked for one combined list.
 * The list test opens the tapped row and reads the item passed in the data extra.
 */
package com.bradetec.lookar.ar;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArListActivity;
import com.bradetec.lookar.activity.ArTestActivity;
import com.bradetec.lookar.activity.SeeAllArActivity;
import com.evvivo.architect.ArchitectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The AR demos: the list, each demo's world and World.init list, and all demos at once. */
@RunWith(RobolectricTestRunner.class)
public class ArDemosTest {
    /**
     * Each video demo's text starts with this page line; the 3D model demo uses another page and
     * has no World.init.
     */
    private static final String VIDEO = "file:///android_asset/Video/index.html\n";
    /**
     * Inside the JSON the slashes appear escaped as \/, so mp4 paths are built from this escaped
     * prefix, while the wtc path in init stays plain.
     */
    private static final String ASSETS = "file:\\/\\/\\/android_asset\\/Video\\/assets\\/";

    @Before
    public void setUp() {
        startFresh();
    }

    private static String engine(ArListActivity.ArItem item) {
        // The item travels as the data extra, as the list screen passes it.
        ArTestActivity a = Robolectric.buildActivity(ArTestActivity.class,
                new Intent().putExtra("data", item)).setup().get();
        return ((ArchitectView) a.findViewById(R.id.ar)).getText().toString();
    }

    private static String init(String wtc, String json) {
        return "World.init('file:///android_asset/Video/assets/wtc/" + wtc + ".wtc','[" + json + "]')";
    }

    /**
     * Keys come in the order mp4Path, type, trackName; order matters because strings are compared
     * whole, and the demos put type at different positions.
     */
    private static String video(String mp4, String track) {
        return "{\"mp4Path\":\"" + ASSETS + mp4 + ".mp4\",\"type\":\"2\",\"trackName\":\"" + track + "\"}";
    }

    @Test
    public void theListOpensTheTappedDemo() {
        ArListActivity a = Robolectric.buildActivity(ArListActivity.class).setup().get();
        // idle() lets the adapter bind its rows, so row 1 has a view holder.
        idle();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<ArListActivity.ArItem> items = ArListActivity.ArItem.getTestList();
        assertEquals(items.size(), list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals(items.get(1).name, ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
        row.itemView.performClick();
        Intent demo = shadowOf(a).getNextStartedActivity();
        assertEquals(ArTestActivity.class.getName(), demo.getComponent().getClassName());
        // The name read back from the Parcelable extra shows the item survived the round trip.
        ArListActivity.ArItem item = demo.getParcelableExtra("data");
        assertEquals(items.get(1).name, item.name);
    }

    @Test
    public void eachDemoGivesTheEngineItsWorldAndList() {
        String[] expected = {
                VIDEO + init("hengda", "{\"mp4Path\":\"" + ASSETS + "hengda.mp4\",\"trackName\":\"hengda1\",\"type\":\"2\"},"
                        + "{\"mp4Path\":\"" + ASSETS + "hengda.mp4\",\"trackName\":\"hengda2\",\"type\":\"2\"}"),
                VIDEO + init("caishen", "{\"mp4Path\":\"" + ASSETS + "caishen.mp4\",\"trackName\":\"caishen\",\"type\":\"2\"}"),
                VIDEO + init("fuhou", "{\"mp4Path\":\"" + ASSETS + "fuhou.mp4\",\"trackName\":\"fuhou\",\"type\":\"2\"}"),
                "file:///android_asset/3DModel/index.html\n",
                VIDEO + init("rmb", "{\"mp4Path\":\"" + ASSETS + "rmb100.mp4\",\"trackName\":\"98p58PIC4GM\",\"type\":\"2\"},"
                        + "{\"mp4Path\":\"" + ASSETS + "rmb50.mp4\",\"trackName\":\"79258PICn6u\",\"type\":\"2\"}"),
                VIDEO + init("all", video("hengda", "hengda1") + "," + video("hengda", "hengda2") + ","
                        + video("fuhou", "fuhou") + "," + video("caishen", "caishen") + ","
                        + "{\"mp4Path\":\"" + ASSETS + "monkey.wt3\",\"type\":\"3\",\"trackName\":\"meihouwang\"}"),
        };
        List<ArListActivity.ArItem> items = ArListActivity.ArItem.getTestList();
        // The expected array is positional, so adding or reordering demos in getTestList must
        // change it too.
        assertEquals(expected.length, items.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(items.get(i).name, expected[i], engine(items.get(i)));
        }
    }

    @Test
    public void seeAllGivesTheEngineEveryDemoUpToTheBanknotes() {
        SeeAllArActivity a = Robolectric.buildActivity(SeeAllArActivity.class).setup().get();
        String text = ((ArchitectView) a.findViewById(R.id.ar)).getText().toString();
        // SeeAll puts every track under the rmb target, and its entries carry no type key; the
        // checks pin the start and the point where fuhou is followed by the first banknote.
        assertTrue(text, text.startsWith(VIDEO + "World.init('file:///android_asset/Video/assets/wtc/rmb.wtc','[{\"mp4Path\":\""
                + ASSETS + "hengda.mp4\",\"trackName\":\"hengda1\"}"));
        assertTrue(text, text.contains("\"trackName\":\"fuhou\"},{\"mp4Path\":\"" + ASSETS + "rmb100.mp4\",\"trackName\":\"98p58PIC4GM\"}"));
    }
}
