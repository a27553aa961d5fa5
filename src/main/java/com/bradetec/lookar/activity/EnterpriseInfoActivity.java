/*
 * Shows the signed-in user's enterprise details as read-only text and opens a dialog when the user
 * asks to change them. onCreate binds the views, then copies the name, email, account name, bank
 * and account number from the cached user's enterprise entry.
 */
package com.bradetec.lookar.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.User;

public class EnterpriseInfoActivity extends BaseActivity {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.tv_open_name)
    TextView tvOpenName;
    @Bind(R.id.tv_open_bank)
    TextView tvOpenBank;
    @Bind(R.id.tv_bank_accout)
    TextView tvBankAccout;
    @Bind(R.id.change_info)
    TextView changeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_info);
        ButterKnife.bind(this);
        // When the cached user has no enterprise entry, the five fields keep their layout text.
        User.EnterpriseAuthEntity enterpriseAuthEntity = mLoginManager.getUser().getEnterpriseAuth();
        if (enterpriseAuthEntity != null) {
            setTextViewText(R.id.tv_name, enterpriseAuthEntity.getName());
            setTextViewText(R.id.tv_email, enterpriseAuthEntity.getMail());
            setTextViewText(R.id.tv_open_name, enterpriseAuthEntity.getOpenAccountName());
            setTextViewText(R.id.tv_open_bank, enterpriseAuthEntity.getOpenAccountBank());
            setTextViewText(R.id.tv_bank_accout, enterpriseAuthEntity.getOpenAccountBankNo());
        }
    }

    /**
     * Shows a dialog built from a layout. Its close button closes the dialog.
     */
    @OnClick(R.id.change_info)
    public void changeInfo(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_enterprise_info_change);
        builder.setCancelable(true);
        final Dialog dialog = builder.create();
        // A transparent window background lets the dialog layout's own background show instead of
        // the default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The close button is looked up after show(), because the dialog's content is set up when
        // it is first shown. Tapping outside also closes the dialog since it is cancelable.
        dialog.getWindow().getDecorView().findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
