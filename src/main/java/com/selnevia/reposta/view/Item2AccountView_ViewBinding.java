/*
 * Wires and clears the four view fields of Item2AccountView for ButterKnife. The constructor
 * resolves each id in the source view, checking the type for the icon, name and menu views, while
 * it fetches the divider as a plain View. Any missing view makes construction fail. unbind nulls
 * every field and the target, so calling it a second time throws IllegalStateException.
 */
package com.selnevia.reposta.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class Item2AccountView_ViewBinding implements Unbinder {
  private Item2AccountView target;

  public Item2AccountView_ViewBinding(Item2AccountView target, View source) {
    this.target = target;

    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.ei, "field 'imvIcon'", RoundedImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.kl, "field 'txtUserName'", TextView.class);
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.ai, "field 'btnMenu'", ImageView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.lm, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    Item2AccountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvIcon = null;
    target.txtUserName = null;
    target.btnMenu = null;
    target.viewLine = null;
  }
}
