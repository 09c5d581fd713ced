/*
 * Connects FeedbackDialog's six @BindView fields to views in its layout, and clears them again.
 * The constructor looks up each id in source and stores the view, cast to its type, in the
 * matching field. unbind nulls the same fields and can succeed only once.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class FeedbackDialog_ViewBinding implements Unbinder {
  private FeedbackDialog target;

  public FeedbackDialog_ViewBinding(FeedbackDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or its view has another
    // type, naming the quoted field in the message. The first failure stops the remaining lookups.
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.ey, "field 'imvLogo'", ImageView.class);
    target.edtFeedback = Utils.findRequiredViewAsType(source, R.id.cs, "field 'edtFeedback'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.bm, "field 'btnSubmit'", TextView.class);
    target.btnLater = Utils.findRequiredViewAsType(source, R.id.b4, "field 'btnLater'", TextView.class);
    target.rlFeedbackEdt = Utils.findRequiredViewAsType(source, R.id.hm, "field 'rlFeedbackEdt'", RelativeLayout.class);
    target.imvBg = Utils.findRequiredViewAsType(source, R.id.eo, "field 'imvBg'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    FeedbackDialog target = this.target;
    // Because target is nulled before the fields, a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvLogo = null;
    target.edtFeedback = null;
    target.btnSubmit = null;
    target.btnLater = null;
    target.rlFeedbackEdt = null;
    target.imvBg = null;
  }
}
