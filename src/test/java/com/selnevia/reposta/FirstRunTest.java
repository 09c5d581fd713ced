/*
 * Walks the first launch through three activities by hand: each started intent is read from the
 * previous activity's shadow and used to build the next one, since Robolectric records started
 * activities instead of launching them. A second SplashActivity built afterwards in the same test
 * is expected to go straight to MainActivity and finish.
 */
package com.selnevia.reposta;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnevia.reposta.ui.activities.MainActivity;
import com.selnevia.reposta.ui.activities.SplashActivity;
import com.selnevia.reposta.ui.activities.TipActivity;
import com.selnevia.reposta.ui.frags.Tip4Frag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: splash, tutorial, main screen, and the straight path on later runs. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstRunGoesThroughTutorialThenLaterRunsSkipIt() {
        // setup drives the activity through create, start and resume, so its views can be found
        // and clicked at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = splash.findViewById(R.id.bl);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.g4).getVisibility());

        start.performClick();
        Intent tipIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(TipActivity.class.getName(), tipIntent.getComponent().getClassName());

        TipActivity tip = Robolectric.buildActivity(TipActivity.class, tipIntent).setup().get();
        ViewPager pager = tip.findViewById(R.id.m0);
        // Index 3 without animation shows the fourth page; idling lets the pager attach that
        // page's fragment so its view can be found.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View lastPage = null;
        // lastPage stays null when no Tip4Frag is attached, and the click below then fails the
        // test.
        for (Fragment fragment : tip.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Tip4Frag) lastPage = fragment.getView();
        }
        lastPage.findViewById(R.id.bs).performClick();
        // 150 ms of looper time lets work that the click posted with a short delay run before the
        // finishing state and the result are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(tip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tip).getResultCode());
        Intent mainIntent = shadowOf(tip).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
