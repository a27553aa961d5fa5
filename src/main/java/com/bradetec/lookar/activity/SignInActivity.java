/*
 * Shows a monthly sign-in calendar with the user's points. onCreate fills the current points,
 * optionally shows a success dialog, then loads the current month; the left and right buttons move
 * mCurrentCalendar one month and reload. loadData asks the server for that month's points log, and
 * refreshMonthView marks each logged day on the MonthView as a yyyy-MM-dd string.
 */
package com.bradetec.lookar.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.Bind;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.IntegralLog;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.view.MonthView;
import com.ly.quickdev.library.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInActivity extends BaseActivity {
    @Bind(R.id.month_view)
    MonthView mMonthView;
    SimpleDateFormat dateFormat;
    private Calendar mCurrentCalendar;

    private boolean mShouldShowSignSuccessDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        User user = LoginManager.getInstace(getActivity()).getUser();
        if (user != null) {
            setTextViewText(R.id.now_jifen, "当前积分：" + user.getUser().getIntegral() + "分");
        }
        // The caller passes the extra "show" as true to open the success dialog on entry; when it
        // is absent the value defaults to false.
        mShouldShowSignSuccessDialog = getIntent().getBooleanExtra("show", false);
        if (mShouldShowSignSuccessDialog) {
            showSignInSuccessDialog();
        }

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mCurrentCalendar = Calendar.getInstance();
        loadData(true);

        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving back a month and then forcing day 1 keeps every navigated month on its
                // first day: from the 31st, add clamps to the previous month's last day and set
                // makes it the 1st. setToday is false so the today label keeps the value from the
                // first load.
                mCurrentCalendar.add(Calendar.MONTH, -1);
                mCurrentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                mMonthView.setCurrentDate(mCurrentCalendar);
                loadData(false);
            }
        });
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentCalendar.add(Calendar.MONTH, 1);
                mCurrentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                mMonthView.setCurrentDate(mCurrentCalendar);
                loadData(false);
            }
        });
    }

    private void showSignInSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_sign_in_success);
        final Dialog dialog = builder.show();
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * setToday is true only on the first load, while the calendar still holds today; then the
     * first item's change value fills the today-points label. An empty or missing item list leaves
     * both that label and the month view unchanged.
     */
    public void loadData(final boolean setToday) {
        setTextViewText(R.id.date, dateFormat.format(mCurrentCalendar.getTime()));
        mYFHttpClient.getIntegralLogPagedList(this, mCurrentCalendar, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                IntegralLog integralLog = JsonUtils.parse(data, IntegralLog.class);
                List<IntegralLog.ItemsEntity> itemsEntities = integralLog.getItems();
                if (itemsEntities != null && !itemsEntities.isEmpty()) {
                    if (setToday) {
                        setTextViewText(R.id.today_jifen, "今日签到积分" + itemsEntities.get(0).getChangeValue() + "分");
                    }
                    refreshMonthView(itemsEntities);

                }
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {

            }
        });
    }

    public void refreshMonthView(List<IntegralLog.ItemsEntity> itemsEntities) {

        if (itemsEntities == null || itemsEntities.isEmpty()) return;
        List<String> dates = new ArrayList<String>();

        for (IntegralLog.ItemsEntity itemsEntity : itemsEntities) {
            // The first ten characters of creationTime are taken as the day, matching the
            // yyyy-MM-dd form MonthView receives; a shorter string throws
            // StringIndexOutOfBoundsException.
            String date = itemsEntity.getCreationTime().substring(0, 10);
            dates.add(date);
        }
        mMonthView.setSelectedDates(dates);

    }
}
