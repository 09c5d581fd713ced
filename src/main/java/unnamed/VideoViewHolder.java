/*
 * RecyclerView holder that plays one video under Toro's player lifecycle. bindMedia stores the
 * video Uri and loads a poster, then the Toro container calls initialize, play, pause and release.
 * The SimpleExoPlayerViewHelper is created lazily in initialize and dropped in release, and the
 * poster covers the player until playback reports playing. Mute state lives in the shared Hawk key
 * "is_mute_post_video". applyMuteState sets the volume and shows the matching icon, then fades the
 * icons after three seconds.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.selnevia.reposta.R;
import com.orhanobut.hawk.Hawk;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class VideoViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
    private SimpleExoPlayerView playerView;
    private ImageView unmuteIcon;
    private ImageView muteIcon;
    private ImageView posterImage;
    private Handler handler = new Handler();
    private SimpleExoPlayerViewHelper playerHelper;
    private Uri videoUri;
    // The event listener is added once per helper; release clears both.
    private boolean listening;

    public VideoViewHolder(View itemView) {
        super(itemView);

        playerView = itemView.findViewById(R.id.lk);
        unmuteIcon = itemView.findViewById(R.id.fb);
        muteIcon = itemView.findViewById(R.id.fa);
        posterImage = itemView.findViewById(R.id.fc);
    }

    public void bindMedia(String videoUrl, String posterUrl) {
        // The Uri takes effect only when initialize builds a new helper; an existing helper is
        // kept as it is.
        videoUri = Uri.parse(videoUrl);
        Glide.with(itemView)
                .load(posterUrl)
                .into(posterImage);
    }

    @Override
    public View getPlayerView() {
        return playerView;
    }

    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        // Before initialize or after release, a fresh PlaybackInfo is reported.
        return playerHelper != null ? playerHelper.getLatestPlaybackInfo() : new PlaybackInfo();
    }

    @Override
    public void initialize(Container container, PlaybackInfo playbackInfo) {
        // The helper is reused across repeated initialize calls until release sets it to null.
        if (playerHelper == null) {
            playerHelper = new SimpleExoPlayerViewHelper(container, this, videoUri);
        }
        playerHelper.initialize(playbackInfo);
    }

    @Override
    public void play() {
        if (playerHelper != null) {
            // Volume and icon are set from the stored flag before each play.
            applyMuteState();
            playerHelper.play();
            // The listener is registered once per helper; this flag stops later play calls from
            // adding duplicates.
            if (listening) {
                return;
            }
            listening = true;
            playerHelper.addPlayerEventListener(new SimpleEventListener() {
                @Override
                public void onPlaying() {
                    // The poster is hidden only once playback really starts, and the player view
                    // is shown at the same moment.
                    posterImage.setVisibility(View.INVISIBLE);
                    playerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPaused() {
                    posterImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCompleted() {
                    // Calling play on completion makes the video loop.
                    playerHelper.play();
                }
            });
        }
    }

    @Override
    public void pause() {
        if (playerHelper != null) {
            posterImage.setVisibility(View.VISIBLE);
            playerHelper.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return playerHelper != null && playerHelper.isPlaying();
    }

    @Override
    public void release() {
        if (playerHelper != null) {
            playerHelper.release();
            // Setting the helper to null lets the next initialize build one from the current
            // videoUri, and clearing listening lets play register its listener on that new helper.
            playerHelper = null;
            listening = false;
        }
    }

    @Override
    public boolean wantsToPlay() {
        // Wants to play only when at least 85% of the item is visible; for example, an offset of
        // 0.8 returns false.
        return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
    }

    @Override
    public int getPlayerOrder() {
        return getAdapterPosition();
    }

    @Override
    public void onSettled(Container container) {
    }

    public void applyMuteState() {
        // Returns early, so neither the icons nor the fade are touched.
        if (playerView == null) {
            return;
        }

        // The flag defaults to false, so videos play with sound until the user toggles it.
        if (Hawk.get("is_mute_post_video", false)) {
            // The player can be null before the helper attaches one; in that case only the icons
            // change.
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().setVolume(0F);
            }
            muteIcon.setVisibility(View.VISIBLE);
            muteIcon.setAlpha(1F);
            unmuteIcon.setVisibility(View.INVISIBLE);
        } else {
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().setVolume(1F);
            }
            unmuteIcon.setVisibility(View.VISIBLE);
            unmuteIcon.setAlpha(1F);
            muteIcon.setVisibility(View.INVISIBLE);
        }

        if (handler == null) {
            handler = new Handler();
        }
        // Pending fades are removed, so after each toggle the icon stays fully visible for the
        // whole three seconds.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::fadeOutIcons, 3000);
    }

    /**
     * Fades both icons from the unmute icon's current alpha to 0 over 500 ms; the other icon is
     * INVISIBLE, so only the shown one visibly fades.
     */
    private void fadeOutIcons() {
        if (unmuteIcon != null && muteIcon != null) {
            ViewAnimator
                    .animate(unmuteIcon, muteIcon)
                    .alpha(unmuteIcon.getAlpha(), 0f)
                    .duration(500)
                    .start();
        }
    }
}
