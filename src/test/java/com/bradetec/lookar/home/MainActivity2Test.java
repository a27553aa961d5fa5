/*
 * Robolectric tests of MainActivity2's frame: the tab indicators and the activity title, the
 * double back press, and the create-AR menu item, which checks login and then phone binding. setUp
 * resets the app state and server, and each test launches its own activity. started and
 * awaitStarted read the activity that was started next.
 */
package com.bradetec.lookar.home;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.home.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.MainActivity2;
import com.bradetec.lookar.manager.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's five tabs, the title, back twice, the create-AR gate. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void fiveTabsTitleFollowsTabServerConfigAsked() {
        MainActivity2 a = launch().get();
        // The indicator labels must match TABS in order; each label is read from the title view
        // inside that indicator.
        for (int i = 0; i < TABS.length; i++) {
            TextView title = indicator(a, i).findViewById(R.id.title);
            assertEquals(TABS[i], title.getText().toString());
        }
        // Tab 0 sets the title "看一看" rather than its label "首页". The loop runs from tab 4 down to
        // 0, so the title must follow every selection and end on tab 0's title.
        assertEquals("看一看", a.getTitle().toString());
        for (int i = 4; i >= 0; i--) {
            tab(a, i);
            assertEquals(i == 0 ? "看一看" : TABS[i], a.getTitle().toString());
        }
        // Launching also fetches the server config; the test waits for it and checks the cloud id
        // that the test server answers.
        await(() -> LoginManager.getInstace(a).getServerConfig() != null);
        assertEquals("tc-cloud-1", LoginManager.getInstace(a).getServerConfig().getCloudTcId());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity2 a = launch().get();
        // The first back press only shows a toast and keeps the activity; a second press finishes
        // it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("再按一次返回键退出程序", toast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void createArAsksLoginThenPhoneBindThenOpensCreate() {
        MainActivity2 a = launch().get();
        // With no user logged in, create AR leads to LoginActivity.
        shadowOf(a).clickMenuItem(R.id.create_ar);
        assertEquals("com.bradetec.lookar.activity.LoginActivity", started(a));

        // A user logged in through QQ has no phone bound, so the menu item shows a dialog instead;
        // idle lets the dialog appear before it is read.
        loginQQ("qq-openid-2");
        shadowOf(a).clickMenuItem(R.id.create_ar);
        idle();
        AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) bind.findViewById(android.R.id.message)).getText().toString().startsWith("您尚未绑定手机号"));
        // The dialog's positive button starts BindPhoneStep1Activity with bindFrom set to 1.
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = awaitStarted(a);
        assertEquals("com.bradetec.lookar.activity.BindPhoneStep1Activity", intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("bindFrom", 0));

        // With the seed user logged in, the same menu item goes straight to CreateArActivity2.
        loginSeedUser();
        shadowOf(a).clickMenuItem(R.id.create_ar);
        assertEquals("com.bradetec.lookar.activity.CreateArActivity2", started(a));
    }
}
