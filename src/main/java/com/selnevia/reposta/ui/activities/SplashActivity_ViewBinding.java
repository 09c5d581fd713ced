/*
 * Binds the splash screen's five views into SplashActivity's fields and clears them again. The
 * constructor looks each one up by id under the given root view and stores it, typed as ImageView,
 * TextView or LinearLayout; unbind nulls those fields and its own reference, so a second unbind
 * throws IllegalStateException.
 */
package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, at bind time, naming the field in the
    // message.
    target.imvBg = Utils.findRequiredViewAsType(source, R.id.eo, "field 'imvBg'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.bl, "field 'btnStart'", TextView.class);
    target.llPrivacy = Utils.findRequiredViewAsType(source, R.id.g4, "field 'llPrivacy'", LinearLayout.class);
    target.btnPrivacy = Utils.findRequiredViewAsType(source, R.id.bd, "field 'btnPrivacy'", TextView.class);
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.ey, "field 'imvLogo'", ImageView.class);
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
