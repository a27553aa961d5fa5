package com.bradetec.lookar.account;

import static com.bradetec.lookar.ServerTestSupport.app;
import static com.bradetec.lookar.ServerTestSupport.await;
import static com.bradetec.lookar.ServerTestSupport.idle;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.bradetec.lookar.server.ApiServer;

import org.robolectric.Robolectric;

/** Shared steps of the account tests: fresh state, starting a screen, typing, clicking, accounts (ServerTestSupport) checked over the API. */
final class AccountTestSupport {
    static ApiServer server;

    static void reset() {
        server = ServerTestSupport.startFresh();
    }

    static LoginManager logins() {
        return LoginManager.getInstace(app());
    }

    static String freshEmail() {
        return "acc" + System.nanoTime() + "@example.com";
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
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
