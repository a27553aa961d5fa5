/*
 * Draws one month as a grid of nested LinearLayouts, rebuilding every row in render whenever the
 * month or the selected dates change. A header row holds the week-day labels; below it, blank
 * cells pad up to the first day's weekday, a new row starts after each Saturday, and the last
 * partial row is padded to seven cells. A day is marked when its yyyy-MM-dd text is in
 * mSelectedDates.
 */
package com.bradetec.lookar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month as a grid of day cells under a row of week days (Sunday first). Days given to
 * setSelectedDates (yyyy-MM-dd) are marked: selected, white on blue.
 */
public class MonthView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * A fixed locale keeps the formatted text independent of the device's locale, so it compares
     * with the given strings.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Set<String> mSelectedDates = new HashSet<>();
    private Calendar mMonth = Calendar.getInstance();

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        render();
    }

    public void setCurrentDate(Calendar date) {
        // Cloning keeps later changes to the caller's Calendar out of this view.
        mMonth = (Calendar) date.clone();
        render();
    }

    public void setSelectedDates(List<String> dates) {
        mSelectedDates.clear();
        mSelectedDates.addAll(dates);
        render();
    }

    private void render() {
        removeAllViews();
        LinearLayout row = newRow();
        for (String day : WEEK) {
            row.addView(newCell(day));
        }
        Calendar day = (Calendar) mMonth.clone();
        // Only the month and year of mMonth matter; rendering always starts from its first day.
        day.set(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH);
        row = newRow();
        // DAY_OF_WEEK counts from Sunday = 1: a month starting on Wednesday (4) gets three blanks,
        // under 日, 一 and 二.
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            row.addView(newCell(""));
        }
        while (day.get(Calendar.MONTH) == month) {
            TextView cell = newCell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            if (mSelectedDates.contains(mFormat.format(day.getTime()))) {
                cell.setSelected(true);
                cell.setTextColor(Color.WHITE);
                cell.setBackgroundColor(Color.parseColor("#6FBEE7"));
            }
            row.addView(cell);
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                row = newRow();
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A month ending on Saturday has just opened an empty row, which is dropped here.
        if (row.getChildCount() == 0) {
            removeView(row);
        }
        // E.g. a month ending on Thursday leaves five cells in its last row, so two blanks
        // complete it.
        while (row.getChildCount() > 0 && row.getChildCount() < WEEK.length) {
            row.addView(newCell(""));
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));
        return row;
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.DKGRAY);
        cell.setText(text);
        // Zero width with weight 1 splits each row's width equally among its cells, one seventh
        // each.
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }
}
