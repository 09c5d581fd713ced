/*
 * Robolectric tests that drive MainActivity through its views and callbacks, then read the outcome
 * from shadows: started intents, requested permissions, toasts, logs, the latest dialog and Hawk
 * keys. The start helper grants storage before setup, because setup already chooses between the
 * permission panel and the content. idle advances the main looper's clock so that delayed work
 * finishes before the checks. The rate and exit tests hinge on the Hawk key is_rate: while it is
 * absent, back on the first tab opens RateDialog, and once it is set, leaving takes two presses.
 * The offer tests cover the unpaid path through ProDialog and Pro2Dialog, and the purchased path
 * set up with BillingUtils.setPurchasedForTest.
 */
package com.selnevia.reposta.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.rd.PageIndicatorView;
import com.selnevia.reposta.R;
import com.selnevia.reposta.ui.activities.MainActivity;
import com.selnevia.reposta.ui.activities.SettingsActivity;
import com.selnevia.reposta.ui.dialogs.FeedbackDialog;
import com.selnevia.reposta.ui.dialogs.Pro2Dialog;
import com.selnevia.reposta.ui.dialogs.ProDialog;
import com.selnevia.reposta.ui.dialogs.RateDialog;
import com.selnevia.reposta.ui.frags.DownloadFrag;
import com.selnevia.reposta.ui.frags.HistoryFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.BillingUtils;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: tabs, permission panel, back with the rate prompt and the double-back exit; job 14: the offer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The only permission these tests grant or report back to onRequestPermissionsResult; the
     * panel test expects MainActivity to request it with code 1 when it is missing.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The per-test application; its shadow grants permissions, and the shadow of its package
     * manager decides what the rationale check answers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants first when asked, then runs the full create, start and resume cycle, so the activity
     * sees the permission state from its first check; with false nothing is granted and the panel
     * shows.
     */
    private MainActivity start(boolean granted) {
        if (granted) shadowOf(app).grantPermissions(STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; idle(0)
     * runs only what is already due, which is how the offer test steps to a later frame.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Throws ClassCastException if the id is not a TextView; the result is compared with the
     * tab_selected and tab_unselected colour resources.
     */
    private static int color(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tabsAndToolbarButtons() {
        MainActivity a = start(true);
        ViewPager pager = a.findViewById(R.id.vpgMain);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Page 0 must be the download page and page 1 the history page; the tab checks below rely
        // on that order.
        assertTrue(adapter.getItem(0) instanceof DownloadFrag && adapter.getItem(1) instanceof HistoryFrag);
        int selected = a.getColor(R.color.tab_selected), unselected = a.getColor(R.color.tab_unselected);
        // Expected underline offset for the second tab: on a 480-pixel-wide display it is 240,
        // checked with a tolerance of one pixel.
        float half = a.getResources().getDisplayMetrics().widthPixels / 2f;

        a.findViewById(R.id.btnHistory).performClick();
        // Gives 300 ms of looper time so any delayed or animated change of page, tab colour and
        // underline has ended before it is read.
        idle(300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, color(a, R.id.txtHistory));
        assertEquals(unselected, color(a, R.id.txtDownload));
        assertEquals(half, a.findViewById(R.id.viewLineToolbar).getTranslationX(), 1f);

        // Moving the pager directly, not through a tab button, must also recolour the tabs and
        // return the underline to 0, so the activity follows page changes and not only clicks.
        pager.setCurrentItem(0);
        idle(300);
        assertEquals(selected, color(a, R.id.txtDownload));
        assertEquals(unselected, color(a, R.id.txtHistory));
        assertEquals(0f, a.findViewById(R.id.viewLineToolbar).getTranslationX(), 1f);

        a.findViewById(R.id.btnSettings).performClick();
        idle(200);
        // getNextStartedActivity removes the intent it returns, so the read after the Instagram
        // click sees only that click's intent.
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btnOpenInstagram).performClick();
        idle(200);
        // The Instagram intent is recognised by its target package alone, not by a component.
        assertEquals("com.instagram.android", shadowOf(a).getNextStartedActivity().getPackage());
    }

    @Test
    public void permissionPanelAsksAgainThenOpensAppSettings() {
        // Without the permission, setup must already show the panel, hide the content and record
        // one request.
        MainActivity a = start(false);
        ShadowActivity sa = shadowOf(a);
        assertEquals(VISIBLE, a.findViewById(R.id.llPermission).getVisibility());
        assertEquals(INVISIBLE, a.findViewById(R.id.rlContainer).getVisibility());
        assertEquals(1, sa.getLastRequestedPermission().requestCode);
        TextView allow = a.findViewById(R.id.btnAllowPermission);
        String[] perms = {STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // Rationale true after a denial means the system would still show its prompt: the button
        // keeps its allow text, and a click issues a new request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        a.onRequestPermissionsResult(1, perms, denied);
        assertEquals(a.getString(R.string.allow_permission), allow.getText().toString());
        // Kept for an identity check: each request records a new object, so assertNotSame proves a
        // new request was made and assertSame later proves none was.
        Object asked = sa.getLastRequestedPermission();
        allow.performClick();
        assertNotSame(asked, sa.getLastRequestedPermission());

        // Rationale false after a denial means asking again would not show a prompt, so the button
        // switches to opening this app's details screen in system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        a.onRequestPermissionsResult(1, perms, denied);
        assertEquals(a.getString(R.string.open_settings), allow.getText().toString());
        asked = sa.getLastRequestedPermission();
        // Drops earlier intents so that the next one read comes from this click.
        sa.clearNextStartedActivities();
        allow.performClick();
        assertSame(asked, sa.getLastRequestedPermission());
        Intent settings = sa.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        // Grants in the shadow as well, so any recheck of the permission agrees with the GRANTED
        // result passed in; the panel and the content then swap.
        shadowOf(app).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VISIBLE, a.findViewById(R.id.rlContainer).getVisibility());
        assertEquals(INVISIBLE, a.findViewById(R.id.llPermission).getVisibility());
    }

    /**
     * Shared by both rate paths. From the history tab, the first back only returns to page 0, and
     * the second, with is_rate absent, opens RateDialog. Its bm button stays disabled until a
     * child of h9 is clicked. Child stars - 1 is clicked, so 3 stars clicks index 2. Clicking bm
     * then submits, and the idle lets the follow-up dialog or intent appear.
     */
    private static void backToRatePrompt(MainActivity a, int stars) {
        a.findViewById(R.id.btnHistory).performClick();
        a.onBackPressed();
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vpgMain)).getCurrentItem());
        a.onBackPressed();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        assertFalse(rate.findViewById(R.id.bm).isEnabled());
        ((ViewGroup) rate.findViewById(R.id.h9)).getChildAt(stars - 1).performClick();
        rate.findViewById(R.id.bm).performClick();
        idle(200);
    }

    @Test
    public void ratePromptLowToFeedbackHighToStore() {
        MainActivity a = start(true);
        // Three stars lead to FeedbackDialog; sending its text must toast c8, finish the activity,
        // log the rating with the text, and store is_rate.
        backToRatePrompt(a, 3);
        FeedbackDialog feedback = (FeedbackDialog) ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.cs)).setText("too slow");
        feedback.findViewById(R.id.bm).performClick();
        idle(200);
        assertEquals(a.getString(R.string.c8), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("feedback")
                && l.msg.contains("rating=3") && l.msg.contains("too slow")));
        assertTrue(Hawk.contains("is_rate"));

        // Without this delete the new activity would find is_rate, back would take the
        // double-press exit path, and no RateDialog would open.
        Hawk.delete("is_rate");
        a = start(true);
        // Four stars skip feedback, open this app's Play Store page directly, and finish the
        // activity.
        backToRatePrompt(a, 4);
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void onceRatedBackTwiceExitsWithinTwoSeconds() {
        // Stored before start so that the first back goes straight to the exit logic instead of
        // RateDialog.
        Hawk.put("is_rate", true);
        MainActivity a = start(true);
        a.onBackPressed();
        assertEquals(a.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next back counts as a first press again
        // and does not finish; only the third press, right after it, finishes.
        idle(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // Job 14: the subscription offer on Main start and from Get Pro, unpaid and purchased.
    @Test
    public void unpaidOfferSkipsToSecondDialogAndSubscribeFails() {
        // Unpaid, so the offer dialog opens during setup and is the latest dialog.
        MainActivity a = start(true);
        ProDialog pro = (ProDialog) ShadowDialog.getLatestDialog();
        PageIndicatorView dots = pro.findViewById(R.id.gy);
        assertEquals(6, dots.getCount());
        ((ViewPager) pro.findViewById(R.id.lt)).setCurrentItem(3, false);
        // Page 3 selecting dot 2 fits a pager with one wrap page in front, as
        // LoopingPagerAdapter.getListPosition maps it: ((3 - 1) % 6 + 6) % 6 = 2.
        assertEquals(2, dots.getSelection());
        // the price query fails, so skip shows at once
        assertEquals(VISIBLE, pro.findViewById(R.id.kg).getVisibility());

        // A failed subscribe must toast a non-empty message and leave the dialog open; the text is
        // kept to compare with the result of Pro2Dialog's ag button.
        pro.findViewById(R.id.kd).performClick();
        String failure = ShadowToast.getTextOfLatestToast();
        assertFalse(failure.isEmpty());
        assertTrue(pro.isShowing());

        idle(0); // a later frame: the bindings' listener takes one click a frame
        pro.findViewById(R.id.kg).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Pro2Dialog);
        // Cleared so that the toast read next can only come from the ag click, proving Pro2Dialog
        // fails with the same message.
        ShadowToast.reset();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ag).performClick();
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        // After both failures, Main still offers Get Pro and keeps the pro label hidden.
        assertEquals(VISIBLE, a.findViewById(R.id.btnGetPro).getVisibility());
        assertEquals(GONE, a.findViewById(R.id.ivProLabel).getVisibility());

        // Get Pro builds a fresh ProDialog rather than showing the first one again.
        a.findViewById(R.id.btnGetPro).performClick();
        idle(200);
        assertNotSame(pro, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);
    }

    @Test
    public void purchasedStateHidesOfferAndGetProButtons() {
        // Marks the subscription as bought before start, so no offer opens during setup, Get Pro
        // is gone, the pro label shows, and SettingsActivity hides b0, the row that opens
        // ProDialog in SettingsTest.
        BillingUtils.setPurchasedForTest(app, "insta_repost_sub_monthly");
        MainActivity a = start(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(GONE, a.findViewById(R.id.btnGetPro).getVisibility());
        assertEquals(VISIBLE, a.findViewById(R.id.ivProLabel).getVisibility());
        assertEquals(GONE, Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.b0).getVisibility());
    }
}
