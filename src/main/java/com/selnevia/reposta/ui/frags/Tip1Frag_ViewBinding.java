/*
 * Assigns imvBg and btnTip of a Tip1Frag by looking up their ids in the inflated view, and sets
 * both back to null on unbind.
 */
package com.selnevia.reposta.ui.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class Tip1Frag_ViewBinding implements Unbinder {
  private Tip1Frag target;

  public Tip1Frag_ViewBinding(Tip1Frag target, View source) {
    this.target = target;

    target.imvBg = Utils.findRequiredViewAsType(source, R.id.eo, "field 'imvBg'", ImageView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.bs, "field 'btnTip'", TextView.class);
  }

  @Override
  public void unbind() {
    Tip1Frag target = this.target;
    // A second unbind throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBg = null;
    target.btnTip = null;
  }
}
