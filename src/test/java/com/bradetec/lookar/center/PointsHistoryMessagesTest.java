/*
 * Robolectric tests for three account screens, the points log, the AR viewing history and the
 * messages list, run against data set up through ServerTestSupport. setUp runs startFresh before
 * every test, and each test then creates or logs in a user or saves local entries before it builds
 * the activity. Lists fill asynchronously, so tests wait with await on a row count before they
 * read any row. The Center helpers read rows, texts and row children from the decor view that root
 * returns.
 */
package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.MessageActivity;
import com.bradetec.lookar.activity.MyIntegralActivity;
import com.bradetec.lookar.activity.ViewArHistoryActivity;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.bradetec.lookar.manager.ArHistoryManager.ArFromServerContainer;
import com.bradetec.lookar.manager.DeletedMessageManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My points, browsing history, messages. */
@RunWith(RobolectricTestRunner.class)
public class PointsHistoryMessagesTest {

    @Before
    public void setUp() {
        // Runs before each test so a test never sees the users, points, history or deleted ids
        // left by the one before.
        startFresh();
    }

    private static View root(android.app.Activity a) {
        // The decor view covers the whole window, so the Center helpers can reach the list however
        // deep it sits in the layout.
        return a.getWindow().getDecorView();
    }

    @Test
    public void myPointsShowsTheLogNewestFirstPageByPage() {
        // Makes one sign-in and eleven point additions, twelve log entries in all. Sign-in gives 5
        // and each addition 2, so the total is 5 + 11 × 2 = 27, the figure asserted below.
        newUser();
        Center.call(r -> client().signIn(app(), r));
        for (int i = 0; i < 11; i++) {
            Center.call(r -> client().addIntegral(app(), r));
        }
        login(com.bradetec.lookar.manager.LoginManager.getInstace(app()).getUser().getUser().getUserName(), "abc123", false);
        MyIntegralActivity a = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        assertEquals("当前积分：27分", ((TextView) a.findViewById(R.id.integral)).getText().toString());
        // The first page holds 10 of the 12 entries. Newest comes first, so row 0 is the last
        // addition (分享, +2).
        await(() -> rows(root(a)) == 10);
        assertEquals("分享", Center.text(root(a), 0, R.id.title));
        assertEquals("+2", Center.text(root(a), 0, R.id.value));

        // Scrolling to position 9, the last row of the first page, should fetch the second page.
        // That brings 12 rows, and the oldest entry, the sign-in (+5), lands at row 11.
        list(root(a)).scrollToPosition(9);
        list(root(a));
        await(() -> rows(root(a)) == 12);
        assertEquals("签到", Center.text(root(a), 11, R.id.title));
        assertEquals("+5", Center.text(root(a), 11, R.id.value));
    }

    /**
     * Builds a history entry from JSON carrying only an id and the title "AR" plus the id, stamped
     * with the given date string.
     */
    private static ArFromServerContainer seen(int id, String date) {
        ArFromServerContainer c = new ArFromServerContainer(new Gson().fromJson(
                "{\"id\":" + id + ",\"title\":\"AR" + id + "\"}", ArFromServer.ItemsEntity.class));
        c.setDate(date);
        return c;
    }

    @Test
    public void historyIsGroupedByDateNewestFirstAndCleared() {
        ArHistoryManager history = ArHistoryManager.getInstance(app());
        // Three entries on two dates give two date header rows plus three item rows, five in all.
        // The later date comes first, and within 2024-01-05 the entries stay in save order, AR1
        // then AR3.
        history.save(seen(1, "2024-01-05"));
        history.save(seen(2, "2024-03-01"));
        history.save(seen(3, "2024-01-05"));
        ViewArHistoryActivity a = Robolectric.buildActivity(ViewArHistoryActivity.class).setup().get();
        String[] expected = {"2024-03-01", "AR2", "2024-01-05", "AR1", "AR3"};
        assertEquals(expected.length, rows(root(a)));
        for (int i = 0; i < expected.length; i++) {
            // Rows 0 and 2 are the date headers, so they are read through R.id.date. The other
            // rows are items, read through R.id.title.
            assertEquals(expected[i], Center.text(root(a), i, i == 0 || i == 2 ? R.id.date : R.id.title));
        }
        // Row 1 is AR2, so tapping it must start the viewer with the id extra "2".
        Center.row(root(a), 1, 0).performClick();
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        // The clear item shows only while there is history. After the confirmed clear, the list
        // and the stored history are empty and the item is gone from the menu.
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.clear).isVisible());
        shadowOf(a).clickMenuItem(R.id.clear);
        Center.confirm();
        assertEquals(0, rows(root(a)));
        assertTrue(history.getAll().isEmpty());
        assertNull(shadowOf(a).getOptionsMenu().findItem(R.id.clear));
    }

    @Test
    public void messagesAreListedAndADeletedOneStaysHidden() {
        // The seed user has three messages on the server.
        loginSeedUser();
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        View list = root(c.get());
        await(() -> rows(list) == 3);
        assertEquals("审核通过", Center.text(list, 0, R.id.title));
        assertEquals("新功能", Center.text(list, 1, R.id.title));
        assertEquals("2024-06-02", Center.text(list, 1, R.id.count));
        // The R.id.download button of a row deletes that message once the confirm dialog is
        // accepted. Deleting row 1 (新功能) saves id "2" and moves 欢迎 up to row 1.
        Center.row(list, 1, R.id.download).performClick();
        Center.confirm();
        assertEquals(2, rows(list));
        assertEquals("欢迎", Center.text(list, 1, R.id.title));
        assertEquals(java.util.List.of("2"), new DeletedMessageManager(app()).getSavedIds());
        // Destroys the first screen so the second one reloads from the server. The deleted id must
        // still keep that message hidden.
        c.pause().stop().destroy();

        View again = root(Robolectric.buildActivity(MessageActivity.class).setup().get());
        await(() -> rows(again) == 2);
        assertEquals("审核通过", Center.text(again, 0, R.id.title));
        assertEquals("欢迎", Center.text(again, 1, R.id.title));

        newUser(); // two accounts of one surname (none yet): one's deletion hides nothing from the other
        // This id is saved while the first new user is logged in. The second user's list below
        // must still show both of its messages.
        new DeletedMessageManager(app()).saveId("1");
        newUser();
        View other = root(Robolectric.buildActivity(MessageActivity.class).setup().get());
        // Waits for any rows first, so the exact count is read only after loading and is not a
        // half-filled list.
        await(() -> rows(other) > 0);
        assertEquals(2, rows(other));
    }
}
