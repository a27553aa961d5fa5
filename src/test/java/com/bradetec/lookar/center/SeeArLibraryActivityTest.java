package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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

import java.time.Duration;

/** J25: the AR library's tabs by type, the zoomed preview with share, delete, and pick mode. */
@RunWith(RobolectricTestRunner.class)
public class SeeArLibraryActivityTest {
    private ArLibraryManager mLibrary;

    @Before
    public void setUp() {
        startFresh();
        newUser();
        mLibrary = ArLibraryManager.getInstance(app());
        String files = ServerTestSupport.url() + "File/";
        mLibrary.save(new ArLibraryHistory(files + "Images/a.png", files + "Images/a.png"));
        mLibrary.save(new ArLibraryHistory(files + "Images/b.png", files + "Images/b.png"));
        mLibrary.save(new ArLibraryHistory(files + "Images/v.png," + files + "Videos/v.mp4", files + "Videos/v.mp4"));
        mLibrary.save(new ArLibraryHistory(files + "Images/m.png," + files + "Models/m.wt3", files + "Models/m.wt3"));
    }

    private static View tab(SeeArLibraryActivity a, int position) {
        return Center.page(a, position);
    }

    @Test
    public void listsByTypePreviewsWithShareClosesByBackAndDeletes() {
        SeeArLibraryActivity a = Robolectric.buildActivity(SeeArLibraryActivity.class).setup().get();
        assertEquals(1, rows(tab(a, 1)));
        assertEquals(1, rows(tab(a, 2)));
        View images = tab(a, 0);
        assertEquals(2, rows(images));

        Center.row(images, 1, 0).performClick();
        assertEquals(View.VISIBLE, Center.row(images, 1, R.id.handle_area).getVisibility());
        assertEquals(View.GONE, Center.row(images, 0, R.id.handle_area).getVisibility());
        Center.row(images, 1, R.id.preview).performClick();
        idle();
        ViewPager preview = a.findViewById(R.id.preview_view_pager);
        assertEquals(View.VISIBLE, a.findViewById(R.id.preview_area).getVisibility());
        assertEquals(1, preview.getCurrentItem());
        PreviewResourceFragment page = Center.fragment(a, PreviewResourceFragment.class, 0);
        page.getView().findViewById(R.id.share).performClick();
        awaitToast("分享成功");

        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.findViewById(R.id.preview_area).getVisibility());
        assertNull(preview.getAdapter());
        assertFalse(a.isFinishing());

        Center.row(images, 1, R.id.delete).performClick();
        Center.confirm();
        assertEquals(1, rows(images));
        assertEquals(1, mLibrary.findByType(ArLibraryHistory.TYPE_IMAGE).size());
        assertTrue(mLibrary.findByType(ArLibraryHistory.TYPE_IMAGE).get(0).getResourceUrl().endsWith("a.png"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickModeReturnsTheTappedItem() {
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
