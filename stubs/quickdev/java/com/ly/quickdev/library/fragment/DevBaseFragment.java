/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): the shared
 * fragment base. It inflates getLayoutId(), then calls afterCreateView(view).
 */
package com.ly.quickdev.library.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public abstract class DevBaseFragment extends Fragment implements View.OnClickListener {
    private ProgressDialog mProgressDialog;

    /** 0 (the default, e.g. for a base such as BaseCreateArFragment) gives no view. */
    public int getLayoutId() {
        return 0;
    }

    public void afterCreateView(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterCreateView(view);
    }

    @Override
    public void onClick(View v) {
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setTextViewText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public String getTextViewText(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    public void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
