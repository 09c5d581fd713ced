/*
 * Robolectric tests that click SettingsActivity's rows and check what each one starts or shows:
 * intents, dialogs, Hawk keys and the colour of the auto-download icon. Native graphics mode makes
 * the icon's bitmap hold real pixels for getPixel. Each start builds a fresh activity, so when a
 * second start reads the same state, that state was stored and not just held by the first
 * activity. click idles 200 ms after each press so that posted work has run.
 */
package com.selnevia.reposta.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.selnevia.reposta.R;
import com.selnevia.reposta.ui.activities.AccountActivity;
import com.selnevia.reposta.ui.activities.SettingsActivity;
import com.selnevia.reposta.ui.activities.TipActivity;
import com.selnevia.reposta.ui.dialogs.AboutDialog;
import com.selnevia.reposta.ui.dialogs.ProDialog;
import com.selnevia.reposta.ui.dialogs.RateDialog;
import com.selnevia.reposta.ui.frags.Tip4Frag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the settings rows (choose folder and feedback do nothing by design). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Expected ARGB of pixel (0, 0) of the auto-download icon when the setting is off (GREY) and
     * on (GREEN).
     */
    private static final int GREY = 0xFFBDBDBD, GREEN = 0xFF4CAF50; // bz.png, c0.png

    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * The icon's drawable may arrive later, so this polls up to 50 times, sleeping 20 ms and
     * draining the main looper each round, about one second in all. It stops at the first non-null
     * drawable, so after a click it reads whatever the view holds after one round. A null or
     * non-bitmap drawable makes the read throw.
     */
    private static int switchIcon(SettingsActivity a) throws InterruptedException {
        ImageView icon = a.findViewById(R.id.jg);
        Drawable d = null;
        for (int i = 0; i < 50 && d == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            d = icon.getDrawable();
        }
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }

    @Test
    public void accountDotUntilFirstVisitAndAutoDownloadSwitch() throws InterruptedException {
        SettingsActivity a = start();
        assertEquals(VISIBLE, a.findViewById(R.id.ln).getVisibility());
        click(a.findViewById(R.id.am));
        assertEquals(AccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Visiting the account page hides the dot at once, and a new activity also starts with it
        // hidden.
        assertEquals(INVISIBLE, a.findViewById(R.id.ln).getVisibility());
        assertEquals(INVISIBLE, start().findViewById(R.id.ln).getVisibility());

        assertEquals(GREY, switchIcon(a));
        // ao turns auto_download on in Hawk and the icon green; a fresh activity reads the stored
        // value and shows green too.
        click(a.findViewById(R.id.ao));
        assertTrue(Hawk.get("auto_download", false));
        assertEquals(GREEN, switchIcon(a));
        assertEquals(GREEN, switchIcon(start()));
    }

    @Test
    public void howToUseGetProPolicyRateAndAbout() {
        SettingsActivity a = start();
        ShadowActivity sa = shadowOf(a);
        click(a.findViewById(R.id.b2));
        Intent tip = sa.getNextStartedActivity();
        assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
        // Built from the started intent so that TipActivity gets whatever extras the settings row
        // put in it.
        TipActivity t = Robolectric.buildActivity(TipActivity.class, tip).setup().get();
        ((ViewPager) t.findViewById(R.id.m0)).setCurrentItem(3, false);
        // Idles so the page-3 fragment is created and attached before the loop looks for Tip4Frag;
        // if none is attached, no click happens and the finishing check fails.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : t.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tip4Frag) click(f.getView().findViewById(R.id.bs));
        }
        // bs on that tip page closes TipActivity without starting another screen.
        assertTrue(t.isFinishing());
        assertNull(shadowOf(t).getNextStartedActivity());

        click(a.findViewById(R.id.bb));
        Intent policy = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(a.getString(R.string.privacy_policy_url), policy.getDataString());

        click(a.findViewById(R.id.b0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);
        // The rate dialog opened from settings has b4 hidden.
        click(a.findViewById(R.id.be));
        assertEquals(GONE, ((RateDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.b4).getVisibility());

        click(a.findViewById(R.id.al));
        AboutDialog about = (AboutDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.ag) + " 1.0", ((TextView) about.findViewById(R.id.km)).getText().toString());
        // ar opens this app's Play Store page and also dismisses the about dialog.
        click(about.findViewById(R.id.ar));
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                sa.getNextStartedActivity().getDataString());
        assertFalse(about.isShowing());
    }
}
