/*
 * Robolectric test for the sign-in calendar. A new user signs in today, and the calendar must mark
 * just today's cell. Paging to the previous month shows an empty month, and paging back marks
 * today again. The dialog appears only with the "show" extra. Marks load asynchronously, so checks
 * wait with await. marked reads selected cells from the MonthView's row children, and text reads a
 * TextView by id.
 */
package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.SignInActivity;
import com.bradetec.lookar.view.MonthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The sign-in calendar marks the signed days of the month shown and pages by month. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() {
        startFresh();
    }

    /** Day numbers of the marked cells. */
    static List<String> marked(SignInActivity a) {
        // Walks every row of the MonthView and every cell in it, collecting the text of selected
        // cells, that is, the day numbers marked as signed.
        List<String> days = new ArrayList<>();
        MonthView month = a.findViewById(R.id.month_view);
        for (int r = 0; r < month.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) month.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).isSelected()) {
                    days.add(((TextView) row.getChildAt(c)).getText().toString());
                }
            }
        }
        return days;
    }

    static String text(SignInActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void marksTheSignedDaysPagesByMonthAndShowsTheDialogOnlyWithShow() {
        newUser();
        // Signs in through the client so today becomes a signed day before the screen opens.
        Center.call(r -> client().signIn(app(), r));
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("show", true)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The signed days arrive after setup, so the test waits until any cell is marked. It then
        // asserts that only today's number is marked.
        await(() -> !marked(a).isEmpty());
        assertEquals(List.of(today), marked(a));
        assertEquals("今日签到积分5分", text(a, R.id.today_jifen));

        // The expected label is the first day of the previous month in yyyy-MM-dd form; for
        // example, opened in March, back goes to the first of February.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.DAY_OF_MONTH, 1);
        a.findViewById(R.id.left).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(month.getTime()), text(a, R.id.date));
        assertTrue(marked(a).isEmpty());
        idle();
        // Paging right returns to the current month, and its marks are loaded again.
        a.findViewById(R.id.right).performClick();
        await(() -> !marked(a).isEmpty());
        assertEquals(List.of(today), marked(a));

        // Resetting the shadow's record means a null latest dialog proves this launch, without
        // "show", opened none.
        ShadowDialog.reset();
        SignInActivity plain = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("当前积分：0分", text(plain, R.id.now_jifen));

        loginSeedUser(); // signed on the first twelve days of June 2024
        SignInActivity june = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Pages back one month per tap until the label reaches June 2024. The twelve signed days
        // must then all be marked.
        while (!text(june, R.id.date).startsWith("2024-06")) {
            june.findViewById(R.id.left).performClick();
        }
        await(() -> marked(june).size() == 12);
    }
}
