// Stand-in for toro's PlaybackInfo (toro is not served by Maven Central): the playback state
// handed between a ToroPlayer and its helper; the app only creates it empty.
package im.ene.toro.media;

/**
 * Holds no resume position, unlike toro's.
 */
public class PlaybackInfo {

    public PlaybackInfo() {
    }
}
