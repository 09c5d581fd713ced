/*
 * Lets the user enter, paste or share an Instagram link and starts crawling it for download. Links
 * reach the text field from the clipboard (automatically on resume or through the paste button),
 * from an ACTION_SEND share intent, or by typing. startDownload runs the checks in order (empty,
 * login needed, not an Instagram URL, no network), showing a StatusLinkDialog error for the last
 * two. When all pass, it starts a LinkCrawler with the stored account and a story or post type.
 * The crawler callbacks drive PreDownloadDialog, or fall back to AccountDialog, whose selection
 * crawls again. Login results re-run startDownload, and a native ad is loaded and pinned to the
 * bottom of the scroll area.
 */
package com.selnevia.reposta.ui.frags;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.florent37.viewanimator.ViewAnimator;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.ui.activities.LoginActivity;
import com.selnevia.reposta.ui.dialogs.AccountDialog;
import com.selnevia.reposta.ui.dialogs.NeedLoginDialog;
import com.selnevia.reposta.ui.dialogs.PreDownloadDialog;
import com.selnevia.reposta.ui.dialogs.StatusLinkDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountStore;
import unnamed.AdCallback;
import unnamed.AnalyticsLogger;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.FileUtils;
import unnamed.FlagHolder;
import unnamed.LinkCrawler;
import unnamed.RecentLinkStore;
import unnamed.LinkTrimmer;
import unnamed.NativeAdLoadedEvent;
import unnamed.PositionSelection;

