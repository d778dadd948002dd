package com.mirorix.utils.info;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.mirorix.utils.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Helper class which unite all functionality,ll what can be done with geo info
 * </p>
 * 
 */

public class GeoInfo {
	public final static String TAG = "SSDLOG-utils-geo-info";

	/**
	 * <p>
	 * Request location information async
	 * </p>
	 * 
	 * @param context
	 * @param provider
	 *            examples: LocationManager.GPS_PROVIDER;
	 *            LocationManager.NETWORK_PROVIDER;
	 * @param callback
	 */
	public static void updateLocationData(Context context, Callback callback,
			final String provider) throws Exception {
		// Argument checks run synchronously before any thread starts. A failure is thrown to the
		// caller, and no callback is invoked.
		if (context == null) {
			Exception exc = new Exception("Context must not be null");
			Logger.e(TAG, "", exc);
			throw exc;
		}
		if (callback == null) {
			Exception exc = new Exception("Callback must not be null");
			Logger.e(TAG, "", exc);
			throw exc;
		}
		if (provider == null) {
			Exception exc = new Exception("Set the provider");
			Logger.e(TAG, "", exc);
			throw exc;
		}
		final Callback fcallback = callback;
		final LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// The lookup runs on a new thread named GetLastLocationThread, so both callback methods
		// are invoked on that thread, not the caller's. Each request ends in exactly one callback
		// call.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Only the network and GPS providers are checked for being enabled. Any other
					// provider string goes straight to getLastKnownLocation.
					if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
						if (!locationManager
								.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
							throw new Exception("NETWORK_PROVIDER is disabled");
						}
					} else if (provider.equals(LocationManager.GPS_PROVIDER)) {
						if (!locationManager
								.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							throw new Exception("GPS_PROVIDER is disabled");
						}
					}
					// This returns the provider's cached last fix and does not request a new one.
					// It may be null even when the provider is enabled, and null is reported
					// through onErrorOccurred.
					Location result = locationManager
							.getLastKnownLocation(provider);
					Logger.d(TAG, "Location = " + result);
					if (result == null) {
						throw new Exception(
								"Location successfully received, but it is null");
					}
					fcallback.onLocationDataUpdated(result);
				} catch (Exception exc) {
					Logger.e(TAG, "", exc);
					fcallback.onErrorOccurred(exc);
				}
			}
		}, "GetLastLocationThread").start();
	}

	/**
	 * <p>
	 * Request location information async
	 * </p>
	 * 
	 * @param context
	 * @param callback
	 */
	public static void updateLocationData(Context context, Callback callback)
			throws Exception {
		// Defaults to the network provider.
		updateLocationData(context, callback,
				LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * <p>
	 * Get latitude from location information
	 * </p>
	 * 
	 * @param location
	 * @return
	 */
	public static double getLatitude(Location location) {
		// A null location yields 0, which is also a valid coordinate, so callers cannot tell the
		// two cases apart from the result alone.
		double result = 0;
		if (location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			Logger.d(TAG, "Latitude = " + location.getLatitude());
			result = location.getLatitude();
		}
		return result;
	}

	/**
	 * <p>
	 * Get bearing from location information
	 * </p>
	 * 
	 * @param location
	 * @return
	 */
	public static float getBearing(Location location) {
		float result = 0;
		if (location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			Logger.d(TAG, "Bearing = " + location.getBearing());
			result = location.getBearing();
		}
		return result;
	}

	/**
	 * <p>
	 * Get altitude from location information
	 * </p>
	 * 
	 * @param location
	 * @return
	 */
	public static double getAltitude(Location location) {
		double result = 0;
		if (location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			Logger.d(TAG, "Altitude = " + location.getAltitude());
			result = location.getAltitude();
		}
		return result;
	}

	/**
	 * <p>
	 * Get longitude from location information
	 * </p>
	 * 
	 * @param location
	 * @return
	 */
	public static double getLongitude(Location location) {
		double result = 0;
		if (location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			Logger.d(TAG, "Longitude = " + location.getLongitude());
			result = location.getLongitude();
		}
		return result;
	}

	/**
	 * <p>
	 * Get accuracy from location information
	 * </p>
	 * 
	 * @param location
	 * @return
	 */
	public static float getAccuracy(Location location) {
		float result = 0;
		if (location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			Logger.d(TAG, "Accuracy = " + location.getAccuracy());
			result = location.getAccuracy();
		}
		return result;
	}

	private static Address getAddress(Context context, Location location)
			throws IOException {
		// getFromLocation is a blocking lookup, and each public getter below performs its own
		// lookup. Results use Locale.US, so names come back in the US English locale.
		Geocoder geocoder = new Geocoder(context, Locale.US);
		List<Address> addresses = geocoder.getFromLocation(
				location.getLatitude(), location.getLongitude(), 1);
		// With no match, an empty Address is returned instead of null. The getters then yield "",
		// and getFullAddress loops zero times.
		return addresses == null || addresses.isEmpty() ? new Address(Locale.US) : addresses.get(0);
	}

	/**
	 * <p>
	 * Get admin area from location information
	 * </p>
	 * 
	 * @param context
	 * @param location
	 * @return
	 * @throws IOException
	 */
	public static String getAdminArea(Context context, Location location)
			throws IOException {
		// Null arguments and missing fields both produce "" rather than null. An IOException from
		// the lookup still propagates.
		String result = "";
		if (context == null || location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			String adminName = getAddress(context, location).getAdminArea();
			Logger.d(TAG, "Admin area = " + adminName);
			if (adminName == null) {
				adminName = "";
			}
			result = adminName;
		}
		return result;
	}

	/**
	 * <p>
	 * Get country code from location information
	 * </p>
	 * 
	 * @param context
	 * @param location
	 * @return
	 * @throws IOException
	 */
	public static String getCountryCode(Context context, Location location)
			throws IOException {
		String result = "";
		if (context == null || location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			String countryCode = getAddress(context, location)
					.getCountryCode();
			Logger.d(TAG, "Country code = " + countryCode);
			if (countryCode == null) {
				countryCode = "";
			}
			result = countryCode;
		}
		return result;
	}

	/**
	 * <p>
	 * Get country name from location information
	 * </p>
	 * 
	 * @param context
	 * @param location
	 * @return
	 * @throws IOException
	 */
	public static String getCountryName(Context context, Location location)
			throws IOException {
		String result = "";
		if (context == null || location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			String countryName = getAddress(context, location)
					.getCountryName();
			Logger.d(TAG, "Country name = " + countryName);
			if (countryName == null) {
				countryName = "";
			}
			result = countryName;
		}
		return result;
	}

	/**
	 * <p>
	 * Get full address from location information
	 * </p>
	 * 
	 * @param context
	 * @param location
	 * @return
	 * @throws IOException
	 */
	public static String getFullAddress(Context context, Location location)
			throws IOException {
		String result = "";
		if (context == null || location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			Address address = getAddress(context, location);
			StringBuilder buf = new StringBuilder();
			// The bound is inclusive, because getMaxAddressLineIndex is the last valid index and
			// -1 when there are no lines.
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				// Each line is followed by a space, so lines "A" and "B" give "A B " with a
				// trailing space.
				buf.append(address.getAddressLine(i)).append(" ");
			}
			Logger.d(TAG, "Full address = " + buf.toString());
			result = buf.toString();
		}
		return result;
	}

	/**
	 * <p>
	 * Get locality from address information
	 * </p>
	 * 
	 * @param context
	 * @param location
	 * @return
	 * @throws IOException
	 */
	public static String getLocality(Context context, Location location)
			throws IOException {
		String result = "";
		if (context == null || location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			String localityName = getAddress(context, location)
					.getLocality();
			Logger.d(TAG, "Locality = " + localityName);
			if (localityName == null) {
				localityName = "";
			}
			result = localityName;
		}
		return result;
	}

	/**
	 * <p>
	 * Get postal code from address information
	 * </p>
	 * 
	 * @param context
	 * @param location
	 * @return
	 * @throws IOException
	 */
	public static String getPostalCode(Context context, Location location)
			throws IOException {
		String result = "";
		if (context == null || location == null) {
			Logger.w(TAG, "", new Exception("incorrect params"));
		} else {
			String postalCode = getAddress(context, location)
					.getPostalCode();
			Logger.d(TAG, "PostalCode = " + postalCode);
			if (postalCode == null) {
				postalCode = "";
			}
			result = postalCode;
		}
		return result;
	}

	/**
	 * Implementations are called on the background lookup thread, so any UI work must be posted to
	 * the main thread.
	 */
	public interface Callback {
		/**
		 * <p>
		 * Call when we got information about location
		 * </p>
		 * 
		 * @param location
		 */
		void onLocationDataUpdated(Location location);

		/**
		 * <p>
		 * Call when error occurred
		 * </p>
		 * 
		 * @param e
		 */
		void onErrorOccurred(Exception e);
	}
}
