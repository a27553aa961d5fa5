/*
 * Covers account details after login: binding a phone to a QQ account, editing the personal
 * profile, viewing enterprise details and sending the enterprise details form. Each test logs in
 * through the support helpers, opens the screen with start(), types into its fields and presses
 * save in the menu. It then checks the toast, the user held in logins() and what a later login
 * returns from the server. Fresh phones, emails, QQ openids and nanoTime-based nicknames keep runs
 * from meeting earlier data.
 */
package com.bradetec.lookar.account;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.BindPhoneStep1Activity;
import com.bradetec.lookar.activity.CreateArActivity2;
import com.bradetec.lookar.activity.EditPersonalInfoActivity;
import com.bradetec.lookar.activity.EnterpriseInfoActivity;
import com.bradetec.lookar.activity.PerfectInfoStep1Activity;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.EnterpriseAuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bind phone, edit personal info, enterprise info, complete enterprise info. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        reset();
    }

    private static String text(Activity a, int id) {
        // The id must belong to a TextView or a subclass, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void save(Activity a) {
        // idle() runs queued looper work so locally refused input already has its toast; server
        // replies still need await or awaitToast.
        shadowOf(a).clickMenuItem(R.id.save);
        idle();
    }

    @Test
    public void phoneBoundToQqAccountBeforeCreating() {
        // A new QQ user has no phone, so the profile shows the unbound label and tapping it starts
        // BindPhoneStep1Activity.
        loginQQ("qq-bind-" + System.nanoTime());
        EditPersonalInfoActivity profile = start(EditPersonalInfoActivity.class, null);
        assertEquals("未绑定", text(profile, R.id.tv_phone));
        click(profile, R.id.tv_phone);
        assertEquals(BindPhoneStep1Activity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        String phone = freshPhone();
        // Started with bindFrom 1; a successful bind then finishes, shows the success toast,
        // renames the saved user to the phone and starts CreateArActivity2.
        BindPhoneStep1Activity a = start(BindPhoneStep1Activity.class,
                new Intent(app(), BindPhoneStep1Activity.class).putExtra("bindFrom", 1));
        type(a, R.id.phone, phone);
        click(a, R.id.get_code);
        await(() -> !a.findViewById(R.id.get_code).isEnabled()); // the answer reached the screen
        assertEquals("", text(a, R.id.code));
        type(a, R.id.code, server.sentCode(phone));
        type(a, R.id.password, "bind123");
        save(a);
        await(a::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals(phone, logins().getUser().getUser().getUserName());
        assertEquals(CreateArActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The bound phone and password now log in as a personal account.
        assertTrue(passwordWorks(phone, "bind123", false));
    }

    @Test
    public void bindPhoneRefusesEmptyFieldsBadPasswordAndWrongCode() {
        User qq = loginQQ("qq-bind-" + System.nanoTime());
        String phone = freshPhone();
        // Started without bindFrom; the saves meet the checks in turn: empty fields, a password of
        // 2 characters, then the wrong code on the server.
        BindPhoneStep1Activity a = start(BindPhoneStep1Activity.class, null);
        save(a);
        assertEquals("请输入手机号与验证码", toast());
        type(a, R.id.phone, phone);
        click(a, R.id.get_code);
        await(() -> !a.findViewById(R.id.get_code).isEnabled());
        type(a, R.id.code, "x1");
        type(a, R.id.password, "12");
        save(a);
        assertEquals("密码需要6-16位字母或数字的组合", toast());
        type(a, R.id.password, "bind123");
        save(a);
        awaitToast("验证码错误");
        assertFalse(a.isFinishing());
        // The failed bind leaves the QQ user as it was and creates no phone login.
        assertEquals(qq.getUser().getUserName(), logins().getUser().getUser().getUserName());
        assertFalse(passwordWorks(phone, "bind123", false));
    }

    @Test
    public void genderAndEmailSavedAndShownAgain() {
        String phone = freshPhone();
        register(phone, "abc123", false);
        login(phone, "abc123", false);

        // no nickname yet: the field takes one, which is then kept
        EditPersonalInfoActivity a = start(EditPersonalInfoActivity.class, null);
        // The nickname field is enabled only while the user has none; after saving it comes back
        // disabled.
        assertTrue(a.findViewById(R.id.et_surname).isEnabled());
        String nick = "编辑" + System.nanoTime() % 100000;
        type(a, R.id.et_surname, nick);
        // A new user's spinner shows 女 at position 0; choosing position 1, 男, saves gender 1.
        assertEquals("女", ((Spinner) a.findViewById(R.id.spinner)).getSelectedItem());
        // bad-mail is not an email, so the save is refused locally and nothing is sent.
        type(a, R.id.email, "bad-mail");
        save(a);
        assertEquals("请输入正确的邮箱", toast());
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        idle();
        type(a, R.id.email, "me@example.com");
        save(a);
        await(a::isFinishing);
        assertEquals(1, logins().getUser().getUser().getGender());
        assertEquals(nick, logins().getUser().getUser().getSurname());

        // A new instance shows the values just saved: the nickname locked, gender 男, the email and
        // the registered phone.
        EditPersonalInfoActivity b = start(EditPersonalInfoActivity.class, null);
        assertEquals(nick, text(b, R.id.et_surname));
        assertFalse(b.findViewById(R.id.et_surname).isEnabled());
        assertEquals("男", ((Spinner) b.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("me@example.com", text(b, R.id.email));
        assertEquals(phone, text(b, R.id.tv_phone));
    }

    @Test
    public void enterpriseDetailsShown() {
        // The seeded ent1 enterprise has its name, email, bank and account number filled in.
        login("ent1@example.com", "abc123", true);
        EnterpriseInfoActivity a = start(EnterpriseInfoActivity.class, null);
        assertEquals("看看科技", text(a, R.id.tv_name));
        assertEquals("ent1@example.com", text(a, R.id.tv_email));
        assertEquals("工商银行", text(a, R.id.tv_open_bank));
        assertEquals("6222000011112222", text(a, R.id.tv_bank_accout));
        // change_info opens a dialog whose close button dismisses it without leaving the screen.
        click(a, R.id.change_info);
        ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).performClick();
        assertFalse(a.isFinishing());
    }

    @Test
    public void enterpriseDetailsSent() {
        String email = freshEmail();
        register(email, "abc123", true);
        login(email, "abc123", true);
        PerfectInfoStep1Activity a = start(PerfectInfoStep1Activity.class, null);
        // ids and values are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.name, R.id.legal_person, R.id.identity_card, R.id.phone, R.id.email,
                R.id.business_profession, R.id.business_license, R.id.bank_account, R.id.enterprise_address, R.id.remark};
        String[] values = {"新公司", "李四", "110101199001011234", "13900000009", email, "经理", "http://127.0.0.1/license.png",
                "6222000033334444", "北京", "备注"};
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
        save(a);
        await(a::isFinishing);
        // After saving, the details are held by EnterpriseAuthManager, and a fresh login returns
        // them from the server with auth state 0.
        assertEquals("新公司", EnterpriseAuthManager.getInstance(app()).getEnterpriseAuth().getName());

        User.EnterpriseAuthEntity sent = login(email, "abc123", true).getEnterpriseAuth();
        assertEquals(0, sent.getAuthState());
        assertEquals("新公司", sent.getName());
        assertEquals("李四", sent.getApplicantName());
        assertEquals("13900000009", sent.getApplicantPhone());
        assertEquals("6222000033334444", sent.getOpenAccountBankNo());
    }
}
