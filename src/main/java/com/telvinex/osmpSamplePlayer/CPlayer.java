/*
 * Plays a video with ads through the AmznPlayer base class, using an AdTrackingManager to attach
 * DoubleClick tracking and a VOOSMPAdOpenParam to describe the ad open. The public playVideo
 * stores the Context; the inner playVideo then builds a fresh manager, uses the path as its id,
 * fills the open parameters and loads the id the manager returns. The player also listens to its
 * own events: ad start, ad end, content end and progress update the fields below before each event
 * goes on to the parent class. A static advertising id, fetched on a background thread, is
 * attached to each load.
 */
package com.telvinex.osmpSamplePlayer;

import android.content.Context;

import dorrarix.util.L;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.telvinex.AmazonPlayReady.AmznPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPAdInfo;
import com.telvinex.OSMPPlayer.VOOSMPAdOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_AD_OPEN_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_LAYOUT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;

import java.io.IOException;

public class CPlayer extends AmznPlayer implements VOCommonPlayerListener {
    private Context mContext = null;
    private AdTrackingManager m_trackingManager = null;
    private boolean m_bOnError = false;
    private boolean isDebug = false;
    private VOOSMPAdInfo mPlaybackInfo = null;
    /**
     * Last nParam1 seen on content end, ad start or ad end.
     */
    private int m_currPid = 0;
    private boolean isPlayingAds = false;
    private int[] mPlayedAds = new int[100];
    private int mAdsNumber = 0;
    /**
     * Latest nParam1 from a VO_OSMP_AD_CB_VIDEO_PROGRESS event.
     */
    private int m_adsPlayingTime = 0;
    /**
     * Static so the background fetch can fill it; it stays empty until a fetch succeeds, and
     * playVideo then sends the empty string.
     */
    private static String m_AdvertisingId = "";

    /**
     * The Context must be stored first, because setUpPlayer passes mContext to CreateTracking.
     */
    public void playVideo(String strPath, Context context){
        mContext = context;
        playVideo(strPath,0, VO_OSMP_AD_OPEN_FLAG.VO_ADSMANAGER_OPENFLAG_URI_VAST);
    }

    /**
     * Replaces any earlier manager, so each call starts from default tracking settings.
     */
    public void setUpPlayer(String pId) {
        m_trackingManager  = new AdTrackingManager();
        m_trackingManager.CreateTracking(mContext);
        m_trackingManager.setPId(pId);
    }

