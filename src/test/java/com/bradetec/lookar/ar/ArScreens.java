/*
 * Reads AR items from the server for the AR and center tests, which compare screens against these
 * live values.
 */
package com.bradetec.lookar.ar;

import static com.bradetec.lookar.ServerTestSupport.app;
import static com.bradetec.lookar.ServerTestSupport.await;
import static com.bradetec.lookar.ServerTestSupport.client;

import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.bean.ArFromServer;
import com.google.gson.Gson;

/** Shared steps of the AR screen tests: server reads. */
public final class ArScreens {
    /**
     * Blocks in await until getArDetailById answers, then parses the reply's data as one item. The
     * id is sent as its decimal string.
     */
    public static ArFromServer.ItemsEntity ar(int id) {
        Reply r = new Reply();
        client().getArDetailById(app(), String.valueOf(id), r);
        return new Gson().fromJson(await(r).data, ArFromServer.ItemsEntity.class);
    }

    private ArScreens() {
    }
}
