/*
 * Base activity that finds an ArchitectView with id ar once the content view is set, starts it
 * with AR_LICENSE, and forwards pause, resume and destroy to it.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;

import com.bradetec.lookar.R;
import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.StartupConfiguration;

public class BaseArActivity extends BaseActivity {

  public static final String AR_LICENSE = "YOUR_EVVIVO_LICENSE_KEY";
  ArchitectView mArchitectView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onContentChanged() {
    // onContentChanged runs after each setContentView, so a subclass must set a layout containing
    // R.id.ar before mArchitectView is used, as ArTestActivity does in onCreate.
    super.onContentChanged();
    mArchitectView = findView(R.id.ar);
    final StartupConfiguration config = new StartupConfiguration(AR_LICENSE);
    mArchitectView.onCreate(config);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mArchitectView.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mArchitectView.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mArchitectView.onDestroy();
  }
}
