package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import unnamed.ViewFinder;

/**
 * Binds SplashActivity's five view fields. unbind() nulls them and throws if it is called a second
 * time.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.imvBg = ViewFinder.find(source, R.id.eo, "field 'imvBg'", ImageView.class);
    // btnStart and btnPrivacy are TextViews, matching the field types declared in SplashActivity.
    target.btnStart = ViewFinder.find(source, R.id.bl, "field 'btnStart'", TextView.class);
    target.llPrivacy = ViewFinder.find(source, R.id.g4, "field 'llPrivacy'", LinearLayout.class);
    target.btnPrivacy = ViewFinder.find(source, R.id.bd, "field 'btnPrivacy'", TextView.class);
    target.imvLogo = ViewFinder.find(source, R.id.ey, "field 'imvLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBg = null;
    target.btnStart = null;
    target.llPrivacy = null;
    target.btnPrivacy = null;
    target.imvLogo = null;
  }
}
