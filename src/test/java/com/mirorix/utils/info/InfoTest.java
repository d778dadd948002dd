/*
 * Robolectric tests for the app, device and location info readers. Each sets the inputs a reader
 * consumes (default locale and time zone, the telephony operator, the active network, the
 * screen-size qualifier, the location providers) through JVM defaults or Robolectric shadows, then
 * checks the formatted result or its fallback. DeviceInfo's thread rules are probed by calling the
 * same method from a pool thread with CompletableFuture, and GeoInfo's callbacks are turned into a
 * future that the test waits on for up to 10 seconds.
 */
package com.mirorix.utils.info;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appNameIsTheManifestLabel() {
        // The label comes from the test application's manifest; a null Context gives empty strings
        // for name and version, checked together by concatenation.
        assertEquals("Game", AppInfo.getAppName(app));
        assertEquals("", AppInfo.getAppName(null) + AppInfo.getVersionName(null));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void deviceInfoFormatsItsValuesAndKeepsToItsThreads() throws Exception {
        // The JVM-wide defaults are saved and restored in finally, so later tests keep theirs even
        // when an assertion fails.
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            Locale.setDefault(new Locale("de", "AT"));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // The locale is written language-region with a hyphen, and the offset as sign, hours
            // and minutes: Asia/Kolkata is 5 h 30 min ahead, giving +05:30.
            assertEquals("de-AT", DeviceInfo.getDefaultLocale());
            assertEquals("+05:30", DeviceInfo.getDeviceTimeZoneOffset());
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string splits after three digits: 31026 gives MCC 310 and MNC 26.
        shadowOf(telephony).setNetworkOperator("31026");
        assertEquals("310", DeviceInfo.getMcc(app));
        assertEquals("26", DeviceInfo.getMnc(app));
        shadowOf(telephony).setNetworkOperator("");
        // With an empty operator the MCC falls back to the resource configuration's mcc.
        assertEquals(String.valueOf(app.getResources().getConfiguration().mcc), DeviceInfo.getMcc(app));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No active network gives -1; the xlarge qualifier on this test makes isTablet true.
        assertEquals(-1, DeviceInfo.getConnectionType(app));
        assertTrue(DeviceInfo.isTablet(app));

        // the web view's user agent only on the main thread, the advertising id only off it
        assertNotEquals("", DeviceInfo.getWebViewUA(app));
        // From a pool thread the user agent comes back empty instead of failing.
        CompletableFuture<String> ua = CompletableFuture.supplyAsync(() -> DeviceInfo.getWebViewUA(app));
        assertEquals("", ua.get(10, TimeUnit.SECONDS));
        // The blocking form, called on the test's thread, returns empty; the callback form is
        // awaited through a future.
        assertEquals("", DeviceInfo.getAdvertisingId(app));
        CompletableFuture<Object> id = new CompletableFuture<>();
        DeviceInfo.getAdvertisingId(app, id::complete);
        assertEquals("", id.get(10, TimeUnit.SECONDS)); // no Play services here
    }

    @Test
    public void geoInfoGivesTheLastLocationOrTheError() throws Exception {
        String network = LocationManager.NETWORK_PROVIDER;
        try {
            // The three-argument form with a null provider throws at once with Set the provider,
            // before any callback.
            GeoInfo.updateLocationData(app, callback(new CompletableFuture<>()), null);
            fail();
        } catch (Exception e) {
            assertEquals("Set the provider", e.getMessage());
        }

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(network, false);
        // A disabled network provider gives an error naming it; once enabled but with no known
        // location, the error message contains null.
        assertTrue(((Exception) update()).getMessage().contains("NETWORK_PROVIDER is disabled"));
        shadowOf(manager).setProviderEnabled(network, true);
        assertTrue(((Exception) update()).getMessage().contains("null"));
        Location location = new Location(network);
        location.setLatitude(48.2);
        // With a last known location set, it reaches onLocationDataUpdated and its latitude reads
        // back 48.2; a null location reads as 0 and a null Context gives an empty country code.
        shadowOf(manager).setLastKnownLocation(network, location);
        Location found = (Location) update();
        assertEquals(48.2, GeoInfo.getLatitude(found), 0);
        assertEquals(0, GeoInfo.getLatitude(null), 0);
        assertEquals("", GeoInfo.getCountryCode(null, found));
        // no address known for the point: empty strings, as for a missing field
        assertEquals("", GeoInfo.getCountryCode(app, found) + GeoInfo.getFullAddress(app, found));
    }

    /* What the network provider's callback gives: the location, or the error */
    private Object update() throws Exception {
        // Waits up to 10 seconds for whichever callback fires first.
        CompletableFuture<Object> result = new CompletableFuture<>();
        GeoInfo.updateLocationData(app, callback(result));
        return result.get(10, TimeUnit.SECONDS);
    }

    /**
     * Completes the future with the location or the exception, so callers tell the two apart by a
     * cast.
     */
    private static GeoInfo.Callback callback(CompletableFuture<Object> result) {
        return new GeoInfo.Callback() {
            @Override public void onLocationDataUpdated(Location location) {
                result.complete(location);
            }

            @Override public void onErrorOccurred(Exception e) {
                result.complete(e);
            }
        };
    }
}
