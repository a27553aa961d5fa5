/*
 * Plays a demo AR scene for an ArItem passed in the "data" extra. Once the ArchitectView exists,
 * onPostCreate loads a bundled HTML scene. For video scenes it also builds a JSON array of
 * targets, each with mp4Path, trackName and type, and passes that array with the .wtc target file
 * path to World.init in JavaScript. mArItem.name decides which scene and which naming rule apply.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bradetec.lookar.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArTestActivity extends BaseArActivity {

  private static final String TAG = "ArTest";
  ArListActivity.ArItem mArItem;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ar_test);
    // This item is read here and used in onPostCreate, so the extra must be present or mArItem is
    // null there.
    mArItem = getIntent().getParcelableExtra("data");
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    mArchitectView.onPostCreate();
    try {
      String filePath = "file:///android_asset/Video/assets/%s.mp4";
      // In this mode each path maps to a video. For example, "fuhou2" contains "fuhou", so it gets
      // fuhou.mp4 with trackName "fuhou2" and type "2", while an unmatched "abc" falls back to
      // abc.mp4.
      if ("聚合AR".equals(mArItem.name)) {
        mArchitectView.load("file:///android_asset/Video/index.html");
        final String wtcPath = "file:///android_asset/Video/assets/wtc/" + mArItem.wtcName + ".wtc";
        JSONArray jsonArray = new JSONArray();
        int len = mArItem.path.length;
        for (int i = 0; i < len; i++) {
          String path = mArItem.path[i];
          JSONObject jsonObject = new JSONObject();
          boolean setPath = false;
          // "hengda1" and "hengda2" share one hengda.mp4 but keep their own track names.
          if ("hengda1".equals(path)) {
            jsonObject.put("mp4Path", String.format(filePath, "hengda"));
            setPath = true;
          } else if ("hengda2".equals(path)) {
            jsonObject.put("mp4Path", String.format(filePath, "hengda"));
            setPath = true;
          } else if (path.contains("fuhou")) {
            jsonObject.put("mp4Path", String.format(filePath, "fuhou"));
            setPath = true;
          } else if (path.contains("caishen")) {
            jsonObject.put("mp4Path", String.format(filePath, "caishen"));
            setPath = true;
          } else if ("monkey".equals(path)) {
            jsonObject.put("mp4Path", "file:///android_asset/Video/assets/monkey.wt3");
            setPath = true;
          }
          if (!setPath) {
            jsonObject.put("mp4Path", String.format(filePath, path));
          }
          if ("monkey".equals(path)) {
            jsonObject.put("type", "3");
            jsonObject.put("trackName", "meihouwang");
          } else {
            jsonObject.put("type", "2");
            jsonObject.put("trackName", path);
          }
          jsonArray.put(jsonObject);
        }
        Log.i(TAG, "json" + jsonArray.toString());
        mArchitectView.callJavascript(String.format("World.init('%s','%s')", wtcPath, jsonArray.toString()));
        return;
      } else if ("3D模型演示".equals(mArItem.name)) {
        mArchitectView.load("file:///android_asset/3DModel/index.html");
        return;
      } else {
        mArchitectView.load("file:///android_asset/Video/index.html");
        final String wtcPath = "file:///android_asset/Video/assets/wtc/" + mArItem.wtcName + ".wtc";
        JSONArray jsonArray = new JSONArray();
        // For this name the paths are used as given, not formatted into asset URLs. The first
        // target gets one fixed track name and every later target gets a second one.
        if ("人民币".equals(mArItem.name)) {
          for (int i = 0; i < mArItem.path.length; i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mp4Path", mArItem.path[i]);
            if (i == 0) {
              jsonObject.put("trackName", "98p58PIC4GM");
            } else {
              jsonObject.put("trackName", "79258PICn6u");
            }
            jsonObject.put("type", "2");
            jsonArray.put(jsonObject);
          }
          mArchitectView.callJavascript(String.format("World.init('%s','%s')", wtcPath, jsonArray.toString()));
          return;
        }
        for (int i = 0; i < mArItem.path.length; i++) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("mp4Path", String.format("file:///android_asset/Video/assets/%s.mp4", mArItem.path[i]));
          // Here the track name gets a one-based index appended, so path "house" at i = 0 becomes
          // "house1". Other names use the path unchanged.
          if ("房地产".equals(mArItem.name)) {
            jsonObject.put("trackName", mArItem.path[i] + (i + 1));
          } else {
            jsonObject.put("trackName", mArItem.path[i]);
          }
          jsonObject.put("type", "2");
          jsonArray.put(jsonObject);
        }
        mArchitectView.callJavascript(String.format("World.init('%s','%s')", wtcPath, jsonArray.toString()));
        return;
      }
    } catch (IOException | JSONException e) {
      // A failed load or a JSON error only prints the stack trace, and the view is left without
      // World.init.
      e.printStackTrace();
    }
  }
}
