/*
 * Looks up NeedLoginDialog's login button and logo by id in source and stores them in its fields.
 * unbind nulls them once and throws on any later call.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class NeedLoginDialog_ViewBinding implements Unbinder {
  private NeedLoginDialog target;

  public NeedLoginDialog_ViewBinding(NeedLoginDialog target, View source) {
    this.target = target;

    // Throws when R.id.ah is absent or not a TextView, and the message names the field.
    target.btnLoginInsta = Utils.findRequiredViewAsType(source, R.id.ah, "field 'btnLoginInsta'", TextView.class);
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.ek, "field 'imvLogo'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    NeedLoginDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginInsta = null;
    target.imvLogo = null;
  }
}
