/*
 * Collects the enterprise form into a User.EnterpriseAuthEntity and sends its fields, plus the
 * address and remark, to the server. When the data answer is true, the entity is marked as under
 * review, stored with EnterpriseAuthManager and the screen closes. The address and remark travel
 * only in the request and are not set on the stored entity. Any other answer, or an error, leaves
 * the form open with a toast.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.EnterpriseAuthManager;
import com.bradetec.lookar.net.YFAjaxCallBack;

/**
 * 完善企业信息: the enterprise's details sent with addOrUpdateEnterpriseAuth (then under review) and
 * kept in EnterpriseAuthManager.
 */
public class PerfectInfoStep1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info_step1);
        setTitle("完善企业信息");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            submit();
        }
        // Save submits and still passes through to BaseActivity, which handles only the up arrow.
        return super.onOptionsItemSelected(item);
    }

    public void submit() {
        final User.EnterpriseAuthEntity auth = new User.EnterpriseAuthEntity();
        auth.setName(getTextViewText(R.id.name));
        auth.setApplicantName(getTextViewText(R.id.legal_person));
        auth.setApplicantIdCard(getTextViewText(R.id.identity_card));
        auth.setApplicantPhone(getTextViewText(R.id.phone));
        auth.setMail(getTextViewText(R.id.email));
        auth.setApplicantDepartmentPosition(getTextViewText(R.id.business_profession));
        auth.setImage(getTextViewText(R.id.business_license));
        auth.setOpenAccountBankNo(getTextViewText(R.id.bank_account));
        // The account name has no field of its own; it copies the enterprise name entered above.
        auth.setOpenAccountName(auth.getName());
        showProgressDialog("正在提交...");
        // Values are read back from the entity, so the request and the stored copy carry the same
        // text.
        mYFHttpClient.addOrUpdateEnterpriseAuth(this, "", auth.getName(), auth.getApplicantName(),
                auth.getApplicantIdCard(), auth.getApplicantPhone(), auth.getMail(),
                auth.getApplicantDepartmentPosition(), auth.getImage(), auth.getOpenAccountBankNo(),
                getTextViewText(R.id.enterprise_address), getTextViewText(R.id.remark), new YFAjaxCallBack() {
                    @Override
                    public void onReceiveData(String function, String data, String msg) {
                        cancelProgressDialog();
                        if ("true".equals(data)) {
                            // 提交后进入审核 (authState 0)
                            auth.setAuthState(0);
                            // Saved only after success, so a rejected submit leaves any earlier
                            // stored info in place.
                            EnterpriseAuthManager.getInstance(getActivity()).saveEnterpriseInfo(auth);
                            showToast("提交成功，请等待审核");
                            finish();
                        } else {
                            showToast("提交失败");
                        }
                    }

                    @Override
                    public void onReceiveError(String function, int errorCode, String msg) {
                        cancelProgressDialog();
                        showToast(msg);
                    }
                });
    }
}
