/*
 * Shows a compact subscription offer dialog. The constructor inflates the layout, binds views
 * through the generated binding and fills the image views with drawables through Glide. It also
 * starts a SKU query whose result writes the monthly price into tvPriceInfo. A tap on the continue
 * view goes to the ContinueListener supplied by the caller, and the shown code never dismisses the
 * dialog on continue.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;

import java.util.HashMap;

import unnamed.BillingUtils;
import unnamed.SkuDetailsCallback;
import unnamed.SubscriptionProducts;

public class Pro2Dialog extends AppCompatDialog {

    @BindView(R.id.ef)
    ImageView imgSub2;
    @BindView(R.id.ed)
    ImageView imgRemoveAds;
    @BindView(R.id.e_)
    ImageView imgDownloadMulti;
    @BindView(R.id.ea)
    ImageView imgHighQuality;
    @BindView(R.id.eh)
    ImageView imgUnlimitedDownload;
    @BindView(R.id.ee)
    ImageView imgRepostWithContent;
    @BindView(R.id.eg)
    ImageView imgUnLock;
    @BindView(R.id.ec)
    ImageView imgPremium;
    @BindView(R.id.e9)
    ImageView imgBackGround;
    @BindView(R.id.kf)
    TextView tvPriceInfo;
    @BindString(R.string.e9)
    String priceInfoFormat;
    private ContinueListener listener;

    public Pro2Dialog(Context context, ContinueListener listener) {
        super(context);
        // A zero color is fully transparent, so only the layout's own backgrounds show around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.b2);
        // Outside touches no longer dismiss the dialog, but the back key can still cancel it
        // because cancelable keeps its default.
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because the binding looks views up in the inflated layout.
        // loadImages and the price callback both rely on the fields it assigns.
        ButterKnife.bind(this);
        this.listener = listener;
        loadImages();

        // The callback may run after the constructor returns. It only writes tvPriceInfo, which is
        // bound by then.
        BillingUtils.querySkuDetails(getContext(), SubscriptionProducts.subscriptionSkus, new SkuDetailsCallback() {
            @Override
            public void onSkuDetailsLoaded(HashMap<String, SkuDetails> skuDetailMap) {
                // Only the monthly product's details are used, and any other entries in the map
                // are ignored.
                SkuDetails details = skuDetailMap.get("insta_repost_sub_monthly");
                // If that SKU is absent, the price text keeps whatever the layout gives it.
                if (details == null) {
                    return;
                }
                // priceInfoFormat supplies the pattern, and the price from BillingUtils fills its
                // placeholder.
                tvPriceInfo.setText(String.format(priceInfoFormat, BillingUtils.getPrice(details)));
            }

            @Override
            public void onQueryFailed() {

            }
        });
    }

    private void loadImages() {
        Glide.with(getContext()).load(R.drawable.cx).into(imgBackGround);
        Glide.with(getContext()).load(R.drawable.cc).into(imgSub2);
        Glide.with(getContext()).load(R.drawable.f9).into(imgRemoveAds);

        Glide.with(getContext()).load(R.drawable.cc).into(imgDownloadMulti);
        Glide.with(getContext()).load(R.drawable.ei).into(imgHighQuality);
        Glide.with(getContext()).load(R.drawable.eg).into(imgDownloadMulti);
        Glide.with(getContext()).load(R.drawable.fb).into(imgRepostWithContent);
        Glide.with(getContext()).load(R.drawable.fj).into(imgUnlimitedDownload);
        Glide.with(getContext()).load(R.drawable.fl).into(imgUnLock);
        Glide.with(getContext()).load(R.drawable.ew).into(imgPremium);
    }

    @OnClick(R.id.ag)
    public void onContinueClicked(){
        // listener is not null-checked, so callers must pass a non-null ContinueListener.
        listener.onContinue();
    }

    public interface ContinueListener{
        void onContinue();
    }
}
