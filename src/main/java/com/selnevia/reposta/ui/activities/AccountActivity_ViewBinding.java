/*
 * Connects AccountActivity's five @BindView fields to views found in source by resource id, and
 * fails with an exception when a view is missing or of the wrong type. unbind clears the fields
 * and the stored target. Calling unbind a second time throws IllegalStateException, because target
 * is already null.
 */
package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.af, "field 'btnBack'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.fw, "field 'llContainer'", LinearLayout.class);
    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.ei, "field 'imvIcon'", RoundedImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.kl, "field 'txtUserName'", TextView.class);
    target.btnAddAccount = Utils.findRequiredViewAsType(source, R.id.ae, "field 'btnAddAccount'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // The target reference is the only state; nulling it first marks the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.llContainer = null;
    target.imvIcon = null;
    target.txtUserName = null;
    target.btnAddAccount = null;
  }
}
