/*
 * Reads the game's am_project.txt and am_builds.txt through ProjectParser and BuildsParser, first
 * checking the file values. The tests then reach the parsers' private JSON objects by reflection
 * and change them in place, so a getter is seen to read the field it names and to give an empty
 * string, an empty list or false once that field is gone.
 */
package com.mirorix.ssdconfigsparser;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/* The game's example/assets/am_project.txt and am_builds.txt; a missing field is removed from the parsed JSON */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Reads a private JSONObject field by name, so the test edits the very object the getters
     * read.
     */
    private static JSONObject json(Object parser, String name) throws Exception {
        Field field = parser.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (JSONObject) field.get(parser);
    }

    /**
     * Collects the keys first and removes them after, so the key iterator is not used while the
     * object changes.
     */
    private static void removeAll(JSONObject json) {
        List<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        keys.forEach(json::remove);
    }

    @Test
    public void projectParserGivesTheFileValuesAndDefaultsForMissingFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProjectParser project = ProjectParser.getInstance(context);

        assertEquals(List.of("en", "de"), project.getAvailableLanguages());
        assertEquals("center", project.getHorizontalBannerPosition());
        assertEquals("bottom", project.getVerticalBannerPosition());
        assertEquals("landscape", project.getOrientation());
        assertEquals("standard", project.getBannerMethod());
        assertEquals(List.of("1920x1080"), project.getResolutions());
        // the file says false for each flag: each getter must read its own field
        JSONObject main = json(project, "mainJsonObject");
        main.put("disable_auto_interstitial", true).put("cross_ad", true).put("advertising_at_the_start", true);
        assertTrue(project.getDisableAutoInterstitial());
        assertTrue(project.getCrossAd());
        assertTrue(project.getAdvertisingAtTheStart());

        // With only y removed, the vertical position reads as an empty string.
        json(project, "projectInfoJsonObject").getJSONObject("banner_position").remove("y");
        assertEquals("", project.getVerticalBannerPosition());
        removeAll(json(project, "projectInfoJsonObject"));
        removeAll(main);
        // Once both objects are emptied, each list getter is empty, each string getter is empty
        // and each flag is false.
        assertTrue(project.getAvailableLanguages().isEmpty() && project.getResolutions().isEmpty());
        assertEquals("", project.getHorizontalBannerPosition() + project.getOrientation() + project.getBannerMethod());
        assertFalse(project.getDisableAutoInterstitial() || project.getCrossAd() || project.getAdvertisingAtTheStart());
    }

    @Test
    public void buildsParserGivesTheFirstBuildsValuesAndDefaultsForMissingFields() throws Exception {
        BuildsParser builds = BuildsParser.getInstance(RuntimeEnvironment.getApplication());

        assertEquals("com.example.game", builds.getBundle());
        assertEquals("example-game-1", builds.getInnerId());
        assertEquals("android", builds.getPlatform());
        assertEquals(List.of("en"), builds.getLanguage());
        assertEquals("free", builds.getPayment());
        assertEquals("release", builds.getBuildType());
        assertTrue(builds.hasBanner());
        // The first build's parameters, which each BuildsParser getter reads.
        JSONObject build = json(builds, "buildParamsJsonObject");
        build.put("unlock", true);
        assertTrue(builds.isUnlock());

        removeAll(build);
        assertEquals("", builds.getBundle() + builds.getInnerId() + builds.getPlatform() + builds.getPayment()
                + builds.getBuildType());
        assertTrue(builds.getLanguage().isEmpty());
        assertFalse(builds.hasBanner() || builds.isUnlock());
        // A null stream gives an empty string.
        assertEquals("", BuildsParser.readFromInputStream(null));
    }
}
