/*
 * Tests the seed user's own ARs. ArStoredInServerActivity shows them on three pages by audit
 * status (passed, awaiting, failed); only a passed one opens its detail, while the others toast.
 * ArStoredInLocalActivity shows every status in a single list. Each test creates a fresh AR
 * through the client, which starts out awaiting audit, deletes it from a list, then asks the
 * server whether it still exists. The last test shows the server refuses to delete an AR the user
 * did not create.
 */
package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bradetec.lookar.R;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.activity.ArDetailActivity;
import com.bradetec.lookar.activity.ArStoredInLocalActivity;
import com.bradetec.lookar.activity.ArStoredInServerActivity;
import com.bradetec.lookar.bean.CreateArConfig;
import com.bradetec.lookar.fragment.HomeFragment;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My creations by audit status, a passed one opened, delete on the server; the one-request list. */
@RunWith(RobolectricTestRunner.class)
public class MyArTest {

    @Before
    public void setUp() {
        startFresh();
        loginSeedUser();
    }

    /** A new AR of the seed user (awaiting audit), titled title; its id. */
    private static int create(String title) {
        // The title is put into the JSON as is, so it must not contain a double quote; count is 1.
        CreateArConfig config = new Gson().fromJson("{\"title\":\"" + title + "\",\"count\":1}", CreateArConfig.class);
        // The create reply's data is a JSON object whose "id" field holds the new AR's id.
        return JsonParser.parseString(Center.call(r -> client().createAr(app(), config, r)).data)
                .getAsJsonObject().get("id").getAsInt();
    }

    private static boolean onServer(int id) {
        // True while the server still has the AR, since a detail read succeeds only for an
        // existing id.
        return Center.call(r -> client().getArDetailById(app(), String.valueOf(id), r)).success;
    }

    private static View tab(ArStoredInServerActivity a, int position) {
        View list = Center.page(a, position);
        // Each page loads its list asynchronously, so rows are polled until one appears.
        await(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void listsByAuditStatusOpensAPassedOneAndDeletesOnTheServer() {
        int id = create("待删除的AR");
        ArStoredInServerActivity a = Robolectric.buildActivity(ArStoredInServerActivity.class).setup().get();
        View passed = tab(a, 0);
        // The passed page holds only AR 21. Clicking it puts that item in
        // HomeFragment.sItemsEntity and opens the detail.
        assertEquals(1, rows(passed));
        assertEquals("我的AR21", Center.text(passed, 0, R.id.title));
        Center.row(passed, 0, 0).performClick();
        assertEquals(ArDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(21, HomeFragment.sItemsEntity.getId());

        View awaiting = tab(a, 1);
        int n = rows(awaiting);
        assertEquals("待删除的AR", Center.text(awaiting, 0, R.id.title));
        // The AR just created comes first on the awaiting page and AR 20 last, so the newest is
        // listed first.
        assertEquals("我的AR20", Center.text(awaiting, n - 1, R.id.title));
        Center.row(awaiting, n - 1, 0).performClick();
        // An awaiting AR only toasts and opens nothing.
        assertEquals("AR审核中", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        Center.row(awaiting, 0, R.id.download).performClick();
        // Its delete button removes it with no dialog. The row count falls by one once the server
        // answers, and the AR is gone from the server.
        await(() -> rows(awaiting) == n - 1);
        assertFalse(onServer(id));

        View failed = tab(a, 2);
        assertEquals("我的AR22", Center.text(failed, 0, R.id.title));
        Center.row(failed, 0, 0).performClick();
        // A failed AR also only toasts.
        assertEquals("AR审核失败", toast());
    }

    @Test
    public void storedInLocalListsEveryStatusInOneRequestAndDeletes() {
        int id = create("本地列表的AR");
        ArStoredInLocalActivity a = Robolectric.buildActivity(ArStoredInLocalActivity.class).setup().get();
        // This screen has no view pager, so the list is found from the window's decor view.
        View root = a.getWindow().getDecorView();
        await(() -> rows(root) > 0);
        int n = rows(root);
        assertEquals("本地列表的AR", Center.text(root, 0, R.id.title));
        Center.row(root, n - 1, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // Here the detail gets the whole item as the "data" parcelable; the last row is AR 20.
        assertEquals(20, ((com.bradetec.lookar.bean.ArFromServer.ItemsEntity) detail.getParcelableExtra("data")).getId());

        Center.row(root, 0, R.id.download).performClick();
        // Delete here asks for confirmation first. AR 20 stays on the server, so only the chosen
        // AR was deleted.
        Center.confirm();
        await(() -> rows(root) == n - 1);
        assertEquals("已删除", toast());
        assertFalse(onServer(id));
        assertTrue(onServer(20));
    }

    @Test
    public void theServerRefusesToDeleteAnotherUsersAr() {
        Reply r = Center.call(x -> client().deleteMyAr(app(), 1, x));
        assertFalse(r.success);
        // AR 1 was not created by the seed user, so the call fails with the server's error text
        // and the AR remains.
        assertEquals("只能删除自己创建的AR", r.error);
        assertTrue(onServer(1));
    }
}
