/*
 * Wires SeeMaActivity's six views and three click handlers. bind looks up each id and casts the
 * view into the matching field. For submit, clear and back_button it also installs a listener that
 * calls submit, clearHistory or back on the target with the clicked view. unbind sets all six
 * fields to null so the activity no longer holds the views.
 */
package com.bradetec.lookar.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class SeeMaActivity$$ViewBinder<T extends SeeMaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        // The description names both the field and the method, so a missing-view error says what
        // depends on that id.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has finished dispatching, so a quick double tap does not search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recycler_view1, "field 'mHistoryRecyclerView'");
        target.mHistoryRecyclerView = finder.castView(view, R.id.recycler_view1, "field 'mHistoryRecyclerView'");
        view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearHistory'");
        target.clear = finder.castView(view, R.id.clear, "field 'clear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearHistory(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_history, "field 'llHistory'");
        target.llHistory = finder.castView(view, R.id.ll_history, "field 'llHistory'");
        view = finder.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'back'");
        target.backButton = finder.castView(view, R.id.back_button, "field 'backButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.etSearch = null;
        target.submit = null;
        target.mHistoryRecyclerView = null;
        target.clear = null;
        target.llHistory = null;
        target.backButton = null;
    }
}
