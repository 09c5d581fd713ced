/*
 * Fills MainActivity's view fields from a root view and clears them again, one field per @BindView
 * in that class. The constructor looks up each id under source and casts it, and ButterKnife's
 * findRequiredViewAsType throws with the quoted field name if a view is missing or has another
 * type. unbind then nulls every field and can run only once per instance.
 */
package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.selnevia.reposta.R;
import com.selnevia.reposta.view.layout.TabLayoutLine;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The target is stored first so that unbind can later reach the same activity; fields are set in
   * declaration order.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.btnOpenInsta = Utils.findRequiredViewAsType(source, R.id.btnOpenInstagram, "field 'btnOpenInsta'", ImageView.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", RelativeLayout.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.btnHistory, "field 'btnHistory'", RelativeLayout.class);
    target.viewLineToolbar = Utils.findRequiredViewAsType(source, R.id.viewLineToolbar, "field 'viewLineToolbar'", TabLayoutLine.class);
    target.vpgMain = Utils.findRequiredViewAsType(source, R.id.vpgMain, "field 'vpgMain'", ViewPager.class);
    target.llPermission = Utils.findRequiredViewAsType(source, R.id.llPermission, "field 'llPermission'", LinearLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    target.btnAllowPermission = Utils.findRequiredViewAsType(source, R.id.btnAllowPermission, "field 'btnAllowPermission'", TextView.class);
    target.btnSettings = Utils.findRequiredViewAsType(source, R.id.btnSettings, "field 'btnSettings'", ImageView.class);
    target.btnParent = Utils.findRequiredViewAsType(source, R.id.btnParent, "field 'btnParent'", RelativeLayout.class);
    target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txtDownload, "field 'txtDownload'", TextView.class);
    target.txtHistory = Utils.findRequiredViewAsType(source, R.id.txtHistory, "field 'txtHistory'", TextView.class);
    target.btnGetPro = Utils.findRequiredViewAsType(source, R.id.btnGetPro, "field 'btnGetPro'", LottieAnimationView.class);
    target.ivProLabel = Utils.findRequiredViewAsType(source, R.id.ivProLabel, "field 'ivProLabel'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a second unbind throw instead of
    // running again.
    this.target = null;

    // After this, any use of these fields gets null, so unbind must come after the last view
    // access.
    target.btnOpenInsta = null;
    target.btnDownload = null;
    target.btnHistory = null;
    target.viewLineToolbar = null;
    target.vpgMain = null;
    target.llPermission = null;
    target.rlContainer = null;
    target.btnAllowPermission = null;
    target.btnSettings = null;
    target.btnParent = null;
    target.txtDownload = null;
    target.txtHistory = null;
    target.btnGetPro = null;
    target.ivProLabel = null;
  }
}
