/*
 * Looks up each view the edit-profile screen needs by id, stores it in the matching field of the
 * target activity, and attaches click listeners to the phone, WeChat and QQ rows. The email field
 * gets no listener. findRequiredView fails with the quoted description when an id is missing from
 * the layout. unbind clears the same four fields so the activity no longer holds the views.
 */
package com.bradetec.lookar.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class EditPersonalInfoActivity$$ViewBinder<T extends com.bradetec.lookar.activity.EditPersonalInfoActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone', method 'phoneBind', and method 'bindPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        // One listener serves two handlers: each click on the phone row runs phoneBind first and
        // then bindPhone, in that order.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phoneBind(p0);
                target.bindPhone(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bind_weixin, "field 'bindWeixin' and method 'weixinBind'");
        target.bindWeixin = finder.castView(view, R.id.bind_weixin, "field 'bindWeixin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weixinBind(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bind_qq, "field 'bindQq' and method 'qqBind'");
        target.bindQq = finder.castView(view, R.id.bind_qq, "field 'bindQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.qqBind(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.email, "field 'etEmail'");
        target.etEmail = finder.castView(view, R.id.email, "field 'etEmail'");
    }

    @Override
    public void unbind(T target) {
        target.tvPhone = null;
        target.bindWeixin = null;
        target.bindQq = null;
        target.etEmail = null;
    }
}
