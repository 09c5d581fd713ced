package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.selnevia.reposta.view.layout.ViewLine;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.ViewFinder;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Runs inside ButterKnife.bind, before setupViews uses any field.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.btnBack = ViewFinder.findViewAsType(source, R.id.ap, "field 'btnBack'", ImageView.class);
    target.txtUserName = ViewFinder.findViewAsType(source, R.id.l6, "field 'txtUserName'", TextView.class);
    target.btnPost = ViewFinder.findViewAsType(source, R.id.bc, "field 'btnPost'", RelativeLayout.class);
    target.btnIg = ViewFinder.findViewAsType(source, R.id.b3, "field 'btnIg'", RelativeLayout.class);
    target.rcvPost = ViewFinder.findViewAsType(source, R.id.hb, "field 'rcvPost'", RecyclerView.class);
    target.rcvIg = ViewFinder.findViewAsType(source, R.id.ha, "field 'rcvIg'", RecyclerView.class);
    target.viewBgToolbar = ViewFinder.findViewAsType(source, R.id.lo, "field 'viewBgToolbar'", ViewLine.class);
    target.llBgTab = ViewFinder.findViewAsType(source, R.id.fx, "field 'llBgTab'", LinearLayout.class);
    target.txtPost = ViewFinder.findViewAsType(source, R.id.l3, "field 'txtPost'", TextView.class);
    target.txtIg = ViewFinder.findViewAsType(source, R.id.kv, "field 'txtIg'", TextView.class);
    target.imvPost = ViewFinder.findViewAsType(source, R.id.f3, "field 'imvPost'", ImageView.class);
    target.imvIg = ViewFinder.findViewAsType(source, R.id.ev, "field 'imvIg'", ImageView.class);
    target.imvThumbUser = ViewFinder.findViewAsType(source, R.id.fd, "field 'imvThumbUser'", RoundedImageView.class);
    target.txtNumberTotal = ViewFinder.findViewAsType(source, R.id.l1, "field 'txtNumberTotal'", TextView.class);
    target.txtNumberPost = ViewFinder.findViewAsType(source, R.id.l0, "field 'txtNumberPost'", TextView.class);
    target.txtNumberIg = ViewFinder.findViewAsType(source, R.id.ky, "field 'txtNumberIg'", TextView.class);
    target.btnViewProfile = ViewFinder.findViewAsType(source, R.id.bv, "field 'btnViewProfile'", RelativeLayout.class);
    target.rlThumbUser = ViewFinder.findViewAsType(source, R.id.hx, "field 'rlThumbUser'", RelativeLayout.class);
    target.noItemPost = ViewFinder.findViewAsType(source, R.id.gn, "field 'noItemPost'", TextView.class);
    target.rlPost = ViewFinder.findViewAsType(source, R.id.ht, "field 'rlPost'", RelativeLayout.class);
    target.noItemIg = ViewFinder.findViewAsType(source, R.id.gm, "field 'noItemIg'", TextView.class);
    target.rlIg = ViewFinder.findViewAsType(source, R.id.hn, "field 'rlIg'", RelativeLayout.class);
    target.btnThumbUser = ViewFinder.findViewAsType(source, R.id.br, "field 'btnThumbUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer refers to the activity.
    this.target = null;

    // Every field is nulled, so any use of a view after unbinding throws NullPointerException.
    target.btnBack = null;
    target.txtUserName = null;
    target.btnPost = null;
    target.btnIg = null;
    target.rcvPost = null;
    target.rcvIg = null;
    target.viewBgToolbar = null;
    target.llBgTab = null;
    target.txtPost = null;
    target.txtIg = null;
    target.imvPost = null;
    target.imvIg = null;
    target.imvThumbUser = null;
    target.txtNumberTotal = null;
    target.txtNumberPost = null;
    target.txtNumberIg = null;
    target.btnViewProfile = null;
    target.rlThumbUser = null;
    target.noItemPost = null;
    target.rlPost = null;
    target.noItemIg = null;
    target.rlIg = null;
    target.btnThumbUser = null;
  }
}
