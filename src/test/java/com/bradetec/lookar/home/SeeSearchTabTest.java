/*
 * One Robolectric test of the search tab, tab 2. Categories appear as tabs in a TabLayout over a
 * ViewPager, a keyword search filters the current page and carries over to the others, and a
 * dropdown lists past keywords. page() finds a page by the ViewPager's "android:switcher:<pager
 * id>:<index>" fragment tag. type lets the delayed text watcher attach before setting text, and
 * settle lets late answers land before a row count is checked.
 */
package com.bradetec.lookar.home;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.home.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.MainActivity2;
import com.bradetec.lookar.manager.SeeMaSearchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Categories as tabs, keyword search in the current tab, the history dropdown. */
@RunWith(RobolectricTestRunner.class)
public class SeeSearchTabTest {

    @Test
    public void categoriesKeywordSearchAndHistoryDropdown() {
        reset();
        MainActivity2 a = launch().get();
        Fragment search = tab(a, 2);
        View v = search.getView();
        TabLayout tabs = v.findViewById(R.id.tab_container);
        ViewPager pager = v.findViewById(R.id.view_pager);
        EditText et = v.findViewById(R.id.et);
        RecyclerView history = v.findViewById(R.id.search_recycler_view);
        // Four category tabs appear once the categories arrive, and the first page lists ten rows.
        await(() -> tabs.getTabCount() == 4);
        assertEquals("排行榜 教育 娱乐 广告", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        Fragment board = page(search, pager, 0);
        RecyclerView boardList = awaitRows(board, 10);
        assertEquals(Arrays.asList("校园导览", "海底世界", "太阳系"), texts(boardList, R.id.title).subList(0, 3));

        tabs.getTabAt(3).select(); // a page first made when selected shows its rows once
        idle();
        Fragment ads = page(search, pager, 3);
        awaitRows(ads, 3);
        // Counting again after settle catches a second load that would add rows beyond the three
        // awaited.
        settle();
        assertEquals(3, rows(ads.getView()));
        tabs.getTabAt(0).select();
        idle();

        // Typing opens the history dropdown; the search closes it and leaves one row on the
        // current page.
        type(et, "海底");
        assertEquals(View.VISIBLE, history.getVisibility());
        v.findViewById(R.id.search).performClick();
        awaitTitles(board, "海底世界");
        assertEquals(View.GONE, history.getVisibility());

        tabs.getTabAt(2).select(); // its view, made again when selected, shows the keyword's rows once
        idle();
        Fragment fun = page(search, pager, 2);
        awaitTitles(fun, "海底世界");
        settle();
        assertEquals(1, rows(fun.getView()));

        tabs.getTabAt(1).select();
        idle();
        Fragment education = page(search, pager, 1);
        // The education page starts empty, and searching "汽车" there gives one row.
        awaitRows(education, 0);
        type(et, "汽车");
        v.findViewById(R.id.search).performClick();
        awaitTitles(education, "汽车展厅");

        tabs.getTabAt(0).select();
        idle();
        // Back on the first page, the latest keyword applies there too.
        awaitTitles(board, "汽车展厅");
        // The dropdown has three rows, but only two carry a name view: "汽车" first, then "海底". The
        // third row, clicked later, empties both the dropdown and the stored search history.
        assertEquals(3, rows(history));
        layout(history);
        assertEquals(Arrays.asList("汽车", "海底"), texts(history, R.id.name));
        // Picking an old keyword puts it in the field and runs that search again.
        history.getChildAt(1).performClick();
        assertEquals("海底", et.getText().toString());
        awaitTitles(board, "海底世界");

        type(et, "海");
        // While the dropdown is open, back closes it instead of leaving the activity.
        a.onBackPressed();
        assertEquals(View.GONE, history.getVisibility());
        assertFalse(a.isFinishing());

        // Back hid the dropdown, so it is shown again so that its rows can be laid out and
        // clicked.
        history.setVisibility(View.VISIBLE);
        layout(history);
        history.getChildAt(2).performClick();
        assertEquals(0, rows(history));
        assertTrue(SeeMaSearchManager.getInstance(a).getAll().isEmpty());
    }

    private static Fragment page(Fragment search, ViewPager pager, int i) {
        return search.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
    }

    /** Lets answers still on their way arrive. */
    private static void settle() {
        // Sleeps half a second of real time, then drains the main looper so that answers delivered
        // meanwhile are applied.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Types after the field's text watcher is attached (30 ms after the view is made). */
    private static void type(EditText et, String text) {
        // 50 ms of main-looper time covers the watcher's delay; text set earlier would change the
        // field without reaching the watcher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        et.setText(text);
    }
}
