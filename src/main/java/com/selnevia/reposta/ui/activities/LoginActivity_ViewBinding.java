/*
 * Connects LoginActivity's three @BindView fields to views in source by resource id, and clears
 * them in unbind, which throws if called twice. viewBackground uses findRequiredView without a
 * type check because its field is a plain View.
 */
package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.webLogin = Utils.findRequiredViewAsType(source, R.id.m1, "field 'webLogin'", WebView.class);
    target.viewBackground = Utils.findRequiredView(source, R.id.ll, "field 'viewBackground'");
    target.lottieLoading = Utils.findRequiredViewAsType(source, R.id.g9, "field 'lottieLoading'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webLogin = null;
    target.viewBackground = null;
    target.lottieLoading = null;
  }
}
