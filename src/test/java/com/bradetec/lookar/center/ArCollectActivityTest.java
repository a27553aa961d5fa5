/*
 * Tests the collection screen's two pages. Collected ARs can be opened with a click, deleted after
 * confirmation, or swiped with an undo snackbar; collected news can be deleted. Collections are
 * seeded through ArCollectManager and NewsCollectManager before the screen is built. Each change
 * is checked both in the list rows and in the managers, and the last step shows news collections
 * are kept per account.
 */
package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.ar.ArScreens.ar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArCollectActivity;
import com.bradetec.lookar.bean.News;
import com.bradetec.lookar.manager.ArCollectManager;
import com.bradetec.lookar.manager.ArHistoryManager.ArFromServerContainer;
import com.bradetec.lookar.manager.NewsCollectManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** My collection, collected ARs (delete, swipe with undo) and collected news (delete). */
@RunWith(RobolectricTestRunner.class)
public class ArCollectActivityTest {

    @Before
    public void setUp() {
        startFresh();
    }

    /** Swipes row position away as ItemTouchHelper does when the finger leaves it. */
    private static void swipe(View page, int position) throws ReflectiveOperationException {
        // The ItemTouchHelper is taken as the list's first item decoration, and its private
        // mCallback is read by reflection so onSwiped can be called as a finished left swipe would
        // call it.
        RecyclerView list = list(page);
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    @Test
    public void listsDeletesAndUndoesASwipeOfCollectedArsAndNews() throws Exception {
        // A new user owns these collections; the closing per-account check depends on it.
        newUser();
        ArCollectManager ars = ArCollectManager.getInstance(app());
        ars.save(new ArFromServerContainer(ar(3)));
        ars.save(new ArFromServerContainer(ar(5)));
        NewsCollectManager news = NewsCollectManager.getInstance(app());
        for (int id = 1; id <= 3; id++) {
            news.save(new NewsCollectManager.NewsHolder(new Gson().fromJson("{\"id\":" + id + ",\"title\":\"资讯" + id + "\"}", News.ItemsEntity.class)));
        }

        ArCollectActivity a = Robolectric.buildActivity(ArCollectActivity.class).setup().get();
        View collected = Center.page(a, 0);
        // Both saved ARs are listed in save order, AR 3 first.
        assertEquals(2, rows(collected));
        assertEquals(ar(3).getTitle(), Center.text(collected, 0, R.id.title));
        Center.row(collected, 1, 0).performClick();
        // A row click opens the detail with the row's AR id as the "id" extra.
        assertEquals("5", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        swipe(collected, 0);
        // idle lets the swipe's removal and the snackbar appear before the rows are counted.
        idle();
        assertEquals(1, rows(collected));
        View undo = a.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("撤销", ((android.widget.TextView) undo).getText().toString());
        // Undo puts the row back at its old position. After five more seconds of looper time AR 3
        // is still collected, so its removal was never stored.
        undo.performClick();
        assertEquals(2, rows(collected));
        assertEquals(ar(3).getTitle(), Center.text(collected, 0, R.id.title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ars.hasCollected(ar(3)));

        Center.row(collected, 0, R.id.download).performClick();
        // The delete button asks for confirmation; Center.confirm presses the positive button and
        // idles, after which only AR 3 is gone.
        Center.confirm();
        assertEquals(1, rows(collected));
        assertFalse(ars.hasCollected(ar(3)));
        assertTrue(ars.hasCollected(ar(5)));
        swipe(collected, 0);
        // With no undo pressed, five seconds of looper time later the swiped AR is gone from
        // ArCollectManager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ars.hasCollected(ar(5)));

        View newsPage = Center.page(a, 1);
        // The third news title is read before row 0 is deleted twice, so it is the one that should
        // remain.
        String last = Center.text(newsPage, 2, R.id.title);
        for (int deleted = 1; deleted <= 2; deleted++) {
            Center.row(newsPage, 0, R.id.download).performClick();
            Center.confirm();
        }
        assertEquals(1, rows(newsPage));
        assertEquals("删除成功", toast());
        assertEquals(last, Center.text(newsPage, 0, R.id.title));
        // The remaining title is checked in NewsCollectManager too, not only on screen.
        assertEquals(last, news.getAll().get(0).getItemsEntity().getTitle());

        newUser(); // another account: none of the first one's news
        // A fresh screen for a second new user shows no news on page 1.
        assertEquals(0, rows(Center.page(Robolectric.buildActivity(ArCollectActivity.class).setup().get(), 1)));
    }
}
