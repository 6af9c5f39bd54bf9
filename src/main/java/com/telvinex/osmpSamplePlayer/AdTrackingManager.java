/*
 * Holds ad-tracking settings for one playback and wraps a VOOSMPAdTrackingImpl that CreateTracking
 * builds from an Android Context. Callers set the id, partner, layout type and flags through the
 * setters, then call AddTrackings, which registers a DoubleClick tracking server when an id is set
 * and picks the string to load. CreateTracking must run before AddTrackings is called with a
 * non-empty id, since that registration goes through the tracking object.
 */
package com.telvinex.osmpSamplePlayer;

import android.content.Context;

import com.telvinex.OSMPAdTracking.VOOSMPAdTrackingImpl;
import com.telvinex.OSMPAdTracking.VOOSMPAdTrackingServer;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_AD_OPEN_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_LAYOUT_TYPE;

public class AdTrackingManager {
    /**
     * Null until CreateTracking runs, so getTracking returns null before then.
     */
    private VOOSMPAdTrackingImpl m_tracking = null;
    private Context mContext = null;
    private String m_pId = null;
    private String m_partner = null;
    private String m_rsid = null;
    private String m_server = null;
    /**
     * Passed as the layout type when DoubleClick is registered; defaults to phone.
     */
    private VO_OSMP_LAYOUT_TYPE type = VO_OSMP_LAYOUT_TYPE.VO_OSMP_LAYOUT_PHONE;
    private boolean isDebug = false;
    private  VO_OSMP_AD_OPEN_FLAG initFlag = VO_OSMP_AD_OPEN_FLAG.VO_ADSMANAGER_OPENFLAG_PID;
    private VOCommonPlayer m_sdkPlayer = null;

    public void CreateTracking(Context context)
    {
        mContext = context;
        m_tracking = new VOOSMPAdTrackingImpl(mContext);
    }

    /**
     * When an id is set, returns it after registering DoubleClick; without one, a path starting
     * with http becomes empty and any other path passes through. For example, pId "abc" gives
     * "abc", and no id with "clip.mp4" gives "clip.mp4".
     */
    public String AddTrackings(String strPath)
    {
        if (this.m_pId != null && !this.m_pId.equals(""))
        {
            Add_DOUBLECLICK();
            strPath = m_pId;
        }
        else if( strPath.startsWith("http")){
            strPath = "";
        }
        return strPath;

    }

    public String getPId()
    {
        return m_pId;
    }
    public void setPId(String m_pId)
    {
        this.m_pId = m_pId;
    }
    public String getPartner()
    {
        return m_partner;
    }
    public void setPartner(String m_partner)
    {
        this.m_partner = m_partner;
    }
    public String getRsid()
    {
        return m_rsid;
    }
    public void setRsid(String m_rsid)
    {
        this.m_rsid = m_rsid;
    }
    public String getServer()
    {
        return m_server;
    }
    public void setServer(String m_server)
    {
        this.m_server = m_server;
    }
    public VO_OSMP_LAYOUT_TYPE getType()
    {
        return type;
    }
    public void setType(VO_OSMP_LAYOUT_TYPE type)
    {
        this.type = type;
    }
    public boolean isDebug()
    {
        return isDebug;
    }
    public void setDebug(boolean isDebug)
    {
        this.isDebug = isDebug;
    }
    public VO_OSMP_AD_OPEN_FLAG getInitFlag()
    {
        return initFlag;
    }
    public void setInitFlag(VO_OSMP_AD_OPEN_FLAG initFlag)
    {
        this.initFlag = initFlag;
    }
    public VOCommonPlayer getSdkPlayer()
    {
        return m_sdkPlayer;
    }
    public void setSdkPlayer(VOCommonPlayer m_sdkPlayer)
    {
        this.m_sdkPlayer = m_sdkPlayer;
    }

    public VOOSMPAdTrackingImpl getTracking()
    {
        return m_tracking;
    }

    /**
     * Registers DoubleClick with the stored partner and layout type, filling the remaining server
     * fields with empty strings and a null.
     */
    private void Add_DOUBLECLICK()
    {
        m_tracking.addTrackingServer(VOOSMPAdTrackingServer.VO_OSMP_AD_TRACKING_SERVER.VO_OSMP_AD_TRACKING_DOUBLECLICK, "", "", m_partner, "can", "", "", "", "", null, type);
    }

}
