/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it): opens the stand-in record
 * page (RecordActivity) for a result.
 */
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QupaiServiceImpl {
    private final EditorCreateInfo mInfo;

    private QupaiServiceImpl(EditorCreateInfo info) {
        mInfo = info;
    }

    public void showRecordPage(Activity activity, int requestCode) {
        activity.startActivityForResult(mInfo.newRecordIntent(activity), requestCode);
    }

    public void showRecordPage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(mInfo.newRecordIntent(fragment.getActivity()), requestCode);
    }

    public static class Builder {
        private EditorCreateInfo mInfo;

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            mInfo = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(mInfo);
        }
    }
}
