// Stand-in for ExoPlayer's SimpleExoPlayer (the SimpleExoPlayerView era is not served by Maven
// Central): video rendering is not rebuilt; the player only keeps its volume.
package com.google.android.exoplayer2;

public class SimpleExoPlayer {
    private float volume = 1f;

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
