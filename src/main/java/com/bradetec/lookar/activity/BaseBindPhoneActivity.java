/*
 * Base for phone-binding screens that gives subclasses a RegManager obtained for this activity,
 * available once super.onCreate has returned.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradetec.lookar.manager.RegManager;

public class BaseBindPhoneActivity extends BaseActivity {

  private static final String TAG = "BaseBindPhoneActivity";
  protected RegManager mRegManager;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mRegManager = RegManager.getInstance(this);
  }

}
