package com.bradetec.lookar.account;

import static com.bradetec.lookar.ServerTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.bradetec.lookar.AppTestSupport;
import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.enums.EnumThirdLoginType;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.manager.RegManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.bradetec.lookar.server.ApiServer;
import com.ly.quickdev.library.utils.JsonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account tests: fresh state, typing, clicking, accounts made and logged in over the API. */
final class AccountTestSupport {
    static ApiServer server;
    private static int sSerial;

    static void reset() {
        server = ServerTestSupport.start();
        AppTestSupport.reset();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static LoginManager logins() {
        return LoginManager.getInstace(app());
    }

    /** A phone number no test used before in this JVM. */
    static String freshPhone() {
        return String.format("13770%06d", ++sSerial);
    }

    static String freshEmail() {
        return "acc" + System.nanoTime() + "@example.com";
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Idles until a toast with this text shows (or fails after 10 s). */
    static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** A personal (or enterprise, by email) account made over the API, without a nickname. */
    static void register(String account, String password, boolean enterprise) {
        YFHttpClientImpl c = YFHttpClientImpl.getInstance();
        Reply code = new Reply();
        if (enterprise) {
            c.generateEmailToken(app(), account, "", code);
        } else {
            c.generatePhoneNumberToken(app(), account, "", code);
        }
        await(code);
        RegManager reg = RegManager.getInstance(app());
        reg.setPhone(account);
        reg.setValidCode(server.sentCode(account));
        reg.setPassWord(password);
        Reply done = new Reply();
        if (enterprise) {
            c.registerByEmail(app(), EnumRegType.Enterprise, done);
        } else {
            c.registerByPhoneNumber(app(), EnumRegType.Personal, done);
        }
        if (!"true".equals(await(done).data)) {
            throw new AssertionError(done.error);
        }
    }

    /** Logs in over the API and saves the user as the login screen does. */
    static User login(String account, String password, boolean enterprise) {
        YFHttpClientImpl c = YFHttpClientImpl.getInstance();
        Reply token = new Reply();
        c.outhByPassword(app(), account, password, enterprise ? "Enterprise" : "Personal", "login", token);
        if (!await(token).success) {
            throw new AssertionError(token.error);
        }
        c.setAuthToken(JsonUtils.parse(token.data, AuthToken.class));
        Reply info = new Reply();
        c.getCurrentUserLoginInfo(app(), info);
        User user = JsonUtils.parse(await(info).data, User.class);
        logins().saveUser(user, account);
        return user;
    }

    /** Logs in over the API as the QQ user with this openid (made on first use) and saves it. */
    static User loginQQ(String openId) {
        YFHttpClientImpl c = YFHttpClientImpl.getInstance();
        Reply token = new Reply();
        c.loginByThirdParty(EnumThirdLoginType.QQ, openId, app(), EnumRegType.Personal, token);
        c.setAuthToken(JsonUtils.parse(await(token).data, AuthToken.class));
        Reply info = new Reply();
        c.getCurrentUserLoginInfo(app(), info);
        User user = JsonUtils.parse(await(info).data, User.class);
        logins().saveUser(user);
        return user;
    }

    /** Idles the main looper for a moment, so that late answers arrive too. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    /** True when the server takes this password for the account. */
    static boolean passwordWorks(String account, String password, boolean enterprise) {
        Reply token = new Reply();
        YFHttpClientImpl.getInstance().outhByPassword(app(), account, password,
                enterprise ? "Enterprise" : "Personal", "login", token);
        return await(token).success;
    }

    private AccountTestSupport() {
    }
}
