/*
 * No-op ToroPlayer.EventListener, so a subclass overrides only the callbacks it needs.
 */
package unnamed;

import im.ene.toro.ToroPlayer;

public class SimpleEventListener implements ToroPlayer.EventListener {
  @Override
  public void onBuffering() {

  }

  @Override
  public void onPlaying() {

  }

  @Override
  public void onPaused() {

  }

  @Override
  public void onCompleted() {

  }
}
