// Stand-in for the com.github.florent37 ViewAnimator library (not served by Maven Central):
// the callback the app passes to AnimationBuilder.onStop.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Stop {
        void onStop();
    }
}
