package com.evtetec.studios.dma.android.player;

/**
 * Specifies the different types of errors which the Player handles.
 */
public enum PlayerError {
  /**
   * A connection to the network is unavailable.
   */
  NETWORK_UNAVAILABLE,

  /**
   * An error occurs when negotiating with the network.
   */
  NETWORK_ERROR,

  /**
   * An I/O Exception is triggered.
   */
  IO_EXCEPTION,

  /**
   * The server returns an empty response.
   */
  EMPTY_RESPONSE
}
