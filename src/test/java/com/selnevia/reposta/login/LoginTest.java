/*
 * Tests login under Robolectric against a ServiceStandIn server that holds user 11 (alice, session
 * s1) and user 22 (bob, session s2). login plays out the page load by setting cookies and firing
 * onPageFinished, after which LoginActivity runs the login and finishes on success. runTask calls
 * LoginTask directly to see which listener call it makes. The account tests fill AccountStore and
 * then drive AccountActivity and AccountDialog by clicks. waitFor idles the main looper between
 * short sleeps so that results posted from background threads are delivered.
 */
package com.selnevia.reposta.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.standin.ServiceStandIn;
import com.selnevia.reposta.ui.activities.AccountActivity;
import com.selnevia.reposta.ui.activities.LoginActivity;
import com.selnevia.reposta.ui.dialogs.AccountDialog;
import com.selnevia.reposta.ui.frags.DownloadFrag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import unnamed.AccountStore;
import unnamed.LoginTask;

import static com.selnevia.reposta.download.DownloadTest.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-7: login through LoginActivity and LoginTask against the stand-in, and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * login asserts that the WebView loaded exactly this URL, and both cookies are set against it.
     */
    static final String LOGIN_URL = "https://www.instagram.com/accounts/login/";
    final ServiceStandIn server = new ServiceStandIn();

    @Before
    public void start() throws Exception {
        // The server accepts only these id and session pairs; the tests pass a wrong session or an
        // unknown id to get refusals.
        server.addUser(11, "alice", "Alice A", "s1");
        server.addUser(22, "bob", "Bob B", "s2");
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 300 rounds of idling plus a 10 ms sleep, then one final assertion, so a wait that
        // never ends fails instead of hanging.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Plays the WebView's part: the login page finishes with the given cookies. */
    static LoginActivity login(Intent intent, String userId, String session) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.m1);
        assertEquals(LOGIN_URL, shadowOf(web).getLastLoadedUrl());
        // One setCookie call per name, so the cookie store ends up holding ds_user_id and
        // sessionid together.
        CookieManager.getInstance().setCookie(LOGIN_URL, "ds_user_id=" + userId);
        CookieManager.getInstance().setCookie(LOGIN_URL, "sessionid=" + session);
        View loading = activity.findViewById(R.id.g9);
        // g9 stays hidden until the page finishes, then shows while the login runs.
        assertEquals(View.INVISIBLE, loading.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, LOGIN_URL);
        assertEquals(View.VISIBLE, loading.getVisibility());
        return activity;
    }

    @Test
    public void twoLoginsLeaveTwoAccountsTheSecondCurrent() throws Exception {
        assertTrue(AccountStore.isLoginRequired());
        for (String[] user : new String[][]{{"11", "s1"}, {"22", "s2"}}) {
            LoginActivity activity = login(null, user[0], user[1]);
            // Finishing marks a successful login, and g9 is hidden again afterwards.
            waitFor(activity::isFinishing);
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.g9).getVisibility());
        }
        assertEquals(2, AccountStore.getAccounts().size());
        // Accounts keep the order of login, and the later login becomes the current account.
        assertEquals("alice", AccountStore.getAccounts().get(0).getUserName());
        Account current = AccountStore.getAccount();
        assertEquals("bob", current.getUserName());
        assertEquals("22", current.getAccountId());
        assertTrue(current.getCookie().contains("sessionid=s2"));
        assertFalse(AccountStore.isLoginRequired());
    }

    @Test
    public void refusedCookieStoresNothing() throws Exception {
        LoginActivity activity = login(null, "11", "wrong");
        View loading = activity.findViewById(R.id.g9);
        // Hidden, and the task's thread done, so its result has reached the main looper.
        waitFor(() -> loading.getVisibility() == View.INVISIBLE
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // One more idle delivers anything still queued before the test checks that the activity
        // stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(AccountStore.getAccounts().isEmpty());
        assertTrue(AccountStore.isLoginRequired());
    }

    /** ChallengeChecker: a login_required refusal is a login error; an unreadable answer only fails. Each once, on the main thread. */
    @Test
    public void failedRequestIsSortedByChallengeChecker() throws Exception {
        // A known id with a wrong session yields the error with that id; id 99, which the server
        // doesn't know, yields only the failure.
        assertEquals("[error 11]", runTask("11", "ds_user_id=11; sessionid=wrong"));
        assertEquals("[failed]", runTask("99", "ds_user_id=99; sessionid=s1"));
    }

    /** What the listener heard by the time the task is done. */
    static String runTask(String userId, String cookie) throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>(); // may be filled from the task's thread
        LoginTask task = new LoginTask(new LoginTask.LoginListener() {
            public void onLoginStart() {}
            public void onLoginSuccess(Account account) { calls.add(onMain("success")); }
            public void onLoginError(String username) { calls.add(onMain("error " + username)); }
            public void onLoginFailed() { calls.add(onMain("failed")); }
        });
        // The arguments go in as the user id, then the cookie.
        task.execute(userId, cookie);
        // Waiting for FINISHED means that every listener call has been made by the time the list
        // is read.
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return calls.toString();
    }

    @Test
    public void accountScreenSelectsLogsOutAndAdds() throws Exception {
        AccountStore.addAccount(new Account("11", "sessionid=s1", 11L, "alice", "Alice A", null));
        AccountStore.addAccount(new Account("22", "sessionid=s2", 22L, "bob", "Bob B", null));
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ViewGroup list = screen.findViewById(R.id.fw);
        assertEquals(2, list.getChildCount());
        // Clicking a row makes that account current and closes the screen.
        list.getChildAt(0).performClick();
        assertEquals("alice", AccountStore.getAccount().getUserName());
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        list = screen.findViewById(R.id.fw);
        // ai in the first row asks to log out; ak in the confirmation dialog removes alice,
        // leaving bob current and one row in the list.
        list.getChildAt(0).findViewById(R.id.ai).performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        logout.findViewById(R.id.ak).performClick();
        assertFalse(logout.isShowing());
        assertEquals(1, list.getChildCount());
        assertEquals(1, AccountStore.getAccounts().size());
        assertEquals("bob", AccountStore.getAccount().getUserName());

        screen.findViewById(R.id.ae).performClick();
        Intent toLogin = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = login(toLogin, "11", "s1");
        waitFor(login::isFinishing);
        // The login result is handed over by hand, after which the list shows both accounts again.
        shadowOf(screen).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void accountDialogPicksOrAdds() throws Exception {
        AccountStore.addAccount(new Account("11", "sessionid=s1", 11L, "alice", "Alice A", null));
        AccountStore.addAccount(new Account("22", "sessionid=s2", 22L, "bob", "Bob B", null));
        Activity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        AccountDialog.AccountActionListener listener = new AccountDialog.AccountActionListener() {
            public void onAddAccount() { calls.add("add"); }
            public void onAccountSelected(Account account, DownloadFrag.LinkType type) {
                calls.add(account.getUserName() + " " + type + " " + AccountStore.getAccount().getUserName());
            }
        };
        AccountDialog dialog = new AccountDialog(activity).setCallbacks(DownloadFrag.LinkType.STORY_LINK, listener);
        dialog.show();
        // ae calls onAddAccount but the dialog stays open; picking a row then calls
        // onAccountSelected and closes it.
        dialog.findViewById(R.id.ae).performClick();
        assertTrue(dialog.isShowing());
        ViewGroup list = dialog.findViewById(R.id.fw);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        // The third word shows that alice was already current when onAccountSelected ran.
        assertEquals("[add, alice STORY_LINK alice]", calls.toString());
    }
}
