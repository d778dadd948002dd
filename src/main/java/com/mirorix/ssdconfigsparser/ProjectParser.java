/*
 * Loads the asset am_project.txt once into a shared instance and exposes typed settings from it.
 * The constructor reuses BuildsParser.readFromInputStream, parses the text and requires a
 * top-level project_info object. A missing asset, invalid JSON or an absent project_info throws,
 * and no instance is kept. Most getters read from project_info, but the three boolean flags are
 * read from the document's top level. Getters never throw: missing or mistyped values are logged
 * and give an empty string, false or an empty list.
 */
package com.mirorix.ssdconfigsparser;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectParser {

    public static final String TAG = "SSDLOG-configs-parser";
    static final String FILE_NAME = "am_project.txt";

    static final String PROJECT_INFO = "project_info";
    static final String AVAILABLE_LANGUAGES = "available_languages";
    static final String BANNER_POSITION = "banner_position";
    static final String ORIENTATION = "orientation";
    static final String BANNER_METHOD = "banner_method";
    static final String RESOLUTIONS = "resolutions";
    static final String DISABLE_AUTO_INTERSTITIAL = "disable_auto_interstitial";
    static final String CROSS_AD = "cross_ad";
    static final String ADVERTISING_AT_THE_START = "advertising_at_the_start";

    /**
     * The full document; the three boolean flags and toString read it directly.
     */
    private final JSONObject mainJsonObject;
    /**
     * The project_info object that backs the language, banner, orientation and resolution getters.
     */
    private final JSONObject projectInfoJsonObject;

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile ProjectParser instance;

    private ProjectParser(Context context) throws IOException, JSONException {
        Log.d(TAG, "ProjectParser init");
        InputStream inputStream = context.getAssets().open(FILE_NAME);
        String text = BuildsParser.readFromInputStream(inputStream);

        mainJsonObject = new JSONObject(text);
        // Throws JSONException when project_info is absent or is not an object.
        projectInfoJsonObject = mainJsonObject.getJSONObject(PROJECT_INFO);
    }

    /**
     * The context matters only on the call that creates the instance; a failed construction leaves
     * instance null, so a later call retries.
     */
    public static ProjectParser getInstance(Context context) throws IOException, JSONException {
        if (instance == null) {
            synchronized (ProjectParser.class) {
                if (instance == null) {
                    instance = new ProjectParser(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new list on each call; an absent available_languages key gives an empty one.
     */
    public List<String> getAvailableLanguages() {
        List<String> result = new ArrayList<>();

        try {
            JSONArray languages = projectInfoJsonObject.getJSONArray(AVAILABLE_LANGUAGES);
            for (int i = 0; i < languages.length(); i++) {
                result.add(languages.getString(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Reads project_info.banner_position.x; with {"banner_position":{"x":"a","y":"b"}} this
     * returns "a". A missing banner_position or x key gives an empty string.
     */
    public String getHorizontalBannerPosition() {
        String result = "";
        try {
            result = projectInfoJsonObject.getJSONObject(BANNER_POSITION).getString("x");
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Same lookup for the y key, which returns "b" in that example.
     */
    public String getVerticalBannerPosition() {
        String result = "";
        try {
            result = projectInfoJsonObject.getJSONObject(BANNER_POSITION).getString("y");
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    public String getOrientation() {
        String result = "";
        try {
            result = projectInfoJsonObject.getString(ORIENTATION);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    public String getBannerMethod() {
        String result = "";
        try {
            result = projectInfoJsonObject.getString(BANNER_METHOD);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Builds a fresh list on each call; if an element fails to read, the entries before it are
     * still returned.
     */
    public List<String> getResolutions() {
        List<String> result = new ArrayList<>();

        try {
            JSONArray resolutions = projectInfoJsonObject.getJSONArray(RESOLUTIONS);
            for (int i = 0; i < resolutions.length(); i++) {
                result.add(resolutions.getString(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Looks up the flag at the top level, not in project_info, so a disable_auto_interstitial key
     * nested there is not seen and false is returned.
     */
    public boolean getDisableAutoInterstitial() {
        boolean result = false;
        try {
            result = mainJsonObject.getBoolean(DISABLE_AUTO_INTERSTITIAL);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Also read from the top level; an absent or non-boolean cross_ad yields false.
     */
    public boolean getCrossAd() {
        boolean result = false;
        try {
            result = mainJsonObject.getBoolean(CROSS_AD);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Read from the top level as well, defaulting to false.
     */
    public boolean getAdvertisingAtTheStart() {
        boolean result = false;
        try {
            result = mainJsonObject.getBoolean(ADVERTISING_AT_THE_START);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    @Override
    public String toString() {
        // The whole document as compact JSON.
        return mainJsonObject.toString();
    }
}
