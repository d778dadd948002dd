/*
 * Loads the bundled asset am_builds.txt once, parses it as JSON and exposes typed values from the
 * first object of its build_params array. getInstance creates the single shared instance lazily
 * under double-checked locking. The constructor reads the asset through readFromInputStream, which
 * ProjectParser also uses. Construction fails with IOException or JSONException when the asset is
 * missing, the JSON is invalid, or build_params is absent or empty, and no instance is kept in
 * that case. After construction the getters never throw: a missing or mistyped key is logged and
 * yields an empty string, false or an empty list.
 */
package com.mirorix.ssdconfigsparser;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildsParser {

    public static final String TAG = "SSDLOG-configs-parser";
    static final String FILE_NAME = "am_builds.txt";

    static final String BUILD_PARAMS = "build_params";
    static final String LANGUAGE = "language";
    static final String PLATFORM = "platform";
    static final String BUNDLE = "bundle";
    static final String UNLOCK = "unlock";
    static final String PAYMENT = "payment";
    static final String BUILD_TYPE = "build_type";
    static final String HAS_BANNER = "has_banner";
    static final String INNER_ID = "innerID";

    /**
     * The whole parsed document; only toString reads it.
     */
    private final JSONObject mainJsonObject;
    /**
     * First element of build_params. Every getter reads its key from here, and nothing is cached,
     * so each call looks the value up again.
     */
    private final JSONObject buildParamsJsonObject;

    /**
     * volatile so that a thread passing the unlocked null check sees a fully constructed object,
     * which the double-checked locking in getInstance relies on.
     */
    private static volatile BuildsParser instance;

    /**
     * The context is used only on the call that creates the instance; later calls ignore it. If
     * the constructor throws, instance stays null and the next call retries the whole load.
     */
    public static BuildsParser getInstance(Context context) throws IOException, JSONException {
        if (instance == null) {
            synchronized (BuildsParser.class) {
                if (instance == null) {
                    instance = new BuildsParser(context);
                }
            }
        }
        return instance;
    }

    private BuildsParser(Context context) throws IOException, JSONException {
        Log.d(TAG, "init");
        // Throws IOException when the asset does not exist, which aborts construction.
        InputStream inputStream = context.getAssets().open(FILE_NAME);
        Log.d(TAG, "read");
        String text = readFromInputStream(inputStream);

        mainJsonObject = new JSONObject(text);
        // Throws JSONException if build_params is missing, is not an array or is empty; elements
        // after index 0 are never read.
        buildParamsJsonObject = mainJsonObject.getJSONArray(BUILD_PARAMS).getJSONObject(0);
    }

    public String getBundle() {
        String result = "";
        try {
            // On a missing key the initial empty string is returned after logging, so callers
            // cannot tell an absent bundle from an empty one.
            result = buildParamsJsonObject.getString(BUNDLE);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    public String getInnerId() {
        String result = "";
        try {
            // The key is the mixed-case innerID, unlike the snake_case keys used for the other
            // values.
            result = buildParamsJsonObject.getString(INNER_ID);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    public String getPlatform() {
        String result = "";
        try {
            result = buildParamsJsonObject.getString(PLATFORM);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Builds a new list on each call; an absent language key gives an empty list.
     */
    public List<String> getLanguage() {
        List<String> result = new ArrayList<>();

        try {
            JSONArray languages = buildParamsJsonObject.getJSONArray(LANGUAGE);
            for (int i = 0; i < languages.length(); i++) {
                // If reading element i throws, elements 0 to i-1 stay in the returned list, so a
                // partly bad array yields a partial list.
                result.add(languages.getString(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    public String getPayment() {
        String result = "";
        try {
            result = buildParamsJsonObject.getString(PAYMENT);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    public boolean isUnlock() {
        boolean result = false;
        try {
            // A missing or non-boolean unlock value falls back to false.
            result = buildParamsJsonObject.getBoolean(UNLOCK);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    public boolean hasBanner() {
        boolean result = false;
        try {
            result = buildParamsJsonObject.getBoolean(HAS_BANNER);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    public String getBuildType() {
        String result = "";
        try {
            result = buildParamsJsonObject.getString(BUILD_TYPE);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    @Override
    public String toString() {
        // Returns the whole document as compact JSON, not just the build_params element.
        return mainJsonObject.toString();
    }

    /**
     * Returns the stream's text with every line break removed; for example, the lines {, "a":1 and
     * } become {"a":1}. A null stream gives an empty string, and bytes are decoded with the
     * platform default charset.
     */
    protected static String readFromInputStream(InputStream inputStream) throws IOException {
        if (inputStream == null)
            return "";

        StringBuilder resultStringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                resultStringBuilder.append(line);
            }
        } finally {
            // Closing in finally releases the asset stream even when readLine throws; the stream
            // is closed before the reader.
            inputStream.close();
            if (bufferedReader != null)
                bufferedReader.close();
        }

        return resultStringBuilder.toString();
    }
}
