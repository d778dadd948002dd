/*
 * A contract for objects that report, through one boolean method, whether they pass a check.
 */
package com.mirorix.utils;

public interface Validator
{
	boolean validate();
}
