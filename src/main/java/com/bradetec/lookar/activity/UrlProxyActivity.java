/*
 * Handles an incoming link: it expects the intent to carry a data Uri, opens ArDetailActivity with
 * the arId query value as "id" only when the last path segment is directToArDetail, and always
 * finishes itself.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class UrlProxyActivity extends BaseActivity
{
    private static final String TAG = "UrlProxy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String path =data.getLastPathSegment();
        Log.i(TAG,data.toString());
        Log.i(TAG,String.valueOf(path));
        if("directToArDetail".equals(path))
        {
            startActivity(new Intent(getActivity(), ArDetailActivity.class)
                    .putExtra("id",data.getQueryParameter("arId")));
        }
        finish();
    }
}
