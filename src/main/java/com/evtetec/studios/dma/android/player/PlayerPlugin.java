package com.evtetec.studios.dma.android.player;

public interface PlayerPlugin {
  /**
   * @param contentId Unique identifier associated to the Content being played
   */
  void onPlayerInit(String contentId);

  void onPlay(long position);

  /**
   * A playhead time update from the player.
   */
  void onUpdatePlayhead(long position);

  void onSeek(long position);

  void onPause(long position);

  void onPlayerStop();

  void setCallback(Callback callback);

  /**
   * postMessage receives one of the int codes declared here. Adding a code means giving it a
   * distinct value.
   */
  interface Callback {
    int MAX_DEVICES_EXCEEDED = 0;

    int NETWORK_ERROR = 1;

    void postMessage(int message);
  }
}
