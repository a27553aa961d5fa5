package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradetec.lookar.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Viewer of a server AR: loads the video world and gives World.init the downloaded wtc file
 * ("wtc", a path) and the resource ("res", a local path or an mp4 url), as ArTestActivity does.
 */
public class ArFromServerActivity extends BaseArActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_from_server);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mArchitectView.onPostCreate();
        String res = getIntent().getStringExtra("res");
        try {
            mArchitectView.load("file:///android_asset/Video/index.html");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mp4Path", res.startsWith("/") ? "file://" + res : res);
            // The server's wtc file holds one target, so any recognised target shows the resource.
            jsonObject.put("trackName", "*");
            // "2" plays a video; an image is shown as type "1".
            jsonObject.put("type", res.endsWith(".mp4") ? "2" : "1");
            mArchitectView.callJavascript(String.format("World.init('%s','%s')",
                    "file://" + getIntent().getStringExtra("wtc"), new JSONArray().put(jsonObject).toString()));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
