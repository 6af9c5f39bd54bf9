package com.evtetec.disneymoviesanywhere_goo.jobs;

import android.preference.PreferenceManager;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app on the local QA environment: the setting is written before DMAApplication starts. The
 * graph's static singletons, which outlive a test in the shared sandbox, are dropped first, as a
 * new process would.
 */
public class QaApp extends DMAApplication {
    @Override
    public void onCreate() {
        try {
            for (Field field : DMADaggerModule.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("did_environment_prefix", "qa").commit();
        super.onCreate();
    }
}
