// Stand-in for toro's ToroUtil (toro is not served by Maven Central): visibleAreaOffset gives the
// fraction (0..1) of the player's view area that lies inside the given parent's bounds.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ToroUtil {

    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View playerView = player.getPlayerView();
        if (playerView == null || !(parent instanceof ViewGroup)) {
            return 0f;
        }
        ViewGroup group = (ViewGroup) parent;
        float area = (float) playerView.getWidth() * playerView.getHeight();
        if (area <= 0) {
            return 0f;
        }
        Rect rect = new Rect(0, 0, playerView.getWidth(), playerView.getHeight());
        group.offsetDescendantRectToMyCoords(playerView, rect);
        if (!rect.intersect(0, 0, group.getWidth(), group.getHeight())) {
            return 0f;
        }
        return rect.width() * rect.height() / area;
    }
}
