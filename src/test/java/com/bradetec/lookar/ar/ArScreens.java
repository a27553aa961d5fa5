package com.bradetec.lookar.ar;

import static com.bradetec.lookar.ServerTestSupport.await;

import android.content.Context;

import com.bradetec.lookar.AppTestSupport;
import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the AR screen tests: a known start, the seed user's login, server reads. */
final class ArScreens {
    /** Each test has its own Application. */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void start() {
        ServerTestSupport.start();
        AppTestSupport.reset();
    }

    static YFHttpClientImpl client() {
        return YFHttpClientImpl.getInstance();
    }

    /** Logs the seed user 1 in as the login screen does: token, then the user saved. */
    static User login() {
        Reply t = new Reply();
        client().outhByPassword(app(), "13800000001", "abc123", "Personal", "login", t);
        client().setAuthToken(new Gson().fromJson(await(t).data, AuthToken.class));
        Reply u = new Reply();
        client().getCurrentUserLoginInfo(app(), u);
        User user = new Gson().fromJson(await(u).data, User.class);
        LoginManager.getInstace(app()).saveUser(user);
        return user;
    }

    static ArFromServer.ItemsEntity ar(int id) {
        Reply r = new Reply();
        client().getArDetailById(app(), String.valueOf(id), r);
        return new Gson().fromJson(await(r).data, ArFromServer.ItemsEntity.class);
    }

    private ArScreens() {
    }
}
