/*
 * Plays a single video through the TelviNex CPlayer engine inside a fragment and forwards its
 * asynchronous events to the shared player callback. init(View) wires the surface callback, the
 * position poll and a receiver, and init(url, title) stores the path. Playback begins only on the
 * second of two events, play() or the first surfaceCreated, because mHasStartedPlaying acts as a
 * handshake between them. playVideo opens the source asynchronously, and onVOEvent's open-finished
 * branch starts the engine, caches position and duration and starts the poll. Errors, completion
 * and fragment pause all end in stopAndFinish, which stops, closes and destroys the engine and
 * nulls the surface references.
 */
package com.evtetec.studios.android.cathoid.platform.telvinex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.platform.BasePlayerFragment;
import com.evtetec.studios.android.cathoid.platform.InternalPlayer;
import com.evtetec.studios.android.cathoid.platform.PlayerException;
import com.google.android.exoplayer2.source.TrackGroup;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.OSMPLicenseManager.LicenseManager;
import com.telvinex.OSMPPlayerImpl.OSMPLicenseManager.VOOSMPLicenseManager;
import com.telvinex.osmpSamplePlayer.CPlayer;
import com.telvinex.osmpSamplePlayer.CommonFunc;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Amazon TV Player implementation using TelviNex player engine
 **/
public class AmazonTvPlayerFragment extends BasePlayerFragment implements InternalPlayer {

  private static final int MSG_PLAYCOMPLETE = 5;
  private static final int MSG_STARTPLAY = 10;
  public static final int MSG_ADSTART = 106;
  public static final int MSG_ADEND = 107;
  public static final int MSG_CONTENTSTART = 108;
  public static final int MSG_CONTENTEND = 109;
  public static final int MSG_PLAYTIME = 111;

  /**
   * Surface the engine renders into; uninitPlayer nulls both references and initPlayer looks the
   * view up again from getView() when it finds them null.
   */
  private SurfaceView m_svMain = null;
  private SurfaceHolder m_shMain = null;
  /**
   * Engine instance; null means no engine exists, and nearly every method and callback checks it
   * before acting.
   */
  private CPlayer m_sdkPlayer = null;
  /**
   * License acquisition URL set by setLicenseHandlerResult and passed as the LA_URL preference in
   * playVideo, so it only takes effect if set before the source is opened.
   */
  private String m_LA_URL = null;
  private String m_strVideoPath = "";
  private String m_strSubtitlePath = "";
  /**
   * Filled by VO_OSMP_CB_VIDEO_SIZE_CHANGED; while either is zero, onConfigurationChanged leaves
   * the surface size alone.
   */
  private int m_nVideoWidth = 0;
  private int m_nVideoHeight = 0;
  /**
   * Cached values returned by getVideoDuration and getPlaybackTime; both are set when the open
   * finishes, and m_nPos is then refreshed by the poll.
   */
  private int m_nDuration = 0;
  private int m_nPos = 0;
  /**
   * Latest bitrate from an adaptive-streaming bitrate-change event, -1 until the first one
   * arrives.
   */
  private int m_nBitRate = -1;

