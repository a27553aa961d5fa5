/*
 * Walks the password screens: the two-step forgotten-password flows by phone and by enterprise
 * email, the change from SettingActivity, and the settings rows for feedback and logout. Each
 * step's screen is started with the intent captured from the one before, so data passes forward as
 * in the app. Codes are read back from the test server with server.sentCode once the get_code
 * button is disabled. The flows end by checking with passwordWorks that the new password logs in
 * and the old one no longer does.
 */
package com.bradetec.lookar.account;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ChangePasswordActivity;
import com.bradetec.lookar.activity.ForgetPasswordEnterPriseStep1Activity;
import com.bradetec.lookar.activity.ForgetPasswordEnterPriseStep2Activity;
import com.bradetec.lookar.activity.ForgetPasswordStep1Activity;
import com.bradetec.lookar.activity.ForgetPasswordStep2Activity;
import com.bradetec.lookar.activity.MainActivity2;
import com.bradetec.lookar.activity.SettingActivity;
import com.appkefu.lib.ui.KFChatActivity;
import com.bradetec.lookar.net.YFHttpClientImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password (phone, email), change password, settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        reset();
    }

    /** The next screen a started; fails if there is none. */
    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following one or null; the email flow relies on this to prove only one screen started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }

    /**
     * Fills the new and confirm fields and presses the save menu item; idle() runs queued looper
     * work so a locally refused save already has its toast, while server replies still need await.
     */
    private static void save(Activity a, String password, String again) {
        type(a, R.id.newPassword, password);
        type(a, R.id.confirm, again);
        shadowOf(a).clickMenuItem(R.id.save);
        idle();
    }

    @Test
    public void forgottenPasswordResetByPhoneThenLogin() {
        String phone = freshPhone();
        register(phone, "old123", false);
        ForgetPasswordStep1Activity a = start(ForgetPasswordStep1Activity.class, null);
        type(a, R.id.phone, phone);
        click(a, R.id.get_code);
        await(() -> !a.findViewById(R.id.get_code).isEnabled()); // the answer reached the screen
        // The reply leaves the code field empty, so the test copies the code from the server.
        assertEquals("", ((TextView) a.findViewById(R.id.code)).getText().toString());
        type(a, R.id.code, server.sentCode(phone));
        shadowOf(a).clickMenuItem(R.id.next);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent step2 = next(a);
        assertEquals(ForgetPasswordStep2Activity.class.getName(), step2.getComponent().getClassName());

        ForgetPasswordStep2Activity b = start(ForgetPasswordStep2Activity.class, step2);
        // A successful save finishes step 2, shows the success toast and starts MainActivity2.
        save(b, "new123", "new123");
        await(b::isFinishing);
        assertEquals("密码修改成功", toast());
        Intent main = next(b);
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
        // Masking the flags with NEW_TASK | CLEAR_TASK checks that both bits are set while
        // ignoring any other flags.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals("the screens before are cleared", newTask, main.getFlags() & newTask);
        // The false argument selects a personal phone login; the old password failing shows the
        // reset replaced it.
        assertTrue(passwordWorks(phone, "new123", false));
        assertFalse(passwordWorks(phone, "old123", false));
    }

    @Test
    public void forgottenPasswordResetByEmailThenLogin() {
        String email = freshEmail();
        register(email, "old123", true);
        ForgetPasswordEnterPriseStep1Activity a = start(ForgetPasswordEnterPriseStep1Activity.class, null);
        type(a, R.id.phone, email);
        click(a, R.id.get_code);
        await(() -> !a.findViewById(R.id.get_code).isEnabled()); // the answer reached the screen
        type(a, R.id.code, server.sentCode(email));
        shadowOf(a).clickMenuItem(R.id.next);
        await(a::isFinishing);
        // Step 1 of the email flow finishes as it starts step 2; settle() lets remaining work run
        // before the started screens are counted.
        settle();
        Intent step2 = next(a);
        assertEquals(ForgetPasswordEnterPriseStep2Activity.class.getName(), step2.getComponent().getClassName());
        assertNull("one next screen only", shadowOf(a).getNextStartedActivity());

        ForgetPasswordEnterPriseStep2Activity b = start(ForgetPasswordEnterPriseStep2Activity.class, step2);
        // The confirmation differs by one character, so the save is refused locally and the
        // activity stays open for the second attempt.
        save(b, "new123", "new12");
        assertEquals("两次密码不一致", toast());
        save(b, "new123", "new123");
        await(b::isFinishing);
        assertTrue(passwordWorks(email, "new123", true));
        assertFalse(passwordWorks(email, "old123", true));
    }

    @Test
    public void forgottenPasswordRefusesEmptyFieldsAndWrongCode() {
        ForgetPasswordStep1Activity a = start(ForgetPasswordStep1Activity.class, null);
        // Next with both fields empty is refused before any request.
        shadowOf(a).clickMenuItem(R.id.next);
        assertEquals("请输入手机号与验证码", toast());
        // 12345 is too short to pass the phone check, so no code is requested.
        type(a, R.id.phone, "12345");
        click(a, R.id.get_code);
        assertEquals("请输入正确的手机号码！", toast());
        type(a, R.id.phone, "13800000001");
        click(a, R.id.get_code);
        await(() -> !a.findViewById(R.id.get_code).isEnabled()); // the answer reached the screen
        // x1 is not the sent code, so the server's refusal leaves step 1 without a next screen.
        type(a, R.id.code, "x1");
        shadowOf(a).clickMenuItem(R.id.next);
        awaitToast("验证码错误，请重新输入");
        assertNull(shadowOf(a).getNextStartedActivity());

        // Step 2 built without an intent still checks passwords locally: empty is refused first,
        // then abc, at 3 characters, is below the 6-16 rule.
        ForgetPasswordStep2Activity b = start(ForgetPasswordStep2Activity.class, null);
        save(b, "", "");
        assertEquals("请输入密码", toast());
        save(b, "abc", "abc");
        assertEquals("密码需要6-16位字母或数字的组合", toast());
    }

    @Test
    public void passwordChangedFromSettings() {
        String phone = freshPhone();
        register(phone, "old123", false);
        login(phone, "old123", false);
        SettingActivity s = start(SettingActivity.class, null);
        // Row 3 opens ChangePasswordActivity; the saves below meet the checks in turn: old
        // password missing, old password wrong on the server, new password of 5 characters,
        // differing confirmation.
        clickRow(s, 3);
        Intent change = next(s);
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());

        ChangePasswordActivity a = start(ChangePasswordActivity.class, change);
        save(a, "new123", "new123");
        assertEquals("请输入原密码", toast());
        type(a, R.id.oldPassword, "bad123");
        save(a, "new123", "new123");
        // Only the old-password check needs the server, so it alone is awaited.
        awaitToast("原密码错误");
        save(a, "new12", "new12");
        assertEquals("密码需要6-16位字母或数字的组合", toast());
        save(a, "new123", "new124");
        assertEquals("两次密码不一致", toast());
        type(a, R.id.oldPassword, "old123");
        save(a, "new123", "new123");
        await(a::isFinishing);
        assertEquals("密码修改成功", toast());
        assertTrue(passwordWorks(phone, "new123", false));
    }

    @Test
    public void settingsFeedbackReachesChatAndLogoutForgetsUser() {
        loginSeedUser();
        // Both last passwords are stored first so that logout can be seen to clear them to empty
        // strings.
        logins().savePeronalLastPassword("abc123"); // as the login screens remember it
        logins().saveEnterPriseLastPassword("abc123");
        SettingActivity s = start(SettingActivity.class, null);
        clickRow(s, 0);
        Intent chat = next(s);
        assertEquals(KFChatActivity.class.getName(), chat.getComponent().getClassName());

        // exit finishes settings at once and clears the saved user, the HTTP client's auth token,
        // the logged-in flag and both remembered passwords.
        click(s, R.id.exit);
        assertTrue(s.isFinishing());
        assertNull(logins().getUser());
        assertNull(YFHttpClientImpl.getInstance().getAuthToken());
        assertFalse(logins().isLogined());
        assertEquals("", logins().getPersonalLastPassword());
        assertEquals("", logins().getEnterPriseLastPassword());
    }

    private static void clickRow(SettingActivity s, int position) {
        RecyclerView list = s.findViewById(R.id.recycler_view);
        // The list must be laid out first: findViewHolderForAdapterPosition returns null for a row
        // with no view, and the click would then throw.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
