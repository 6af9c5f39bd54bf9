/*
 * Runs the telvinex player wrappers under Robolectric. One test opens a Smooth Streaming URL with
 * no licence and records which events reach the listener the caller installed. The other sends
 * many ad-end events to one CPlayer across two opens and passes as long as nothing throws.
 */
package com.telvinex.AmazonPlayReady;

import static org.junit.Assert.assertEquals;

import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.osmpSamplePlayer.CPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AmznPlayerTest {

    @Test
    public void smoothStreamingOpenWithoutLicenceReachesTheCallersListener() {
        final List<String> events = new ArrayList<>();
        AmznPlayer player = new AmznPlayer();
        VOOSMPInitParam initParam = new VOOSMPInitParam();
        initParam.setContext(RuntimeEnvironment.getApplication());
        player.init(VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER, initParam);
        player.setOnEventListener(new VOCommonPlayerListener() {
            @Override
            public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int param1, int param2, Object obj) {
                // Each event is logged as its id and first parameter, so both order and values can
                // be compared as strings.
                events.add(id + ":" + param1);
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }

            @Override
            public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int param1, int param2, Object obj) {
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }
        });

        player.open("http://media.example/movie.ism/Manifest",
                VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC,
                VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT, null);
        // Runs the work the asynchronous open queued on the main looper; without this step the
        // event list could still be empty when checked.
        ShadowLooper.idleMainLooper();

        // Exactly two events are expected: the licence failure with parameter 0, then
        // open-finished carrying the licence-fail return code as its parameter.
        assertEquals(2, events.size());
        assertEquals(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_LICENSE_FAIL + ":0", events.get(0));
        assertEquals(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED + ":"
                + VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_LICENSE_FAIL.getValue(), events.get(1));
    }

    /** An ad-end event threw once the player's store of ended ads overflowed. */
    @Test
    public void playerReopenedForEachVideoTakesMoreThanAHundredAdEndsOverItsLife() {
        // Two opens with 60 ad-end events each make 120 in total, past one hundred, while either
        // open alone stays under it. The test has no assertion and fails only if an exception is
        // thrown.
        CPlayer player = new CPlayer();
        for (int video = 0; video < 2; video++) {
            player.open("http://media.example/movie" + video + ".ism/Manifest",
                    VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC,
                    VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT, null);
            for (int ad = 0; ad < 60; ad++) {
                player.onVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_AD_CB_AD_END, ad, 0, null);
            }
        }
    }
}
