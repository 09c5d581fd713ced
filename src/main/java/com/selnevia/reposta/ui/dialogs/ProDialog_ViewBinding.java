/*
 * Binds ProDialog's fields to views in its layout and routes two clicks through debouncing
 * listeners: the skip view to onLaterClicked and the continue view to onContinueClicked. It keeps
 * those two clickable views itself so unbind can remove their listeners after nulling every bound
 * view field. priceInfoFormat is read from resources once at bind time, and unbind does not clear
 * it.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.selnevia.reposta.R;
import com.rd.PageIndicatorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProDialog_ViewBinding implements Unbinder {
    private ProDialog target;

    /**
     * Kept only so unbind can detach the click listeners. The dialog's tvSkip and tvContinue
     * fields point at these same views.
     */
    private View skipView;
    private View continueView;

    public ProDialog_ViewBinding(final ProDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing or the view is not of the named class. The
        // quoted string describes the binding in that error.
        target.v1 = Utils.findRequiredViewAsType(source, R.id.ld, "field 'v1'", ImageView.class);
        target.v2 = Utils.findRequiredViewAsType(source, R.id.le, "field 'v2'", ImageView.class);
        target.v3 = Utils.findRequiredViewAsType(source, R.id.lf, "field 'v3'", ImageView.class);
        target.v4 = Utils.findRequiredViewAsType(source, R.id.lg, "field 'v4'", ImageView.class);
        target.v5 = Utils.findRequiredViewAsType(source, R.id.lh, "field 'v5'", ImageView.class);
        target.v6 = Utils.findRequiredViewAsType(source, R.id.li, "field 'v6'", ImageView.class);
        target.imgPremium = Utils.findRequiredViewAsType(source, R.id.eb, "field 'imgPremium'", ImageView.class);
        target.imgPremium1 = Utils.findRequiredViewAsType(source, R.id.ec, "field 'imgPremium1'", ImageView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.fk, "field 'ivBackground'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.ke, "field 'tvName'", TextView.class);
        // One lookup serves both the tvSkip field and the click binding, and castView then checks
        // that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.kg, "field 'tvSkip' and method 'onLaterClicked'");
        target.tvSkip = Utils.castView(view, R.id.kg, "field 'tvSkip'", TextView.class);
        skipView = view;
        // The anonymous listener holds the dialog, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLaterClicked();
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.lt, "field 'viewpager'", LoopingViewPager.class);
        // Like skip, one view backs both the tvContinue field and the continue click.
        view = Utils.findRequiredView(source, R.id.kd, "field 'tvContinue' and method 'onContinueClicked'");
        target.tvContinue = Utils.castView(view, R.id.kd, "field 'tvContinue'", TextView.class);
        continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueClicked();
            }
        });
        target.tvPriceInfo = Utils.findRequiredViewAsType(source, R.id.kf, "field 'tvPriceInfo'", TextView.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.gy, "field 'pageIndicatorView'", PageIndicatorView.class);
        // Not reset in unbind, which clears only view references.
        target.priceInfoFormat = source.getContext().getResources().getString(R.string.e9);
    }

    @Override
    public void unbind() {
        ProDialog target = this.target;
        // Prevents a second unbind: it throws once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.v1 = null;
        target.v2 = null;
        target.v3 = null;
        target.v4 = null;
        target.v5 = null;
        target.v6 = null;
        target.imgPremium = null;
        target.imgPremium1 = null;
        target.ivBackground = null;
        target.tvName = null;
        target.tvSkip = null;
        target.viewpager = null;
        target.tvContinue = null;
        target.tvPriceInfo = null;
        target.pageIndicatorView = null;

        // Listeners are removed after the fields are nulled. The views are still reachable here
        // through skipView and continueView.
        skipView.setOnClickListener(null);
        skipView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
