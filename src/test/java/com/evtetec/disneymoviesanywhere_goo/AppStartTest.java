package com.evtetec.disneymoviesanywhere_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on the local stand-in server, as a user sees it: phone, tablet and TV. Each prints the
 * screen reached and saves it as target/start-NAME.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void phone() throws Exception {
        assertEquals("OnboardingActivity", show("phone", false, "Welcome"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void tablet() throws Exception {
        assertEquals("OnboardingActivityTablet", show("tablet", false, "Welcome"));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void tv() throws Exception {
        assertEquals("TvLoginActivity", show("tv", true, "enter this code"));
    }

    /** Launches the app, follows it to its first screen, waits for the server's text there, prints and draws it. */
    private String show(String name, boolean tv, String text) throws Exception {
        AppRun.launch(tv);
        Activity screen = AppRun.next();
        AppRun.awaitText(screen, text);
        Thread.sleep(500);
        AppRun.await(() -> true);
        File png = AppRun.savePng(screen, "start-" + name);
        List<String> texts = AppRun.texts(screen);
        System.out.println(name + ": " + screen.getClass().getName() + " " + texts + " -> " + png);
        assertTrue(png.length() > 0);
        return screen.getClass().getSimpleName();
    }
}
