/*
 * Fills AboutDialog's three view fields from the inflated layout by id, and clears them again on
 * unbind.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class AboutDialog_ViewBinding implements Unbinder {
    private AboutDialog target;

    public AboutDialog_ViewBinding(AboutDialog target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is missing or its view
        // has another type.
        target.txtAppVersion = Utils.findRequiredViewAsType(source, R.id.km, "field 'txtAppVersion'", TextView.class);
        target.btnCheckUpdate = Utils.findRequiredViewAsType(source, R.id.ar, "field 'btnCheckUpdate'", TextView.class);
        target.imvBg = Utils.findRequiredViewAsType(source, R.id.eo, "field 'imvBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        AboutDialog target = this.target;
        // Unbinding twice throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAppVersion = null;
        target.btnCheckUpdate = null;
        target.imvBg = null;
    }
}
