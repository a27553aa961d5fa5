/*
 * Robolectric tests for the AR library screen. Four library entries, saved in setUp with urls
 * under the test server's File path, split into image, video and model tabs. One test walks the
 * image tab from tapping a row, through the full-screen preview with its share action and closing
 * it with back, to a confirmed delete and a finishing back. Another drives a video preview's
 * player through ShadowMediaPlayer, and the third opens the screen with ACTION_PICK and checks the
 * entry it returns.
 */
package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;

import com.bradetec.lookar.R;
import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.activity.SeeArLibraryActivity;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.fragment.PreviewResourceFragment;
import com.bradetec.lookar.manager.ArLibraryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The AR library's tabs by type, the zoomed preview with share, delete, and pick mode. */
@RunWith(RobolectricTestRunner.class)
public class SeeArLibraryActivityTest {
    /**
     * The same manager the activity reads, kept so tests can check what is stored after a delete.
     */
    private ArLibraryManager mLibrary;

    @Before
    public void setUp() {
        startFresh();
        newUser();
        mLibrary = ArLibraryManager.getInstance(app());
        // Images use the same url twice. The video and model entries pair a png with the resource
        // url, comma-joined, as the first argument. This gives two images, one video and one
        // model.
        String files = ServerTestSupport.url() + "File/";
        mLibrary.save(new ArLibraryHistory(files + "Images/a.png", files + "Images/a.png"));
        mLibrary.save(new ArLibraryHistory(files + "Images/b.png", files + "Images/b.png"));
        mLibrary.save(new ArLibraryHistory(files + "Images/v.png," + files + "Videos/v.mp4", files + "Videos/v.mp4"));
        mLibrary.save(new ArLibraryHistory(files + "Images/m.png," + files + "Models/m.wt3", files + "Models/m.wt3"));
    }

    private static View tab(SeeArLibraryActivity a, int position) {
        // Returns the page view at the given tab position, 0 being images, 1 videos and 2 models.
        return Center.page(a, position);
    }

    @Test
    public void listsByTypePreviewsWithShareClosesByBackAndDeletes() {
        SeeArLibraryActivity a = Robolectric.buildActivity(SeeArLibraryActivity.class).setup().get();
        assertEquals(1, rows(tab(a, 1)));
        assertEquals(1, rows(tab(a, 2)));
        View images = tab(a, 0);
        assertEquals(2, rows(images));

        // Tapping a row reveals its handle area (preview, delete) and leaves the other rows' areas
        // hidden.
        Center.row(images, 1, 0).performClick();
        assertEquals(View.VISIBLE, Center.row(images, 1, R.id.handle_area).getVisibility());
        assertEquals(View.GONE, Center.row(images, 0, R.id.handle_area).getVisibility());
        // The preview pager opens at the tapped row's position, 1, so it shows b.png.
        Center.row(images, 1, R.id.preview).performClick();
        idle();
        ViewPager preview = a.findViewById(R.id.preview_view_pager);
        assertEquals(View.VISIBLE, a.findViewById(R.id.preview_area).getVisibility());
        assertEquals(1, preview.getCurrentItem());
        PreviewResourceFragment page = Center.fragment(a, PreviewResourceFragment.class, 0);
        page.getView().findViewById(R.id.share).performClick();
        awaitToast("分享成功");

        // Back first closes an open preview instead of finishing the screen. The one-second idle
        // lets the posted close work run, after which the pager has no adapter.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.findViewById(R.id.preview_area).getVisibility());
        assertNull(preview.getAdapter());
        assertFalse(a.isFinishing());

        // After the confirmed delete of row 1 (b.png), only a.png remains, both on screen and in
        // the store.
        Center.row(images, 1, R.id.delete).performClick();
        Center.confirm();
        assertEquals(1, rows(images));
        assertEquals(1, mLibrary.findByType(ArLibraryHistory.TYPE_IMAGE).size());
        assertTrue(mLibrary.findByType(ArLibraryHistory.TYPE_IMAGE).get(0).getResourceUrl().endsWith("a.png"));
        // With no preview open, back now finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** A video page plays on the first tap once its surface is there, and again after playing to the end. */
    @Test
    public void aVideoPreviewPlaysOnTapAndAgainAfterItsEnd() {
        // Registers the video url with a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare it and play it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(ServerTestSupport.url() + "File/Videos/v.mp4")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // as on a device, a call the player's state does not allow puts it in its error state
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // Every created player is collected, and the checks read the last one created.
            players.add(player);
        });
        SeeArLibraryActivity a = Robolectric.buildActivity(SeeArLibraryActivity.class).setup().get();
        View videos = tab(a, 1);
        Center.row(videos, 0, 0).performClick();
        Center.row(videos, 0, R.id.preview).performClick();
        idle();
        View page = Center.fragment(a, PreviewResourceFragment.class, 0).getView();
        TextureView texture = page.findViewById(R.id.texture_view);
        // Calls the page's listener directly with a new 720×1280 surface, since Robolectric lays
        // out no real surface. The play tap comes after this.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        page.findViewById(R.id.play).performClick();
        idle();
        assertTrue(players.get(players.size() - 1).isPlaying());

        // Idling one second runs the 1000 ms clip to its end, so the player has stopped. A second
        // tap must start it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(players.get(players.size() - 1).isPlaying());
        page.findViewById(R.id.play).performClick();
        idle();
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void pickModeReturnsTheTappedItem() {
        // In pick mode a single tap on a row in the video tab returns that entry: the activity
        // finishes with RESULT_OK and the entry in the "data" extra.
        SeeArLibraryActivity a = Robolectric.buildActivity(SeeArLibraryActivity.class,
                new Intent(SeeArLibraryActivity.ACTION_PICK)).setup().get();
        Center.row(tab(a, 1), 0, 0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArLibraryHistory picked = shadowOf(a).getResultIntent().getParcelableExtra("data");
        assertTrue(picked.getResourceUrl().endsWith("Videos/v.mp4"));
        assertEquals(ArLibraryHistory.TYPE_VIDEO, picked.getResType());
    }
}
