/*
 * Small null-tolerant String checks.
 */
package com.mirorix.utils;

public class Strings
{
	public static String safe(String string)
	{
		return string == null ? "" : string;
	}

	public static boolean isStringEmptyOrNull(String string)
	{
		return string == null || string.length() == 0;
	}

	/**
	 * Unlike isStringEmptyOrNull, this returns false for null.
	 */
	public static boolean isEmpty(String string)
	{
		return matchLength(string, 0);
	}

	public static boolean matchLength(String string, int length)
	{
		return string != null && string.length() == length;
	}
}
