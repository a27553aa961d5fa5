/*
 * Hosts the step-by-step AR creation flow: it hides the layout's image, puts CreateArStep0Fragment
 * into the content container on first creation, and maps the toolbar home button to back.
 */
package com.bradetec.lookar.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.bradetec.lookar.R;
import com.bradetec.lookar.fragment.CreateArStep0Fragment;

/**
 * 创建AR模块
 */
public class CreateArActivity2 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window format is set before super.onCreate and before the content view is set.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_create_ar);
		// On recreation the fragment manager restores the existing fragment, so adding another one
		// here would stack a duplicate.
		if (savedInstanceState == null) {

			findView(R.id.img).setVisibility(View.GONE);

			getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content, new CreateArStep0Fragment())
				.commit();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
