/*
 * Static wrappers around Android SharedPreferences that read or write one typed value per call in
 * a named preferences file. Each short overload fills in Context.MODE_PRIVATE and, for reads, a
 * default of false, 0 or an empty string, then delegates to the full overload of the same type.
 * Reads catch any exception and return the default, so a failure looks the same as a missing key.
 * Writes open an Editor and commit with apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.mirorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferenceUtils
{
	public static boolean getBoolean(Context context, String name, String key)
	{
		return getBoolean(context, name, key, false, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String name, String key, boolean defaultValue)
	{
		return getBoolean(context, name, key, defaultValue, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String name, String key, int mode)
	{
		return getBoolean(context, name, key, false, mode);
	}

	/**
	 * result starts as defaultValue so the catch path returns it. A key stored under another type
	 * makes the SharedPreferences getter throw ClassCastException, which is caught here too. The
	 * same holds for the other typed getters below.
	 */
	public static boolean getBoolean(Context context, String name, String key, boolean defaultValue, int mode)
	{
		boolean result = defaultValue;
		try
		{
			SharedPreferences preferences = context.getSharedPreferences(name, mode);
			result = preferences.getBoolean(key, defaultValue);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	public static void putBoolean(Context context, String name, String key, boolean value)
	{
		putBoolean(context, name, key, value, Context.MODE_PRIVATE);
	}

	/**
	 * Unlike the getters there is no try block, so an exception from getSharedPreferences or the
	 * Editor reaches the caller. Each call opens its own Editor for a single key.
	 */
	public static void putBoolean(Context context, String name, String key, boolean value, int mode)
	{
		SharedPreferences settings = context.getSharedPreferences(name, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static int getInt(Context context, String name, String key)
	{
		return getInt(context, name, key, 0, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String name, String key, int defaultValue)
	{
		return getInt(context, name, key, defaultValue, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String name, String key, int defaultValue, int mode)
	{
		int result = defaultValue;
		try
		{
			SharedPreferences preferences = context.getSharedPreferences(name, mode);
			result = preferences.getInt(key, defaultValue);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	public static void putInt(Context context, String name, String key, int value)
	{
		putInt(context, name, key, value, Context.MODE_PRIVATE);
	}

	public static void putInt(Context context, String name, String key, int value, int mode)
	{
		SharedPreferences settings = context.getSharedPreferences(name, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static long getLong(Context context, String name, String key)
	{
		return getLong(context, name, key, 0, Context.MODE_PRIVATE);
	}

	public static long getLong(Context context, String name, String key, long defaultValue)
	{
		return getLong(context, name, key, defaultValue, Context.MODE_PRIVATE);
	}

	/**
	 * The int default widens to long for the full overload, e.g. 5 becomes 5L, so reads behave
	 * exactly as with a long default.
	 */
	public static long getLong(Context context, String name, String key, int defaultValue)
	{
		return getLong(context, name, key, defaultValue, Context.MODE_PRIVATE);
	}

	public static long getLong(Context context, String name, String key, long defaultValue, int mode)
	{
		long result = defaultValue;
		try
		{
			SharedPreferences preferences = context.getSharedPreferences(name, mode);
			result = preferences.getLong(key, defaultValue);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	public static void putLong(Context context, String name, String key, long value)
	{
		putLong(context, name, key, value, Context.MODE_PRIVATE);
	}

	public static void putLong(Context context, String name, String key, long value, int mode)
	{
		SharedPreferences settings = context.getSharedPreferences(name, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	/**
	 * The default here is "", so an absent key and a stored empty string give the same result.
	 */
	public static String getString(Context context, String name, String key)
	{
		return getString(context, name, key, "", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String name, String key, String defaultValue)
	{
		return getString(context, name, key, defaultValue, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String name, String key, int mode)
	{
		return getString(context, name, key, "", mode);
	}

	public static String getString(Context context, String name, String key, String defaultValue, int mode)
	{
		String result = defaultValue;
		try
		{
			SharedPreferences preferences = context.getSharedPreferences(name, mode);
			result = preferences.getString(key, defaultValue);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	public static void putString(Context context, String name, String key, String value)
	{
		putString(context, name, key, value, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String name, String key, String value, int mode)
	{
		SharedPreferences settings = context.getSharedPreferences(name, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void putMap(Context context, String name, Map<String, Object> data)
	{
		putMap(context, name, data, Context.MODE_PRIVATE);
	}

	/**
	 * All supported entries go through one Editor and one apply(), so they land together. Values
	 * that are not Boolean, Integer, Long or String are skipped without notice, and so are null
	 * values.
	 */
	public static void putMap(Context context, String name, Map<String, Object> data, int mode)
	{
		try
		{
			// The catch below swallows this exception, so an empty map ends the call with nothing
			// written. A null map fails at size() and is swallowed the same way.
			if (data.size() == 0)
			{
				throw new IllegalArgumentException("Empty Map!");
			}
			SharedPreferences settings = context.getSharedPreferences(name, mode);
			SharedPreferences.Editor editor = settings.edit();
			for (String key : data.keySet())
			{
				Object obj = data.get(key);
				if (obj instanceof Boolean)
				{
					editor.putBoolean(key, (Boolean)obj);
				}
				else if (obj instanceof Integer)
				{
					// Integer and Long stay in separate branches, so each value is stored with its
					// own type and must be read back with the matching getter.
					editor.putInt(key, (Integer)obj);
				}
				else if (obj instanceof Long)
				{
					editor.putLong(key, (Long)obj);
				}
				else if (obj instanceof String)
				{
					editor.putString(key, (String)obj);
				}
			}
			editor.apply();
		}
		catch (Exception e)
		{
		}
	}

	public static void clear(Context context, String name)
	{
		clear(context, name, Context.MODE_PRIVATE);
	}

	/**
	 * Removes every key in the named preferences through a single apply().
	 */
	public static void clear(Context context, String name, int mode)
	{
		SharedPreferences settings = context.getSharedPreferences(name, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.apply();
	}

	public static void removeKey(Context context, String name, String key)
	{
		removeKey(context, name, key, Context.MODE_PRIVATE);
	}

	public static void removeKey(Context context, String name, String key, int mode)
	{
		SharedPreferences preferences = context.getSharedPreferences(name, mode);
		// When the key is absent, the contains check skips creating and applying an Editor.
		if (preferences.contains(key))
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(key);
			editor.apply();
		}
	}
}
