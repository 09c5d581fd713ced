/*
 * Wires and clears ItemAccountView's three view fields for ButterKnife. The constructor looks up
 * the icon and name by id with a type check and fetches the divider as a plain View; it fails if
 * any of them is missing. unbind nulls all three fields and the target, so a repeated call throws
 * IllegalStateException.
 */
package com.selnevia.reposta.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class ItemAccountView_ViewBinding implements Unbinder {
  private ItemAccountView target;

  public ItemAccountView_ViewBinding(ItemAccountView target, View source) {
    this.target = target;

    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.ei, "field 'imvIcon'", RoundedImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.kl, "field 'txtUserName'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.lm, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    ItemAccountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvIcon = null;
    target.txtUserName = null;
    target.viewLine = null;
  }
}
