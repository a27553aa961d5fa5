package com.bradetec.lookar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.enums.EnumThirdLoginType;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.manager.RegManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.net.YFHttpClient;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.bradetec.lookar.server.ApiServer;
import com.ly.quickdev.library.utils.JsonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the API server replacement once per JVM on the address that the pom gives in lookar.server,
 * and waits for xUtils answers by idling the main looper; the steps the screen tests share.
 * Use: ServerTestSupport.start() in @Before; Reply r = new Reply(); client.x(..., r); await(r).
 */
public final class ServerTestSupport {
    private static ApiServer sServer;
    private static int sSerial;

    /** Starts the server (once), gives xUtils this test's Application and clears the client's token. */
    public static synchronized ApiServer start() {
        if (sServer == null) {
            // The pom sets lookar.server to 127.0.0.1 and a port it reserved, so YFHttpClient finds
            // the server whichever class loads it first.
            String server = System.getProperty("lookar.server");
            try {
                sServer = new ApiServer(Integer.parseInt(server.replaceAll(".*:|/", ""))).start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        useApplication(RuntimeEnvironment.getApplication());
        YFHttpClientImpl.getInstance().setAuthToken(null);
        return sServer;
    }

    /** start() on a fresh app state (AppTestSupport.reset()): no user logged in. */
    public static ApiServer startFresh() {
        ApiServer server = start();
        AppTestSupport.reset();
        return server;
    }

    /** This test's Application (each test gets a new one). */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static YFHttpClientImpl client() {
        return YFHttpClientImpl.getInstance();
    }

    /** Base url of the started server, ending with "/". */
    public static String url() {
        return YFHttpClient.URL_API;
    }

    /** x.Ext keeps the first Application it was given: hand it this test's. */
    public static void useApplication(Application app) {
        try {
            Field f = x.Ext.class.getDeclaredField("app");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        x.Ext.init(app);
    }

    /** Idles the main looper until done, for at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Idles until a toast with this text shows (or fails after 10 s). */
    public static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** Lays v out 720 x 5000 px, so that a list binds the rows it shows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 5000);
    }

    /** The list (id recycler_view) in root, laid out. */
    public static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        layout(list);
        return list;
    }

    /** The rows of the list root is or holds (id recycler_view); 0 before it has an adapter. */
    public static int rows(View root) {
        RecyclerView list = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits until a started a screen and returns its Intent. */
    public static Intent awaitStarted(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The class name of the screen a started next. */
    public static String started(Activity a) {
        return awaitStarted(a).getComponent().getClassName();
    }

    /** A phone number no test used before in this JVM. */
    public static String freshPhone() {
        return String.format("13770%06d", ++sSerial);
    }

    /** A personal (or enterprise, by email) account made over the API, without a nickname. */
    public static void register(String account, String password, boolean enterprise) {
        Reply code = new Reply();
        if (enterprise) {
            client().generateEmailToken(app(), account, "", code);
        } else {
            client().generatePhoneNumberToken(app(), account, "", code);
        }
        await(code);
        RegManager reg = RegManager.getInstance(app());
        reg.setPhone(account);
        reg.setValidCode(sServer.sentCode(account));
        reg.setPassWord(password);
        Reply done = new Reply();
        if (enterprise) {
            client().registerByEmail(app(), EnumRegType.Enterprise, done);
        } else {
            client().registerByPhoneNumber(app(), EnumRegType.Personal, done);
        }
        if (!"true".equals(await(done).data)) {
            throw new AssertionError(done.error);
        }
    }

    /** Registers a fresh phone user (password abc123) and logs it in. */
    public static User newUser() {
        String phone = freshPhone();
        register(phone, "abc123", false);
        return login(phone, "abc123", false);
    }

    /** Logs the seed user 1 in. */
    public static User loginSeedUser() {
        return login("13800000001", "abc123", false);
    }

    /** Logs in over the API and saves the user as the login screen does. */
    public static User login(String account, String password, boolean enterprise) {
        Reply token = new Reply();
        client().outhByPassword(app(), account, password, enterprise ? "Enterprise" : "Personal", "login", token);
        return login(token, account);
    }

    /** Logs in over the API as the QQ user with this openid (made on first use) and saves it. */
    public static User loginQQ(String openId) {
        Reply token = new Reply();
        client().loginByThirdParty(EnumThirdLoginType.QQ, openId, app(), EnumRegType.Personal, token);
        return login(token, null);
    }

    /** The token on the client, then the user read and saved in LoginManager (with account unless null). */
    private static User login(Reply token, String account) {
        if (!await(token).success) {
            throw new AssertionError(token.error);
        }
        client().setAuthToken(JsonUtils.parse(token.data, AuthToken.class));
        Reply info = new Reply();
        client().getCurrentUserLoginInfo(app(), info);
        User user = JsonUtils.parse(await(info).data, User.class);
        if (account == null) {
            LoginManager.getInstace(app()).saveUser(user);
        } else {
            LoginManager.getInstace(app()).saveUser(user, account);
        }
        return user;
    }

    /** Waits for reply to be answered and returns it. */
    public static Reply await(Reply reply) {
        await(() -> reply.answered);
        return reply;
    }

    /** A YFAjaxCallBack that records its answer: data (success) or errorId/error. */
    public static class Reply implements YFAjaxCallBack {
        public volatile boolean answered;
        public boolean success;
        public String function, data, msg, error;
        public int errorId;

        @Override
        public void onReceiveData(String function, String result, String errorMsg) {
            this.function = function;
            data = result;
            msg = errorMsg;
            success = true;
            answered = true;
        }

        @Override
        public void onReceiveError(String function, int errorId, String errorMsg) {
            this.function = function;
            this.errorId = errorId;
            error = errorMsg;
            answered = true;
        }
    }

    private ServerTestSupport() {
    }
}
