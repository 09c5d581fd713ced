// Stand-in for toro's SimpleExoPlayerViewHelper (toro-ext-exoplayer is not served by Maven
// Central): video rendering is not rebuilt. initialize gives the player's SimpleExoPlayerView a
// SimpleExoPlayer (so getPlayer() is non-null); play/pause keep the playing state and tell the
// added EventListeners (onPlaying/onPaused) on the main thread, as player events arrive after the
// call; release detaches the player and drops the listeners.
package im.ene.toro.exoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.util.ArrayList;
import java.util.List;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class SimpleExoPlayerViewHelper {
    private final ToroPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ToroPlayer.EventListener> listeners = new ArrayList<>();
    private PlaybackInfo playbackInfo = new PlaybackInfo();
    private boolean playing;

    /**
     * container and mediaUri are ignored, so nothing is loaded, whereas toro's helper prepares
     * playback of mediaUri.
     */
    public SimpleExoPlayerViewHelper(Container container, ToroPlayer player, Uri mediaUri) {
        this.player = player;
    }

    /**
     * Returns the info last given to initialize, not one updated from a running player as toro's
     * helper does.
     */
    public PlaybackInfo getLatestPlaybackInfo() {
        return playbackInfo;
    }

    public void initialize(PlaybackInfo playbackInfo) {
        if (playbackInfo != null) {
            this.playbackInfo = playbackInfo;
        }
        SimpleExoPlayerView playerView = getPlayerView();
        if (playerView != null && playerView.getPlayer() == null) {
            playerView.setPlayer(new SimpleExoPlayer());
        }
    }

    /**
     * Starts no real playback, unlike toro's helper; it only flags and reports it.
     */
    public void play() {
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    for (ToroPlayer.EventListener listener : new ArrayList<>(listeners)) {
                        listener.onPlaying();
                    }
                }
            }
        });
    }

    public void pause() {
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    for (ToroPlayer.EventListener listener : new ArrayList<>(listeners)) {
                        listener.onPaused();
                    }
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        SimpleExoPlayerView playerView = getPlayerView();
        if (playerView != null) {
            playerView.setPlayer(null);
        }
    }

    public void addPlayerEventListener(ToroPlayer.EventListener listener) {
        listeners.add(listener);
    }

    private SimpleExoPlayerView getPlayerView() {
        View view = player.getPlayerView();
        return view instanceof SimpleExoPlayerView ? (SimpleExoPlayerView) view : null;
    }
}
