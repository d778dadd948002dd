/*
 * Abstract base for parsers: subclasses implement parse and use protected helpers that read typed
 * values from a JSONObject by key or from a JSONArray by index. Each helper catches every
 * exception and returns a default instead, so a missing key, an out-of-range index, a wrong type
 * or even a null container never throws. The shorter overloads default to false, 0 or an empty
 * string, while the object and array getters return null. Callers therefore cannot tell an absent
 * value from one equal to the default.
 */
package com.mirorix.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JSONParser {

    /**
     * Subclasses decide what the boolean result means and may throw any exception.
     */
    public abstract boolean parse(String data) throws Exception;

    protected boolean getBoolean(JSONObject jsonObject, String name) {
        return getBoolean(jsonObject, name, false);
    }

    protected boolean getBoolean(JSONObject jsonObject, String name, boolean defaultValue) {
        try {
            // Catching Exception rather than only JSONException also covers a null jsonObject,
            // which returns the default instead of throwing.
            return jsonObject.getBoolean(name);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected int getInt(JSONObject jsonObject, String name) {
        return getInt(jsonObject, name, 0);
    }

    protected int getInt(JSONObject jsonObject, String name, int defaultValue) {
        try {
            // Android's getInt truncates a fractional number, so 3.7 gives 3; numeric strings are
            // also converted.
            return jsonObject.getInt(name);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected double getDouble(JSONObject jsonObject, String name) {
        // The int 0 widens to a default of 0.0.
        return getDouble(jsonObject, name, 0);
    }

    protected double getDouble(JSONObject jsonObject, String name, double defaultValue) {
        try {
            return jsonObject.getDouble(name);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected long getLong(JSONObject jsonObject, String name) {
        return getLong(jsonObject, name, 0);
    }

    protected long getLong(JSONObject jsonObject, String name, long defaultValue) {
        try {
            return jsonObject.getLong(name);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected String getString(JSONObject jsonObject, String name) {
        return getString(jsonObject, name, "");
    }

    protected String getString(JSONObject jsonObject, String name, String defaultValue) {
        try {
            return jsonObject.getString(name);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected JSONObject getJSONObject(JSONObject jsonObject, String name) {
        try {
            // Returns null on failure rather than an empty object, so the result must be
            // null-checked before chaining further lookups.
            return jsonObject.getJSONObject(name);
        } catch (Exception e) {
            return null;
        }
    }

    protected JSONArray getJSONArray(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getJSONArray(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The array forms mirror the object forms; an index outside 0 to length()-1 returns the
     * default.
     */
    protected boolean getBoolean(JSONArray jsonArray, int index) {
        return getBoolean(jsonArray, index, false);
    }

    protected boolean getBoolean(JSONArray jsonArray, int index, boolean defaultValue) {
        try {
            return jsonArray.getBoolean(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected int getInt(JSONArray jsonArray, int index) {
        return getInt(jsonArray, index, 0);
    }

    protected int getInt(JSONArray jsonArray, int index, int defaultValue) {
        try {
            return jsonArray.getInt(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected double getDouble(JSONArray jsonArray, int index) {
        return getDouble(jsonArray, index, 0);
    }

    protected double getDouble(JSONArray jsonArray, int index, double defaultValue) {
        try {
            return jsonArray.getDouble(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected long getLong(JSONArray jsonArray, int index) {
        return getLong(jsonArray, index, 0);
    }

    protected long getLong(JSONArray jsonArray, int index, long defaultValue) {
        try {
            return jsonArray.getLong(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected String getString(JSONArray jsonArray, int index) {
        return getString(jsonArray, index, "");
    }

    protected String getString(JSONArray jsonArray, int index, String defaultValue) {
        try {
            return jsonArray.getString(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected JSONObject getJSONObject(JSONArray jsonArray, int index) {
        try {
            // Returns null on failure, like the key-based version.
            return jsonArray.getJSONObject(index);
        } catch (Exception e) {
            return null;
        }
    }

    protected JSONArray getJSONArray(JSONArray jsonArray, int index) {
        try {
            return jsonArray.getJSONArray(index);
        } catch (Exception e) {
            return null;
        }
    }
}
