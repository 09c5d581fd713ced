/*
 * Wires and clears Tip3Frag's two view fields for ButterKnife. The constructor looks up each id in
 * the source view with a type check and fails if a view is absent. unbind nulls both fields and
 * the target, so a second call throws.
 */
package com.selnevia.reposta.ui.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class Tip3Frag_ViewBinding implements Unbinder {
  private Tip3Frag target;

  public Tip3Frag_ViewBinding(Tip3Frag target, View source) {
    this.target = target;

    target.imvBg = Utils.findRequiredViewAsType(source, R.id.eo, "field 'imvBg'", ImageView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.bs, "field 'btnTip'", TextView.class);
  }

  @Override
  public void unbind() {
    Tip3Frag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBg = null;
    target.btnTip = null;
  }
}
