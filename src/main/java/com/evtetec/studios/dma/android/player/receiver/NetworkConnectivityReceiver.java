package com.evtetec.studios.dma.android.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.utils.NetworkUtils;

/**
 * Listen for network changes and notify the registered listener.
 *
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

  /**
   * Static, so the listener applies to every receiver instance the system creates. Only one
   * listener is kept at a time.
   */
  private static NetworkConnectivityChangeListener mListener;

  /**
   * onReceive got called when network state changes.
   *
   * @param context Context of the application
   * @param intent  intent filter to check network state changes
   */
  @Override
  public void onReceive(final Context context, final Intent intent) {

    // Reads the current state instead of the intent extras, so repeated broadcasts can report the
    // same value twice.
    final boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
    L.d("isNetworkAvailable = %s", isNetworkAvailable);
    if (mListener != null) {
      mListener.onNetworkConnectivityChange(isNetworkAvailable);
    }
  }

  /**
   * Set Listener for Network connectivity Listener.
   * when network changes occurred onNetworkConnectivityChange will
   * be called with isAvailable state.
   *
   * @param lisetner Listener for connectivity changes.
   */
  public static void setNetworkConnectivityChangeListener(final NetworkConnectivityChangeListener lisetner) {
    // Replaces any earlier listener. Passing null stops notifications.
    mListener = lisetner;
  }

  /**
   * Listner when there is changes in network
   * onNetworkConnectivityChange will be called when connectivity
   * changes occurred.
   */
  public interface NetworkConnectivityChangeListener {
    /**
     * called on network changes.
     *
     * @param isAvailable whether the network is available
     */
    void onNetworkConnectivityChange(final boolean isAvailable);
  }
}
