package com.bradetec.lookar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.net.YFHttpClient;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.bradetec.lookar.server.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the API server replacement once per JVM on the address that the pom gives in lookar.server,
 * and waits for xUtils answers by idling the main looper.
 * Use: ServerTestSupport.start() in @Before; Reply r = new Reply(); client.x(..., r); await(r).
 */
public final class ServerTestSupport {
    private static ApiServer sServer;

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
