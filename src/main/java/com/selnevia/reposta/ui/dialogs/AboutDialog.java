/*
 * Shows an about dialog with a background image, a version line and a button that opens the store
 * details page for this app's package. The constructor does all setup at once: it styles the
 * window, inflates the layout, binds views through ButterKnife, wires the button and the back key,
 * then fills in the version. Tapping the button waits 150 ms, starts the store page and closes the
 * dialog.
 */
package com.selnevia.reposta.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;

public class AboutDialog extends Dialog {
    @BindView(R.id.km)
    TextView txtAppVersion;
    @BindView(R.id.ar)
    TextView btnCheckUpdate;

    @BindView(R.id.eo)
    ImageView imvBg;

    public AboutDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupViews();
    }

    private void setupViews() {
        // Without a window, no layout is inflated and no views are bound, so the dialog stays
        // empty.
        if (getWindow() == null) {
            return;
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.ar);
        // Binding must come after setContentView, because the annotated ids are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        Glide.with(getContext().getApplicationContext()).load(R.drawable.b7).into(imvBg);

        bindListeners();
        setOnKeyListener((dialogInterface, keyCode, event) -> onKeyBack(dialogInterface, keyCode, event));
        showAppVersion();
    }

    /**
     * Consumes only a back-key release that was not cancelled, and closes the dialog. Every other
     * key returns false and is handled as usual.
     */
    private static boolean onKeyBack(DialogInterface dialogInterface, int keyCode, KeyEvent
            event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && !event.isCanceled()) {
            dialogInterface.dismiss();
            return true;
        }
        return false;
    }

    private void onUpdateClick(View view) {
        new Handler().postDelayed(this::openPlayStore, 150);
    }

    private void bindListeners() {
        btnCheckUpdate.setOnClickListener(this::onUpdateClick);
    }

    private void openPlayStore() {
        String appPackageName = getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        getContext().startActivity(intent);
        dismiss();
    }

    private void showAppVersion() {
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);

            // The text is the resource string, one space, then versionName. If the package lookup
            // fails, the text view keeps its layout text.
            String version = getContext().getResources().getString(R.string.ag) + " " + pInfo.versionName;
            txtAppVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
