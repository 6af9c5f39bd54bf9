/*
 * Sets up a repeating wakeup alarm that starts UpdateTokenService. onReceive reacts to the boot
 * broadcast by passing a one-minute delay to scheduleTokenUpdate, which other callers can also use
 * with their own delay.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evtetec.common.utils.logging.L;

public class BootReceiver extends BroadcastReceiver
{
	
	/**
	 * The value is in milliseconds: 1000 × 60 = 60000, which is the unit the elapsed-realtime
	 * alarm expects.
	 */
	private static final long INITIAL_DELAY = 1000 * 60; // one minute

	@Override
	public void onReceive(Context context, Intent intent)
	{
		L.d("BootReceiver initiated");
		// Only an action ending in the boot-completed string schedules the alarm; other broadcasts
		// do nothing here.
		if (intent.getAction().endsWith("android.intent.action.BOOT_COMPLETED"))
		{
			scheduleTokenUpdate(context, INITIAL_DELAY);
		}
	}

	/**
	 * Schedules the update token service to run every 12 hours, starting
	 * after the given delay.
	 *
	 * @param context
	 * @param delayFromBootTime
	 */
	public static void scheduleTokenUpdate(Context context, long delayFromBootTime)
	{
		L.d("Scheduling token update");
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent it = new Intent(context, UpdateTokenService.class);
		// Request code 0 always yields a matching PendingIntent, so a later setRepeating replaces
		// the earlier alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, it, 0);

		// The first trigger is the current time since boot plus the delay. After that the alarm
		// repeats every half day.
		alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
				+ delayFromBootTime, AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
	}
}