    void playVideo(String strPath, long duration, VO_OSMP_AD_OPEN_FLAG initFlag){

        // The path itself becomes the tracking id, so AddTrackings later returns it as the string
        // to load.
        setUpPlayer(strPath);

        if (m_trackingManager == null || m_trackingManager.getTracking() == null){
            return;
        }

        m_trackingManager.setDebug(isDebug);
        VO_OSMP_RETURN_CODE	nRet	=  VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        m_bOnError = false;
        mAdsNumber = 0;

        String pId = m_trackingManager.getPId();
        // An empty id stops here; a null id goes on, but AddTrackings then returns the empty
        // string and nothing is loaded.
        if( pId != null && pId.equals("") ){
            return;
        }


        VOOSMPAdOpenParam param = new VOOSMPAdOpenParam();

        param.setDebug(false);
        // A duration of 0 or less leaves the param's duration unset.
        if( duration > 0 )
            param.setDuration(duration);
        m_trackingManager.setType( VO_OSMP_LAYOUT_TYPE.VO_OSMP_LAYOUT_PHONE );
        m_trackingManager.setSdkPlayer(this);
        m_trackingManager.setInitFlag(initFlag);
        param.setFlag(initFlag);
        if( m_trackingManager.isDebug() ) param.setDebug(true);

        // Passing "" means that without an id the result is empty, since "" does not start with
        // http.
        String strTrackAdded = m_trackingManager.AddTrackings("");

        if(strTrackAdded.length() > 0){

            param.setAdvertisingID(m_AdvertisingId);
            nRet = loadVideo(strTrackAdded, param);
            m_trackingManager.getTracking().notifyPlayNewVideo();
            setAdTrackingAPI(m_trackingManager.getTracking());
        }


        if( nRet == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE ){
            L.i("@@@VOCommonPlayerListener", "MediaPlayer is Opened.");
        }

    }
    /* Google play services Ad info */
    public static void getGoogleAdvertisingId(final Context ctx) {

        // Runs on its own thread because AdvertisingIdClient.getAdvertisingIdInfo blocks and
        // throws IllegalStateException on the main thread. Each failure is only logged, leaving
        // the previous id in place.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                    if (adInfo != null) {
                        m_AdvertisingId = adInfo.getId();
                        L.i("@@@VOCommonPlayerListener", "Google play services advertising ID %s", m_AdvertisingId);
                    } else {
                        L.w("@@@VOCommonPlayerListener", "Error for get Google play services advertising ID.");
                    }
                } catch (IllegalStateException e) {
                    L.e("@@@VOCommonPlayerListener", "IllegalStateException");
                } catch (GooglePlayServicesRepairableException e) {
                    L.e("@@@VOCommonPlayerListener", "GooglePlayServicesRepairableException");
                } catch (IOException e) {
                    L.e("@@@VOCommonPlayerListener", "IOException");
                } catch (GooglePlayServicesNotAvailableException e) {
                    L.e("@@@VOCommonPlayerListener", "GooglePlayServicesNotAvailableException");
                }
            }
        }, "Google ADS ID");
        thread.start();
    }

    /**
     * License failures, matched against both the callback event id and the return code, get a
     * specific message; any other code gets a generic one. Both end with the code in hex, so a
     * what of 255 ends in "Error code is ff".
     */
    public static String getErrorString(int what, Context context) {
        String errMsg = "";
        String errStr;
        if (what == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_LICENSE_FAIL.getValue() ||
                what == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE_FAIL.getValue()) {
            errMsg = "Couldn't get the license file";
        }
        if (errMsg.length() > 0) {
            errStr = errMsg + "\nError code is "
                    + Integer.toHexString(what);
        } else {
            errStr = "Error during playback" + "\nError code is "
                    + Integer.toHexString(what);
        }
        return errStr;
    }

    @Override
    public VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2, Object obj)
    {

        // Records ad state from the event, then forwards every event to the parent listener so its
        // handling still runs.
        switch( nID )
        {
            case VO_OSMP_AD_CB_PLAYBACKINFO:
                L.i("@@@VOCommonPlayerListener", "OnVOEvent "+ "VO_OSMP_AD_CB_PLAYBACKINFO");

                // The payload is cast without a check, so this event must carry a VOOSMPAdInfo.
                mPlaybackInfo = (VOOSMPAdInfo)obj;
                break;
            case VO_OSMP_AD_CB_CONTENT_END:
                L.i("@@@VOCommonPlayerListener", "OnVOEvent " + "VO_OSMP_AD_CB_CONTENT_END" + ", param is %d ", nParam1 );
                m_currPid  = nParam1;
                break;
            case VO_OSMP_AD_CB_AD_START:
                L.i("@@@VOCommonPlayerListener", "OnVOEvent " + "VO_OSMP_AD_CB_AD_START" + ", param is %d ", nParam1);
                m_currPid = nParam1;
                isPlayingAds = true;
                break;
            case VO_OSMP_AD_CB_AD_END:
                L.i("@@@VOCommonPlayerListener", "OnVOEvent " + "VO_OSMP_AD_CB_AD_END" + ", param is %d ", nParam1);
                m_currPid = nParam1;
                // Stores ad ids in the order the ads end. mAdsNumber counts ended ads and is
                // reset for each new video.
                mPlayedAds[mAdsNumber] = m_currPid;
                L.i("@@@VOCommonPlayerListener", "OnVOEvent " + "VO_OSMP_AD_CB_AD_END" + " mAdsNumber = " + mAdsNumber
                        + "  mPlayedAds[mAdsNumber]" + mPlayedAds[mAdsNumber]);
                mAdsNumber++;
                break;
            case VO_OSMP_AD_CB_VIDEO_PROGRESS:
                m_adsPlayingTime = nParam1;
                break;
        }

        L.i("@@@VOCommonPlayerListener", "onVOEvent " + nID);
        return super.onVOEvent(nID, nParam1, nParam2, obj);
    }

    @Override
    public VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID nID, int nParam1, int nParam2, Object obj)
    {
        L.i("@@@VOCommonPlayerListener", "onVOSyncEvent " + nID);
        return super.onVOSyncEvent(nID, nParam1, nParam2, obj);
    }

    @Override
    public VO_OSMP_RETURN_CODE open(String pszUrl, VO_OSMP_SRC_FLAG eFlag, VO_OSMP_SRC_FORMAT eFormat, VOOSMPOpenParam pOpenParam){
        // Resets the ended-ad count on every open, so counting restarts from index 0 of
        // mPlayedAds.
        mAdsNumber = 0;
        return super.open(pszUrl, eFlag, eFormat, pOpenParam);
    }

    @Override
    public VO_OSMP_RETURN_CODE stop(){
        return super.stop();
    }
}
