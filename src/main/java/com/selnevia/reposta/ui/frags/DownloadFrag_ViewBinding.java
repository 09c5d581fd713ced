/*
 * Binds DownloadFrag's seven view fields from its inflated root by id and nulls them all in
 * unbind. DownloadFrag calls ButterKnife.bind in onCreateView and unbinds in onDestroyView, so the
 * fields are set only while its view exists. Code in the fragment that runs outside that window
 * has to check for null fields.
 */
package com.selnevia.reposta.ui.frags;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class DownloadFrag_ViewBinding implements Unbinder {
    private DownloadFrag target;

    /**
     * Each lookup throws if the id is missing or the view has a different type, so a layout change
     * that drops or retypes one of these views fails here.
     */
    public DownloadFrag_ViewBinding(DownloadFrag target, View source) {
        this.target = target;

        target.edtUrl = Utils.findRequiredViewAsType(source, R.id.ct, "field 'edtUrl'", EditText.class);
        target.btnPasteLink = Utils.findRequiredViewAsType(source, R.id.b_, "field 'btnPasteLink'", ImageView.class);
        target.txtNotifyPaste = Utils.findRequiredViewAsType(source, R.id.kx, "field 'txtNotifyPaste'", TextView.class);
        target.btnDownload = Utils.findRequiredViewAsType(source, R.id.ay, "field 'btnDownload'", TextView.class);
        target.btnParent = Utils.findRequiredViewAsType(source, R.id.b9, "field 'btnParent'", RelativeLayout.class);
        target.rlAdContainer = Utils.findRequiredViewAsType(source, R.id.hi, "field 'rlAdContainer'", RelativeLayout.class);
        target.scrollAd = Utils.findRequiredViewAsType(source, R.id.ib, "field 'scrollAd'", ScrollView.class);
    }

    @Override
    public void unbind() {
        DownloadFrag target = this.target;
        // A second unbind throws because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nulls are what the fragment's late ad and notice callbacks test before touching
        // views.
        target.edtUrl = null;
        target.btnPasteLink = null;
        target.txtNotifyPaste = null;
        target.btnDownload = null;
        target.btnParent = null;
        target.rlAdContainer = null;
        target.scrollAd = null;
    }
}
