/*
 * Assigns AccountDialog's five bound views from the inflated layout by id, and sets each back to
 * null on unbind.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class AccountDialog_ViewBinding implements Unbinder {
    private AccountDialog target;

    /**
     * Every lookup is required. A missing id or a view of another class raises an error naming the
     * quoted field, so the layout must keep these ids with these exact types.
     */
    public AccountDialog_ViewBinding(AccountDialog target, View source) {
        this.target = target;

        target.imvLogo = Utils.findRequiredViewAsType(source, R.id.ek, "field 'imvLogo'", RoundedImageView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.fw, "field 'llContainer'", LinearLayout.class);
        target.imvIcon = Utils.findRequiredViewAsType(source, R.id.ei, "field 'imvIcon'", RoundedImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.kl, "field 'txtUserName'", TextView.class);
        target.btnAddAccount = Utils.findRequiredViewAsType(source, R.id.ae, "field 'btnAddAccount'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        AccountDialog target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvLogo = null;
        target.llContainer = null;
        target.imvIcon = null;
        target.txtUserName = null;
        target.btnAddAccount = null;
    }
}
