/*
 * Shows a login page in a WebView after clearing stored cookies, and checks each finished page for
 * the cookies that mark a signed-in session. When the cookie string holds the user id or session
 * cookie, it extracts the user id and runs LoginTask with that id and the full cookie string.
 * LoginTask callbacks show or hide a loading overlay; on success the account is added to
 * AccountStore and the activity finishes. finish always reports RESULT_OK and clears isActive,
 * after which overlay changes are ignored.
 */
package com.selnevia.reposta.ui.activities;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;

import unnamed.AccountStore;
import unnamed.BaseActivity;
import unnamed.EventLogger;
import unnamed.LoginTask;
import unnamed.FileUtils;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.m1)
    WebView webLogin;
    @BindView(R.id.ll)
    View viewBackground;
    @BindView(R.id.g9)
    LottieAnimationView lottieLoading;
    private static String USER_ID_COOKIE = "ds_user_id";
    private static String SESSION_COOKIE = "sessionid";
    private static String LOGIN_URL = "https://www.instagram.com/accounts/login/";
    private CookieManager cookieManager;
    private CookieSyncManager cookieSyncManager;
    /**
     * Cleared in finish. setLoadingVisible checks it, so callbacks arriving after finishing leave
     * the views alone.
     */
    private boolean isActive = true;

    @Override
    public int getLayoutId() {
        return R.layout.a4;
    }

    @Override
    public void initViews() {
        setLoadingVisible(false);

        cookieManager = CookieManager.getInstance();
        cookieSyncManager = CookieSyncManager.createInstance(this);
        // Clearing first means a session left from an earlier login cannot pass the checks in
        // onPageFinished and be submitted again.
        clearCookies();
        cookieSyncManager.startSync();
        cookieManager.setAcceptCookie(true);

        // From Lollipop on, the WebView accepts cookies from other sites only after this opt-in.
        if (FileUtils.isApiAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webLogin, true);
        }
        setupWebView();
    }

    @Override
    public void initListeners() {

    }

    private void setLoadingVisible(boolean visible) {
        if (!isActive) {
            return;
        }

        if (visible) {
            viewBackground.setVisibility(View.VISIBLE);
            lottieLoading.setVisibility(View.VISIBLE);
        } else {
            viewBackground.setVisibility(View.INVISIBLE);
            lottieLoading.setVisibility(View.INVISIBLE);
        }
    }

    private void setupWebView() {
        webLogin.getSettings().setJavaScriptEnabled(true);
        webLogin.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (!FileUtils.isApiAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            webLogin.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
            webLogin.getSettings().setDomStorageEnabled(true);
        }
        webLogin.setWebViewClient(loginWebClient);
        webLogin.loadUrl(LOGIN_URL);
    }

    private void submitLogin(String cookie) {
        // userId is "" when only the session cookie is present; LoginTask then gets an empty id.
        String userId = extractUserId(cookie);
        LoginTask loginTask = new LoginTask(loginCallback);
        loginTask.execute(userId, cookie);
    }

    private String extractUserId(String cookie) {
        // Example: "csrftoken=x; ds_user_id=123; sessionid=y" splits into segments, and "
        // ds_user_id=123" matches. Taking the substring from "=" gives "=123", and dropping the
        // first character leaves "123". Matching uses contains, so the first segment holding that
        // text anywhere wins.
        String[] segments = cookie.split(";");
        for (String segment : segments) {
            if (segment.contains(USER_ID_COOKIE)) {
                return segment.substring(segment.indexOf("=")).substring(1);
            }
        }
        // Reached when no segment mentions the user id cookie.
        return "";
    }

    private void clearCookies() {
        // Lollipop and later clear through CookieManager and flush to storage; older versions go
        // through CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieSyncManager.startSync();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through finish, so leaving this screen also reports RESULT_OK.
        finish();
    }

    @Override
    public void finish() {
        this.isActive = false;
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    private WebViewClient loginWebClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every page load, so each load that still carries the cookies starts
            // another LoginTask.
            String cookie = cookieManager.getCookie(url);
            // getCookie returns null when no cookies exist for the url; the literal "null" string
            // is rejected as well.
            if (cookie == null || cookie.equals("null")) {
                return;
            }
            if (!cookie.contains(USER_ID_COOKIE) && !cookie.contains(SESSION_COOKIE)) {
                return;
            }

            submitLogin(cookie);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView load every navigation itself instead of handing it
            // to another app.
            return false;
        }
    };

    private LoginTask.LoginListener loginCallback = new LoginTask.LoginListener() {
        @Override
        public void onLoginStart() {
            setLoadingVisible(true);
        }

        @Override
        public void onLoginSuccess(Account account) {
            EventLogger.logLogin();
            setLoadingVisible(false);
            AccountStore.addAccount(account);
            finish();
        }

        @Override
        public void onLoginError(String userId) {
            // Error and failure only hide the overlay; the page stays open for another attempt.
            setLoadingVisible(false);
        }

        @Override
        public void onLoginFailed() {
            setLoadingVisible(false);
        }
    };
}
