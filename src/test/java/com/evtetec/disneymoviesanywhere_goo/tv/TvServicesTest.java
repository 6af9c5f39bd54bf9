/*
 * Robolectric tests for the TV background services, run against a LocalServer that is started once
 * before the tests and stopped after them. The first test follows boot to the alarm it schedules.
 * It then signs in, runs the scheduled intent through UpdateTokenService, and checks that the
 * access token changes and that UpdateRecommendationsService is started next. The second test runs
 * UpdateRecommendationsService on its own thread and inspects the notifications it posts.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import static com.evtetec.disneymoviesanywhere_goo.tv.TvStartTest.signIn;
import static com.evtetec.disneymoviesanywhere_goo.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class, qualifiers = "television")
public class TvServicesTest {
    /**
     * One server for the whole class: startServer creates it before any test and stopServer shuts
     * it after the last one.
     */
    private static LocalServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void bootSchedulesTheTokenRefreshWhichRefreshesAndRebuildsRecommendations() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm reads the alarm without removing it. Its PendingIntent's saved
        // intent is reused below as the service's input, so the test runs exactly what the alarm
        // would deliver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Intent scheduled = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UpdateTokenService.class.getName(), scheduled.getComponent().getClassName());
        // The alarm must repeat every half day, not just fire once.
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());

        // signIn comes from TvStartTest and leaves a logged-in session, so there is an access
        // token for the refresh to replace.
        signIn();
        // Clears the services started during sign-in, so the next started service read below is
        // the one the refresh starts.
        shadowOf(app).clearStartedServices();
        UpdateTokenService service = Robolectric.setupService(UpdateTokenService.class);
        String before = service.mSession.getLoginInfo().getAccessToken();
        // Called directly rather than through startService, so the handler runs on this thread.
        // The await then polls until some service has been started after it.
        service.onHandleIntent(scheduled);
        await(() -> shadowOf(app).peekNextStartedService() != null);

        assertNotEquals(before, service.mSession.getLoginInfo().getAccessToken());
        assertEquals(UpdateRecommendationsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void recommendationsPostTheFirstThreeDiscoverItems() throws Exception {
        final UpdateRecommendationsService service = Robolectric.setupService(UpdateRecommendationsService.class);
        // onHandleIntent runs on a separate thread, as an IntentService worker would. join makes
        // all posting finish before the notifications are read.
        Thread worker = new Thread(() -> service.onHandleIntent(new Intent()));
        worker.start();
        worker.join();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly three notifications, one for each of the first three discover items; posting
        // more or fewer fails here.
        assertEquals(3, posted.size());
        assertEquals(Notification.CATEGORY_RECOMMENDATION, posted.get(0).category);
        // The platform drops a notification without a channel from an app that targets 26 or above.
        assertTrue(posted.get(0).getChannelId() != null
                || RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        // The content intent must open DMATvPlayerActivity, with the first item's stream URL from
        // the local server in the smilFileUrl extra.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(DMATvPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/media/e01.mpd", open.getStringExtra("smilFileUrl"));
    }
}
