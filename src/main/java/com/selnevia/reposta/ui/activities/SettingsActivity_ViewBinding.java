/*
 * Binds the settings screen's views into the fields of a SettingsActivity and clears them again.
 * The constructor looks up each view by resource id under the given root view and stores it in the
 * matching field, cast to RelativeLayout or ImageView. unbind nulls the same fields and drops its
 * own reference to the activity, so a second call throws IllegalStateException.
 */
package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Each lookup goes through ButterKnife's required-view helpers, which throw an
   * IllegalStateException naming the field when the id is absent from the layout under source, so
   * a layout change that drops one of these ids fails at bind time.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.btnAutoDownload = Utils.findRequiredViewAsType(source, R.id.ao, "field 'btnAutoDownload'", RelativeLayout.class);
    target.btnChooseFolder = Utils.findRequiredViewAsType(source, R.id.as, "field 'btnChooseFolder'", RelativeLayout.class);
    target.btnHowToUse = Utils.findRequiredViewAsType(source, R.id.b2, "field 'btnHowToUse'", RelativeLayout.class);
    target.btnPolicy = Utils.findRequiredViewAsType(source, R.id.bb, "field 'btnPolicy'", RelativeLayout.class);
    target.btnFeedback = Utils.findRequiredViewAsType(source, R.id.az, "field 'btnFeedback'", RelativeLayout.class);
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.be, "field 'btnRate'", RelativeLayout.class);
    target.btnAbout = Utils.findRequiredViewAsType(source, R.id.al, "field 'btnAbout'", RelativeLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.ap, "field 'btnBack'", ImageView.class);
    // switchAutoDownload is bound as a plain ImageView, not a switch widget, so any on/off look
    // comes from the image the activity sets on it.
    target.switchAutoDownload = Utils.findRequiredViewAsType(source, R.id.jg, "field 'switchAutoDownload'", ImageView.class);
    target.rlAdContainer = Utils.findRequiredViewAsType(source, R.id.hi, "field 'rlAdContainer'", RelativeLayout.class);
    target.btnGetPro = Utils.findRequiredViewAsType(source, R.id.b0, "field 'btnGetPro'", RelativeLayout.class);
    target.btnAccount = Utils.findRequiredViewAsType(source, R.id.am, "field 'btnAccount'", RelativeLayout.class);
    // viewRed uses findRequiredView without a type, so the field is typed as a plain View.
    target.viewRed = Utils.findRequiredView(source, R.id.ln, "field 'viewRed'");
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A null target marks a binder that was already unbound, so a repeated call fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAutoDownload = null;
    target.btnChooseFolder = null;
    target.btnHowToUse = null;
    target.btnPolicy = null;
    target.btnFeedback = null;
    target.btnRate = null;
    target.btnAbout = null;
    target.btnBack = null;
    target.switchAutoDownload = null;
    target.rlAdContainer = null;
    target.btnGetPro = null;
    target.btnAccount = null;
    target.viewRed = null;
  }
}