public class DownloadFrag extends Fragment {
    @BindView(R.id.ct)
	EditText edtUrl;
    @BindView(R.id.b_)
	ImageView btnPasteLink;
    @BindView(R.id.kx)
	TextView txtNotifyPaste;
    @BindView(R.id.ay)
	TextView btnDownload;
    @BindView(R.id.b9)
	RelativeLayout btnParent;
    @BindView(R.id.hi)
	RelativeLayout rlAdContainer;
    @BindView(R.id.ib)
    ScrollView scrollAd;
    Unbinder unbinder;
	private PreDownloadDialog preDownloadDialog;
    private AccountDialog accountDialog;
    private StatusLinkDialog statusLinkDialog;
    private NeedLoginDialog needLoginDialog;
    private Handler handler;
	private String pendingLink = "";
    private boolean pendingShare = false;
	/**
	 * Set once a shared link has been used, so later onResume calls that see the same activity
	 * intent do not start the download again.
	 */
	private boolean shareHandled = false;
	/**
	 * Records whether the current download was started automatically; passed to
	 * PreDownloadDialog.configure when crawling starts.
	 */
	private boolean autoStarted = false;
	private AccountDialog.AccountActionListener accountListener = new AccountDialog.AccountActionListener() {
		@Override
		public void onAccountSelected(Account account, LinkType type) {
			// Re-reads and trims the text field instead of reusing startDownload's url, so the
			// crawl uses the field's current contents with the chosen account.
			new LinkCrawler(account, LinkTrimmer.trimInstagramLink(edtUrl.getText().toString()), type, downloadListener).start();
		}

		@Override
		public void onAddAccount() {
			// Request code 5 is handled by onLoginResult, which dismisses the dialogs and restarts
			// the download.
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 5);
		}
	};
	private LinkCrawler.CrawlListener downloadListener = new LinkCrawler.CrawlListener() {
		@Override
		public void onLoginRequired(Account account, LinkType type) {
			// Both this and onCrawlFailed close the progress dialog and offer the account chooser
			// with the same link type, so a picked account retries that type.
			preDownloadDialog.dismiss();
			accountDialog.setCallbacks(type, accountListener).show();
		}

		@Override
		public void onCrawlStart(String url, String cookie) {
			preDownloadDialog
					.configure(preDownloadListener, url, cookie, autoStarted)
					.showProgress()
					.show();
		}

		@Override
		public void onCrawled(MetaDataUrl metaDataUrl) {
			preDownloadDialog.bindMetaData(metaDataUrl);
		}

		@Override
		public void onCrawlFailed(LinkType type) {
			preDownloadDialog.dismiss();
			accountDialog.setCallbacks(type, accountListener).show();
		}
	};
	private PreDownloadDialog.PreDownloadListener preDownloadListener = new PreDownloadDialog.PreDownloadListener() {
		@Override
		public void onDownloadComplete() {
		}

		@Override
		public void onDownloadRequested(boolean autoDownload) {
			// Ad calls run only when autoDownload is false. Their exceptions are printed and do not
			// propagate.
			if (!autoDownload) {
				try {
					showPreviewAd();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		private void showPreviewAd() {
			AnalyticsLogger.showAd(getContext(), "it_preview");
			AnalyticsLogger.preloadAd(getContext(), "it_preview");
		}

		@Override
		public void onUnavailable(String url) {
			try {
				EventLogger.logDownloadFailed(getContext(), url, "crawl_fail");
				// "load_data_null" puts the dialog in retry mode, so its cancel button repeats the
				// download registered by the last startDownload.
				statusLinkDialog.showErrorState("load_data_null");
				statusLinkDialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View source = inflater.inflate(R.layout.b9, container, false);
		unbinder = ButterKnife.bind(this, source);
		return source;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        initDialogs();
		setupClickListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Automatic paste fills the field only when RecentLinkStore accepts the clipboard link.
		// The share intent is checked afterwards, so a shared link overwrites an auto-pasted one.
		pasteFromClipboard(getString(R.string.cg), false);
        loadAds();
		handleShareIntent();
		if (pendingShare) {
			pendingShare = false;
			setLink(pendingLink, LinkSource.SHARE_TEXT, true);
		}
	}

	private void handleShareIntent() {
		Intent intent = getActivity().getIntent();
		String action = intent.getAction();
		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

		// Only an ACTION_SEND intent with EXTRA_TEXT that is an Instagram URL is taken, and only
		// once per fragment instance; it starts the download with autoStart true.
		if (action != null && action.equals(Intent.ACTION_SEND) && sharedText != null) {
			if (!FileUtils.isInstagramUrl(sharedText)) {
				return;
			}
			if (shareHandled) {
				return;
			}
			shareHandled = true;
			setLink(sharedText, LinkSource.SHARE_TEXT, true);
		}
	}

	private void initDialogs() {
		accountDialog = new AccountDialog(getContext());
		preDownloadDialog = new PreDownloadDialog(getContext());
		// The field starts with the most recent stored link. statusLinkDialog and needLoginDialog
		// are created lazily on first use instead.
		edtUrl.setText(RecentLinkStore.getLatestLink());
	}

    private void loadAds() {
        // A main ad already loaded is shown at once; otherwise it is loaded and shown from the
        // load callback. The download ad is only preloaded.
        if (!AnalyticsLogger.isAdLoaded(getContext(), "9_ad_main")) {
            AnalyticsLogger.loadAd(getContext(), "9_ad_main", new AdCallback() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    showMainAd();
                }
            });
        } else {
            showMainAd();
        }
        if (!AnalyticsLogger.isAdLoaded(getContext(), "9_ad_download")) {
            AnalyticsLogger.preloadAd(getContext(), "9_ad_download");
        }
    }

    private void showMainAd() {
        // The callback can arrive after onDestroyView has nulled the bound views, so the container
        // is checked first.
        if (rlAdContainer != null) {
            rlAdContainer.removeAllViews();
            if (rlAdContainer != null) {
                rlAdContainer.setVisibility(View.VISIBLE);
                AnalyticsLogger.showNativeAd(getContext(), "9_ad_main", rlAdContainer, R.layout.bj);
            }
        }
        // After showing, the next main ad is preloaded.
        AnalyticsLogger.preloadAd(getContext(), "9_ad_main");
        positionAdContainer();
    }

	private void onParentClicked(View view) {
		FileUtils.hideKeyboard(btnParent);
	}

	private void setupClickListeners() {
		btnParent.setOnClickListener(this::onParentClicked);
		btnPasteLink.setOnClickListener(this::onPasteClicked);
		btnDownload.setOnClickListener(this::onDownloadClicked);
	}

	private void onPasteClicked(View view) {
		pasteFromClipboard(getString(R.string.cf), true);
		EventLogger.logEvent(getContext(), "click_paste", null);
	}

	private void onDownloadClicked(View view) {
		// Runs 150 ms later; by then the fragment may be detached, which the null check in
		// downloadOnUiThread covers.
		new Handler().postDelayed(this::downloadOnUiThread, 150);
	}

	private void downloadOnUiThread() {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(this::downloadFromInput);
	}

	private void downloadFromInput() {
		startDownload(false);
	}

	private void startDownload(boolean autoStart) {
		autoStarted = autoStart;

		String url = LinkTrimmer.trimInstagramLink(edtUrl.getText().toString());

		// An empty field does not show an error dialog; it falls back to reading the clipboard
		// with the R.string.cd notice.
		if (url.isEmpty()) {
			pasteFromClipboard(getString(R.string.cd), false);
			return;
		}
		EventLogger.logDownloadClicked(getContext(), url);
		if (AccountStore.isLoginRequired()) {
			if (needLoginDialog == null) {
				needLoginDialog = new NeedLoginDialog(getContext()).setListener(this::openLogin);
			}
			needLoginDialog.show();
			return;
		}
		if (statusLinkDialog == null) {
			statusLinkDialog = new StatusLinkDialog(getContext());
		}
		// Set before the URL and network checks so a retry from any error state repeats with the
		// same autoStart. startDownload re-reads the field, so the captured url is used only for
		// logging.
		statusLinkDialog.setTryAgainListener(() -> retryDownload(url, autoStart));
		if (!FileUtils.isInstagramUrl(url)) {
			EventLogger.logDownloadFailed(getContext(), url, "wrong_link");
			statusLinkDialog.showErrorState("no_instagram_link_found");
			statusLinkDialog.show();
			return;
		}
		if (!isNetworkAvailable()) {
			EventLogger.logDownloadFailed(getContext(), url, "no_internet");
			statusLinkDialog.showErrorState("no_internet");
			statusLinkDialog.show();
			return;
		}
		// FileUtils.isStoriesUrl picks the type: story links crawl as STORY_LINK, all others as
		// POST_LINK.
		if (FileUtils.isStoriesUrl(url)) {
			requestLink(url, LinkType.STORY_LINK);
		} else {
			requestLink(url, LinkType.POST_LINK);
		}
	}

	private void openLogin() {
		EventLogger.logEvent(getContext(), "login_opened", null);
		startActivityForResult(new Intent(getContext(), LoginActivity.class), 5);
	}

	private void retryDownload(String url, boolean autoStart) {
		EventLogger.logDownloadTryAgain(getContext(), url);
		startDownload(autoStart);
	}

	private void requestLink(String url, LinkType type) {
		new LinkCrawler(AccountStore.getAccount(), url, type, downloadListener).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results continue; each handler checks its own request code, so at most
		// one of the two acts.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		onAccountResult(requestCode);
		onLoginResult(requestCode);
	}

	private void onLoginResult(int requestCode) {
		if (requestCode != 5) {
			return;
		}
		// Login may have been opened from either dialog, so both are closed before the download
		// restarts.
		if (needLoginDialog != null) {
			needLoginDialog.dismiss();
		}
		if (accountDialog != null) {
			accountDialog.dismiss();
		}
		startDownload(false);
	}

	private void onAccountResult(int requestCode) {
		if (requestCode != 3) {
			return;
		}
		startDownload(false);
	}

	private boolean isNetworkAvailable() {
		if (getContext() == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		// Any active network counts as available; its connected state is not checked.
		return activeNetworkInfo != null;
	}

	/**
	 * message is the notice shown on success, or for non-Instagram text when pasting
	 * automatically. An explicit paste of non-Instagram text clears the field and shows
	 * R.string.cb instead.
	 */
	private void pasteFromClipboard(String message, boolean explicitPaste) {
		String clipText;
		if (getContext() == null) {
			return;
		}
		FileUtils.hideKeyboard(edtUrl);
		try {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			// Any failure here, such as no clip or a clip without text, falls through to the catch
			// and becomes an empty string, which shows the R.string.ca notice.
			clipText = clip.getItemAt(0).getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
			clipText = "";
		}

		if (TextUtils.isEmpty(clipText)) {
			showNotification(getString(R.string.ca));
			return;
		}
		if (!FileUtils.isInstagramUrl(clipText)) {
			if (explicitPaste) {
				edtUrl.setText("");
				showNotification(getString(R.string.cb));
			} else {
				showNotification(message);
			}
			return;
		}
		if (!explicitPaste) {
			// The field is auto-filled only when RecentLinkStore.saveClipboardLink returns true.
			// Otherwise no notice is shown.
			if (RecentLinkStore.saveClipboardLink(clipText)) {
				// setLink with CLIPBOARD saves the link again and never auto-starts, so an
				// auto-paste only fills the field.
				setLink(RecentLinkStore.getLatestLink(), LinkSource.CLIPBOARD, false);
				// Moves the cursor to the start so the beginning of a long link stays visible.
				edtUrl.setSelection(0);
				showNotification(message);
				EventLogger.logEvent(getContext(), "link_auto_pasted", null);
			}
		} else {
			// An explicit paste fills the field without saving to RecentLinkStore or starting a
			// download.
			edtUrl.setText(clipText);
			edtUrl.setSelection(0);
			showNotification(message);
		}
	}

	/**
	 * Fills the field, saves the link to the matching RecentLinkStore slot, and for autoStart runs
	 * startDownload(true) on the new text.
	 */
	private void setLink(String url, LinkSource source, boolean autoStart) {
		edtUrl.setText(url);
		switch (source) {
			case CLIPBOARD:
				RecentLinkStore.saveClipboardLink(url);
				break;
			case SHARE_TEXT:
				RecentLinkStore.saveShareLink(url);
				break;
		}
		if (autoStart) {
			startDownload(true);
		}
	}

	private void showNotification(String text) {
		txtNotifyPaste.setText(text);
		// Fading from the current alpha keeps the animation smooth when a notice arrives mid-fade.
		ViewAnimator.animate(txtNotifyPaste)
				.alpha(txtNotifyPaste.getAlpha(), 1.0F)
				.duration(300)
				.start();
		if (handler == null) {
			handler = new Handler();
		}
		// Cancels any pending hide, so each new notice stays for a full 5 seconds after the latest
		// call.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(() -> hideNotification(), 5000);
	}

	private void hideNotification() {
		if (txtNotifyPaste != null) {
			ViewAnimator.animate(txtNotifyPaste)
					.alpha(txtNotifyPaste.getAlpha(), 0.0F)
					.duration(500)
					.start();
		}
	}

	// Moves the ad container to the bottom of the scroll area once it has been laid out. Does
	// nothing once onDestroyView has unbound the views, as when an ad callback arrives late.
	private void positionAdContainer() {
		if (rlAdContainer == null) return;

		// With ads disabled the container is hidden, but the layout listener is still added.
		rlAdContainer.setVisibility(AnalyticsLogger.isAdEnabled(getContext()) ? View.VISIBLE : View.GONE);
		rlAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed on its first call, so each positionAdContainer call adjusts the
				// container once.
				rlAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Example: a 1200 px scroll view and a 400 px container give y = 800; a container
				// as tall as or taller than the scroll view is left in place.
				float topMargin = scrollAd.getHeight() - rlAdContainer.getHeight();
				if (topMargin > 0) {
					rlAdContainer.setY(topMargin);
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiverEventBus(PositionSelection selection) {
		if (selection.isSelected()) {
			if (statusLinkDialog == null) {
				statusLinkDialog = new StatusLinkDialog(getContext());
			}
			statusLinkDialog.showErrorState("load_data_null");
			statusLinkDialog.show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiverEventBus(FlagHolder holder) {
		// An enabled flag closes whichever of the status and pre-download dialogs is showing.
		if (!holder.isEnabled()) {
			return;
		}
		if (statusLinkDialog != null && statusLinkDialog.isShowing()) {
			statusLinkDialog.dismiss();
		}

		if (preDownloadDialog != null && preDownloadDialog.isShowing()) {
			preDownloadDialog.dismiss();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiverEventBus(NativeAdLoadedEvent loadNativeAdDone) {
		positionAdContainer();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so the three subscribers receive events only
		// while the fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Unbinding nulls the bound views, which the null checks in showMainAd, hideNotification
		// and positionAdContainer depend on.
		unbinder.unbind();
		super.onDestroyView();
	}

	/**
	 * Selects which RecentLinkStore save setLink performs.
	 */
	enum LinkSource {
		CLIPBOARD,
		SHARE_TEXT
	}

	/**
	 * Chooses how a link is crawled; passed to LinkCrawler and handed back by AccountDialog and
	 * the crawl callbacks.
	 */
	public enum LinkType {
		STORY_LINK,
		POST_LINK
	}
}
