/*
 * Hosts an ArchitectView AR scene that plays bundled videos over tracked targets. onCreate
 * inflates the layout and starts the view with a StartupConfiguration built from AR_LICENSE. Each
 * lifecycle callback then forwards to the view. onPostCreate loads the bundled index.html and
 * hands it a .wtc target file plus a JSON list of video and track pairs through World.init. The
 * items come from ArListActivity.ArItem.getTestList().
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradetec.lookar.R;
import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.StartupConfiguration;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeeAllArActivity extends BaseActivity {
    public static final String AR_LICENSE = "YOUR_EVVIVO_LICENSE_KEY";
    ArchitectView mArchitectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_ar);
        mArchitectView = findView(R.id.ar);
        StartupConfiguration startupConfiguration = new StartupConfiguration(AR_LICENSE);
        mArchitectView.onCreate(startupConfiguration);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mArchitectView.onPostCreate();

        // An IOException or JSONException from this block is only printed, so the scene can stay
        // loaded without World.init having run.
        try {
            List<ArListActivity.ArItem> items = ArListActivity.ArItem.getTestList();
            mArchitectView.load("file:///android_asset/Video/index.html");

            // jsonArray is shared across all items. Entries from every item before the matching
            // one stay in it, so World.init receives those plus the match's own. Because of the
            // break, nothing after the match is read. If no item matches, World.init is never
            // called.
            JSONArray jsonArray = new JSONArray();
            for (ArListActivity.ArItem item : items) {
                String path = "file:///android_asset/Video/assets/wtc/" + item.wtcName + ".wtc";

                // For the matching item the path entries are used as given. The first entry gets
                // one fixed track name and every later entry gets the other.
                if ("人民币".equals(item.name)) {
                    for (int i = 0; i < item.path.length; i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mp4Path", item.path[i]);
                        if (i == 0) {
                            jsonObject.put("trackName", "98p58PIC4GM");
                        } else {
                            jsonObject.put("trackName", "79258PICn6u");
                        }
                        jsonArray.put(jsonObject);
                    }

                    // path is the .wtc file of the matching item, and the JSON text is embedded
                    // between single quotes inside the script string.
                    mArchitectView.callJavascript(String.format("World.init('%s','%s')", path, jsonArray.toString()));
                    break;
                } else {
                    // Other items get their mp4 path built as assets/<entry>.mp4.
                    for (int i = 0; i < item.path.length; i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mp4Path", "file:///android_asset/Video/assets/" + item.path[i] + ".mp4");
                        // For this item the track name gets a 1-based index appended, so entries
                        // {"a","b"} become a1 and b2. All other items use the entry itself as the
                        // track name.
                        if ("房地产".equals(item.name)) {
                            jsonObject.put("trackName", item.path[i] + (i + 1));
                        } else {
                            jsonObject.put("trackName", item.path[i]);
                        }
                        jsonArray.put(jsonObject);
                    }
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mArchitectView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mArchitectView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mArchitectView.onDestroy();
    }
}
