/*
 * Assigns DownloadingDialog's thirteen bound views from the inflated layout by id, and nulls each
 * of them on unbind.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import butterknife.internal.Utils;

public class DownloadingDialog_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind. A null value afterwards marks the bindings as
     * cleared.
     */
    private DownloadingDialog target;

    /**
     * Every id is required. A missing view, or one of another class, raises an error naming the
     * quoted field, so the layout must keep each id with the type listed here.
     */
    public DownloadingDialog_ViewBinding(DownloadingDialog target, View source) {
        this.target = target;

        target.vpgDownloading = Utils.findRequiredViewAsType(source, R.id.lx, "field 'vpgDownloading'", ViewPager.class);
        target.pgbDownloading = Utils.findRequiredViewAsType(source, R.id.h4, "field 'pgbDownloading'", ProgressBar.class);
        target.txtPercentDownload = Utils.findRequiredViewAsType(source, R.id.l2, "field 'txtPercentDownload'", TextView.class);
        target.rlPercentDownload = Utils.findRequiredViewAsType(source, R.id.hs, "field 'rlPercentDownload'", RelativeLayout.class);
        target.llDownloaded = Utils.findRequiredViewAsType(source, R.id.g0, "field 'llDownloaded'", LinearLayout.class);
        target.llDownloading = Utils.findRequiredViewAsType(source, R.id.g1, "field 'llDownloading'", LinearLayout.class);
        target.btnRePost = Utils.findRequiredViewAsType(source, R.id.bf, "field 'btnRePost'", TextView.class);
        target.btnView = Utils.findRequiredViewAsType(source, R.id.bu, "field 'btnView'", TextView.class);
        // The view under this id must be a ScrollingPagerIndicator, not a plain view, or the typed
        // lookup fails.
        target.indicator = Utils.findRequiredViewAsType(source, R.id.ff, "field 'indicator'", ScrollingPagerIndicator.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.l6, "field 'txtUserName'", TextView.class);
        target.rlAdContainer = Utils.findRequiredViewAsType(source, R.id.hi, "field 'rlAdContainer'", RelativeLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.l5, "field 'txtTitle'", TextView.class);
        target.btnCloseX = Utils.findRequiredViewAsType(source, R.id.av, "field 'btnCloseX'", ImageView.class);
    }

    @Override
    public void unbind() {
        DownloadingDialog target = this.target;
        // A second unbind throws instead of clearing twice, because the first call already dropped
        // the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the dialog's view fields are null, so its click and event handlers must not
        // run once it is unbound.
        target.vpgDownloading = null;
        target.pgbDownloading = null;
        target.txtPercentDownload = null;
        target.rlPercentDownload = null;
        target.llDownloaded = null;
        target.llDownloading = null;
        target.btnRePost = null;
        target.btnView = null;
        target.indicator = null;
        target.txtUserName = null;
        target.rlAdContainer = null;
        target.txtTitle = null;
        target.btnCloseX = null;
    }
}
