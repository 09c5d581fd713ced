/*
 * Binds StatusLinkDialog's three view fields from the given root view by id, and clears them again
 * in unbind. ButterKnife's findRequiredViewAsType throws if a view is missing or has the wrong
 * type, so binding either sets all three fields or stops at the first failure.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class StatusLinkDialog_ViewBinding implements Unbinder {
    private StatusLinkDialog target;

    public StatusLinkDialog_ViewBinding(StatusLinkDialog target, View source) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.hl, "field 'rlContainer'", RelativeLayout.class);
        target.btnHowToUse = Utils.findRequiredViewAsType(source, R.id.b2, "field 'btnHowToUse'", RelativeLayout.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.aq, "field 'btnCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        StatusLinkDialog target = this.target;
        // unbind may run only once; the second call fails because target was nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContainer = null;
        target.btnHowToUse = null;
        target.btnCancel = null;
    }
}
