/*
 * Runs RegActivity's registration steps, which swap fragments in reg_content: a code step, a
 * password step and, for personal accounts, a profile step, while enterprise accounts end by
 * starting PerfectInfoStep1Activity. The enterprise extra chooses the path. The helpers fill each
 * step and press next, and step() reports the fragment shown so the tests can await each switch.
 * Passwords are checked against the local rules and finally against the server through
 * passwordWorks or login.
 */
package com.bradetec.lookar.account;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Spinner;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.PerfectInfoStep1Activity;
import com.bradetec.lookar.activity.RegActivity;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.fragment.EnterPriseRegStep2Fragment;
import com.bradetec.lookar.fragment.PersonalRegStep2Fragment;
import com.bradetec.lookar.fragment.PersonalRegStep3Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Personal and enterprise registration through RegActivity's steps, and their checks. */
@RunWith(RobolectricTestRunner.class)
public class RegTest {

    @Before
    public void setUp() {
        reset();
    }

    private static RegActivity reg(boolean enterprise) {
        // The enterprise extra selects the email path when true and the phone path when false.
        return Robolectric.buildActivity(RegActivity.class,
                new Intent(app(), RegActivity.class).putExtra("enterprise", enterprise)).setup().get();
    }

    private static Fragment step(RegActivity a) {
        // Whichever fragment occupies reg_content is the current step.
        return a.getSupportFragmentManager().findFragmentById(R.id.reg_content);
    }

    private static void next(RegActivity a) {
        shadowOf(a).clickMenuItem(R.id.next);
        idle();
    }

    /** Step 1: asks the code, types the one sent to the account (the reply fills nothing in) and goes on to step 2. */
    private static void codeStep(RegActivity a, int accountField, String account) {
        type(a, accountField, account);
        click(a, R.id.get_code);
        await(() -> !a.findViewById(R.id.get_code).isEnabled()); // the answer reached the screen
        assertEquals("", getText(a, R.id.code));
        type(a, R.id.code, server.sentCode(account));
        next(a);
    }

    private static String getText(RegActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    private static void passwordStep(RegActivity a, String password, String again) {
        type(a, R.id.password, password);
        // The password step reuses the code id for its confirm field, so the second value goes
        // into R.id.code.
        type(a, R.id.code, again);
        next(a);
    }

    @Test
    public void personalRegistrationFromCodeToSavedProfile() {
        String phone = freshPhone();
        RegActivity a = reg(false);
        codeStep(a, R.id.phone, phone);
        await(() -> step(a) instanceof PersonalRegStep2Fragment);
        passwordStep(a, "pass123", "pass123");
        await(() -> step(a) instanceof PersonalRegStep3Fragment);
        // The user is saved as soon as the password step succeeds, before the profile is filled.
        assertEquals(phone, logins().getUser().getUser().getUserName());
        idle();

        // 小明 is the nickname of the already known account 13800000001, so the server refuses it as
        // taken.
        type(a, R.id.et_surname, "小明");
        type(a, R.id.email, "reg@example.com");
        next(a);
        awaitToast("昵称已被占用，请重新输入");

        String nick = "新人" + System.nanoTime() % 100000;
        type(a, R.id.et_surname, nick);
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        idle();
        next(a);
        // The email typed before the refusal stays in its field and is saved with the new nickname
        // and gender 1.
        await(a::isFinishing);
        assertEquals("保存成功", toast());
        User.UserEntity saved = login(phone, "pass123", false).getUser();
        assertEquals(nick, saved.getSurname());
        assertEquals("reg@example.com", saved.getEmailAddress());
        assertEquals(1, saved.getGender());
    }

    @Test
    public void enterpriseRegistrationLeadsToEnterpriseDetails() {
        String email = freshEmail();
        RegActivity a = reg(true);
        codeStep(a, R.id.email, email);
        await(() -> step(a) instanceof EnterPriseRegStep2Fragment);
        passwordStep(a, "ent123", "ent123");
        // The enterprise path has no profile step; it finishes with an enterprise user saved and
        // starts PerfectInfoStep1Activity.
        await(a::isFinishing);
        assertEquals(PerfectInfoStep1Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logins().getUser().isEnterpriseUser());
        assertEquals(email, logins().getUser().getUser().getUserName());

        RegActivity again = reg(true);
        type(again, R.id.email, email);
        click(again, R.id.get_code);
        // Asking a code for an email already registered is refused by the server.
        awaitToast("此邮箱已注册");
    }

    @Test
    public void registrationRefusesEmptyFieldsWrongCodeAndBadPasswords() {
        RegActivity a = reg(false);
        // Next with empty fields is refused locally.
        next(a);
        assertEquals("请输入手机号与验证码", toast());
        String phone = freshPhone();
        type(a, R.id.phone, phone);
        click(a, R.id.get_code);
        await(() -> !a.findViewById(R.id.get_code).isEnabled());
        type(a, R.id.code, "x1");
        next(a);
        awaitToast("验证码错误");
        // A wrong code clears the code field, so the right one is typed fresh.
        assertEquals("", getText(a, R.id.code));

        type(a, R.id.code, server.sentCode(phone));
        next(a);
        await(() -> step(a) instanceof PersonalRegStep2Fragment);
        passwordStep(a, "", "");
        assertEquals("请输入密码", toast());
        // abc12 has 5 characters and abc_123 holds an underscore, so both break the 6-16
        // letters-or-digits rule; abc123 against abc124 passes the rule but the two differ.
        passwordStep(a, "abc12", "abc12");
        assertEquals("密码需要6-16位字母或数字的组合", toast());
        passwordStep(a, "abc_123", "abc_123");
        assertEquals("密码需要6-16位字母或数字的组合", toast());
        passwordStep(a, "abc123", "abc124");
        assertEquals("两次密码不一致", toast());
        // None of the refused attempts registered the phone.
        assertFalse(passwordWorks(phone, "abc123", false));
    }
}
