/*
 * Robolectric tests of the personal center, tab 4: ten rows that each open a screen, the message
 * red dot, daily sign-in, an avatar picked from the gallery and uploaded, and an invite that
 * shares and adds points. Users come from loginSeedUser or newUser in ServerTestSupport. Results
 * are checked through started activities, toasts, the avatar's drawable and the user info read
 * back from the server.
 */
package com.bradetec.lookar.home;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.home.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.activity.MainActivity2;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.ly.quickdev.library.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Personal center and invite. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    /**
     * Simple class names of the activity each of the ten rows opens, by position. Entry 8 is null
     * because that row shares instead of opening a screen, which inviteSharesAndAddsPoints covers.
     */
    private static final String[] ROWS = {"EditPersonalInfoActivity", "ArTemplateActivity", "SeeArLibraryActivity",
            "ArStoredInServerActivity", "ArCollectActivity", "MyIntegralActivity", "ViewArHistoryActivity",
            "MessageActivity", null, "SettingActivity"};

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Lays the list out before taking child i, so the view reflects the adapter's latest binding,
     * for example the red dot after the resume.
     */
    private static View row(RecyclerView list, int i) {
        layout(list);
        return list.getChildAt(i);
    }

    @Test
    public void nameRowsOpenTheirScreensAndMessageRowClearsRedDot() {
        loginSeedUser();
        // The red-dot flag is set before launch, so the message row, at index 7, shows the dot and
        // the row above it does not.
        LoginManager.getInstace(app()).setMessageRedDot(true);
        ActivityController<MainActivity2> c = launch();
        MainActivity2 a = c.get();
        Fragment personal = tab(a, 4);
        RecyclerView list = awaitRows(personal, 10);
        await(() -> "小明".equals(((TextView) personal.getView().findViewById(R.id.name)).getText().toString()));
        assertEquals(View.VISIBLE, row(list, 7).findViewById(R.id.red_dot).getVisibility());
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.red_dot).getVisibility());
        // Clicks every row that has a screen, the message row included. After pause and resume,
        // that row's dot is gone.
        for (int i = 0; i < ROWS.length; i++) {
            if (ROWS[i] != null) {
                row(list, i).performClick();
                assertEquals("com.bradetec.lookar.activity." + ROWS[i], started(a));
            }
        }
        c.pause().resume();
        idle();
        assertEquals(View.GONE, row(list, 7).findViewById(R.id.red_dot).getVisibility());
    }

    @Test
    public void signInOpensTheCalendarOncePerDay() {
        MainActivity2 a = launch().get();
        Fragment personal = tab(a, 4);
        // Without a user, sign-in leads to LoginActivity.
        personal.getView().findViewById(R.id.sign_in).performClick();
        assertEquals("com.bradetec.lookar.activity.LoginActivity", started(a));

        newUser();
        // A new user's first sign-in starts SignInActivity with show set to true. A second sign-in
        // starts it without that extra and shows the already-signed-in toast.
        personal.getView().findViewById(R.id.sign_in).performClick();
        Intent first = awaitStarted(a);
        assertEquals("com.bradetec.lookar.activity.SignInActivity", first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("show", false));
        personal.getView().findViewById(R.id.sign_in).performClick();
        assertFalse(awaitStarted(a).hasExtra("show"));
        assertEquals("今天已经签到过了", toast());
    }

    @Test
    public void avatarIsUploadedThroughTheGallery() throws Exception {
        newUser();
        MainActivity2 a = launch().get();
        Fragment personal = tab(a, 4);
        // The first item of the chooser dialog starts an ACTION_PICK for a result.
        personal.getView().findViewById(R.id.avatar_area).performClick();
        idle();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A 40 x 30 PNG file is written and handed back as the pick's result data.
        File png = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageView avatar = personal.getView().findViewById(R.id.avatar);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals("已获取到图片路径", toast());
        // the avatar loads the uploaded picture (the 40 x 30 pick cropped square) from the server
        await(() -> avatar.getDrawable().getIntrinsicWidth() == 30);
    }

    @Test
    public void inviteSharesAndAddsPoints() {
        // The points before the invite; the invite row, index 8, must report a successful share.
        int points = newUser().getUser().getIntegral();
        MainActivity2 a = launch().get();
        RecyclerView list = awaitRows(tab(a, 4), 10);
        row(list, 8).performClick();
        awaitToast("分享成功");
        // The user info is read again straight through the client; Reply collects the answer,
        // await(r) waits for it, and the points must have risen by 2.
        Reply r = new Reply();
        YFHttpClientImpl.getInstance().getCurrentUserLoginInfo(a, r);
        assertEquals(points + 2, JsonUtils.parse(await(r).data, User.class).getUser().getIntegral());
    }
}
