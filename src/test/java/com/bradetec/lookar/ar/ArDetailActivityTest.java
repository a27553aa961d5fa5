/*
 * Drives the AR detail screen and its viewer under Robolectric. Each test builds ArDetailActivity
 * from an Intent that carries an "id" extra, or from the item put in HomeFragment.sItemsEntity.
 * Where the server answers later, the test waits. It then clicks views or menu items and checks
 * the started activity, the toasts and the collection state. Most expected values come from
 * ArScreens.ar and loginSeedUser reading the same server, so the assertions follow its data rather
 * than literals.
 */
package com.bradetec.lookar.ar;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArDetailActivity;
import com.bradetec.lookar.activity.ArFromServerActivity;
import com.bradetec.lookar.activity.LoginActivity;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.fragment.HomeFragment;
import com.bradetec.lookar.manager.ArCollectManager;
import com.evvivo.architect.ArchitectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** AR detail and viewer, against the server replacement and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArDetailActivityTest {

    @Before
    public void setUp() {
        startFresh();
    }

    private static ArDetailActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and any
        // request begun on creation exist when this returns.
        return Robolectric.buildActivity(ArDetailActivity.class, intent).setup().get();
    }

    /**
     * An empty title means the detail has not arrived yet; the await loops below poll on this.
     */
    private static String title(ArDetailActivity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsTheArOfTheIdExtraOrThePickedItem() {
        ArDetailActivity byId = open(new Intent().putExtra("id", "3"));
        // With an "id" extra the detail is fetched after setup, so the title is polled until it is
        // non-empty. The picked-item path below is asserted at once, so that path fills the title
        // during setup.
        await(() -> !title(byId).isEmpty());
        assertEquals(ArScreens.ar(3).getTitle(), title(byId));

        HomeFragment.sItemsEntity = ArScreens.ar(5);
        ArDetailActivity picked = open(new Intent());
        assertEquals(ArScreens.ar(5).getTitle(), title(picked));
        assertEquals(ArScreens.ar(5).getIntroductionitle(),
                ((TextView) picked.findViewById(R.id.subTitle)).getText().toString());
    }

    @Test
    public void collectAsksALoginThenTogglesTheCollection() {
        HomeFragment.sItemsEntity = ArScreens.ar(4);
        ArDetailActivity a = open(new Intent());
        // With no logged-in user, a collect click starts LoginActivity for a result instead of
        // toggling anything.
        a.findViewById(R.id.collect).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // After loginSeedUser the same open screen toggles the collection: the first click adds
        // the item and selects the button, the second removes it and clears the selection.
        loginSeedUser();
        ArCollectManager collect = ArCollectManager.getInstance(a);
        a.findViewById(R.id.collect).performClick();
        assertTrue(collect.hasCollected(HomeFragment.sItemsEntity));
        assertTrue(a.findViewById(R.id.collect).isSelected());
        // The second click must land after the debounce window, since the toggle back is asserted
        // right after it.
        idle(); // the click debounce ends
        a.findViewById(R.id.collect).performClick();
        assertFalse(collect.hasCollected(HomeFragment.sItemsEntity));
        assertFalse(a.findViewById(R.id.collect).isSelected());
    }

    @Test
    public void shareThroughThePanelAddsPointsOnTheServer() {
        // loginSeedUser returns the user with its current points. Calling it again after the share
        // reads them anew, so the comparison sees the server's new total.
        int before = loginSeedUser().getUser().getIntegral();
        HomeFragment.sItemsEntity = ArScreens.ar(2);
        ArDetailActivity a = open(new Intent());
        shadowOf(a).clickMenuItem(R.id.share);
        // Points are compared only after the success toast, which marks the server's reply.
        awaitToast("分享成功");
        assertTrue(loginSeedUser().getUser().getIntegral() > before);
    }

    @Test
    public void seeArDownloadsTheWtcFileAndTheResourceThenOpensTheViewer() throws Exception {
        ArDetailActivity a = open(new Intent().putExtra("id", "1"));
        await(() -> !title(a).isEmpty());
        a.findViewById(R.id.see_ar).performClick();
        // The viewer starts only after both downloads end. peek leaves the Intent queued, so
        // getNextStartedActivity can still take it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ArFromServerActivity.class.getName(), viewer.getComponent().getClassName());
        File wtc = new File(viewer.getStringExtra("wtc"));
        // The "wtc" extra is a local path whose file holds the bytes served for AR 1, here the
        // text naming track_lookar_1.
        assertEquals("WTC track_lookar_1", new String(Files.readAllBytes(wtc.toPath()), "UTF-8"));
        File res = new File(viewer.getStringExtra("res"));
        // An image resource is saved locally under a .png name and must not be empty.
        assertTrue(res.getName().endsWith(".png") && res.length() > 0);
    }

    @Test
    public void anMp4ResourceGoesToTheViewerAsItsUrl() {
        ArDetailActivity a = open(new Intent().putExtra("id", "2"));
        await(() -> !title(a).isEmpty());
        a.findViewById(R.id.see_ar).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // A video resource is not downloaded: the "res" extra is the first resource URL exactly as
        // the server gives it.
        assertEquals(ArScreens.ar(2).getResources().get(0).getUrl(),
                shadowOf(a).getNextStartedActivity().getStringExtra("res"));
    }

    @Test
    public void anArWithoutWtcFileSaysItIsNotGeneratedYet() {
        ArFromServer.ItemsEntity item = ArScreens.ar(6);
        // With no generation id there is no wtc file to fetch, so the click only shows a toast and
        // starts no activity.
        item.setGenerationId(null);
        HomeFragment.sItemsEntity = item;
        ArDetailActivity a = open(new Intent());
        a.findViewById(R.id.see_ar).performClick();
        assertEquals("AR文件尚未生成", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theViewerGivesTheEngineTheWorldTheWtcFileAndTheResource() {
        String text = viewer("/sd/g2.wtc", "http://h/File/Videos/res2.mp4");
        assertEquals("file:///android_asset/Video/index.html\nWorld.init('file:///sd/g2.wtc',"
                + "'[{\"mp4Path\":\"http:\\/\\/h\\/File\\/Videos\\/res2.mp4\",\"trackName\":\"*\",\"type\":\"2\"}]')", text);
        // a downloaded image: a local file, shown as an image
        assertTrue(viewer("/sd/g1.wtc", "/sd/r.png").endsWith(
                "'[{\"mp4Path\":\"file:\\/\\/\\/sd\\/r.png\",\"trackName\":\"*\",\"type\":\"1\"}]')"));
    }

    /**
     * Builds the viewer straight from the "wtc" and "res" extras the detail screen passes, and
     * returns what the engine view was given.
     */
    private static String viewer(String wtc, String res) {
        ArFromServerActivity v = Robolectric.buildActivity(ArFromServerActivity.class,
                new Intent().putExtra("wtc", wtc).putExtra("res", res)).setup().get();
        return ((ArchitectView) v.findViewById(R.id.ar)).getText().toString();
    }
}
