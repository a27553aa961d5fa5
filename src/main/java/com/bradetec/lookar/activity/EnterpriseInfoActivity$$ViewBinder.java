/*
 * Attaches the enterprise details screen's views to the target activity: five text fields for
 * name, email, account holder, bank and account number, plus the change button. Each is looked up
 * by id, and the lookup fails with the quoted description if the layout lacks it. Only the change
 * button gets a click listener, which calls changeInfo with the clicked view. unbind sets all six
 * fields back to null so the activity stops referencing the views.
 */
package com.bradetec.lookar.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class EnterpriseInfoActivity$$ViewBinder<T extends com.bradetec.lookar.activity.EnterpriseInfoActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
        target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
        view = finder.findRequiredView(source, R.id.tv_open_name, "field 'tvOpenName'");
        target.tvOpenName = finder.castView(view, R.id.tv_open_name, "field 'tvOpenName'");
        view = finder.findRequiredView(source, R.id.tv_open_bank, "field 'tvOpenBank'");
        target.tvOpenBank = finder.castView(view, R.id.tv_open_bank, "field 'tvOpenBank'");
        view = finder.findRequiredView(source, R.id.tv_bank_accout, "field 'tvBankAccout'");
        target.tvBankAccout = finder.castView(view, R.id.tv_bank_accout, "field 'tvBankAccout'");
        view = finder.findRequiredView(source, R.id.change_info, "field 'changeInfo' and method 'changeInfo'");
        target.changeInfo = finder.castView(view, R.id.change_info, "field 'changeInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeInfo(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.tvEmail = null;
        target.tvOpenName = null;
        target.tvOpenBank = null;
        target.tvBankAccout = null;
        target.changeInfo = null;
    }
}
