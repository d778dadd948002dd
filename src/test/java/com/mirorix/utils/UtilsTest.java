/*
 * Robolectric tests that pin down the small utility classes: typed shared-preference access,
 * redirect following and store-URL parsing, colour and string helpers, view sizing and placement,
 * manifest meta-data and permissions, assets, intent resolution, lenient JSON reading, and the
 * launch and session counters of SessionManager. Every step of a test runs against the one
 * Robolectric application held in app, so preferences, package-manager entries and permissions set
 * early in a test are seen by its later steps. The preference and SessionManager tests open by
 * asserting that nothing is stored yet, so they expect an empty store when they start.
 */
package com.mirorix.utils;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ad.flurry.Utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.mirorix.utils.SharedPreferenceUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/* The utilities, and flurry.Utils.SessionManager (kept here to keep the test classes few) */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Robolectric's application, the Context handed to the helpers under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Passes only if call throws a RuntimeException whose message contains message; a normal
     * return fails with "no error: " and the expected text. The AssertionError from fail() is an
     * Error, not a RuntimeException, so this catch lets it through.
     */
    private static void assertFails(String message, Runnable call) {
        try {
            call.run();
            fail("no error: " + message);
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void sharedPreferencesKeepEachTypeAndGiveDefaults() {
        // Nothing is stored yet, so each getter falls back: false for a boolean, the passed 7, and
        // an empty string when no default is given.
        assertFalse(getBoolean(app, "p", "b"));
        assertEquals(7, getInt(app, "p", "i", 7));
        assertEquals(100L, getLong(app, "p", "l", 100)); // an int default is the default, not the mode
        assertEquals("", getString(app, "p", "s"));

        putBoolean(app, "p", "b", true);
        putInt(app, "p", "i", 3);
        // 1L << 40 is 1099511627776, past the int range, so reading it back unchanged shows the
        // value is stored as a long and not narrowed.
        putLong(app, "p", "l", 1L << 40);
        putString(app, "p", "s", "text");
        assertTrue(getBoolean(app, "p", "b"));
        assertEquals(3, getInt(app, "p", "i"));
        assertEquals(1L << 40, getLong(app, "p", "l"));
        // The default "x" is ignored because a string is stored under s.
        assertEquals("text", getString(app, "p", "s", "x"));
        assertEquals(9, getInt(app, "p", "s", 9)); // a value of another type

        // One putMap call writes all four entries to file m, and each value keeps its own type for
        // its typed getter.
        putMap(app, "m", Map.of("mb", true, "mi", 5, "ml", 6L, "ms", "seven"));
        assertTrue(getBoolean(app, "m", "mb"));
        assertEquals(5, getInt(app, "m", "mi"));
        assertEquals(6L, getLong(app, "m", "ml"));
        assertEquals("seven", getString(app, "m", "ms"));
        // An empty map leaves the earlier entries in place, as the read of ms below shows, so
        // putMap adds and does not replace the file.
        putMap(app, "m", Map.of());

        // removeKey drops that one key only, and removing a key that was never stored passes
        // without error.
        removeKey(app, "m", "mi");
        removeKey(app, "m", "absent");
        assertEquals(-1, getInt(app, "m", "mi", -1));
        assertEquals("seven", getString(app, "m", "ms"));
        // clear empties the whole p file, so getInt with no default then yields 0.
        clear(app, "p");
        assertEquals(0, getInt(app, "p", "i"));
    }

    @Test
    public void urlHelperFollowsRedirectsAndTellsStoreUrls() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", server.url("/b")));
            server.enqueue(new MockResponse().setResponseCode(301).setHeader("Location", server.url("/c")));
            server.enqueue(new MockResponse());
            // getFinalUrl follows both hops and returns the last address, /c, not the first
            // Location.
            assertEquals(server.url("/c").toString(), UrlHelper.getFinalUrl(server.url("/a").toString()));
        }
        // A string that is not a URL comes back as it was instead of throwing.
        assertEquals("not a url", UrlHelper.getFinalUrl("not a url"));

        assertTrue(UrlHelper.isWebUrl("https://a.com") && UrlHelper.isWebUrl("http://a.com"));
        // isWebUrl accepts the http and https schemes and gives false, not an exception, for null.
        assertFalse(UrlHelper.isWebUrl("market://details?id=a") || UrlHelper.isWebUrl(null));
        assertTrue(UrlHelper.isMarketUrl("market://x") && UrlHelper.isMarketUrl("https://play.google.com/x")
                && UrlHelper.isMarketUrl("http://market.android.com/x") && !UrlHelper.isMarketUrl("https://a.com"));

        String[] details = {"market://details?id=a", "http://play.google.com/store/apps/details?id=a"};
        assertArrayEquals(details, UrlHelper.GooglePlay.parseUrl(details[0]));
        assertArrayEquals(details, UrlHelper.GooglePlay.parseUrl(details[1]));
        String[] search = {"market://search?q=b", "https://play.google.com/store/search?q=b"};
        assertArrayEquals(search, UrlHelper.GooglePlay.parseUrl(search[1]));
        assertEquals("http://play.google.com/store/search?q=b", UrlHelper.GooglePlay.parseUrl(search[0])[1]);
        // The store path on another host gives null, so callers must check before indexing.
        assertNull(UrlHelper.GooglePlay.parseUrl("https://a.com/store/apps/details?id=a"));
    }

    @Test
    public void colourStringsAndViews() {
        // The last byte, the alpha, moves to the front: #11223344 becomes #44112233.
        assertEquals("#44112233", Color.rgbaToArgb("#11223344"));
        // A 0x prefix is taken and written as #, and the digits keep their case: 0xAABBccdd gives
        // #ddAABBcc.
        assertEquals("#ddAABBcc", Color.rgbaToArgb("0xAABBccdd"));
        // Six digits or a non-hex digit such as g is rejected with an unknown format color error.
        assertFails("unknown format color", () -> Color.rgbaToArgb("#112233"));
        assertFails("unknown format color", () -> Color.rgbaToArgb("#1122334g"));

        // safe turns null into an empty string; isStringEmptyOrNull is false for a single space,
        // so it does not trim.
        assertEquals("", Strings.safe(null));
        assertTrue(Strings.isStringEmptyOrNull(null) && Strings.isStringEmptyOrNull(""));
        assertTrue(Strings.isEmpty("") && Strings.matchLength("abc", 3));
        // matchLength with null is false even for length 0.
        assertFalse(Strings.isStringEmptyOrNull(" ") || Strings.matchLength(null, 0));

        // Root 400x300, parent wrap-content wide and 200 high, view 120x50, the tree
        // checkDimensions resolves sizes from.
        FrameLayout root = new FrameLayout(app);
        FrameLayout parent = new FrameLayout(app);
        View view = new View(app);
        root.setLayoutParams(new LayoutParams(400, 300));
        root.addView(parent, new LayoutParams(LayoutParams.WRAP_CONTENT, 200));
        parent.addView(view, new LayoutParams(120, 50));
        assertArrayEquals(new int[]{120, 50}, Views.checkDimensions(view));
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With MATCH_PARENT both ways the width 400 comes from root, past the WRAP_CONTENT parent,
        // and the height 200 from parent, so each axis takes the nearest ancestor's fixed size.
        assertArrayEquals(new int[]{400, 200}, Views.checkDimensions(view));
        view.setLayoutParams(new LayoutParams(0, 50));
        // view now has width 0 and height 50; a zero size fails with should be positive, and a
        // view never given LayoutParams fails with should have LayoutParams.
        assertFails("should be positive", () -> Views.checkDimensions(view));
        assertFails("should have LayoutParams", () -> Views.checkDimensions(new View(app)));

        // The second call is on a view with no parent and must not throw.
        Views.removeFromParent(view);
        assertNull(view.getParent());
        Views.removeFromParent(view);

        // the substrate places a view without params, or with plain ones
        Substrate substrate = new Substrate(app);
        // A view added with no position gets RelativeLayout params aligned to the parent's bottom.
        View fresh = new View(app);
        substrate.addView(fresh);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) fresh.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // view still carries the plain 0 by 50 params from the failing check; addView with LEFT
        // and TOP turns them into RelativeLayout params, keeps the height 50 and adds
        // ALIGN_PARENT_LEFT.
        substrate.addView(view, Substrate.HPosition.LEFT, Substrate.VPosition.TOP);
        assertEquals(50, view.getLayoutParams().height);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) view.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_LEFT));
    }

    @Test
    public void manifestAssetsIntentsAndJsonDefaults() throws Exception {
        // Meta-data goes straight into the package info that the shadow package manager serves, so
        // ManifestUtils reads it as if it came from the manifest.
        Bundle metaData = new Bundle();
        metaData.putString("key", "value");
        metaData.putInt("count", 4);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("value", ManifestUtils.getStringMetaData(app, "key"));
        // A missing key gives the passed default, or false for a boolean read with no default.
        assertEquals("none", ManifestUtils.getStringMetaData(app, "absent", "none"));
        assertEquals(4, ManifestUtils.getIntMetaData(app, "count"));
        assertFalse(ManifestUtils.getBooleanMetaData(app, "absent"));

        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Returns quietly when every listed permission is granted; otherwise the error message
        // holds the denied permission in brackets, here CAMERA.
        ManifestUtils.validatePermissions(app, new String[]{Manifest.permission.INTERNET});
        assertFails("[" + Manifest.permission.CAMERA + "]", () -> ManifestUtils.validatePermissions(app,
                new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA}));

        // Read from example/assets relative to the working directory and joined with no separator,
        // so getAllFileData must drop line breaks as well; a missing asset yields an empty string
        // instead of an exception.
        String file = String.join("", Files.readAllLines(Paths.get("example/assets/am_builds.txt")));
        assertEquals(file, AssetsUtils.getAllFileData(app, "am_builds.txt"));
        assertEquals("", AssetsUtils.getAllFileData(app, "absent.txt"));

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=a"));
        // With nothing registered the intent resolves to no activity; once a ResolveInfo is added
        // for this very intent it resolves.
        assertFalse(IntentUtils.isDeviceCanHandleIntent(app, store));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        assertTrue(IntentUtils.isDeviceCanHandleIntent(app, store));

        // An anonymous subclass with a trivial parse is enough to reach the typed getters under
        // test.
        JSONParser parser = new JSONParser() {
            @Override public boolean parse(String data) {
                return true;
            }
        };
        JSONObject json = new JSONObject("{\"n\": \"12\", \"word\": \"abc\", \"o\": {}}");
        // The getters coerce or fall back instead of throwing: "12" reads as 12, the non-numeric
        // "abc" gives 0 or the passed 3, and asking for an object or array of the wrong type gives
        // null.
        assertEquals(12, parser.getInt(json, "n"));
        assertEquals(0, parser.getInt(json, "word"));
        assertEquals(3.0, parser.getLong(json, "word", 3), 0);
        // 9007199254740993 is 2^53 + 1, the first long a double cannot hold, so equality shows
        // getLong reads it as a long, from an object and from an array.
        assertEquals(9007199254740993L, parser.getLong(new JSONObject("{\"t\": 9007199254740993}"), "t"));
        assertEquals(9007199254740993L, parser.getLong(new JSONArray("[9007199254740993]"), 0));
        assertTrue(parser.getBoolean(json, "absent", true));
        assertNull(parser.getJSONObject(json, "word"));
        assertNull(parser.getJSONArray(json, "o"));
        // An index past the end of the array gives the default "d".
        assertEquals("d", parser.getString(new JSONArray("[\"x\"]"), 7, "d"));
    }

    @Test
    public void flurrySessionManagerCountsLaunchesAndSessions() {
        // Each check stays true until its matching firstLaunch or firstLaunchOfDay call records
        // it, then turns false.
        assertTrue(SessionManager.isFirstLaunch(app));
        SessionManager.firstLaunch(app);
        assertFalse(SessionManager.isFirstLaunch(app));

        assertTrue(SessionManager.isFirstLaunchOfDay(app));
        SessionManager.firstLaunchOfDay(app);
        assertFalse(SessionManager.isFirstLaunchOfDay(app));
        // Two session starts count 2 both in total and for the day.
        SessionManager.onStartSession(app);
        SessionManager.onStartSession(app);
        assertEquals(2, SessionManager.getSessionNumber(app));
        assertEquals(2, SessionManager.getSessionDayNumber(app));

        // the next day: the day's numbers start again, the session number goes on
        app.getSharedPreferences("app_install", 0).edit().putString("today", "1|0|2000").commit();
        // After the stored day is replaced, the first launch of the day is due again; the next
        // session takes the total to 3 while the day's count restarts at 1.
        assertTrue(SessionManager.isFirstLaunchOfDay(app));
        SessionManager.firstLaunchOfDay(app);
        SessionManager.onStartSession(app);
        assertEquals(3, SessionManager.getSessionNumber(app));
        assertEquals(1, SessionManager.getSessionDayNumber(app));
    }
}
