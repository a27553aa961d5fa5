/*
 * Hosts a camera fragment that loads the cloud world and passes it the server config's cloudTcId.
 * When the world reports a recognised target by URL, the fragment looks up that AR by its track
 * name, sends a read count, opens its detail and closes this screen. These steps run inside
 * network callbacks, and the detail launch is skipped when the fragment no longer has an activity.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;

import com.bradetec.lookar.R;
import com.bradetec.lookar.ar.base.AbstractArchitectCamFragmentV4;
import com.bradetec.lookar.ar.base.ILocationProvider;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.evvivo.architect.ArchitectView;
import com.ly.quickdev.library.utils.JsonUtils;

/**
 * Cloud scan: the engine recognises targets of the server config's cloudTcId; the world reports a
 * recognised target as architectsdk://recognized?trackName=NAME, which opens that AR's detail.
 */
public class CloudArFromServerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_ar_from_server);
        // Runs only on a fresh start: after recreation the FragmentManager restores the fragment
        // itself, and adding it again would stack a second camera fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new CloudArFragment()).commit();
        }
    }

    public static class CloudArFragment extends AbstractArchitectCamFragmentV4 {

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // HomeFragment fetches the server config before opening this screen.
            String tcId = LoginManager.getInstace(getActivity()).getServerConfig().getCloudTcId();
            ((ArchitectView) getView().findViewById(R.id.ar)).callJavascript(String.format("World.init('%s')", tcId));
        }

        @Override
        public int getContentViewId() {
            return R.layout.fragment_cloud_ar;
        }

        @Override
        public int getArchitectViewId() {
            return R.id.ar;
        }

        @Override
        public ILocationProvider getLocationProvider(LocationListener locationListener) {
            return null;
        }

        @Override
        public String getEvvivoSDKLicenseKey() {
            return BaseArActivity.AR_LICENSE;
        }

        @Override
        public String getARchitectWorldPath() {
            return "file:///android_asset/Cloud/index.html";
        }

        @Override
        public ArchitectView.ArchitectUrlListener getUrlListener() {
            return new ArchitectView.ArchitectUrlListener() {
                @Override
                public boolean urlWasInvoked(String url) {
                    String trackName = Uri.parse(url).getQueryParameter("trackName");
                    if (trackName != null && getActivity() != null) {
                        showAr(trackName);
                    }
                    // Every URL is reported as handled, including those without a track name.
                    return true;
                }
            };
        }

        @Override
        public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
            return null;
        }

        /** Fetches the AR of the track name, counts a read and opens its detail. */
        void showAr(String trackName) {
            final YFHttpClientImpl client = YFHttpClientImpl.getInstance();
            client.getArDetailByTrackName(getActivity(), trackName, new YFAjaxCallBack() {
                @Override
                public void onReceiveData(String function, String data, String msg) {
                    ArFromServer.ItemsEntity item = JsonUtils.parse(data, ArFromServer.ItemsEntity.class);
                    // The user may have left the screen while the request ran, so a missing
                    // activity stops here before it is used.
                    if (item == null || getActivity() == null) {
                        return;
                    }
                    String id = String.valueOf(item.getId());
                    // The read count is sent and its result ignored; the detail opens without
                    // waiting for it.
                    client.addArReadCount(getActivity(), id, new YFAjaxCallBack() {
                        @Override
                        public void onReceiveData(String function, String data, String msg) {
                        }

                        @Override
                        public void onReceiveError(String function, int errorCode, String msg) {
                        }
                    });
                    startActivity(new Intent(getActivity(), ArDetailActivity.class).putExtra("id", id));
                    // Closing the scanner means that going back from the detail returns to the
                    // screen before the scan.
                    getActivity().finish();
                }

                @Override
                public void onReceiveError(String function, int errorCode, String msg) {
                }
            });
        }
    }
}
