// Stand-in for toro's Container (toro is not served by Maven Central): a RecyclerView that, after
// each layout and whenever scrolling stops, plays the attached ToroPlayer view holder with the
// lowest getPlayerOrder() among those whose wantsToPlay() is true (initialize, then play), pauses
// every other playing one, and calls onSettled on all of them. Players are released when their
// view leaves the list or the list leaves the window.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import im.ene.toro.ToroPlayer;

public class Container extends RecyclerView {
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updatePlayers();
        }
    };

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollState() == SCROLL_STATE_IDLE) {
            removeCallbacks(updateRunnable);
            post(updateRunnable);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            removeCallbacks(updateRunnable);
            post(updateRunnable);
        }
    }

    /**
     * Releases without saving the player's playback info, which toro's Container keeps for when
     * the item comes back.
     */
    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) {
            ToroPlayer player = (ToroPlayer) holder;
            if (player.isPlaying()) {
                player.pause();
            }
            player.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updateRunnable);
        for (ToroPlayer player : attachedPlayers()) {
            player.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Plays at most one player, always the lowest order, whereas toro's Container lets a
     * PlayerSelector choose and may play several.
     */
    private void updatePlayers() {
        ToroPlayer selected = null;
        List<ToroPlayer> players = attachedPlayers();
        for (ToroPlayer player : players) {
            if (player.wantsToPlay() && (selected == null || player.getPlayerOrder() < selected.getPlayerOrder())) {
                selected = player;
            }
        }
        for (ToroPlayer player : players) {
            if (player != selected && player.isPlaying()) {
                player.pause();
            }
        }
        if (selected != null && !selected.isPlaying()) {
            selected.initialize(this, selected.getCurrentPlaybackInfo());
            selected.play();
        }
        for (ToroPlayer player : players) {
            player.onSettled(this);
        }
    }

    private List<ToroPlayer> attachedPlayers() {
        List<ToroPlayer> players = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ToroPlayer) {
                players.add((ToroPlayer) holder);
            }
        }
        return players;
    }
}