  /**
   * Starts true; stopVideo and pause clear it, a successful start or resume sets it, and the poll
   * runs only while it is true.
   */
  private boolean mIsPlaying = true;
  /**
   * Handshake flag: the first of play() and surfaceCreated only sets it, and the second sees it
   * set and opens the video.
   */
  private boolean mHasStartedPlaying = false;
  /**
   * Position handed to seekTo once the open finishes; 0 skips the seek.
   */
  private int mResumeTime = 0;
  private BroadcastReceiver m_InfoReceiver = null;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.telvinex_player, container, false);
    // init must run first so the surface callback is attached before the owner is told the view
    // exists.
    init(view);

    if (null != mPlayerCallback) {
      mPlayerCallback.onVideoViewCreated();
    }

    return view;
  }

  /**
   * Posting MSG_STARTPLAY to this handler creates a fresh engine and opens m_strVideoPath on the
   * handler's thread.
   */
  public Handler getHandler() {
    return handler;
  }

  /**
   * The null check keeps a second init call from registering a second receiver.
   */
  private void registerLockReceiver() {
    if (null != m_InfoReceiver) {
      return;
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_USER_PRESENT);
    m_InfoReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
      }
    };
    // The receiver listens for ACTION_USER_PRESENT but its onReceive does nothing.
    getActivity().registerReceiver(m_InfoReceiver, filter);
  }

  @Override
  public void onDestroy() {
    L.d("Player onDestroy");
    // The receiver is unregistered before the engine is torn down and the superclass is destroyed.
    getActivity().unregisterReceiver(m_InfoReceiver);
    stopAndFinish();
    super.onDestroy();
  }

  /**
   * Resizes the surface only once the engine exists and the video size is known. Landscape fills
   * the whole display and sets the engine's aspect-ratio mode. Portrait keeps the video's ratio at
   * full width, for example a 1080-pixel-wide display with 1280x720 video gives 1080*720/1280 =
   * 607 in integer arithmetic.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    L.d();

    if (null != m_sdkPlayer && 0 != m_nVideoHeight && 0 != m_nVideoWidth) {
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      ViewGroup.LayoutParams lp = m_svMain.getLayoutParams();
      lp.width = dm.widthPixels;
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        lp.height = dm.heightPixels;
        m_sdkPlayer.setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_00);
      } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        lp.height = dm.widthPixels * m_nVideoHeight / m_nVideoWidth;
      }
      m_svMain.setLayoutParams(lp);
      super.onConfigurationChanged(newConfig);

    } else {
      super.onConfigurationChanged(newConfig);

    }
  }

  /**
   * Runs on every playVideo call before open. It attaches the view, display size and event
   * listener, then loads the capability file that init copied, the decoder license bytes and any
   * subtitle path.
   */
  private void setupParameters() {
    m_sdkPlayer.setView(m_svMain);

    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    m_sdkPlayer.setViewSize(dm.widthPixels, dm.heightPixels);
    m_sdkPlayer.setOnEventListener(m_listenerEvent);

    String capFile = CommonFunc.getUserPath(getActivity()) + "/cap.xml";
    m_sdkPlayer.setDeviceCapabilityByFile(capFile); // device capabilities of the model

    // A single read fills at most 32768 bytes; if the asset is shorter, the rest of the array
    // stays zero, and on IOException the all-zero buffer is still passed on.
    byte[] licenseBytes = new byte[32 * 1024];
    try {
      InputStream inputStream = getActivity().getAssets().open("voVidDec.dat");
      inputStream.read(licenseBytes);
      inputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    m_sdkPlayer.setLicenseContent(licenseBytes);

    m_sdkPlayer.setPreAgreedLicense("YOUR_TELVINEX_LICENSE_KEY");

    // A subtitle path is set only when it is non-empty, which leaves any earlier engine setting in
    // place.
    if (m_strSubtitlePath != null && m_strSubtitlePath.length() > 0) {
      m_sdkPlayer.setSubtitlePath(m_strSubtitlePath);
    }

    enableSubtitleOutput(true);
  }

  /**
   * Always builds a new CPlayer with the VOME2 engine, loading its native libraries from the user
   * path's /lib/ directory. A failed init goes through onError, which tears the engine down again
   * and reports the error.
   */
  private void initPlayer() {
    L.d();

    if (null == m_svMain) {
      m_svMain = (SurfaceView) getView().findViewById(R.id.svMain);
      m_shMain = m_svMain.getHolder();
    }
    m_sdkPlayer = new CPlayer();
    m_shMain.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

    String apkPath = CommonFunc.getUserPath(getActivity()) + "/lib/";

    VOOSMPType.VO_OSMP_PLAYER_ENGINE eEngineType =
        VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;

    VOOSMPInitParam initParam = new VOOSMPInitParam();
    initParam.setContext(getActivity());
    initParam.setLibraryPath(apkPath);
    VOOSMPType.VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.init(eEngineType, initParam);

    if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {

      L.d("MediaPlayer is initialized.");

      // The PlayReady license manager is attached only after a successful init.
      m_sdkPlayer.setPlayReadyLicenseManager(new LicenseManager(getActivity()));

    } else {

      onError(m_sdkPlayer, "Error happened during initialization", nRet.getValue(), 0);

    }
  }

  /**
   * Needs an engine from initPlayer; without one it returns silently. The DRM library is chosen by
   * the path's ending: ".m3u8" or ".M3U8" selects the AES-128 library, and anything else,
   * including a mixed-case "a.M3u8", selects the media-crypto library.
   */
  private void playVideo(String strPath) {

    if (null == m_sdkPlayer) {
      return;
    }

    setupParameters();

    L.d("LA_URL is %s", m_LA_URL);

    // The server URL on the engine is cleared; the license URL is supplied only through the LA_URL
    // preference passed to open.
    m_sdkPlayer.setPlayReadyLicenseServerURL(null);

    if (strPath == null) {

      Toast.makeText(getActivity().getApplicationContext(), "Input video path is null!",
          Toast.LENGTH_LONG).show();

    } else {

      if (strPath.endsWith(".m3u8") || strPath.endsWith(".M3U8")) {

        m_sdkPlayer.setDRMLibrary("voDRM_TelviNex_AES128", "voGetMediaCryptoDRMAPI");
      } else {

        m_sdkPlayer.setDRMLibrary("voDRMMediaCrypto", "voGetMediaCryptoDRMAPI");
      }

      VOOSMPType.VO_OSMP_SRC_FORMAT format = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
      VOOSMPType.VO_OSMP_SRC_FLAG eSourceFlag = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;

      VOOSMPOpenParam openParam = new VOOSMPOpenParam();

      HashMap<String, Object> pref = new HashMap<String, Object>();
      pref.put("DRM_TYPE", 1);
      pref.put("LA_URL", m_LA_URL);
      pref.put("KEY_TYPE_OFFLINE", 1);

      VOOSMPDrmLicenseManager drmLicenseManager = VOOSMPLicenseManager.newLicenseMangaer();
      drmLicenseManager.addPreference(pref);
      openParam.setDrmLicenseManager(drmLicenseManager);

      // Opens with the async flag, so this call returns before the source is ready; playback
      // starts in the VO_OSMP_SRC_CB_OPEN_FINISHED branch of onVOEvent.
      m_sdkPlayer.open(strPath, eSourceFlag, format, openParam);

      L.d("getPlayReadyLicenseServerURL: %s", m_sdkPlayer.getPlayReadyLicenseServerURL());

      // Reports loading as started; buffering events from the engine later report start and stop.
      // mPlayerCallback is not null-checked here.
      mPlayerCallback.onLoadingStart();

      m_sdkPlayer.setMaxBufferTime(60000);
    }
  }

  /**
   * Leaves the engine instance allocated; only uninitPlayer destroys it.
   */
  private void stopVideo() {
    mIsPlaying = false;
    if (null != m_sdkPlayer) {
      m_sdkPlayer.stop();
      m_sdkPlayer.close();
      L.d("MediaPlayer stoped.");
    }
    if (null != m_svMain) {
      m_svMain.setVisibility(View.INVISIBLE);
      m_svMain.setVisibility(View.VISIBLE);
    }
  }

  /**
   * After this, m_sdkPlayer is null, so surface callbacks, the poll, handler messages and seekTo
   * all stop acting on the engine.
   */
  public void uninitPlayer() {
    if (null != m_sdkPlayer) {
      m_sdkPlayer.destroy();
      m_sdkPlayer = null;
      L.d("MediaPlayer released.");
    }
    if (null != m_svMain) {
      m_svMain.destroyDrawingCache();
      m_svMain = null;
    }
    m_shMain = null;
  }

  /**
   * Stop and close must come before destroy, because destroy nulls the engine reference that
   * stopVideo relies on.
   */
  private void stopAndFinish() {
    stopVideo();
    uninitPlayer();
  }

  private final SurfaceHolder.Callback m_cbSurfaceHolder = new CallbackImpl();

  private class CallbackImpl implements SurfaceHolder.Callback {

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
        final int height) {
      L.i("Surface Changed");
      if (m_sdkPlayer != null) {
        m_sdkPlayer.setSurfaceChangeFinished();
      }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

      // Creates the engine only when none exists and the stored path is non-blank after trimming;
      // the video is opened only if play() was called first.
      L.i("Surface Created");
      if (null == m_sdkPlayer) {
        if (m_strVideoPath != null && m_strVideoPath.trim().length() > 0) {
          initPlayer();
          if (mHasStartedPlaying) {
            playVideo(m_strVideoPath);
          }
          mHasStartedPlaying = true;
        }
      }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
      L.i("Surface Destroyed");
      if (m_sdkPlayer != null) {
        // Detaches the view but keeps the engine; setupParameters attaches it again on the next
        // playVideo.
        m_sdkPlayer.setView(null);
      }
    }
  }

  private void enableSubtitleOutput(boolean bEnable) {

    if (null != this.m_sdkPlayer) {
      m_sdkPlayer.enableSubtitle(bEnable);
    }
  }

  /**
   * Created without an explicit looper, so it runs on the looper of the thread that constructs the
   * fragment. Completion and DRM license errors are posted here so teardown runs outside the
   * engine's callback.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_STARTPLAY) {

        initPlayer();
        playVideo(m_strVideoPath);

      } else {

        if (m_sdkPlayer != null) {

          switch (msg.what) {

            case MSG_PLAYCOMPLETE:

              // The engine is suspended before teardown, and onVideoFinished is sent only after
              // the engine is destroyed.
              m_sdkPlayer.suspend(true);
              stopAndFinish();
              if (mPlayerCallback != null) {
                mPlayerCallback.onVideoFinished();
              }
              break;

            default:
              break;
          }
        }
      }
    }
  };

  private VOCommonPlayerListener m_listenerEvent = new VOCommonPlayerListener() {

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID syncEventId,
        int nParam1, int nParam2, Object obj) {

      return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2,
        Object obj) {

      // Every branch returns VO_OSMP_ERR_NONE to the engine.
      switch (nID) {

        // Each of these failures tears playback down through onError, and the event id is logged
        // as its 'what' code.
        case VO_OSMP_CB_ERROR:
        case VO_OSMP_SRC_CB_CONNECTION_FAIL:
        case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
        case VO_OSMP_SRC_CB_DRM_FAIL:
        case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
        case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
        case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
        case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
          onError(m_sdkPlayer, "Error during playback", nID.getValue(), 0);
          break;
        // A license-check failure is only logged and does not stop playback.
        case VO_OSMP_CB_LICENSE_FAIL:
          L.d("@@@VOCommonPlayerListener", "OSMP license checking failed");

          break;
        case VO_OSMP_CB_PLAY_COMPLETE:
          L.d("COMPLETED HERE");
          handler.sendEmptyMessage(MSG_PLAYCOMPLETE);
          break;
        // In portrait the surface is resized to full display width at the video's ratio, for
        // example 1080 * 360 / 640 = 607 for 640x360 video. In landscape the layout is left for
        // onConfigurationChanged.
        case VO_OSMP_CB_VIDEO_SIZE_CHANGED:
          m_nVideoWidth = nParam1;
          m_nVideoHeight = nParam2;
          DisplayMetrics dm = new DisplayMetrics();
          getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
          if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams lp = m_svMain.getLayoutParams();
            lp.width = dm.widthPixels;
            lp.height = dm.widthPixels * m_nVideoHeight / m_nVideoWidth;
            m_svMain.setLayoutParams(lp);
          }
          break;

        // Engine buffering events map directly onto the callback's loading stop and start.
        case VO_OSMP_CB_VIDEO_STOP_BUFFER:
        case VO_OSMP_CB_AUDIO_STOP_BUFFER:
          mPlayerCallback.onLoadingStop();
          break;
        case VO_OSMP_CB_VIDEO_START_BUFFER:
        case VO_OSMP_CB_AUDIO_START_BUFFER:
          mPlayerCallback.onLoadingStart();
          break;

        case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO: {

          L.i("@@@VOCommonPlayerListener",
              "onVOEvent VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO " + nParam1);

          // Because of the fall-through below, the same nParam1 is then decoded a second time as
          // an error-event value and compared with the DRM license error.
          VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT infoEvent =
              VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.valueOf(nParam1);

          switch (infoEvent) {

            case VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE:

              L.d("@@@VOCommonPlayerListener",
                  "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE " + nParam2);
              m_nBitRate = nParam2;
              break;

            default:
              break;
          }

          // falls through to the adaptive streaming error check
        }
        case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR: {

          VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT errorEvent =
              VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.valueOf(nParam1);

          L.d("@@@VOCommonPlayerListener",
              "Recevied VOOSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT " + nParam1);

          // A DRM license error ends playback through MSG_PLAYCOMPLETE, so the owner receives
          // onVideoFinished rather than onPlaybackError.
          if (errorEvent
              == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR) {
            L.d("@@@VOCommonPlayerListener", "Encounter DRM errors, stop playback");
            handler.sendEmptyMessage(MSG_PLAYCOMPLETE);
          }

          break;
        }

        case VO_OSMP_SRC_CB_BA_HAPPENED:
          L.d("@@@VOCommonPlayerListener", "OnEvent VOOSMP_SRC_CB_BA_Happened, param is %d ",
              nParam1);
          break;

        case VO_OSMP_SRC_CB_OPEN_FINISHED:
          L.d("@@@VOCommonPlayerListener", "OnEvent VOOSMP_SRC_CB_Open_Finished, param is %x ",
              nParam1);

          // nParam1 carries the open's return code. On success, the first audio track is selected
          // and committed before start.
          if (nParam1 == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {

            L.d("@@@VOCommonPlayerListener", "MediaPlayer is opened async.");
            L.i("@@@VOCommonPlayerListener", "audio count1 : " + m_sdkPlayer.getAudioCount());
            m_sdkPlayer.selectAudio(0);
            m_sdkPlayer.commitSelection();

            VOOSMPType.VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.start();

            if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
              L.d("@@@VOCommonPlayerListener", "MediaPlayer run async");
              mIsPlaying = true;
            } else {
              onError(m_sdkPlayer, "Error during playback", nRet.getValue(), 0);
            }

            // Needed because a failed start calls onError, whose teardown nulls m_sdkPlayer.
            if (m_sdkPlayer != null) {
              m_nPos = (int) m_sdkPlayer.getPosition();
              m_nDuration = (int) m_sdkPlayer.getDuration();
            }

          } else {
            onError(m_sdkPlayer, "Couldn't open the file stream", nParam1, 0);

          }

          // Sent whether or not the open succeeded.
          if (null != mPlayerCallback) {
            mPlayerCallback.onReadyToPlayVideo();
          }

          // Starts the 300 ms position poll. Because mIsPlaying is set on a successful start, the
          // first poll runs without a prior resume().
          mVideoTimerUpdateHandler.sendEmptyMessage(0);

          // Runs after the poll is queued; if the open failed, seekTo does nothing because the
          // engine is already gone.
          if (mResumeTime > 0) {
            seekTo(mResumeTime);
          }

          break;

        // Ad and progress events are only posted to handler under the public message codes.
        case VO_OSMP_AD_CB_CONTENT_END:
          handler.sendEmptyMessage(MSG_CONTENTEND);
          break;

        case VO_OSMP_AD_CB_AD_START:
          handler.sendEmptyMessage(MSG_ADSTART);
          break;

        case VO_OSMP_AD_CB_AD_END:
          handler.sendEmptyMessage(MSG_ADEND);
          break;

        case VO_OSMP_AD_CB_VIDEO_PROGRESS:
          handler.sendEmptyMessage(MSG_PLAYTIME);
          break;

        // Each ad failure below ends playback through onError.
        case VO_OSMP_AD_CB_NO_AD_CONTENT: {
          onError(m_sdkPlayer, "AD error ", nID.getValue(), 0);
        }
        break;

        case VO_OSMP_AD_CB_AD_LOAD_ERROR: {
          onError(m_sdkPlayer, "AD error ", nID.getValue(), 0);
        }
        break;

        case VO_OSMP_AD_CB_VIDEO_NOT_AVAILABLE: {
          onError(m_sdkPlayer, "AD error ", nID.getValue(), 0);
        }
        break;

        case VO_OSMP_AD_CB_DATA_LOAD_ERROR: {
          onError(m_sdkPlayer, "AD error ", nID.getValue(), 0);
        }
        break;

        case VO_OSMP_AD_CB_VIDEO_GEO_BLOCKED: {
          onError(m_sdkPlayer, "AD error ", nID.getValue(), 0);
        }
        break;

        default:
          break;
      }
      return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;

    }

  };

  /**
   * Always returns true. Teardown happens before the owner is notified, and the owner receives
   * only errStr with INTERNAL_PLAYER_ERROR; what and extra are only logged.
   */
  public boolean onError(VOCommonPlayer player, String errStr, int what, int extra) {

    L.d("Error message, what is " + what + " extra is " + extra);

    stopAndFinish();
    if (mPlayerCallback != null) {
      PlayerException playerException =
          new PlayerException(errStr, PlayerException.ErrorCode.INTERNAL_PLAYER_ERROR);
      mPlayerCallback.onPlaybackError(playerException);
    }

    return true;
  }

  @Override
  protected void init(View view) {
    // Copying cap.xml here gives setupParameters the capability file it reads from the user path.
    getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);
    m_svMain = (SurfaceView) view.findViewById(R.id.svMain);
    m_shMain = m_svMain.getHolder();
    m_shMain.addCallback(m_cbSurfaceHolder);

    m_shMain.setFormat(PixelFormat.RGBA_8888);
    CommonFunc.copyfile(getActivity(), "cap.xml", "cap.xml");

    registerLockReceiver();

    // Self-rescheduling poll. A tick runs only for message 0 while an engine exists, the cached
    // duration is non-zero and playback is on; a failing condition ends the loop until resume or
    // open-finished sends a new message. m_nPos is updated only for positive positions, so a zero
    // reading keeps the last value.
    mVideoTimerUpdateHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(final Message msg) {
        if (null != m_sdkPlayer && 0 != getVideoDuration() && 0 == msg.what && isPlaying()) {
          if (null != mPlayerCallback) {
            mPlayerCallback.onVideoUpdate(m_sdkPlayer.getPosition());
          }

          if (m_sdkPlayer != null && m_sdkPlayer.getPosition() > 0) {
            m_nPos = (int) m_sdkPlayer.getPosition();
          }

          mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);
        }
        return true;
      }
    });
  }

  @Override
  protected void onBatteryLevelLow() {
    // Ignored
  }

  @Override
  public void setLicenseHandlerResult(LicenseHandler.Result result) {
    // Must be called before playVideo for the URL to reach the license preferences.
    m_LA_URL = result.url;
  }

  @Override
  public void disableTextTrack() {
    // Ignored
  }

  /**
   * Returns null rather than an empty list.
   */
  @Override
  public List<TrackGroup> getSupportedAudioTracks() {
    // Ignored
    return null;
  }

  @Override
  public List<TrackGroup> getSupportedTextTracks() {
    // Ignored
    return null;
  }

  @Override
  public void selectAudioTrack(int index) {
    // Ignored
  }

  @Override
  public void selectTextTrack(int index) {
    // Ignored
  }

  /**
   * Only the URL is kept; the title is unused.
   */
  @Override
  public void init(String url, String title) {
    m_strVideoPath = url;
  }

  /**
   * Stores the resume position for the open-finished handler. On the first call it only sets the
   * handshake flag, leaving surfaceCreated to open the video; on later calls, for example after
   * onPause destroyed the engine, it recreates the engine if needed and opens the video again.
   */
  @Override
  public void play(int resumePlaybackTime) {
    mResumeTime = resumePlaybackTime;

    L.d("Video source is " + m_strVideoPath);

    if (mHasStartedPlaying) {
      if (null == m_sdkPlayer) {
        initPlayer();
      }
      playVideo(m_strVideoPath);
    }

    mHasStartedPlaying = true;
  }

  @Override
  public void play() {
    play(0);
  }

  /**
   * Restarts the engine and the poll; the first poll tick comes after one interval rather than
   * immediately.
   */
  @Override
  public void resume() {
    super.resume();

    if (null != m_sdkPlayer) {
      m_sdkPlayer.start();
      mIsPlaying = true;
      mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);
      if (null != mPlayerCallback) {
        mPlayerCallback.onVideoPlay();
      }
    }
  }

  /**
   * Does nothing when the engine reports it cannot be paused; removing message 0 stops the poll.
   */
  @Override
  public void pause() {
    super.pause();

    if (null != m_sdkPlayer && m_sdkPlayer.canBePaused()) {
      m_sdkPlayer.pause();
      mIsPlaying = false;
      mVideoTimerUpdateHandler.removeMessages(0);
      if (null != mPlayerCallback) {
        mPlayerCallback.onVideoPause();
      }
    }
  }

  /**
   * Pausing the fragment fully destroys the engine and reports the video finished; a later play()
   * builds a new engine.
   */
  @Override
  public void onPause() {
    if (m_sdkPlayer != null) {
      m_sdkPlayer.suspend(true);
      stopAndFinish();
      if (null != mPlayerCallback) {
        mPlayerCallback.onVideoFinished();
      }
    }
    super.onPause();
  }

  /**
   * Does nothing without an engine; the time goes to setPosition unchanged.
   */
  @Override
  public void seekTo(int time) {
    if (null != m_sdkPlayer) {
      m_sdkPlayer.setPosition(time);
    }
  }

  /**
   * Also drops any queued poll tick, because teardown alone leaves a pending message in the queue.
   */
  @Override
  public void cleanup() {
    stopAndFinish();
    if (null != mVideoTimerUpdateHandler) {
      mVideoTimerUpdateHandler.removeMessages(0);
    }
  }

  /**
   * Returns the cached position, not a live engine query.
   */
  @Override
  public long getPlaybackTime() {
    return m_nPos;
  }

  @Override
  public long getVideoDuration() {
    return m_nDuration;
  }

  @Override
  public boolean isPlaying() {
    return mIsPlaying;
  }

  /**
   * Only suspends the engine; teardown is left to onPause or cleanup.
   */
  @Override
  public void onBackButtonPressed() {
    if (m_sdkPlayer != null) {
      m_sdkPlayer.suspend(true);
    }
  }

}
