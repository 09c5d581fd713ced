/*
 * Binds NoInstaDialog's close button by id from source and releases it in unbind, which throws if
 * called twice.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class NoInstaDialog_ViewBinding implements Unbinder {
  private NoInstaDialog target;

  public NoInstaDialog_ViewBinding(NoInstaDialog target, View source) {
    this.target = target;

    // Throws if R.id.at is missing from source or is not a TextView.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.at, "field 'btnClose'", TextView.class);
  }

  @Override
  public void unbind() {
    NoInstaDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
  }
}
