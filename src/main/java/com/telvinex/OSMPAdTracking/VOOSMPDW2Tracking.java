/*
 * Builds tracking beacons for player and ad events as query-string GET requests and sends them
 * with the base class's sendHTTPRequest. sendTrackingEvent first lets the base class handle the
 * event, then rejects it if the event, ad info or period is missing (player initialization is
 * exempt), then joins shared base parameters, a timestamp and per-event fields into one URL.
 * Initialization sends at once and resets the play-time origin. Every other event type picks its
 * own parameters and sets bNeedSend to decide whether anything goes out, and ad periods in VOD or
 * DVR get extra ad fields. Static defaults, which handleOtherProperty can overwrite from
 * configuration keys, are shared by every instance.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_AD_ENGINE_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_AD_STREAM_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPUtils.voLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VOOSMPDW2Tracking extends VOOSMPDWBaseTracking{
    private static final String TAG = "@@@VOOSMPDW2Tracking";

    /**
     * Parameter prefix that every non-init beacon pairs with the value chosen by GetV22.
     */
    protected static final String DW_V22 = "&v22=";
    /**
     * Static, so shared by all instances: a value set through handleOtherProperty for one tracker
     * changes later beacons of every tracker in the process.
     */
    protected static String str_DW_MApp, 
    str_DW_DEVICE,
    str_DW_SRCHOST, 
    str_DW_MEDASTID, 
    str_DW_Gesture;
    /**
     * GetV22 uses these only when the ad engine is not GIMA: the live value for live non-DVR
     * streams, the other value for VOD and DVR.
     */
    protected static String str_V22_live, str_V22_other;
    /**
     * Per-stream media ids that GetMedID picks from when the engine is not GIMA; they can be
     * overridden through the "vod_medid", "dvr_medid" and "live_medid" keys.
     */
    protected static String str_DW_Medid_vod;
    protected static String str_DW_Medid_dvr;
    protected static String str_DW_Medid_live;

    /**
     * Appended as "&mednum=" to every non-init URL; nothing in this class assigns it after
     * construction.
     */
    private int mSegmentNo = 1;

    /**
     * Origin for live TIMEPASSED values; 0 means not captured yet. It is set from the first live
     * event value, then rounded down to a multiple of 5000 once the first play beacon is built.
     */
    protected long mStartPlayTime = 0;

    /**
     * Media id used only for the GIMA engine; set through the "medid" key.
     */
    protected static String str_DW_Medid;

    /**
     * Delivery type used only for the GIMA engine; other engines derive it from stream state in
     * GetSDLVRYTYPE.
     */
    protected static String str_DW_SDLVRYTYPE;

    static{
        str_DW_MApp= "News_Live_APP;UVP;3.4.1";
        // An empty device string tells GetDevice to build and cache the description on first use.
        str_DW_DEVICE="";
        str_DW_SRCHOST = "60Minutes_allAccess_Android";
        str_DW_MEDASTID = "595";
        str_DW_Gesture = "";
        str_V22_live = "9mwStzqtXKyib_egzSUPPh4DldNaEjJ2";
        str_V22_other = "78eBaFekjDhTV_FhUjN_WA0joE9eelco";
        str_DW_Medid_live = "305276483626";
        str_DW_Medid_vod = "320600643969";
        str_DW_Medid_dvr = "320600643969";
        str_DW_Medid = "999999";
        str_DW_SDLVRYTYPE = "1";
    }

    /**
     * All setup is delegated to the base constructor.
     */
    public VOOSMPDW2Tracking(Context context, String RSID, String trackingServer, String partnerID, String networkString, HashMap<Object,Object> propertyHashMap){
        super(context, RSID, trackingServer, partnerID, networkString, propertyHashMap);
        
    }

    /**
     * Compares the key case-sensitively against a fixed set of names and stores the value's
     * toString in the matching static field; "adastid" goes to the base field DW_ADASTID_VALUE
     * instead. Returns false when the key was consumed and true when it is not recognised. Key and
     * value must be non-null, since toString is called on both.
     */
    @Override
    protected boolean handleOtherProperty(Map.Entry<Object, Object> entry){
        String strKey = entry.getKey().toString();
        boolean bUnknownKey = true;
        if(strKey.equals("mapp")){
            str_DW_MApp = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("medid")){
            str_DW_Medid = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("medastid")){
            str_DW_MEDASTID = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("sdlvrytype")){
            str_DW_SDLVRYTYPE = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("gestval")){
            str_DW_Gesture = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("live_medid")){
            str_DW_Medid_live = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("vod_medid")){
            str_DW_Medid_vod = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("dvr_medid")){
            str_DW_Medid_dvr = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("srchost")){
            str_DW_SRCHOST = entry.getValue().toString();
            bUnknownKey = false;
        }else if(strKey.equals("adastid")){
            DW_ADASTID_VALUE = entry.getValue().toString();
            bUnknownKey = false;
        }

        return bUnknownKey;
    }

    @Override
    protected String GetTagString(){
        return TAG;
    }
    
    /**
     * For GIMA, the period's video GUID is used, so the period must be non-null on that path.
     * Otherwise only a live non-DVR stream gets the live value: a DVR stream that also reports
     * live fails !isDvr() and gets the other value.
     */
    private String GetV22(VOOSMPAdPeriod period){
        String strRet;
        if(VO_OSMP_AD_ENGINE_TYPE.VO_OSMP_AD_ENGINE_GIMA == mEngType){
            strRet = period.getVideoGuid();
        }else if(!isDvr() && isLive()){
           strRet = str_V22_live;
        }else{
            strRet = str_V22_other;
        }
        return strRet;
    }
    
    /**
     * DVR is checked before live, so a stream reporting both gets the DVR id; the GIMA engine
     * always gets the single configured id.
     */
    private String GetMedID(){
        String strRet;
        if(VO_OSMP_AD_ENGINE_TYPE.VO_OSMP_AD_ENGINE_GIMA == mEngType){
            strRet = str_DW_Medid;
        }else if(isDvr()){
            strRet = str_DW_Medid_dvr;
        }else if(isLive()){
            strRet = str_DW_Medid_live;
        }else{
            strRet = str_DW_Medid_vod;
        }
        return strRet;
    }
    
    /**
     * Builds "type:mobile;os:android;ver:<release>;cpu:ARM;screensz:<w>x<h>" once and caches it in
     * the static field, so later calls reuse the first result. For example, release 13 on a
     * 1080x2400 display gives "...;cpu:ARM;screensz:1080x2400". Needs mContext to be set.
     */
    private String GetDevice(){
        if(str_DW_DEVICE.length() == 0){
            String strDevice = "type:mobile";
            strDevice += ";os:" + "android";
            strDevice += ";ver:" + Build.VERSION.RELEASE;
            strDevice += ";cpu:";
            String str_cpu= Build.CPU_ABI;
            if(str_cpu.length() > 3)
                str_cpu = str_cpu.substring(0, 3);
            
            // the cpu is always reported as ARM
            strDevice += "ARM";
            strDevice += ";screensz:";
            // Width and height are read from the default display at the first call, so the
            // orientation at that moment fixes their order in the cached string.
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            strDevice += windowManager.getDefaultDisplay().getWidth() + "x";
            str_DW_DEVICE = strDevice + windowManager.getDefaultDisplay().getHeight();
        }
        return str_DW_DEVICE;
    }

    /**
     * For engines other than GIMA, the first event text element replaces the shared gesture used
     * by later beacons. It returns the current gesture even when the event or its text is null or
     * empty.
     */
    private String getDW_GESTVAL(VOOSMPTrackingEvent event){
        if(event != null){
            String[] strArray = event.getEventText();
            if(strArray != null && strArray.length > 0){
                if(VO_OSMP_AD_ENGINE_TYPE.VO_OSMP_AD_ENGINE_GIMA != mEngType){//do not change str_DW_Gesture when type is GIMA.
                    str_DW_Gesture = strArray[0];
                }
            }
        }

        return str_DW_Gesture;
    }

    /**
     * Live streams report "-1". Ad periods (type 1) report (end - start) / 1000 using integer
     * division, so start 30000 and end 45500 give "15". Content reports the player's duration /
     * 1000 when ADS info and a player exist, and otherwise mContentTime / 1000.
     */
    private String GetMedLength(VOOSMPAdPeriod period){
        long nLength = 0;
        String strRet;
        if(isLive()){
            strRet = "-1";
        }else{
            if(1 == period.getPeriodType()){//ad
                nLength = (period.getEndTime() -  period.getStartTime())/1000;
                strRet = String.valueOf(nLength);
                voLog.i(GetTagString(), "dev test ad n:"+ nLength +", str:" +strRet);
            }else{//content
                if(mADSInfo != null){
                    // mContentTime stands in when ADS info exists but has no player.
                    nLength = mContentTime /1000;
                    if(mADSInfo.getPlayer() != null){
                        nLength = mADSInfo.getPlayer().getDuration() /1000;
                    }
                    strRet = String.valueOf(nLength);
                }else{
                    strRet = String.valueOf(mContentTime /1000);
                }
                voLog.i(GetTagString(), "dev test content n:"+ nLength +", str:" +strRet);
            }

        }
        
        return strRet;
    }

    /**
     * GIMA uses the configured value. Otherwise DVR gives "7", live gives "6" and VOD gives "4",
     * and DVR is tested before live.
     */
    private String GetSDLVRYTYPE(){
        String strRet;
        if(VO_OSMP_AD_ENGINE_TYPE.VO_OSMP_AD_ENGINE_GIMA == mEngType){
            strRet = str_DW_SDLVRYTYPE;
        }else if(isDvr()){
            strRet = "7";
        }else if(isLive()){
            strRet = "6";
        }else {//VOD
            strRet = "4";
        }
        return strRet;
    }

    /**
     * Adds no V21 parameter.
     */
    @Override
    protected void addV21() {
    }

    /**
     * Reports true and does no other work.
     */
    @Override
    protected boolean addHashMapV21(){
        return true;
    }

    /**
     * Takes the second event text element as the player size, falling back to "640x360" when the
     * array is null or has fewer than two elements.
     */
    protected String getPlayerSize(String[] str_DW_str){
        String str_DW_playersize;
        
        if(str_DW_str != null && str_DW_str.length > 1){
            str_DW_playersize = str_DW_str[1];
        }
        else{
            str_DW_playersize = "640x360";
        }
        return str_DW_playersize;
    }

    /**
     * For non-live streams, the caller's adNewTime is replaced by the event's playing time. A seek
     * reports its event value / 1000 (90500 gives "90"); any other event reports the base content
     * position for that time, / 1000.
     */
    protected String GetMedTime2(VOOSMPTrackingEvent event, long adNewTime){
        String strMedTime;
        if(!isLive()){
            adNewTime = event.getPlayingTime();
        }
        
        if(event.getEventType() == VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_SEEKS){
            strMedTime = String.valueOf(event.getEventValue() / 1000);
        }else
            strMedTime = String.valueOf(getCurrentContentPosition(adNewTime) / 1000);
        
        return strMedTime;
    }

    @Override
    public VO_OSMP_RETURN_CODE sendTrackingEvent(VOOSMPTrackingEvent event){

        // Base-class handling runs first, even for events rejected just below.
        super.sendTrackingEvent(event);
        
        // && binds tighter than ||, so this reads: event is null, or (ADS info or its period list
        // is missing and the event is not initialization). Initialization therefore gets through
        // without ADS info.
        if(event == null || (mADSInfo == null || mADSInfo.getPeriodList() == null) && (event.getEventType() != VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION)){
            voLog.e(GetTagString(), "[TRACKING] VOOSMPTrackingEvent or ADSInfo is null, don't sendTrackingEvent");
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }

        // Only initialization may continue with a null period, so the init branch must not touch
        // info.
        VOOSMPAdPeriod info = getADSPeriod(event.getPeriodID());
        if(info == null && (event.getEventType() != VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION)){
            voLog.e(GetTagString(), "[TRACKING] Don't find action.mPeriodID on ADSInfo. , don't sendSegmentEvent");
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }

        StringBuffer url = new StringBuffer();
        url.append("http://tracking.example/levt/video/e.gif?");
        // The boolean returned here decides, negated, how the "&ts=" parameter is joined to what
        // the map already appended.
        boolean bIsFirst = appendStringFromHashMap(url, isLive()); 

        // The timestamp is local time in the device's default zone, written as
        // year.month.day.hour.minute.second with dots.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
        appendToUrl(url,"&ts=", sdf.format(new Date(System.currentTimeMillis())), !bIsFirst);
        appendToUrl(url,"&componentid=", DW_COMPONENTID_VALUE);
        
        //append mPartner to url
        appendToUrl(url, "&part=", mPartner);
        //append DW site id to url
        appendToUrl(url,"&siteid=", "431");
        // Events that leave bNeedSend false still build a URL, but nothing is sent.
        boolean isAD = false;
        boolean bNeedSend = false;
        // Set only by TIMEPASSED; the ad block reuses it as "&adtime=".
        long dwTimePassed = 0;
        switch (event.getEventType()){
            case VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION:
                {
                    appendToUrl(url,"&playertime=","0");
                    // Resets the origin that later events subtract to get "&playertime=": an event
                    // 42.7 s after init reports 42.
                    mTime = System.currentTimeMillis();
                    appendToUrl(url, "&event=", "init");
                    appendToUrl(url, "&srchost=", str_DW_SRCHOST);
                    appendToUrl(url, "&playersz=", getPlayerSize(event.getEventText()));
                    // Null or empty falls back to the static default.
                    String mapp = mHashMap.get("mapp");
                    if(mapp == null || mapp.isEmpty()){
                        mapp = str_DW_MApp;
                        
                        voLog.w(TAG, "[TRACKING] DW2 , mapp is null or empty. Use default value.");
                    }
                    appendToUrl(url, "&mapp=", mapp);
                    appendToUrl(url, "&device=", GetDevice());
                    voLog.i(GetTagString(), "[TRACKING] DW event text: " + url.toString() );
                    // Initialization sends and returns here, so its URL never gets "&mednum=" or
                    // any period field.
                    sendHTTPRequest(url.toString());
                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                }
            default:
                {
                    // Whole seconds since the last initialization, truncated by integer division
                    // and then cast to int.
                    appendToUrl(url,"&playertime=",String.valueOf((int)((System.currentTimeMillis() - mTime)/1000)));
                    appendToUrl(url,DW_V22,GetV22(info));
                    appendToUrl(url,"&medtime=",GetMedTime(event));

                    appendToUrl(url,"&medid=", GetMedID());

                    // Period type 1 marks an ad, the same test GetMedLength uses.
                    isAD = (info.getPeriodType() == 1);
                    switch(event.getEventType()){
                        // An ad always reports "start". Content reports "start" only for the first
                        // content period and only once; later starts report "play". DVR streams
                        // leave out medlength.
                        case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART:
                            bNeedSend = true;
                            if(str_DW_Gesture.length() > 0){
                                appendToUrl(url, "&gestval=", str_DW_Gesture);
                            }
                            appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                            if(isAD){
                                if(!isDvr())
                                    appendToUrl(url, "&medlength=", GetMedLength(info));
                                appendToUrl(url, "&sdlvrytype=", GetSDLVRYTYPE());
                                appendToUrl(url, "&distntwrk=", "can");
                                appendToUrl(url, "&srchost=", str_DW_SRCHOST);
                                appendToUrl(url, "&event=", "start"); 
                            }else if(isFirstContent(info.getID()) && !mContentStart){
                                if(!isDvr())
                                    appendToUrl(url, "&medlength=", GetMedLength(info));
                                appendToUrl(url, "&sdlvrytype=", GetSDLVRYTYPE());
                                appendToUrl(url, "&distntwrk=", "can");
                                appendToUrl(url, "&srchost=", str_DW_SRCHOST);
                                appendToUrl(url, "&event=", "start");
                                // Setting mContentStart makes a second start of the first content
                                // period fall through to "play".
                                mContentStart = true;
                                appendToUrl(url, "&medtitle=", Uri.encode(info.getPeriodTitle()));
                            }else{
                                appendToUrl(url, "&event=", "play");
                            }
                            break;
                        // Stream and period decide the extra field: live or DVR content adds
                        // srchost, a DVR ad adds medastid, a live non-DVR ad adds neither, and VOD
                        // adds medastid. A force stop reports "stop" without a gesture; a
                        // completion reports "end", with the gesture when one is set.
                        case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE:
                        case VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP:
                            bNeedSend = true;
                            if(isLive() || isDvr()){
                                if(!isAD)
                                    appendToUrl(url, "&srchost=", str_DW_SRCHOST);
                                else if(isDvr())
                                    appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                            }else{
                                appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                            }
                            String strEvent = "end";
                            if(event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP)
                                strEvent = "stop";
                            else if(str_DW_Gesture.length() > 0)
                                appendToUrl(url, "&gestval=", str_DW_Gesture);
                            appendToUrl(url, "&event=", strEvent);
                            break;
                        // Only ad quartiles 25, 50 and 75 are sent, as "play" with gestval
                        // "pct:N". Any other value, or a content period, is logged and returns
                        // without sending.
                        case VO_OSMP_ADS_TRACKING_EVENT_PERCENTAGE:
                            appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                            if(isAD && (event.getEventValue() == 25 || event.getEventValue() == 50 || event.getEventValue() == 75)){
                                bNeedSend = true;
                                appendToUrl(url, "&event=", "play");
                                appendToUrl(url, "&gestval=", "pct:"+event.getEventValue());
                            }else{
                                voLog.w(GetTagString(), "[TRACKING] DW don't support this event, event type is VO_OSMP_ADS_TRACKING_EVENT_PERCENTAGE, event value is " 
                                        + event.getEventValue()
                                        + " , Period type = " + info.getPeriodType()
                                        );
                                return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                            }
                            break;
                        // Content quartiles 25, 50 and 75 leave bNeedSend false, and the ad block
                        // skips content, so nothing is sent. Episode content at 10–40 or 60–90
                        // sends only gestval "pct:N" with no event parameter: for example, 30
                        // gives "pct:30". Any other case returns early.
                        case VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_PERCENTAGE:
                            appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                            if(!isAD && (event.getEventValue() == 25 || event.getEventValue() == 50 || event.getEventValue() == 75)){
                                bNeedSend = false;
                            }else{
                                if(!isAD && info.isEpisode() && (event.getEventValue() == 10 || event.getEventValue() == 20 || event.getEventValue() == 30 || event.getEventValue() == 40 
                                        || event.getEventValue() == 60 || event.getEventValue() == 70 || event.getEventValue() == 80 || event.getEventValue() == 90)){
                                    bNeedSend = true;
                                    appendToUrl(url, "&gestval=", "pct:"+event.getEventValue());
                                }else{
                                    voLog.w(GetTagString(), "[TRACKING] DW don't support this event, event type is VO_OSMP_ADS_TRACKING_EVENT_PERCENTAGE, event value is " 
                                            + event.getEventValue()
                                            + " , Period type = " + info.getPeriodType()
                                            );
                                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                                }
                            }
                            break;
                        // Ignored for ads and for live or DVR streams. Value 1 reports "pause" and
                        // records the time. Value 0 reports "unpause", adds the whole seconds
                        // since the recorded pause when there is one, and clears it: 7.9 s later
                        // gives eventdur=7.
                        case VO_OSMP_ADS_TRACKING_EVENT_PAUSE:
                            {
                                if(isAD){
                                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                                }
                                if(isLive() || isDvr()){
                                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                                }
                                if(str_DW_Gesture.length() > 0)
                                    appendToUrl(url, "&gestval=", str_DW_Gesture);
                                appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                                if(event.getEventValue() == 1){
                                    bNeedSend = true;
                                    appendToUrl(url, "&event=", "pause");
                                    this.mPauseTime = System.currentTimeMillis();
                                }else if(event.getEventValue() == 0){
                                    bNeedSend = true;
                                    appendToUrl(url, "&event=","unpause"); 
                                    if(this.mPauseTime != 0)
                                        appendToUrl(url, "&eventdur=", String.valueOf((int)((System.currentTimeMillis() - this.mPauseTime)/1000)) );
                                    this.mPauseTime = 0;
                                }else{
                                    voLog.w(GetTagString(), "[TRACKING] DW don't support this event, event type is VO_OSMP_ADS_TRACKING_EVENT_PAUSE, event value is " 
                                            + event.getEventValue()
                                            );
                                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                                }
                            }
                            break; 
                        case VO_OSMP_ADS_TRACKING_EVENT_SEEKS:
                            {
                                // adOldTime is the playlist time for the seek's event value, and
                                // adNewTime the current content position. Comparing adOldTime with
                                // the event's playing time chooses "rewind" or "forward".
                                long adOldTime = getPlaylistTime(event.getEventValue());
                                long adNewTime = getCurrentContentPosition(event);
                                
                                appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                                if(adOldTime < event.getPlayingTime()){
                                    appendToUrl(url, "&event=", "rewind");
                                    // Example: event value 30000 and adNewTime 90000 give
                                    // eventdur=60 on the rewind path.
                                    appendToUrl(url, "&eventdur=", String.valueOf((adNewTime - event.getEventValue()) / 1000));
                                } else {
                                    appendToUrl(url, "&event=", "forward");
                                    appendToUrl(url, "&eventdur=", String.valueOf((event.getEventValue() - adNewTime) / 1000));
                                }
                                bNeedSend = true;
                                voLog.i(GetTagString(), "VO_OSMP_ADS_TRACKING_EVENT_SEEKS, id is " + event.getPeriodID() + " , event value is " + event.getEventValue() 
                                        + " , playingTime is " + event.getPlayingTime() + "seek pos is " + adOldTime + " , current Content pos is " + adNewTime
                                        );
                            }
                            break;
                        // Uses the same gates as PAUSE but accepts only value 0. It shares
                        // mPauseTime with PAUSE, so an unpause from either path clears the pause
                        // recorded by the other.
                        case VO_OSMP_ADS_TRACKING_EVENT_RESUME:
                            {
                                if(isAD){
                                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                                }
                                if(isLive() || isDvr()){
                                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                                }
                                if(str_DW_Gesture.length() > 0)
                                    appendToUrl(url, "&gestval=", str_DW_Gesture);
                                appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                                if(event.getEventValue() == 0){
                                    bNeedSend = true;
                                    appendToUrl(url, "&event=","unpause"); 
                                    if(this.mPauseTime != 0)
                                        appendToUrl(url, "&eventdur=", String.valueOf((int)((System.currentTimeMillis() - this.mPauseTime)/1000)) );
                                    this.mPauseTime = 0;
                                }else{
                                    voLog.w(GetTagString(), "[TRACKING] DW don't support this event, event type is VO_OSMP_ADS_TRACKING_EVENT_PAUSE, event value is " 
                                            + event.getEventValue()
                                            );
                                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                                }
                            }
                            break; 
                        // Sent for ads and content on any stream type. Value 1 marks captions on
                        // and records the time. Value 0 marks them off with the whole seconds
                        // since they were turned on, or 0 if no time was recorded. Any other value
                        // returns.
                        case VO_OSMP_ADS_TRACKING_EVENT_PLAYER_CLOSEDCAPTION:
                            bNeedSend = true;
                            if(event.getEventValue() == 1){
                                appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                                appendToUrl(url, "&event=", "caption");
                                appendToUrl(url, "&gestval=", "caption:on");
                                this.mClosedCaptionTime = System.currentTimeMillis();
                            }else if(event.getEventValue() == 0){
                                appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                                appendToUrl(url, "&event=", "caption");
                                appendToUrl(url, "&gestval=", "caption:off");
                                int diff =0 ;
                                if(this.mClosedCaptionTime != 0)
                                    diff = (int)((System.currentTimeMillis() - this.mClosedCaptionTime)/1000);
                                appendToUrl(url, "&eventdur=",String.valueOf(diff)); 
                                this.mClosedCaptionTime = 0;
                            }else{
                                voLog.w(GetTagString(), "[TRACKING] DW don't support this event, event type is VO_OSMP_ADS_TRACKING_EVENT_PLAYER_CLOSEDCAPTION, event value is " 
                                        + event.getEventValue()
                                        );
                                return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                            }
                            break;
                        // Built for every stream but sent only for live or DVR. SEGMENTSTART is
                        // not one of the ad block's events, so on VOD nothing goes out.
                        case VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_SEGMENTSTART:
                            appendToUrl(url, "&srchost=", str_DW_SRCHOST);
                            if(str_DW_Gesture.length() > 0)
                                appendToUrl(url, "&gestval=", str_DW_Gesture);
                            appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                            appendToUrl(url, "&event=", "seg_start");
                            if(isLive() || isDvr()){
                                bNeedSend = true;
                            }
                            break;
                        // Sent only for live non-DVR streams.
                        case VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_SEGMENTEND:
                            appendToUrl(url, "&srchost=", str_DW_SRCHOST);
                            if(str_DW_Gesture.length() > 0)
                                appendToUrl(url, "&gestval=", str_DW_Gesture);
                            appendToUrl(url, "&medastid=", str_DW_MEDASTID);
                            appendToUrl(url, "&event=", "end");
                            if(isLive() && !isDvr()){
                                bNeedSend = true;
                            } 
                            break;
                        // Reports play at a first tick under 5 s, then every 15 s (non-live) or
                        // every 5 s (live) up to 60 s, then every 60 s. Non-live 30000 gives 30,
                        // and 30 % 15 == 0, so it is sent; 31000 gives 31 and returns. Live uses
                        // the period's stream type, not isLive(), and measures from
                        // mStartPlayTime.
                        case VO_OSMP_ADS_TRACKING_EVENT_TIMEPASSED:
                            {
                                if(str_DW_Gesture.length() > 0)
                                    appendToUrl(url, "&gestval=", str_DW_Gesture);
                                appendToUrl(url, "&medastid=", str_DW_MEDASTID);

                                boolean is_live = false;
                                if(info.getStreamType() == VO_OSMP_AD_STREAM_TYPE.VO_ADS_STREAM_TYPE_LIVE)
                                    is_live = true;
                                // The first live value becomes the origin, so its own tick
                                // computes 0 and takes the first-play branch.
                                if(mStartPlayTime == 0 && is_live){
                                    mStartPlayTime = event.getEventValue();
                                }
                                dwTimePassed = (event.getEventValue() - ((is_live)?mStartPlayTime:0)) / 1000;
                                
                                voLog.i("@@@VOOSMPDW2Tracking", "NEW_TIMEPASSED %d", dwTimePassed);
                                // isFirstTimePass stops repeat first-play beacons under 5 s. Any
                                // later send clears it, so a value under 5 after that, for example
                                // after seeking back, sends again.
                                if((dwTimePassed < 5) && !isFirstTimePass){
                                    appendToUrl(url, "&event=", "play");
                                    bNeedSend = true;
                                    if(is_live)
                                        mStartPlayTime = (mStartPlayTime / 5000) * 5000;
                                    isFirstTimePass = true;
                                }
                                else if((dwTimePassed >= 5 && (dwTimePassed < 61)) && (false == is_live) && (dwTimePassed % 15 == 0)){
                                    appendToUrl(url, "&event=", "play");
                                    bNeedSend = true;
                                    isFirstTimePass = false;
                                }
                                else if((dwTimePassed >= 5 && (dwTimePassed < 61)) && (true == is_live) && (dwTimePassed % 5 == 0)){
                                    appendToUrl(url, "&event=", "play");
                                    bNeedSend = true;
                                    isFirstTimePass = false;
                                }
                                else if((dwTimePassed >= 61) && (dwTimePassed % 60 == 0)){
                                    appendToUrl(url, "&event=", "play");
                                    bNeedSend = true;
                                    isFirstTimePass = false;
                                }
                                else{
                                    voLog.w(GetTagString(), "[TRACKING] DW don't support this event, event type is VO_OSMP_ADS_TRACKING_EVENT_TIMEPASSED, event value is " 
                                            + event.getEventValue()
                                            );
                                    return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                                }
                            }
                            break;
                        // Every other event type is logged and returns without sending.
                        default:
                            bNeedSend = false;
                            voLog.w(GetTagString(), "[TRACKING] DW don't support this event, event type is "
                                    + event.getEventType().name()
                                    + " , event value is " + event.getEventValue()
                                    );
                            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                    }
                    
                    // Applies to ad periods in VOD or DVR for start, completion, percentage and
                    // time-passed events. It adds the ad fields and sets bNeedSend, which these
                    // four paths have already set whenever they reach this point.
                    if(isDvr()||!isLive()){
                        if(isAD){
                            if(event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART
                                    ||event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE
                                    ||event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PERCENTAGE
                                    ||event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_TIMEPASSED){
                                appendToUrl(url, "&adid=",android.net.Uri.encode(info.getPeriodID()));
                                appendToUrl(url, "&adastid=", DW_ADASTID_VALUE);
                                if(event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART){
                                    // The ad position comes from the base class, using the period
                                    // id and the event's playing time.
                                    appendToUrl(url, "&adpos=", String.valueOf(getADPos(info.getID(), event.getPlayingTime())));
                                    appendToUrl(url, "&adtitle=", android.net.Uri.encode(info.getPeriodTitle()));
                                    appendToUrl(url, "&adtime=", "0");
                                }else if(event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE){
                                    appendToUrl(url, "&adtime=", String.valueOf(getADTime2(info.getID())));
                                }else if(event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PERCENTAGE){
                                    // Scales the ad time by the reported percentage with integer
                                    // arithmetic: 30 at 50 gives 15.
                                    appendToUrl(url, "&adtime=", String.valueOf(getADTime2(info.getID()) * event.getEventValue() / 100));
                                }else if (event.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_TIMEPASSED){
                                    appendToUrl(url, "&adtime=", String.valueOf(dwTimePassed));
                                }
                                appendToUrl(url, "&adtype=", "1");
                                // Pod index and position fall back to -1 when no pod info is held.
                                appendToUrl(url, "&adpod=", Integer.toString(mPodInfo == null ? -1:mPodInfo.mPodIdx));
                                appendToUrl(url, "&adpodpos=", Integer.toString(mPodInfo == null? -1:mPodInfo.mAdPos));
                                appendToUrl(url, "&adnum=", String.valueOf(getADNum(info.getID())));
                                bNeedSend = true;
                            }
                        }
                    }
                }
        }

        // Appended to every non-init URL that reaches here, whether or not it is then sent.
        appendToUrl(url, "&mednum=", String.valueOf(mSegmentNo));

        // This is the only place a non-init beacon is sent; every early return above skips it.
        if(bNeedSend){
            voLog.i(GetTagString(), "[TRACKING] DW event text: " + url.toString() );
            sendHTTPRequest(url.toString());
        }

        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

}
