/*
 * Tests the update check that the main screen runs at start, against a local HttpServer bound to
 * the port and path of the appauth.url system property. Each test sets the JSON answer, starts the
 * activity and idles the main looper, then checks the toast, the dialog, the started Intent and
 * whether the activity finishes. An invalid app and a raised minimum version close it, a newer
 * version only offers the update, and an equal version or an unparsable answer changes nothing.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import app.minovan.online.MainActivity;
import app.minovan.online.MainActivityTest;

/**
 * The update check at start, answered by a server on this machine at the build's appauth.url.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private HttpServer server;
    /**
     * The body the server returns; it must be set before the activity starts, since the check runs
     * during start.
     */
    private String answer;
    /**
     * The raw query of the last request, so tests can check the parameters the app sends.
     */
    private String query;

    @Before
    public void serve() throws Exception {
        URI uri = URI.create(System.getProperty("appauth.url"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // Any request on the path gets status 200 and the fixed answer, with its exact byte
            // length as the content length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Stopping without delay frees the port for the next test's server.
        server.stop(0);
    }

    private MainActivity startAnswering(String json) {
        answer = json;
        MainActivity activity = MainActivityTest.start();
        // Idling runs the main-thread work queued during start, such as the toast or the dialog,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog dialogTitled(String title) {
        AlertDialog dialog = MainActivityTest.latestDialog();
        assertEquals(title, MainActivityTest.titleOf(dialog));
        return dialog;
    }

    @Test
    public void invalidAppIsToldOpensTheUriAndCloses() {
        MainActivity activity = startAnswering("{\"validity\": false, \"invalidityuri\": \"https://seller.example/expired\"}");
        assertEquals("package=app.minovan.online&appname=Minovan", query);
        assertEquals("App is no longer valid", ShadowToast.getTextOfLatestToast());
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://seller.example/expired"), site.getData());
        assertTrue(activity.isFinishing());

        // An answer with no validity field also closes the app.
        assertTrue(startAnswering("{\"lastversion\": \"9.0.0\"}").isFinishing());
    }

    @Test
    public void mandatoryUpdateOpensTheStoreAndCloses() {
        // A minimumversion above the installed version makes the update mandatory.
        MainActivity activity = startAnswering("{\"validity\": true, \"minimumversion\": \"1.1.0\", \"lastversion\": \"1.2.0\", \"applink\": \"https://store.example/app\"}");
        AlertDialog dialog = dialogTitled("Update your app");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://store.example/app"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeLeftAndANullLinkMeansTheStorePage() {
        MainActivity activity = startAnswering("{\"validity\": true, \"lastversion\": \"1.2.0\", \"applink\": null}");
        AlertDialog dialog = dialogTitled("Version 1.2.0 is available");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a null applink the button opens the store's details page for the package.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=app.minovan.online"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(activity.isFinishing());

        activity = startAnswering("{\"validity\": true, \"lastversion\": \"1.0.10\"}");
        dialog = dialogTitled("Version 1.0.10 is available");
        // Declining an optional update only dismisses the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void currentVersionOrABadAnswerShowsNothing() {
        for (String json : new String[]{"{\"validity\": true, \"lastversion\": \"1.0.1\", \"minimumversion\": \"0.9\"}", "not json"}) {
            // Resetting makes the latest dialog one from this start; finding the location dialog
            // rather than an update one shows that the check added nothing.
            ShadowDialog.reset();
            MainActivity activity = startAnswering(json);
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Standort", MainActivityTest.titleOf(MainActivityTest.latestDialog()));
        }
    }
}
