/*
 * Runs a four-page tutorial in a ViewPager with a scrolling page indicator, then decides where to
 * go when it ends. The tutorial ends on a leftward swipe while the last page shows, caught by a
 * touch listener on the pager, or on an IntHolder event from the default EventBus for page 3;
 * events for other pages advance the pager. Ending sets RESULT_OK and opens MainActivity unless
 * the "how_to_use" extra was set. finish logs the "it_start" events when the splash screen opened
 * this activity.
 */
package com.selnevia.reposta.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevia.reposta.R;
import com.selnevia.reposta.ui.frags.Tip1Frag;
import com.selnevia.reposta.ui.frags.Tip2Frag;
import com.selnevia.reposta.ui.frags.Tip3Frag;
import com.selnevia.reposta.ui.frags.Tip4Frag;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import unnamed.ContextWrapperHelper;
import unnamed.AnalyticsLogger;
import org.greenrobot.eventbus.EventBus;
import unnamed.FragmentListPagerAdapter;
import unnamed.IntHolder;

public class TipActivity extends AppCompatActivity {
    @BindView(R.id.m0)
    ViewPager vpgTip;
    @BindView(R.id.ff)
    ScrollingPagerIndicator indicator;
    private List<Fragment> fragments;
    /**
     * When true, ending the tutorial only closes this screen and returns to the caller without a
     * result or a new MainActivity.
     */
    private boolean fromHowToUse = false;
    private boolean fromSplash = false;
    private View.OnTouchListener touchListener = this::onPagerTouch;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a9);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fromHowToUse = getIntent().getBooleanExtra("how_to_use", false);
        setupFragments();
        attachTouchListener();
    }

    private void setupFragments() {
        fromSplash = getIntent().getBooleanExtra("splash_to_tip", false);
        fragments = new ArrayList<>();
        fragments.add(new Tip1Frag());
        fragments.add(new Tip2Frag());
        fragments.add(new Tip3Frag());
        fragments.add(new Tip4Frag());
        // The list order fixes the page indices 0 to 3, which finishIfLastPage and the EventBus
        // handler both rely on.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        vpgTip.setAdapter(adapter);
        indicator.attachToPager(vpgTip);
    }

    private void attachTouchListener() {
        vpgTip.setOnTouchListener(touchListener);
    }

    /**
     * X positions of the last press and release on the pager, compared in onPagerTouch.
     */
    private float downX, upX;

    // A leftward swipe on the last page ends the tutorial.
    private boolean onPagerTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = e.getX();
                // Only the sign counts: pressing at x 500 and lifting at x 200 gives -300, a
                // leftward swipe, and even a -1 difference qualifies.
                float deltaX = upX - downX;
                if (deltaX < 0) {
                    finishIfLastPage();
                }
                break;
        }
        // Returning false leaves the event unconsumed so the ViewPager still performs its own page
        // scrolling.
        return false;
    }

    private void finishIfLastPage() {
        // With four fragments only index 3 passes; earlier pages ignore the swipe and let the
        // pager move on.
        if (vpgTip.getCurrentItem() != fragments.size() - 1)
            return;
        finishTutorial();
    }

    private void finishTutorial() {
        if (!fromHowToUse) {
            // RESULT_OK tells SplashActivity, when it opened this screen for a result, to close
            // itself since MainActivity is now opening.
            setResult(Activity.RESULT_OK);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }



    @Override
    public void finish() {
        // Overriding finish puts the logging on every path that calls finish, including
        // finishTutorial and the back button's default handling.
        if (fromSplash) {
            AnalyticsLogger.logStart(this,"it_start");
            AnalyticsLogger.logEvent(this,"it_start");
        }
        super.finish();
    }

    @Subscribe
    public void onReceiverEventBus(IntHolder event) {
        // Page 3 is the last page. Any other page moves to the next one with animation.
        if (event.getPage() == 3) {
            finishTutorial();
        } else {
            // An event for page 0 smooth-scrolls to page 1, and so on; only page 3 ends the
            // tutorial.
            vpgTip.setCurrentItem(event.getPage() + 1, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are only received while
        // the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }
}
