/*
 * Wires a Pro2Dialog to its inflated layout. The constructor resolves each required view by id
 * into the dialog's fields, hooks the continue view's clicks to onContinueClicked and reads the
 * price format string. unbind reverses the view part of this and may run only once per binding.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Pro2Dialog_ViewBinding implements Unbinder {
    private Pro2Dialog target;
    private View continueView;

    public Pro2Dialog_ViewBinding(final Pro2Dialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type. A layout
        // lacking any of these views therefore fails at bind time, not on first use.
        target.imgSub2 = Utils.findRequiredViewAsType(source, R.id.ef, "field 'imgSub2'", ImageView.class);
        target.imgRemoveAds = Utils.findRequiredViewAsType(source, R.id.ed, "field 'imgRemoveAds'", ImageView.class);
        target.imgHighQuality = Utils.findRequiredViewAsType(source, R.id.ea, "field 'imgHighQuality'", ImageView.class);
        target.imgDownloadMulti = Utils.findRequiredViewAsType(source, R.id.e_, "field 'imgDownloadMulti'", ImageView.class);
        target.imgUnlimitedDownload = Utils.findRequiredViewAsType(source, R.id.eh, "field 'imgUnlimitedDownload'", ImageView.class);
        target.imgRepostWithContent = Utils.findRequiredViewAsType(source, R.id.ee, "field 'imgRepostWithContent'", ImageView.class);
        target.imgUnLock = Utils.findRequiredViewAsType(source, R.id.eg, "field 'imgUnLock'", ImageView.class);
        target.imgPremium = Utils.findRequiredViewAsType(source, R.id.ec, "field 'imgPremium'", ImageView.class);
        target.imgBackGround = Utils.findRequiredViewAsType(source, R.id.e9, "field 'imgBackGround'", ImageView.class);
        target.tvPriceInfo = Utils.findRequiredViewAsType(source, R.id.kf, "field 'tvPriceInfo'", TextView.class);
        // The continue view is needed only for its click, so it is kept in continueView for unbind
        // rather than stored on the dialog.
        view = Utils.findRequiredView(source, R.id.ag, "method 'onContinueClicked'");
        continueView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // posted through, so a quick double tap calls onContinueClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueClicked();
            }
        });
        // The string is read once here, and the dialog formats the price with this copy. unbind
        // leaves it in place.
        target.priceInfoFormat = source.getContext().getResources().getString(R.string.e9);
    }

    @Override
    public void unbind() {
        Pro2Dialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the dialog.
        this.target = null;

        target.imgSub2 = null;
        target.imgRemoveAds = null;
        target.imgHighQuality = null;
        target.imgDownloadMulti = null;
        target.imgUnlimitedDownload = null;
        target.imgRepostWithContent = null;
        target.imgUnLock = null;
        target.imgPremium = null;
        target.imgBackGround = null;
        target.tvPriceInfo = null;

        // The anonymous listener holds the dialog, so it is detached to break the link from the
        // view back to it.
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
