/*
 * Runs the app's launcher activity under Robolectric against the started API server, waits until
 * the home screen's list has more than two rows and its banner pager has an adapter, then idles a
 * while longer for images. It then prints the launcher class, title, banner page count and every
 * visible non-empty text, renders the decor view at 720 x 1280 px and saves it as a PNG. find and
 * print walk the view tree depth-first.
 */
package com.bradetec.lookar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not a test: surefire's patterns skip it): starts the server
 * replacement, then the app as Android does, by the manifest's launcher intent, with Robolectric as
 * the host; prints what the first screen shows and writes target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class StartApp {

    /** Lets android.widget.TabHost run its own code (Robolectric's ShadowTabHost stacks the tabs on the content). */
    @Implements(TabHost.class)
    public static class PlainTabHost extends ShadowViewGroup {
    }

    // Like PlainTabHost, an empty shadow for TabSpec so that its own code runs instead of
    // Robolectric's default shadow.
    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }

    // Marked as a test only so that the Robolectric runner can execute it.
    @Test
    public void start() throws Exception {
        // The server must be up before the activity is built, so that the first screen's requests
        // reach it.
        ServerTestSupport.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the activity; asSubclass throws if that class is not
        // an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create and resume and makes it
        // visible, so its views can load data.
        Activity a = Robolectric.buildActivity(type, launch).setup().visible().get();
        View root = a.getWindow().getDecorView();
        // the first screen's data: a list with rows and a banner pager with pages
        ServerTestSupport.await(() -> find(root, RecyclerView.class) != null
                && find(root, RecyclerView.class).getAdapter() != null
                && find(root, RecyclerView.class).getAdapter().getItemCount() > 2
                && find(root, ViewPager.class) != null && find(root, ViewPager.class).getAdapter() != null);
        // Twenty rounds of 50 ms give the image downloads about a second to land on the main
        // looper.
        for (int i = 0; i < 20; i++) { // images arrive from the server
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Launcher activity: " + type.getName() + " (server " + ServerTestSupport.url() + ")");
        System.out.println("Title: " + a.getTitle());
        System.out.println("Banner pages: " + find(root, ViewPager.class).getAdapter().getCount());
        print(root, "");

        // 720 x 1280 px is the 360 x 640 dp screen of the qualifiers at xhdpi's factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Prints the shown texts, each with its view id's name. */
    private static void print(View v, String indent) {
        // Returning here skips invisible and gone views together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views without an id (View.NO_ID is -1) have no resource name, so they are labelled
            // "text".
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "text";
            System.out.println(indent + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The indent is passed on unchanged, so the output stays flat whatever the nesting
                // depth.
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }

    // Returns the first match in pre-order, checking v itself before its children, or null when
    // the subtree has none.
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
