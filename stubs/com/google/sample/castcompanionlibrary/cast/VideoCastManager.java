// Stand-in for the older Cast Companion Library's VideoCastManager. Cast is a device: discovery
// finds none, so the manager stays disconnected until a caller selects a device with
// onDeviceSelected.
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoCastManager {

    private static final String TAG = "VideoCastManager";
    private static VideoCastManager sInstance;

    private String mDataNamespace;
    private final List<VideoCastConsumerImpl> mConsumers = new CopyOnWriteArrayList<>();
    private CastDevice mDevice;
    private MediaInfo mRemoteMedia;
    private int mPlaybackStatus = MediaStatus.PLAYER_STATE_IDLE;
    private int mIdleReason = MediaStatus.IDLE_REASON_NONE;
    private long mPosition;
    private double mVolume = 1;

    private VideoCastManager(String dataNamespace) {
        mDataNamespace = dataNamespace;
    }

    /**
     * This ignores the context, applicationId and targetActivity, while the library's initialize
     * uses the application id to build the route selector that finds receivers.
     */
    public static synchronized VideoCastManager initialize(Context context, String applicationId,
            Class<?> targetActivity, String dataNamespace) {
        if (sInstance == null) {
            sInstance = new VideoCastManager(dataNamespace);
        }
        return sInstance;
    }

    public void onDeviceSelected(CastDevice device) {
        if (device == null) {
            mDevice = null;
            mRemoteMedia = null;
            mPlaybackStatus = MediaStatus.PLAYER_STATE_IDLE;
            for (VideoCastConsumerImpl consumer : mConsumers) {
                consumer.onDisconnected();
            }
            return;
        }
        mDevice = device;
        // This reports a connection at once, with a fresh random session id and wasLaunched true,
        // while the library first launches the receiver app on the device and reports the
        // connection only after that succeeds.
        String sessionId = UUID.randomUUID().toString();
        for (VideoCastConsumerImpl consumer : mConsumers) {
            consumer.onApplicationConnected(new ApplicationMetadata(), sessionId, true);
        }
    }

    public void enableFeatures(int features) {
    }

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
    }

    public void setContext(Context context) {
    }

    public void clearContext(Context context) {
    }

    public void reconnectSessionIfPossible(Context context, boolean showDialog) {
        Log.d(TAG, "reconnectSessionIfPossible: no earlier Cast session");
    }

    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item != null) {
            item.setVisible(isConnected());
        }
        return item;
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        if (consumer != null && !mConsumers.contains(consumer)) {
            mConsumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        mConsumers.remove(consumer);
    }

    public void incrementUiCounter() {
    }

    public void decrementUiCounter() {
    }

    public boolean isConnected() {
        return mDevice != null;
    }

    public String getDeviceName() {
        return mDevice == null ? null : mDevice.getFriendlyName();
    }

    private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        if (!isConnected()) {
            // This only ever throws NoConnectionException, while the library's check throws
            // TransientNetworkDisconnectionException when it is in the middle of reconnecting.
            throw new NoConnectionException("Not connected to a Cast device");
        }
    }

    public int getPlaybackStatus() {
        return mPlaybackStatus;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMedia != null && mPlaybackStatus != MediaStatus.PLAYER_STATE_IDLE;
    }

    public boolean isRemoteMoviePlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mPlaybackStatus == MediaStatus.PLAYER_STATE_PLAYING || mPlaybackStatus == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMedia;
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mPosition;
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        // This sets the state and notifies consumers at once, while the library sends a load
        // request to the receiver, and the new status arrives later from the device.
        mRemoteMedia = media;
        mPosition = position;
        mIdleReason = MediaStatus.IDLE_REASON_NONE;
        mPlaybackStatus = autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        notifyStatusUpdated();
    }

    public void togglePlayback() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        mPlaybackStatus = isRemoteMoviePlaying() ? MediaStatus.PLAYER_STATE_PAUSED : MediaStatus.PLAYER_STATE_PLAYING;
        notifyStatusUpdated();
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mPosition = position;
        notifyStatusUpdated();
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mPlaybackStatus = MediaStatus.PLAYER_STATE_IDLE;
        mIdleReason = MediaStatus.IDLE_REASON_CANCELED;
        notifyStatusUpdated();
    }

    public double getVolume() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mVolume;
    }

    public void setVolume(double volume) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mVolume = Math.max(0, Math.min(1, volume));
        for (VideoCastConsumerImpl consumer : mConsumers) {
            consumer.onVolumeChanged(mVolume, false);
        }
    }

    public void incrementVolume(double delta) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        setVolume(getVolume() + delta);
    }

    public void addDataNameSpace(String namespace) {
        mDataNamespace = namespace;
    }

    public void reattachDataChannel() {
        Log.d(TAG, "reattachDataChannel: " + mDataNamespace);
    }

    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        if (mDataNamespace == null) {
            throw new IllegalStateException("No data namespace is configured");
        }
        checkConnectivity();
        // This only logs the message, while the library sends it to the receiver over the channel
        // of the data namespace.
        Log.d(TAG, "sendDataMessage to " + mDevice.getFriendlyName() + ": " + message);
    }

    private void notifyStatusUpdated() {
        for (VideoCastConsumerImpl consumer : mConsumers) {
            consumer.onRemoteMediaPlayerStatusUpdated();
        }
    }
}
