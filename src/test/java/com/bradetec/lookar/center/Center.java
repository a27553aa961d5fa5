package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.await;
import static com.bradetec.lookar.ServerTestSupport.idle;
import static com.bradetec.lookar.ServerTestSupport.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bradetec.lookar.ServerTestSupport.Reply;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** Shared steps of the personal center tests: server calls, list rows, dialogs, pages (lists: ServerTestSupport). */
final class Center {
    /** Answer of one request made with the client. */
    static Reply call(Consumer<Reply> request) {
        Reply r = new Reply();
        request.accept(r);
        return await(r);
    }

    /** The view id of row position, laid out. */
    static View row(View root, int position, int id) {
        View row = list(root).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    static String text(View root, int position, int id) {
        return ((android.widget.TextView) row(root, position, id)).getText().toString();
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The page at position of the screen's view_pager, shown (FragmentPagerAdapter's tag). */
    static View page(FragmentActivity a, int position) {
        ((android.support.v4.view.ViewPager) a.findViewById(com.bradetec.lookar.R.id.view_pager)).setCurrentItem(position);
        idle();
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + com.bradetec.lookar.R.id.view_pager + ":" + position).getView();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, int index) {
        int i = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && i++ == index) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " #" + index);
    }

    private Center() {
    }
}
