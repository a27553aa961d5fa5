package com.bradetec.lookar.account;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.LoginActivity;
import com.bradetec.lookar.activity.LoginTipsActivity;
import com.bradetec.lookar.activity.PerfectInfoStep1Activity;
import com.bradetec.lookar.activity.PersonalPerfectInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The login screen's personal, enterprise, QQ and WeChat logins against the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs before each test, so checks such as assertNull(logins().getUser()) start from what
        // reset() leaves rather than from the previous test's login.
        reset();
    }

    private static LoginActivity personalLogin(String phone, String password) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before typing.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phone, phone);
        type(a, R.id.password, password);
        // Returns right after the click; the result of a server round trip must be awaited by the
        // caller, while locally refused input already has its toast.
        click(a, R.id.login);
        return a;
    }

    private static LoginActivity enterpriseLogin(String email, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // enter_prise is clicked before anything is typed, so the enterprise mode is chosen before
        // the email and password fields are filled and submit is pressed.
        click(a, R.id.enter_prise);
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        click(a, R.id.submit);
        return a;
    }

    /** Waits for the "请先完善资料" question and answers it. */
    private static void confirmProfileQuestion() {
        // The question comes only after the server answers, so the latest dialog is polled until
        // it is a showing AlertDialog; idle() after the positive click lets the started screen be
        // recorded.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void phoneLoginSavesUserAndAsksForProfileWithoutNickname() {
        // The account 13800000001 already has a nickname, so its login finishes with RESULT_OK and
        // no profile question, and the phone is remembered for the next login.
        LoginActivity a = personalLogin("13800000001", "abc123");
        await(a::isFinishing);
        assertEquals("小明", logins().getUser().getUser().getSurname());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13800000001", logins().getSavedPhone());

        // A newly registered phone has no nickname, so the user is saved, the question appears and
        // the positive answer starts PersonalPerfectInfoActivity.
        String phone = freshPhone();
        register(phone, "abc123", false);
        LoginActivity b = personalLogin(phone, "abc123");
        confirmProfileQuestion();
        assertEquals(phone, logins().getUser().getUser().getUserName());
        Intent profile = shadowOf(b).getNextStartedActivity();
        assertEquals(PersonalPerfectInfoActivity.class.getName(), profile.getComponent().getClassName());
        PersonalPerfectInfoActivity p = Robolectric.buildActivity(PersonalPerfectInfoActivity.class, profile).setup().get();
        // nanoTime % 100000 gives a suffix from 0 to 99999, so reruns are unlikely to pick a
        // nickname the server already holds.
        type(p, R.id.et_surname, "资料" + System.nanoTime() % 100000);
        type(p, R.id.email, "p@example.com");
        shadowOf(p).clickMenuItem(R.id.next);
        await(p::isFinishing);
        assertEquals("保存成功", toast());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndBadEmail() {
        // An empty password is refused before any request, so toast() is read at once.
        LoginActivity a = personalLogin("13800000001", "");
        assertEquals("请输入手机号或密码", toast());
        type(a, R.id.password, "wrong1");
        click(a, R.id.login);
        // A wrong password needs the server's reply, hence awaitToast instead of toast().
        awaitToast("密码输入错误");
        // ent1 has no email form, so the enterprise form refuses it locally; afterwards no user is
        // saved and neither activity has finished.
        LoginActivity b = enterpriseLogin("ent1", "abc123");
        assertEquals("请输入正确的邮箱", toast());
        assertNull(logins().getUser());
        assertTrue(!a.isFinishing() && !b.isFinishing());
    }

    @Test
    public void enterpriseLoginAnswersEachAuthState() {
        // ent0 and ent2 stop at a review or refusal toast with no user saved, while ent1 logs in
        // with auth state 1.
        enterpriseLogin("ent0@example.com", "abc123");
        awaitToast("企业信息正在审核中...");
        assertNull(logins().getUser());
        enterpriseLogin("ent2@example.com", "abc123");
        awaitToast("企业信息审核被拒绝...");
        assertNull(logins().getUser());

        LoginActivity a = enterpriseLogin("ent1@example.com", "abc123");
        await(a::isFinishing);
        assertEquals(1, logins().getUser().getEnterpriseAuth().getAuthState());
        assertTrue(logins().isLogined());

        // no enterprise details yet: the tips screen, whose button leads to completing them
        String email = freshEmail();
        register(email, "abc123", true);
        LoginActivity b = enterpriseLogin(email, "abc123");
        // peekNextStartedActivity leaves the intent queued, so started(b) can still read it
        // afterwards.
        await(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(LoginTipsActivity.class.getName(), started(b));

        // details saved: the account is named by its enterprise, so only the review answers
        PerfectInfoStep1Activity details = Robolectric.buildActivity(PerfectInfoStep1Activity.class).setup().get();
        type(details, R.id.name, "新公司");
        type(details, R.id.legal_person, "李四");
        type(details, R.id.phone, "13900000009");
        // The details are saved from a separately built PerfectInfoStep1Activity; after it
        // finishes, the same email's login meets the review toast instead of the tips screen.
        shadowOf(details).clickMenuItem(R.id.save);
        await(details::isFinishing);
        LoginActivity c = enterpriseLogin(email, "abc123");
        awaitToast("企业信息正在审核中...");
        assertNull(shadowOf(c).peekNextStartedActivity());
    }

    @Test
    public void qqAndWechatLoginSaveTheUser() {
        // The openid is seeded before the activity is built; qq-openid-2 logs in as user 2, who
        // gets the profile question and then PersonalPerfectInfoActivity.
        openId("stand_in_qq", "qq-openid-2");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.qq_bind);
        confirmProfileQuestion();
        assertEquals(2, logins().getUser().getUser().getId());
        assertEquals(PersonalPerfectInfoActivity.class.getName(), started(a));

        // after a recreation (a turn of the screen) the restored fragments take the logins
        openId("stand_in_umeng", "wx-openid-1");
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().recreate().get();
        // wx-openid-1 logs in as user 1, who needs no question, so the recreated activity simply
        // finishes.
        click(b, R.id.wechat_login);
        await(b::isFinishing);
        assertEquals(1, logins().getUser().getUser().getId());

        // enterprise QQ login of a new QQ user: an enterprise account without details
        openId("stand_in_qq", "qq-ent-" + System.nanoTime());
        ActivityController<LoginActivity> enterprise = Robolectric.buildActivity(LoginActivity.class).setup();
        click(enterprise.get(), R.id.enter_prise);
        LoginActivity c = enterprise.recreate().get();
        // The enterprise choice made before recreate() must survive it; the login button then acts
        // in enterprise mode and leads to LoginTipsActivity.
        assertTrue(c.findViewById(R.id.enter_prise).isSelected());
        click(c, R.id.login);
        await(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(LoginTipsActivity.class.getName(), started(c));
        assertTrue(logins().getUser().isEnterpriseUser());
    }

    private static void openId(String prefs, String openId) {
        // commit() writes synchronously, so the openid entry is in place before the next activity
        // is built.
        app().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString("openid", openId).commit();
    }
}
