/*
 * Connects ProfileActivity's @BindView fields to views under a given root and releases them later.
 * The constructor finds each id in source, checks the view's class and assigns it to the matching
 * field. unbind clears its target reference first and then nulls every field, so a second unbind
 * throws.
 */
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

import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * ButterKnife.bind(this) in ProfileActivity.onCreate reaches this constructor with the
   * activity's window decor view as source, so it must run after setContentView.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when an id is
    // missing or the view has another class. Removing any of these ids from the layout therefore
    // fails here at bind time. Each id must match its @BindView annotation.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.ap, "field 'btnBack'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.l6, "field 'txtUserName'", TextView.class);
    target.btnPost = Utils.findRequiredViewAsType(source, R.id.bc, "field 'btnPost'", RelativeLayout.class);
    target.btnIg = Utils.findRequiredViewAsType(source, R.id.b3, "field 'btnIg'", RelativeLayout.class);
    target.rcvPost = Utils.findRequiredViewAsType(source, R.id.hb, "field 'rcvPost'", RecyclerView.class);
    target.rcvIg = Utils.findRequiredViewAsType(source, R.id.ha, "field 'rcvIg'", RecyclerView.class);
    target.viewBgToolbar = Utils.findRequiredViewAsType(source, R.id.lo, "field 'viewBgToolbar'", ViewLine.class);
    target.llBgTab = Utils.findRequiredViewAsType(source, R.id.fx, "field 'llBgTab'", LinearLayout.class);
    target.txtPost = Utils.findRequiredViewAsType(source, R.id.l3, "field 'txtPost'", TextView.class);
    target.txtIg = Utils.findRequiredViewAsType(source, R.id.kv, "field 'txtIg'", TextView.class);
    target.imvPost = Utils.findRequiredViewAsType(source, R.id.f3, "field 'imvPost'", ImageView.class);
    target.imvIg = Utils.findRequiredViewAsType(source, R.id.ev, "field 'imvIg'", ImageView.class);
    target.imvThumbUser = Utils.findRequiredViewAsType(source, R.id.fd, "field 'imvThumbUser'", RoundedImageView.class);
    target.txtNumberTotal = Utils.findRequiredViewAsType(source, R.id.l1, "field 'txtNumberTotal'", TextView.class);
    target.txtNumberPost = Utils.findRequiredViewAsType(source, R.id.l0, "field 'txtNumberPost'", TextView.class);
    target.txtNumberIg = Utils.findRequiredViewAsType(source, R.id.ky, "field 'txtNumberIg'", TextView.class);
    target.btnViewProfile = Utils.findRequiredViewAsType(source, R.id.bv, "field 'btnViewProfile'", RelativeLayout.class);
    target.rlThumbUser = Utils.findRequiredViewAsType(source, R.id.hx, "field 'rlThumbUser'", RelativeLayout.class);
    target.noItemPost = Utils.findRequiredViewAsType(source, R.id.gn, "field 'noItemPost'", TextView.class);
    target.rlPost = Utils.findRequiredViewAsType(source, R.id.ht, "field 'rlPost'", RelativeLayout.class);
    target.noItemIg = Utils.findRequiredViewAsType(source, R.id.gm, "field 'noItemIg'", TextView.class);
    target.rlIg = Utils.findRequiredViewAsType(source, R.id.hn, "field 'rlIg'", RelativeLayout.class);
    target.btnThumbUser = Utils.findRequiredViewAsType(source, R.id.br, "field 'btnThumbUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields is what lets the null check reject a repeated unbind.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on every bound field in the activity reads null.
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
