/*
 * Covers the ways into an AR from outside the detail screen: a cloud recognition callback, a
 * browsable deep link, a look-code search with its stored history, and the Weibo callback
 * activity. Each path is followed to the Intent it starts. Where that Intent leads to
 * ArDetailActivity, it is built into a new activity whose title is awaited and compared with
 * ArScreens.ar. Search history is kept by SeeMaSearchManager, so a second SeeMaActivity built
 * later reads what the first stored.
 */
package com.bradetec.lookar.ar;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.WBShareActivity;
import com.bradetec.lookar.activity.ArDetailActivity;
import com.bradetec.lookar.activity.CloudArFromServerActivity;
import com.bradetec.lookar.activity.SeeMaActivity;
import com.bradetec.lookar.activity.UrlProxyActivity;
import com.bradetec.lookar.bean.ServerConfig;
import com.bradetec.lookar.fragment.HomeFragment;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.manager.SeeMaSearchManager;
import com.evvivo.architect.ArchitectView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cloud scan, deep link, look-code search and the Weibo callback page. */
@RunWith(RobolectricTestRunner.class)
public class ArEntryScreensTest {

    @Before
    public void setUp() {
        startFresh();
    }

    @Test
    public void cloudScanOpensTheArOfARecognisedTrackAndCountsARead() {
        Reply config = new Reply();
        client().getServerConfig(app(), config);
        // The server config is fetched and stored in LoginManager before the scan activity is
        // built, so its setup sees it. await(config) blocks until the reply arrives.
        LoginManager.getInstace(app()).setServerConfig(new Gson().fromJson(await(config).data, ServerConfig.class));
        // The read count is taken before the scan, so exactly one added read can be awaited.
        int reads = ArScreens.ar(4).getReadCount();

        CloudArFromServerActivity a = Robolectric.buildActivity(CloudArFromServerActivity.class).setup().get();
        // The engine view starts on the cloud page, with World.init given a single quoted
        // argument.
        assertEquals("file:///android_asset/Cloud/index.html\nWorld.init('tc-cloud-1')",
                ((ArchitectView) a.findViewById(R.id.ar)).getText().toString());
        CloudArFromServerActivity.CloudArFragment scan =
                (CloudArFromServerActivity.CloudArFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
        // Calls the fragment's URL listener as the engine does on a match. trackName
        // track_lookar_4 leads to AR 4, passed on as the string extra "4".
        scan.getUrlListener().urlWasInvoked("architectsdk://recognized?trackName=track_lookar_4");
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ArDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("id"));
        // The read is counted on the server after the detail starts, so it is polled for.
        await(() -> ArScreens.ar(4).getReadCount() == reads + 1);
        TextView title = Robolectric.buildActivity(ArDetailActivity.class, detail).setup().get().findViewById(R.id.title);
        await(() -> title.getText().length() > 0);
        assertEquals(ArScreens.ar(4).getTitle(), title.getText().toString());
    }

    @Test
    public void theDeepLinkOpensTheDetailOfItsArId() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example:6634/app/directToArDetail?arId=7"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest filter sends the directToArDetail path to UrlProxyActivity. Another path on
        // the same host and port resolves to nothing, so the filter matches on the path.
        assertEquals(UrlProxyActivity.class.getName(),
                app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertNull(app().getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://share.example:6634/app/other?arId=7")).addCategory(Intent.CATEGORY_BROWSABLE), 0));

        UrlProxyActivity proxy = Robolectric.buildActivity(UrlProxyActivity.class, link).setup().get();
        // During setup the proxy starts the detail Intent and finishes itself. That Intent, built
        // into a detail screen, shows AR 7 taken from arId=7.
        Intent detail = shadowOf(proxy).getNextStartedActivity();
        assertTrue(proxy.isFinishing());
        ArDetailActivity a = Robolectric.buildActivity(ArDetailActivity.class, detail).setup().get();
        TextView title = a.findViewById(R.id.title);
        await(() -> title.getText().length() > 0);
        assertEquals(ArScreens.ar(7).getTitle(), title.getText().toString());
    }

    /** The title on the list's last row, laid out. */
    private static String lastTitle(RecyclerView list) {
        // findViewHolderForAdapterPosition returns null for a row not laid out yet. lastTitle then
        // returns null, so an await on it keeps polling.
        RecyclerView.ViewHolder row = list(list).findViewHolderForAdapterPosition(rows(list) - 1);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void lookCodeSearchListsTheArKeepsTheTextOnceAndClears() {
        SeeMaActivity a = Robolectric.buildActivity(SeeMaActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        ((TextView) a.findViewById(R.id.et_search)).setText("100007");
        a.findViewById(R.id.submit).performClick();
        // Each submit of a new text adds it to the history grid, recycler_view1: one row after the
        // first text, two after the second.
        assertEquals(1, rows(a.findViewById(R.id.recycler_view1)));
        await(() -> rows(list) > 0);
        // another text: its results replace the first search's
        ((TextView) a.findViewById(R.id.et_search)).setText("100003");
        a.findViewById(R.id.submit).performClick();
        assertEquals(2, rows(a.findViewById(R.id.recycler_view1)));
        String three = ArScreens.ar(3).getTitle();
        // Results arrive asynchronously. Once the last row shows AR 3 the list holds only that
        // row, so the second search replaced the first one's results.
        await(() -> three.equals(lastTitle(list)));
        assertEquals(1, rows(list));
        idle();
        // Submitting the same text again after idle still leaves two history entries, with the
        // latest text, 100003, first.
        a.findViewById(R.id.submit).performClick();
        SeeMaSearchManager history = SeeMaSearchManager.getInstance(a);
        assertEquals(2, history.getAll().size());
        assertEquals("100003", history.getAll().get(0).getSearchName());

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(three, ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        assertEquals(ArDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Clicking a result puts its item in HomeFragment.sItemsEntity and opens the detail with
        // no id extra, matching the detail test's picked-item path.
        assertEquals(3, HomeFragment.sItemsEntity.getId());

        SeeMaActivity again = Robolectric.buildActivity(SeeMaActivity.class).setup().get();
        RecyclerView grid = again.findViewById(R.id.recycler_view1);
        // A new screen reads the stored history, shows its section and fills the grid. clear
        // empties both the grid and SeeMaSearchManager.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        again.findViewById(R.id.clear).performClick();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(SeeMaSearchManager.getInstance(a).getAll().isEmpty());
    }

    @Test
    public void theWeiboCallbackPageIsRegisteredAndStarts() {
        Intent intent = new Intent().setComponent(new ComponentName(app(), WBShareActivity.class));
        // The explicit component must resolve through the package manager, which needs a manifest
        // entry; setup only has to finish without throwing.
        assertEquals(WBShareActivity.class.getName(),
                app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Robolectric.buildActivity(WBShareActivity.class, intent).setup();
    }
}
