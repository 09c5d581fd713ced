/*
 * Shows a full-screen subscription offer. Images are loaded through Glide, and a looping carousel
 * of six drawables is set up with a page indicator. The monthly subscription price is queried and
 * written into the price text. tvSkip is shown and skipVisible set either five seconds after
 * construction or as soon as the price query fails, and that flag gates both the back key and the
 * skip tap. Continue and skip are reported to the ProDialogListener, and only the skip path
 * dismisses the dialog.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BillingUtils;
import unnamed.EventLogger;
import unnamed.FileUtils;
import unnamed.ImagePagerAdapter;
import unnamed.SkuDetailsCallback;
import unnamed.SubscriptionProducts;

public class ProDialog extends AppCompatDialog {
    @BindView(R.id.eb)
    ImageView imgPremium;
    @BindView(R.id.ec)
    ImageView imgPremium1;
    @BindView(R.id.fk)
    ImageView ivBackground;
    @BindView(R.id.ld)
    ImageView v1;
    @BindView(R.id.le)
    ImageView v2;
    @BindView(R.id.lf)
    ImageView v3;
    @BindView(R.id.lg)
    ImageView v4;
    @BindView(R.id.lh)
    ImageView v5;
    @BindView(R.id.li)
    ImageView v6;
    @BindView(R.id.kg)
    TextView tvSkip;
    @BindView(R.id.kd)
    TextView tvContinue;
    @BindView(R.id.kf)
    TextView tvPriceInfo;
    @BindView(R.id.ke)
    TextView tvName;
    @BindView(R.id.lt)
    LoopingViewPager viewpager;
    @BindView(R.id.gy)
    PageIndicatorView pageIndicatorView;
    @BindString(R.string.e9)
    String priceInfoFormat;
    private ProDialogListener listener;
    /**
     * Stays false until showSkip or a failed price query sets it, and nothing resets it. While it
     * is false, back presses and skip taps do nothing.
     */
    private boolean skipVisible;

    public ProDialog(Context context, ProDialogListener listener) {
        super(context, android.R.style.Theme_Light);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.b1);
        ButterKnife.bind(this);
        this.listener = listener;
        loadImages();
        loadPrice();
    }

    private void loadImages() {
        Glide.with(getContext()).load(R.drawable.c9).into(ivBackground);

        Glide.with(getContext()).load(R.drawable.ew).into(imgPremium);
        Glide.with(getContext()).load(R.drawable.ew).into(imgPremium1);

        Glide.with(getContext()).load(R.drawable.f8).into(v1);
        Glide.with(getContext()).load(R.drawable.eh).into(v2);
        Glide.with(getContext()).load(R.drawable.ef).into(v3);
        Glide.with(getContext()).load(R.drawable.fa).into(v4);
        Glide.with(getContext()).load(R.drawable.fi).into(v5);
        Glide.with(getContext()).load(R.drawable.fk).into(v6);

        // Resource ids for the carousel pages. The list's size also sets the indicator's dot
        // count, so the two stay in step.
        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.ac);
        images.add(R.drawable.ad);
        images.add(R.drawable.ae);
        images.add(R.drawable.af);
        images.add(R.drawable.ag);
        images.add(R.drawable.ah);

        viewpager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {

            @Override
            public void onIndicatorProgress(int selectingPosition, float progress) {
                // The indicator follows the position being swiped toward while the drag is in
                // progress.
                pageIndicatorView.setSelection(selectingPosition);
            }

            @Override
            public void onIndicatorPageChange(int newIndicatorPosition) {

            }

        });
        pageIndicatorView.setCount(images.size());

        // Posted so it runs after layout, when getWidth and getHeight return measured sizes rather
        // than 0.
        viewpager.post(this::adjustPadding);

        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), images, true);
        viewpager.setAdapter(adapter);

        // Runs from the constructor, so the five-second delay counts from dialog creation, not
        // from show().
        scheduleSkip();
    }

    // Centers pages at a 1.4 width/height ratio, falling back to 24dp side padding.
    private void adjustPadding() {
        // Lets neighbouring pages draw into the side padding so they appear at the edges.
        viewpager.setClipToPadding(false);
        int ratioWidth = (int) (viewpager.getHeight() * 1.4f);
        int paddingSize;
        // Example: for a 1000x500 pager, ratioWidth is 700, so padding is (1000-700)/2 = 150 on
        // each side and the page is 700 wide. With a height of 800, ratioWidth would be 1120,
        // which reaches the width, so the 24dp fallback applies.
        if (ratioWidth >= viewpager.getWidth()) {
            paddingSize = FileUtils.dpToPx(24);
        } else {
            paddingSize = (viewpager.getWidth() - ratioWidth) / 2;
        }
        viewpager.setPadding(paddingSize, 0, paddingSize, 0);
        viewpager.setPageMargin(0);
    }

    private void loadPrice() {
        BillingUtils.querySkuDetails(getContext(), SubscriptionProducts.subscriptionSkus, new SkuDetailsCallback() {
            @Override
            public void onSkuDetailsLoaded(HashMap<String, SkuDetails> skuDetailMap) {
                // Only the monthly product matters. A missing entry is logged and leaves the price
                // text unchanged, and unlike a failed query it does not reveal skip.
                SkuDetails details = skuDetailMap.get("insta_repost_sub_monthly");
                if (details == null) {
                    EventLogger.logEvent(getContext(), "offer_query_sku_not_found", null);
                    return;
                }
                EventLogger.logEvent(getContext(), "offer_query_success", null);
                tvPriceInfo.setText(String.format(priceInfoFormat, BillingUtils.getPrice(details)));
            }

            @Override
            public void onQueryFailed() {
                // A failed query reveals skip at once instead of waiting out the delay.
                tvSkip.setVisibility(View.VISIBLE);
                skipVisible = true;
                EventLogger.logEvent(getContext(), "offer_query_failed", null);
            }
        });
    }

    private void scheduleSkip() {
        // new Handler() binds to the calling thread's looper, so the constructor must run on a
        // thread that has one. showSkip then changes the view on that thread.
        new Handler().postDelayed(
                this::showSkip, 5000);
    }

    private void showSkip() {
        tvSkip.setVisibility(View.VISIBLE);
        skipVisible = true;
    }

    @OnClick(R.id.kd)
    public void onContinueClicked() {
        // Does not dismiss, so the listener decides what follows a continue tap.
        listener.onContinue();
    }

    @OnClick(R.id.kg)
    public void onLaterClicked() {
        // Routes the skip tap through onBackPressed so both paths share the skipVisible check.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While skip is not visible, back is swallowed: super.onBackPressed is never called, so
        // back cannot cancel the dialog.
        if (skipVisible) {
            listener.onSkip();
            // onSkip is notified before the dialog is dismissed.
            dismiss();
        }
    }

    public interface ProDialogListener {
        void onContinue();

        void onSkip();
    }
}
