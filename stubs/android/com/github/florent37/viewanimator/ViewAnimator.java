// Stand-in for the com.github.florent37 ViewAnimator library (not served by Maven Central):
// only the entry point the app calls, ViewAnimator.animate(View...), which returns an AnimationBuilder.
package com.github.florent37.viewanimator;

import android.view.View;

public class ViewAnimator {

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }
}
