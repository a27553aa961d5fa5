/*
 * Checks how ArLibraryHistory derives the resource type from the resource URL's suffix and, for
 * some types, splits a comma-joined preview into preview and resource URLs.
 */
package com.bradetec.lookar.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArLibraryHistoryTest {

    /**
     * Builds one history from preview and res, then checks its type, preview URL and resource URL.
     */
    private static void check(String preview, String res, int type, String wantPreview, String wantRes) {
        ArLibraryHistory h = new ArLibraryHistory(preview, res);
        assertEquals(type, h.getResType());
        assertEquals(wantPreview, h.getPreviewResourceUrl());
        assertEquals(wantRes, h.getResourceUrl());
    }

    @Test
    public void typeComesFromTheResourceSuffix() {
        // A two-part preview with a video resource is split: "p.jpg,v.mp4" gives preview p.jpg and
        // resource v.mp4. A three-part or null preview stays as given.
        check("p.jpg,v.mp4", "x.mp4", ArLibraryHistory.TYPE_VIDEO, "p.jpg", "v.mp4");
        check("a,b,c", "x.mp4", ArLibraryHistory.TYPE_VIDEO, "a,b,c", "x.mp4");
        check(null, "x.mp4", ArLibraryHistory.TYPE_VIDEO, null, "x.mp4");
        check("p.png,m.wt3", "x.wt3", ArLibraryHistory.TYPE_3D_MODEL, "p.png", "m.wt3");
        // Image previews are not split, even with two parts.
        check("p.png,q.png", "a.png", ArLibraryHistory.TYPE_IMAGE, "p.png,q.png", "a.png");
        // A gif is typed as video. The three-argument constructor keeps its custom data as passed.
        check(null, "a.gif", ArLibraryHistory.TYPE_VIDEO, null, "a.gif");
        assertEquals("{}", new ArLibraryHistory("p.png", "m.wt3", "{}").getCustomData());
    }
}
