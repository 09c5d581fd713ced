/*
 * Binds PrivateDialog's logo, content text, login button and icon by id from source, each checked
 * for presence and type. unbind nulls them and can succeed only once.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class PrivateDialog_ViewBinding implements Unbinder {
  private PrivateDialog target;

  public PrivateDialog_ViewBinding(PrivateDialog target, View source) {
    this.target = target;

    // R.id.ek and R.id.ah are the same ids NeedLoginDialog binds for its logo and login button, so
    // both layouts must contain them.
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.ek, "field 'imvLogo'", RoundedImageView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.ki, "field 'txtContent'", TextView.class);
    target.btnLoginInsta = Utils.findRequiredViewAsType(source, R.id.ah, "field 'btnLoginInsta'", TextView.class);
    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.kj, "field 'imvIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrivateDialog target = this.target;
    // The first unbind clears target, so a repeated call throws here before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvLogo = null;
    target.txtContent = null;
    target.btnLoginInsta = null;
    target.imvIcon = null;
  }
}
