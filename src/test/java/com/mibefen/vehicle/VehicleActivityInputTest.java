/*
 * Robolectric tests that drive VehicleActivityInput against a local RegistrationSite, started
 * afresh for each test. Each test points vehicle.site at it. Lookups run off the main thread, but
 * their callbacks are queued on the paused main looper, so the helpers sleep and then run that
 * looper until a toast or a started activity appears. The tests cover the banner online and
 * offline, input checks, showing the interstitial when leaving, a found number, an unknown number
 * and several kinds of site failure.
 */
package com.mibefen.vehicle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.RegistrationSite;

@RunWith(RobolectricTestRunner.class)
public class VehicleActivityInputTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer site;

    @Before
    public void startSite() throws Exception {
        // Port 0 lets the OS pick a free port. The real port is then written into vehicle.site,
        // which api() reads on each call.
        site = RegistrationSite.start(0);
        System.setProperty("vehicle.site", "http://127.0.0.1:" + site.getAddress().getPort() + "/");
        // cnt is static, so it would otherwise carry over between tests in the same JVM.
        VehicleActivityInput.cnt = 1;
    }

    @After
    public void stopSite() {
        // A delay of 0 stops at once without waiting for open exchanges to finish.
        site.stop(0);
    }

    private VehicleActivityInput launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Also checks that the launcher intent resolves to VehicleActivityInput, so the tests
        // start where a user would.
        assertEquals(VehicleActivityInput.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(VehicleActivityInput.class, launch).setup().get();
    }

    private void goOffline() {
        // With no active network, Connectivity.isConnected returns false for any activity launched
        // afterwards.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Types the number, taps the button and waits for a toast or the result screen. */
    private VehicleActivityInput lookUp(String number) throws InterruptedException {
        // A fresh activity per lookup, so toasts and started activities from earlier lookups don't
        // end the wait.
        VehicleActivityInput activity = launch();
        activity.edtVehicleNo.setText(number);
        activity.btnGetDetails.performClick();
        // The wait lasts at most 500 passes of 20 ms, about 10 s. Each pass gives the background
        // request time and then idles the main looper so that its callbacks run.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void startShowsFormAndBannerWhileConnected() {
        VehicleActivityInput activity = launch();
        assertEquals("Get Details", activity.btnGetDetails.getText().toString());
        assertEquals("Vehicle Details", activity.toolbar.getTitle().toString());
        assertTrue(activity.edtVehicleNo.isShown());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());

        goOffline();
        // The banner is decided when the activity is created, so a second launch is needed to see
        // it while offline.
        assertEquals(View.GONE, launch().adView.getVisibility());
    }

    @Test
    public void tooShortNumberIsRejectedWithoutSending() throws Exception {
        lookUp("AB 12");
        assertEquals("Please enter valid vehicle number", ShadowToast.getTextOfLatestToast());
        // No dialog means the input was refused before the loading dialog, and so before any
        // request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingClosesAndShowsLoadedInterstitial() throws Exception {
        // The interstitial field is private, so reflection is the only way to check whether it was
        // used up.
        Field interstitial = VehicleActivityInput.class.getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        // Each way of leaving runs on its own fresh activity. It must finish the activity and call
        // show(), which the stub tracks by clearing isLoaded.
        for (Consumer<VehicleActivityInput> leave : Arrays.<Consumer<VehicleActivityInput>>asList(
                VehicleActivityInput::onBackPressed, VehicleActivityInput::calltoback,
                VehicleActivityInput::displayInterstitial)) {
            VehicleActivityInput activity = launch();
            assertTrue(((InterstitialAd) interstitial.get(activity)).isLoaded());
            leave.accept(activity);
            assertTrue(activity.isFinishing());
            assertFalse(((InterstitialAd) interstitial.get(activity)).isLoaded());
        }
        goOffline();
        VehicleActivityInput offline = launch();
        // While offline, only finishing is checked and not the interstitial's state.
        offline.calltoback();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void knownNumberOpensItsDetails() throws Exception {
        // The number is typed with spaces. The extras carry two parallel lists, key and val, that
        // VehicleActivityOutput pairs by index.
        Intent result = shadowOf(lookUp("DL 3C AF 0042")).getNextStartedActivity();
        assertEquals(VehicleActivityOutput.class.getName(), result.getComponent().getClassName());
        assertEquals(Arrays.asList("Registering Authority:", "Registration No:", "Owner Name:", "Maker / Model:",
                "Fuel Type:", "Registration Date:"), result.getStringArrayListExtra("key"));
        assertEquals(Arrays.asList("DELHI SOUTH RTO", "DL3CAF0042", "RAVI KUMAR", "HONDA ACTIVA 5G", "-",
                "02-Aug-2018"), result.getStringArrayListExtra("val"));
        // After a successful lookup the shared loading dialog must be dismissed.
        assertFalse(VehicleLoadingDialog.progressDialog.isShowing());
    }

    @Test
    public void unknownNumberSaysSo() throws Exception {
        lookUp("MH01ZZ9999");
        assertEquals("Registration No. does not exist!!! Please check the number.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siteDownGivesUpAfterRetries() throws Exception {
        // The postback answers with an HTTP error status.
        site.createContext("/rcdlstatus/vahan/", exchange -> {
            // HttpServer matches the longest context prefix, so this handler takes over the
            // postback path from the site's /rcdlstatus/ handler. A length of -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        lookUp("MH12AB1234");
        assertEquals("Please try Again!!!", ShadowToast.getTextOfLatestToast());

        // The postback's connection drops: a single retry chain gives up with a single toast.
        ShadowToast.reset();
        site.removeContext("/rcdlstatus/vahan/");
        // Closing without a response makes the client see a dropped connection rather than a
        // status code.
        site.createContext("/rcdlstatus/vahan/", HttpExchange::close);
        VehicleActivityInput activity = launch();
        activity.edtVehicleNo.setText("MH12AB1234");
        activity.btnGetDetails.performClick();
        // This runs one main-looper task per 20 ms pass for about 2 s. Retries then play out one
        // by one, and a second retry chain would show up as a second toast.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(1, ShadowToast.shownToastCount());

        // The form page answers with an HTTP error status.
        ShadowToast.reset();
        // No context covers /missing/, so HttpServer answers 404 to the form page request itself.
        System.setProperty("vehicle.site", "http://127.0.0.1:" + site.getAddress().getPort() + "/missing/");
        lookUp("MH12AB1234");
        assertEquals("Please try Again!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(VehicleLoadingDialog.progressDialog.isShowing());

        ShadowToast.reset();
        // Once the server has stopped, the connection is refused outright. This is the last
        // failure mode, and it must also end with one toast and the dialog closed.
        site.stop(0);
        lookUp("MH12AB1234");
        assertEquals("Please try Again!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(VehicleLoadingDialog.progressDialog.isShowing());
    }
}
