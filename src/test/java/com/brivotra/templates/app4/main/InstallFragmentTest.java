/*
 * Robolectric tests for the install screen, reached by clicking install on MainActivity. A local
 * HttpServer on a free port serves the one file the download test fetches, so downloads run over
 * real sockets on the listener's background thread while waitFor pumps the main looper until the
 * posted result shows.
 */
package com.brivotra.templates.app4.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import app.templates.game.core.navigation.DownloadClickListener;

import net.darksib.superheroes.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InstallFragmentTest {

    private static final byte[] FILE = "post 1 files".getBytes();

    private HttpServer server;
    private String base;
    private MainActivity activity;
    private InstallFragment install;

    @Before
    public void openInstallScreen() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /post1.zip is served; any other path gets the server's 404, which the failure test
        // relies on.
        server.createContext("/post1.zip", exchange -> {
            // Sending the exact length lets the listener compute percentages rather than skip
            // progress.
            exchange.sendResponseHeaders(200, FILE.length);
            exchange.getResponseBody().write(FILE);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.install).performClick();
        // Idling runs the navigation queued by the click before the shown fragment is read.
        shadowOf(getMainLooper()).idle();
        install = (InstallFragment) MainActivityTest.shown(activity);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void listsThePostsLinksAndDownloadsTheTappedOne() throws Exception {
        // Opening the screen asks for storage write and read permissions and shows the install
        // hint toast.
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(activity.getString(R.string.toast_hint_install), ShadowToast.getTextOfLatestToast());
        String[] links = activity.getResources().getStringArray(R.array.post_1_links);
        // Every link of post 1 gets one row, and row 1 shows links[1].
        assertEquals(links.length, install.recycler.getChildCount());
        assertEquals(links[1], ((TextView) install.recycler.getChildAt(1)).getText().toString());

        install.recycler.getChildAt(1).performClick();
        assertTrue(install.alertDialog.isShowing());

        // The button gets a listener for the local server URL, so the test never depends on the
        // listed link.
        install.downloadButton.setOnClickListener(new DownloadClickListener(install, base + "post1.zip"));
        install.downloadButton.performClick();
        waitFor(() -> install.statusText.getVisibility() == View.VISIBLE);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "post1.zip");
        assertArrayEquals(FILE, Files.readAllBytes(saved.toPath()));
        assertTrue(install.statusText.getText().toString().contains("post1.zip"));
        assertEquals(100, install.progressBar.getProgress());

        // Popping the back stack must also dismiss the open dialog.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertFalse(install.alertDialog.isShowing());
    }

    @Test
    public void aFailedDownloadSaysSoAndTheButtonWorksAgain() {
        install.recycler.getChildAt(0).performClick();
        install.downloadButton.setOnClickListener(new DownloadClickListener(install, base + "missing.zip"));
        install.downloadButton.performClick();
        // The failure path re-enables the button, so that is the signal the result was posted.
        waitFor(() -> install.downloadButton.isEnabled());
        assertEquals(activity.getString(R.string.toast_download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, install.statusText.getVisibility());
    }

    @Test
    public void aMissingPostArgumentIsRejected() {
        InstallFragment fragment = new InstallFragment();
        fragment.setArguments(new Bundle());
        // A bundle without "post" makes reading the post throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, fragment.post::getValue);
    }

    /** Runs the main looper until the download's result has been posted to it. */
    private static void waitFor(BooleanSupplier done) {
        // Waits at most about 500 × 10 ms = 5 s; each round runs whatever the worker thread has
        // posted so far.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition never became true in time.
        assertTrue(done.getAsBoolean());
    }
}
