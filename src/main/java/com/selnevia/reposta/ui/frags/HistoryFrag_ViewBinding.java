/*
 * Assigns each view field of a HistoryFrag by looking up its resource id in the inflated layout,
 * and sets them all back to null on unbind. The constructor is the binding step that
 * ButterKnife.bind runs from onCreateView. This object is the Unbinder that HistoryFrag stores and
 * calls in onDestroyView. All nineteen bound fields are set in the constructor and cleared in
 * unbind, so the two lists must change together when a view is added or removed.
 */
package com.selnevia.reposta.ui.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.selnevia.reposta.view.layout.ViewLine;

import butterknife.internal.Utils;

public class HistoryFrag_ViewBinding implements Unbinder {
  private HistoryFrag target;

  public HistoryFrag_ViewBinding(HistoryFrag target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has a different
    // class; the quoted text names the field in that error.
    target.llNoItem = Utils.findRequiredViewAsType(source, R.id.g2, "field 'llNoItem'", LinearLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.hl, "field 'rlContainer'", RelativeLayout.class);
    target.btnHowToUse = Utils.findRequiredViewAsType(source, R.id.b2, "field 'btnHowToUse'", RelativeLayout.class);
    target.btnPost = Utils.findRequiredViewAsType(source, R.id.bc, "field 'btnPost'", RelativeLayout.class);
    target.btnIg = Utils.findRequiredViewAsType(source, R.id.b3, "field 'btnIg'", RelativeLayout.class);
    target.txtPost = Utils.findRequiredViewAsType(source, R.id.l3, "field 'txtPost'", TextView.class);
    target.txtIg = Utils.findRequiredViewAsType(source, R.id.kv, "field 'txtIg'", TextView.class);
    target.imvPost = Utils.findRequiredViewAsType(source, R.id.f3, "field 'imvPost'", ImageView.class);
    target.imvIg = Utils.findRequiredViewAsType(source, R.id.ev, "field 'imvIg'", ImageView.class);
    target.viewBgToolbar = Utils.findRequiredViewAsType(source, R.id.lo, "field 'viewBgToolbar'", ViewLine.class);
    target.llBgTab = Utils.findRequiredViewAsType(source, R.id.fx, "field 'llBgTab'", LinearLayout.class);
    target.rcvPost = Utils.findRequiredViewAsType(source, R.id.hb, "field 'rcvPost'", RecyclerView.class);
    target.rcvIg = Utils.findRequiredViewAsType(source, R.id.ha, "field 'rcvIg'", RecyclerView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.g7, "field 'llUser'", LinearLayout.class);
    target.noItemPost = Utils.findRequiredViewAsType(source, R.id.gn, "field 'noItemPost'", TextView.class);
    target.rlPost = Utils.findRequiredViewAsType(source, R.id.ht, "field 'rlPost'", RelativeLayout.class);
    target.noItemIg = Utils.findRequiredViewAsType(source, R.id.gm, "field 'noItemIg'", TextView.class);
    target.rlIg = Utils.findRequiredViewAsType(source, R.id.hn, "field 'rlIg'", RelativeLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.jf, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryFrag target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above fire on any later call.
    this.target = null;

    // From here on every bound field of the fragment is null, which HistoryFrag's late callbacks
    // test for or catch.
    target.llNoItem = null;
    target.rlContainer = null;
    target.btnHowToUse = null;
    target.btnPost = null;
    target.btnIg = null;
    target.txtPost = null;
    target.txtIg = null;
    target.imvPost = null;
    target.imvIg = null;
    target.viewBgToolbar = null;
    target.llBgTab = null;
    target.rcvPost = null;
    target.rcvIg = null;
    target.llUser = null;
    target.noItemPost = null;
    target.rlPost = null;
    target.noItemIg = null;
    target.rlIg = null;
    target.swipeRefresh = null;
  }
}
