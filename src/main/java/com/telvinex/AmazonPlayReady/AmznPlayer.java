/*
 * Extends the common player so that audio output follows HDMI capability changes. open, start,
 * pause and stop record a play state before delegating. onHdmiConnectChanged, driven by the
 * receiver registered in init, uses that state to pause on unplug; when the supported encodings
 * change it pauses, saves the position, sets audio render parameters, seeks back and restarts. The
 * player also sits between the base player and the caller's listener, stopping on a DRM license
 * error before forwarding. Values from the license setters are read only in open, which builds a
 * fallback license preference from them.
 */
package com.telvinex.AmazonPlayReady;

import android.content.Context;
import android.util.Log;

import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPLicenseRetriever;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayerImpl.OSMPLicenseManager.LicenseManager;
import com.telvinex.OSMPPlayerImpl.OSMPLicenseManager.VOOSMPLicenseManager;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.OSMPUtils.VOHdmiCapableChangeListener;
import com.telvinex.OSMPUtils.VOSupportEncoding;
import com.telvinex.OSMPUtils.voLog;
import com.telvinex.OSMPUtils.voOSType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class AmznPlayer extends VOCommonPlayerImpl
		implements VOCommonPlayerListener, VOHdmiCapableChangeListener.Listener
{
	// Variables
	private static final String TAG = "@@@AmznPlayer";
	/**
	 * An exact, case-sensitive match on the manufacturer string. It gates receiver registration in
	 * init, six-channel output in open and all HDMI handling.
	 */
	private static final boolean mIsAmzn = new String(android.os.Build.MANUFACTURER).equals("Amazon") ? true : false;
	/**
	 * Chooses the per-encoding branch in onHdmiConnectChanged: model names with the given prefix,
	 * except the two models that mIsAmznOldDevice matches.
	 */
	private static final boolean mIsSloaneFlow = (mIsAmzn && new String(android.os.Build.MODEL).startsWith("AFT") &&
			!new String(android.os.Build.MODEL).equals("AFTB") && !new String(android.os.Build.MODEL).equals("AFTM"));
	private static final boolean mIsAmznOldDevice = (mIsAmzn && (new String(android.os.Build.MODEL).equals("AFTM") ||
			new String(android.os.Build.MODEL).equals("AFTB")));
	/**
	 * Ordinals of the codec enum. The HDMI handler ORs them with 0x200000 to form the parameter
	 * ids it passes to setParameter.
	 */
	private static final int RENDER_FORMAT_PCM =
			voOSType.VOOSMP_AUDIO_CODINGTYPE.VOOSMP_AUDIO_CodingPCM.ordinal();
	private static final int RENDER_FORMAT_AC3 =
			voOSType.VOOSMP_AUDIO_CODINGTYPE.VOOSMP_AUDIO_CodingAC3.ordinal();
	private static final int RENDER_FORMAT_EAC3 =
			voOSType.VOOSMP_AUDIO_CODINGTYPE.VOOSMP_AUDIO_CodingEAC3.ordinal();

	private enum PLAY_STATE {
		PS_START,
		PS_OPEN,
		PS_MY_PAUSE, // Paused internally when HDMI is unplugged
		PS_PAUSE, // Paused by the caller
		PS_STOP,
	}

	private VOOSMPLicenseRetriever mAmznLicRetriever = null;
	private String mAmznPRLA_URL = null;
	private String mAmznPRChallengeCustomData = null;

	private VOCommonPlayerListener mAmznEventListener = null;

	private int mDeviceApiLevel = android.os.Build.VERSION.SDK_INT;

	private boolean m_oldPRDrmUsage = false;

	private PLAY_STATE mCurntPlayState = PLAY_STATE.PS_STOP;
	private VOHdmiCapableChangeListener mAudioCapabilityReceiver = null;
	/**
	 * The last encoding reported. The first callback compares against this initial value, and
	 * every callback overwrites it.
	 */
	private VOSupportEncoding mCurntSupportedEncoding = new VOSupportEncoding(new int[] { 2 }, 0);
	private boolean mIsInited = false;

	/**
	 * Registers through super so that base events reach onVOEvent; the overridden
	 * setOnEventListener would only store this as the caller's listener.
	 */
	public AmznPlayer()
	{
		// Set event listener to this event catcher
		super.setOnEventListener(this);
	}

	@Override
	public VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam)
	{
		// mIsInited becomes true whatever the base init returns. Until then onHdmiConnectChanged
		// ignores every call.
		if (mIsAmzn) {
			// Initialize the receiver interface
			mAudioCapabilityReceiver = new VOHdmiCapableChangeListener((Context)initParam.getContext(), this);
			mAudioCapabilityReceiver.register();
		}

		mIsInited = true;
		return super.init(engine, initParam);
	}

	@Override
	public void onHdmiConnectChanged(VOSupportEncoding support_encoding) {
		if (mIsAmzn && mIsInited) {
			synchronized (this) {
				boolean force_recreate = false;
				if (!support_encoding.equals(mCurntSupportedEncoding)) {
					force_recreate = true;
				}
				voLog.v(TAG, "[connect changed] : " + support_encoding.toString());

				// check if the current selected track format is AAC or not
				voOSType.VOOSMP_AUDIO_CODINGTYPE codec_name = getSelTrackCodec();

				// AAC playback that is running is left alone: force_recreate is cleared, so the
				// handler neither pauses, seeks nor restarts it. The render parameters below are
				// still set.
				if (force_recreate && codec_name == voOSType.VOOSMP_AUDIO_CODINGTYPE.VOOSMP_AUDIO_CodingAAC &&
						mCurntPlayState == PLAY_STATE.PS_START) {
					force_recreate = false;
				}

				// Record it
				mCurntSupportedEncoding = support_encoding;

				voLog.v(TAG, "[STATUS] : " + String.valueOf(mCurntPlayState));

				// super.pause() skips the overridden pause, so the state becomes PS_MY_PAUSE
				// instead of PS_PAUSE. A later plug-in therefore restarts only playback that this
				// handler paused.
				if (support_encoding.getIsPlugged() == 0) {
					// If HDMI is unplugged, nothing to do if not playing
					if (mCurntPlayState == PLAY_STATE.PS_START) {
						// Pause the player
						super.pause();
						mCurntPlayState = PLAY_STATE.PS_MY_PAUSE;
						voLog.i(TAG, "PS_MY_PAUSE");
					}
				} else {
					// HDMI plugged
					long curnt_position = 0;
					// Cases fall through: each state runs its own step plus every later one. For
					// example, from PS_PAUSE with new encodings, the position (say 42000) is read
					// and the render parameters are set; setPosition(42000) then runs below and no
					// start follows. From PS_STOP only the parameters are set.
					switch (mCurntPlayState) {
						case PS_START:
						case PS_OPEN: {
							if (force_recreate) {
								// Pause audio streaming
								super.pause();
							}
						}
						case PS_MY_PAUSE:
						case PS_PAUSE: {
							if (force_recreate) {
								// Current playing position
								curnt_position = getPosition();
								voLog.v(TAG, "[curnt_position] : " + String.valueOf(curnt_position));
							}
						}
						case PS_STOP: {
							if (mIsSloaneFlow) {
								HashMap<Integer,String> total_encoding = support_encoding.getCapableEncodings();
								for (Integer key : total_encoding.keySet()) {
									voLog.i(TAG, "[Src Format:] " + key + "[Coordi Codec:] " + total_encoding.get(key));
									// For capability keys 5 and 6, the matching parameter is first
									// set to "NULL" and then to the reported value. Other keys are
									// only logged.
									if(5 == key) {
										setParameter(RENDER_FORMAT_AC3 | 0x200000,"NULL");
										setParameter(RENDER_FORMAT_AC3 | 0x200000, total_encoding.get(key));
									}
									if(6 == key) {
										setParameter(RENDER_FORMAT_EAC3 | 0x200000,"NULL");
										setParameter(RENDER_FORMAT_EAC3 | 0x200000, total_encoding.get(key));
									}
								}
							} else {

								// Other devices only get the AC3 parameter set to "NULL", whatever
								// encodings are reported.
								setParameter(RENDER_FORMAT_AC3 | 0x200000,"NULL");

								voLog.i(TAG, "notifyRecreateAudioTrack");
							}
							break;
						}
					}

					if (mCurntPlayState != PLAY_STATE.PS_STOP) {
						if (force_recreate) {
							setPosition(curnt_position);
							voLog.i(TAG, "setPosition : " + String.valueOf(curnt_position));
						}
					}
					// This goes through the overridden start, so the state returns to PS_START. A
					// PS_PAUSE set by the caller stays paused.
					if ((mCurntPlayState == PLAY_STATE.PS_START || mCurntPlayState == PLAY_STATE.PS_MY_PAUSE) && force_recreate) {
						voLog.i(TAG, "do_start");
						start();
					}
				}
			}
		}
	}
	/**
	 * Scans every audio track's properties for a "codec" key: "EAC3" returns at once, "AAC" is
	 * remembered, and any other value leaves the result unchanged. Tracks [AAC, EAC3] give EAC3,
	 * [AAC, AC3] give AAC, and no tracks give CodingUnused.
	 */
	private voOSType.VOOSMP_AUDIO_CODINGTYPE getSelTrackCodec() {
		voOSType.VOOSMP_AUDIO_CODINGTYPE codec_type =
				voOSType.VOOSMP_AUDIO_CODINGTYPE.VOOSMP_AUDIO_CodingUnused;
		// Check to see what is the format
		int audio_total = getAudioCount();
		VOCommonPlayerAssetSelection.VOOSMPAssetProperty propImpl;

		for (int count=0; count<audio_total; ++count) {
			propImpl = getAudioProperty(count);
			// Check the properties
			for (int property=0; property<propImpl.getPropertyCount(); ++property) {
				if (propImpl.getKey(property).equals("codec")) {
					voLog.i(TAG, "[KEY]:" + propImpl.getKey(property) +
							" [VALUE]:" + propImpl.getValue(property));
					if (propImpl.getValue(property).equals("AAC")) {
						codec_type = voOSType.VOOSMP_AUDIO_CODINGTYPE.VOOSMP_AUDIO_CodingAAC;
					}
					if (propImpl.getValue(property).equals("EAC3")) {
						codec_type = voOSType.VOOSMP_AUDIO_CODINGTYPE.VOOSMP_AUDIO_CodingEAC3;
						return codec_type;
					}
				}
			}
		}

		return codec_type;
	}

	@Override
	public VO_OSMP_RETURN_CODE open(String pszUrl,
									VO_OSMP_SRC_FLAG eFlag,
									VO_OSMP_SRC_FORMAT eFormat,
									VOOSMPOpenParam pOpenParam)
	{
		if (mIsAmzn) {
			enableSixChannel();
		}

		int drm_type = 0;
		VOOSMPOpenParam myOpenParam;
		if (pOpenParam != null) {
			VOOSMPDrmLicenseManager preferenceList = pOpenParam.getDrmLicenseManager();
			if (preferenceList != null && preferenceList instanceof VOOSMPLicenseManager) {
				// Get the preference
				LinkedList<HashMap> list = ((VOOSMPLicenseManager) preferenceList).getPreference();
				Iterator<HashMap> listIterator = list.iterator();
				while (listIterator.hasNext()) {
					HashMap pref = listIterator.next();
					drm_type = (Integer) pref.get("DRM_TYPE");
					break;
				}
			}
			myOpenParam = pOpenParam;
		} else {
			myOpenParam = new VOOSMPOpenParam();
		}

		// If the caller chose no decoder type, both video and audio MediaCodec decoding are
		// requested by OR-ing the two values.
		if (!myOpenParam.isDecoderTypeSet()) {
			int decType = VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_MEDIACODEC.getValue() |
					VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC.getValue();
			myOpenParam.setDecoderType(decType);
		}

		// The fallback preference is built only when no DRM type was given and
		// setPlayReadyLicenseManager was called. It uses whatever URL, custom data and retriever
		// are stored, which are null if never set.
		if (drm_type == 0 && m_oldPRDrmUsage) {
			// No DRM preference given, fall back to the old PlayReady settings
			HashMap pref = new HashMap();
			pref.put("DRM_TYPE", 1);
			pref.put("LA_URL", mAmznPRLA_URL);
			pref.put("CUSTOM_DATA", mAmznPRChallengeCustomData);
			pref.put("LICENSE_RETRIEVER", mAmznLicRetriever);
			VOOSMPDrmLicenseManager mgr = VOOSMPLicenseManager.newLicenseMangaer();
			mgr.addPreference(pref);
			myOpenParam.setDrmLicenseManager(mgr);
		}

		// Record the state
		mCurntPlayState = PLAY_STATE.PS_OPEN;

		return super.open(pszUrl, eFlag, eFormat, myOpenParam);
	}
	@Override
	public VO_OSMP_RETURN_CODE start() {
		mCurntPlayState = PLAY_STATE.PS_START;
		return super.start();
	}
	@Override
	public VO_OSMP_RETURN_CODE pause() {
		mCurntPlayState = PLAY_STATE.PS_PAUSE;
		return super.pause();
	}
	@Override
	public VO_OSMP_RETURN_CODE stop() {
		mCurntPlayState = PLAY_STATE.PS_STOP;
		return super.stop();
	}
	@Override
	public VO_OSMP_RETURN_CODE close() {
		return super.close();
	}
	@Override
	public VO_OSMP_RETURN_CODE destroy() {
		if (mAudioCapabilityReceiver != null) {
			mAudioCapabilityReceiver.unregister();
			mAudioCapabilityReceiver = null;
		}

		return super.destroy();
	}

	@Override
	public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener pListener)
	{
		// The caller's listener is stored, not passed to the base, so the base keeps calling this
		// class, which forwards each event.
		mAmznEventListener = pListener;		//caching the user defined listener
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VO_OSMP_RETURN_CODE onVOEvent(
			VO_OSMP_CB_EVENT_ID nID,
			int nParam1,
			int nParam2,
			Object obj)
	{
		// Handle DRM license errors before forwarding the event
		switch (nID) {
			case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
				VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT errvalue =
						VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.valueOf(nParam1);
				// A license error stops playback and sets PS_STOP; the event still goes on to the
				// caller's listener afterwards.
				if(VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.
						VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR
						== errvalue)
				{
					stop();
					Log.v(TAG,"Stop and send DRM error event");
				}
				break;
		}

		if (mAmznEventListener != null) {
			return mAmznEventListener.onVOEvent(nID, nParam1, nParam2, obj);
		}

		// With no caller listener, every event is answered with VO_OSMP_ERR_UNINITIALIZE.
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
	}

	@Override
	public VO_OSMP_RETURN_CODE onVOSyncEvent (
			VO_OSMP_CB_SYNC_EVENT_ID nID,
			int nParam1,
			int nParam2,
			Object pObj)
	{
		if (mAmznEventListener != null) {
			return mAmznEventListener.onVOSyncEvent(nID, nParam1, nParam2, pObj);
		}

		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNINITIALIZE;
	}

	public VO_OSMP_RETURN_CODE setPlayReadyLicenseManager(LicenseManager license)
	{
		voLog.w(TAG, "WARNING!! setPlayReadyLicenseManager will be obsoleted!");
		// The flag only enables the fallback preference built in open, so it takes effect on the
		// next open.
		m_oldPRDrmUsage = true;
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setPlayReadyLicenseRetriever(VOOSMPLicenseRetriever licRetriver)
	{
		mAmznLicRetriever = licRetriver;
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setPlayReadyLicenseServerURL(String serverURL)
	{
		mAmznPRLA_URL = serverURL;
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setPlayReadyLicenseChallengeCustomData (String customData)
	{
		mAmznPRChallengeCustomData = customData;
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	public String getPlayReadyLicenseServerURL()
	{
		return mAmznPRLA_URL;
	}
}
