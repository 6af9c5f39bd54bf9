// Stand-in for the Cast Companion Library's VideoCastManager (v2). Cast is a device: discovery
// finds none, so the manager stays disconnected until a caller selects a device with
// onDeviceSelected. Mini controllers follow the media loaded on the device.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoCastManager {

    private static final String TAG = "VideoCastManager";
    private static VideoCastManager sInstance;

    private final CastConfiguration mConfiguration;
    private final List<VideoCastConsumer> mConsumers = new CopyOnWriteArrayList<>();
    private final List<IMiniController> mMiniControllers = new CopyOnWriteArrayList<>();
    private CastDevice mDevice;
    private MediaInfo mRemoteMedia;
    private int mPlaybackStatus = MediaStatus.PLAYER_STATE_IDLE;
    private long mPosition;
    private double mVolume = 1;

    private VideoCastManager(CastConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static synchronized VideoCastManager initialize(Context context, CastConfiguration configuration) {
        if (sInstance == null) {
            sInstance = new VideoCastManager(configuration);
        }
        return sInstance;
    }

    public static VideoCastManager getInstance() {
        return sInstance;
    }

    /**
     * Reports the connection at once with a fresh session ID; the library first connects to the
     * device and launches the receiver app asynchronously.
     */
    public void onDeviceSelected(CastDevice device) {
        if (device == null) {
            mDevice = null;
            mRemoteMedia = null;
            mPlaybackStatus = MediaStatus.PLAYER_STATE_IDLE;
            for (VideoCastConsumer consumer : mConsumers) {
                consumer.onDisconnected();
            }
            updateMiniControllers();
            return;
        }
        mDevice = device;
        String sessionId = UUID.randomUUID().toString();
        for (VideoCastConsumer consumer : mConsumers) {
            consumer.onApplicationConnected(new ApplicationMetadata(), sessionId, true);
        }
    }

    /**
     * Ignored here; the library keeps this flag to decide whether to stop the receiver app on
     * disconnect.
     */
    public void setStopOnDisconnect(boolean stopOnDisconnect) {
    }

    /**
     * Never reconnects, unlike the library, which tries to rejoin a session saved from an earlier
     * run.
     */
    public void reconnectSessionIfPossible() {
        Log.d(TAG, "reconnectSessionIfPossible: no earlier Cast session");
    }

    /**
     * Only shows or hides the item by connection state; the library attaches a media route action
     * provider to it.
     */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item != null) {
            item.setVisible(isConnected());
        }
        return item;
    }

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        if (consumer != null && !mConsumers.contains(consumer)) {
            mConsumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
        mConsumers.remove(consumer);
    }

    public void addMiniController(IMiniController controller) {
        if (!mMiniControllers.contains(controller)) {
            mMiniControllers.add(controller);
        }
        updateMiniController(controller);
    }

    public void removeMiniController(IMiniController controller) {
        mMiniControllers.remove(controller);
    }

    private void updateMiniControllers() {
        for (IMiniController controller : mMiniControllers) {
            updateMiniController(controller);
        }
    }

    private void updateMiniController(IMiniController controller) {
        boolean loaded = isConnected() && mRemoteMedia != null && mPlaybackStatus != MediaStatus.PLAYER_STATE_IDLE;
        controller.setVisibility(loaded ? View.VISIBLE : View.GONE);
        if (loaded) {
            controller.setTitle(mRemoteMedia.getMetadata() == null ? null : mRemoteMedia.getMetadata().getString(MediaMetadata.KEY_TITLE));
            controller.setPlaybackStatus(mPlaybackStatus);
            controller.setProgress((int) mPosition, (int) mRemoteMedia.getStreamDuration());
        }
    }

    /**
     * Both counters do nothing here; the library counts visible screens with them to drive device
     * discovery.
     */
    public void incrementUiCounter() {
    }

    public void decrementUiCounter() {
    }

    public Class<?> getTargetActivity() {
        return mConfiguration.getTargetActivity();
    }

    public void setFlagForStartCastControllerActivity() {
    }

    public boolean isConnected() {
        return mDevice != null;
    }

    private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        if (!isConnected()) {
            throw new NoConnectionException("Not connected to a Cast device");
        }
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMedia != null && mPlaybackStatus != MediaStatus.PLAYER_STATE_IDLE;
    }

    public boolean isRemoteMediaPlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mPlaybackStatus == MediaStatus.PLAYER_STATE_PLAYING || mPlaybackStatus == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMedia;
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        // The stored position does not advance during playback, unlike the library, which returns
        // the receiver's estimated stream position.
        return mPosition;
    }

    /**
     * customData is ignored and nothing is sent; the library passes the load request with it to
     * the receiver.
     */
    public void loadMedia(MediaInfo media, boolean autoPlay, int position, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mRemoteMedia = media;
        mPosition = position;
        mPlaybackStatus = autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        notifyStatusUpdated();
    }

    public void togglePlayback() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        mPlaybackStatus = isRemoteMediaPlaying() ? MediaStatus.PLAYER_STATE_PAUSED : MediaStatus.PLAYER_STATE_PLAYING;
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
        notifyStatusUpdated();
    }

    public double getVolume() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mVolume;
    }

    public void setVolume(double volume) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mVolume = Math.max(0, Math.min(1, volume));
        for (VideoCastConsumer consumer : mConsumers) {
            consumer.onVolumeChanged(mVolume, false);
        }
    }

    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        if (mConfiguration.getNamespace() == null) {
            throw new IllegalStateException("No data namespace is configured");
        }
        checkConnectivity();
        Log.d(TAG, "sendDataMessage to " + mDevice.getFriendlyName() + ": " + message);
    }

    private void notifyStatusUpdated() {
        for (VideoCastConsumer consumer : mConsumers) {
            consumer.onRemoteMediaPlayerStatusUpdated();
        }
        updateMiniControllers();
    }
}
