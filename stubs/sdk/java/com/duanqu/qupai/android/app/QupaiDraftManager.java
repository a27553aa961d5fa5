/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it). The stand-in record page keeps
 * no draft project, so there is nothing to delete.
 */
package com.duanqu.qupai.android.app;

import android.content.Intent;

public class QupaiDraftManager {
    public void deleteDraft(Intent data) {
    }
}
