/*
 * Runs DefaultBifThumbnails against a local HTTP server that serves a BIF fixture from the test
 * resources. Each test starts the server on a free loopback port, asks for an asynchronous
 * download keyed by a video id, and waits on a latch that the download callback releases. The
 * success test then reads pixels from the decoded frames and checks that cleanup forgets the id.
 * The failure test asks for a path the server has no handler for.
 */
package com.evtetec.studios.android.cathoid.plugin.bif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.evtetec.studios.android.cathoid.PlayerConfiguration;
import com.evtetec.studios.android.cathoid.PlayerError;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultBifThumbnailsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server and port.
     */
    private HttpServer mServer;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        PlayerConfiguration configuration = new PlayerConfiguration.Builder().setAppContext(app).build();
        // Before each test, PlayerManager is initialized with a configuration that carries the
        // application context, ahead of any DefaultBifThumbnails being built.
        PlayerManager.initialize(app, configuration).setConfiguration(configuration);

        // The fixture is read fully into memory so the handler can send a known Content-Length. If
        // the resource is missing, in is null and setUp fails here with a NullPointerException.
        InputStream in = getClass().getResourceAsStream("/player/thumbs.bif");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        final byte[] bif = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort(). A backlog of 0 means the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, so the JDK server answers any other path, such as
        // /missing.bif, with 404.
        mServer.createContext("/thumbs.bif", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, bif.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bif);
                }
            }
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void downloadsTheBifAndRendersTheFrameForATime() throws InterruptedException {
        DefaultBifThumbnails thumbnails = new DefaultBifThumbnails();
        final CountDownLatch done = new CountDownLatch(1);
        thumbnails.download("guid1", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/thumbs.bif",
                new BifThumbnails.DownloadCallback() {
                    @Override
                    public void onSucess(String videoId) {
                        done.countDown();
                    }

                    @Override
                    public void onFailure(PlayerError error) {
                    }
                });
        // await returns false after ten seconds with no callback, so a download that never
        // finishes fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(thumbnails.isDownloaded("guid1"));

        // The fixture's frame for 0 has a blue top-left pixel and its frame for 2 a white one, so
        // a wrong frame lookup shows up as a colour mismatch.
        assertEquals(Color.BLUE, thumbnails.getFrameAt("guid1", 0).getPixel(0, 0));
        assertEquals(Color.WHITE, thumbnails.getFrameAt("guid1", 2).getPixel(0, 0));

        thumbnails.cleanup();
        assertFalse(thumbnails.isDownloaded("guid1"));
    }

    @Test
    public void aDownloadTheServerRefusesLeavesNoFile() throws InterruptedException {
        DefaultBifThumbnails thumbnails = new DefaultBifThumbnails();
        final CountDownLatch failed = new CountDownLatch(1);
        thumbnails.download("guid2", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/missing.bif",
                new BifThumbnails.DownloadCallback() {
                    @Override
                    public void onSucess(String videoId) {
                    }

                    @Override
                    public void onFailure(PlayerError error) {
                        failed.countDown();
                    }
                });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // A refused download must not be reported as downloaded.
        assertFalse(thumbnails.isDownloaded("guid2"));
    }
}
