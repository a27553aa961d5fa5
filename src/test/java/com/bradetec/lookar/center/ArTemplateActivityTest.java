/*
 * Tests the template screen. Page 0 lists server templates, whose download button saves a template
 * into ArTemplateManager and its resource into ArLibraryManager. Page 1 lists my templates, with
 * delete after confirmation. A repeated download only toasts, so each store keeps one entry per
 * template.
 */
package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArTemplateActivity;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.manager.ArLibraryManager;
import com.bradetec.lookar.manager.ArTemplateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A server template downloaded joins my templates and the AR library once; a local one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class ArTemplateActivityTest {

    @Before
    public void setUp() {
        startFresh();
        // Downloads are saved for the seed user, who is logged in before any screen is built.
        loginSeedUser();
    }

    @Test
    public void downloadsATemplateOnceAndDeletesItFromMyTemplates() {
        ArTemplateActivity a = Robolectric.buildActivity(ArTemplateActivity.class).setup().get();
        View server = Center.page(a, 0);
        // The server list arrives asynchronously and is polled until both templates show.
        await(() -> rows(server) == 2);
        // most read first: 31 (VIP, a wt3 model), then 30 (an image)
        assertEquals("VIP模版", Center.text(server, 0, R.id.title));
        assertEquals("普通模版", Center.text(server, 1, R.id.title));

        // Row 1, template 30, goes into the library as an image, and its resource URL ends with
        // that template's image file.
        Center.row(server, 1, R.id.download).performClick();
        assertEquals("已经保存到看库", toast());
        List<ArLibraryHistory> images = ArLibraryManager.getInstance(a).findByType(ArLibraryHistory.TYPE_IMAGE);
        assertEquals(1, images.size());
        assertTrue(images.get(0).getResourceUrl().endsWith("/File/Images/tpl30_res.png"));
        // A second download of the same row only toasts; both stores still hold one entry.
        Center.row(server, 1, R.id.download).performClick();
        assertEquals("您已经下载过此模版了", toast());
        assertEquals(1, ArTemplateManager.getInstance(a).getAll().size());
        assertEquals(1, ArLibraryManager.getInstance(a).getAll().size());

        Center.row(server, 0, R.id.download).performClick();
        ArLibraryHistory model = ArLibraryManager.getInstance(a).findByType(ArLibraryHistory.TYPE_3D_MODEL).get(0);
        // The wt3 model keeps the template's custom data, a JSON scale.
        assertEquals("{\"scale\":1}", model.getCustomData());

        View mine = Center.page(a, 1);
        assertEquals(2, rows(mine));
        // My templates are listed in download order, 30 before 31.
        assertEquals("普通模版", Center.text(mine, 0, R.id.title));
        // Deleting row 0 after confirmation leaves only template 31, both on screen and in
        // ArTemplateManager.
        Center.row(mine, 0, R.id.download).performClick();
        Center.confirm();
        assertEquals(1, rows(mine));
        assertEquals("VIP模版", Center.text(mine, 0, R.id.title));
        assertEquals(31, ArTemplateManager.getInstance(a).getAll().get(0).getArId());
    }
}
