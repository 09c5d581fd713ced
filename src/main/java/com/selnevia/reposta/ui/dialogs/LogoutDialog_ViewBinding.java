/*
 * Fills LogoutDialog's two buttons and its content text from the layout by id. unbind clears them.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class LogoutDialog_ViewBinding implements Unbinder {
  private LogoutDialog target;

  public LogoutDialog_ViewBinding(LogoutDialog target, View source) {
    this.target = target;

    // Throws if any of the three ids is missing from source or is not a TextView, naming the
    // field.
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.aj, "field 'btnNo'", TextView.class);
    target.btnYes = Utils.findRequiredViewAsType(source, R.id.ak, "field 'btnYes'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.ki, "field 'txtContent'", TextView.class);
  }

  @Override
  public void unbind() {
    LogoutDialog target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNo = null;
    target.btnYes = null;
    target.txtContent = null;
  }
}
