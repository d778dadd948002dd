/*
 * Helpers that classify URLs and convert between Google Play web links and market: links.
 * getFinalUrl makes blocking HTTP requests and follows each 3xx redirect itself by recursing until
 * it gets a response that is not a redirect, or an error. The other methods only inspect the
 * string. GooglePlay.parseUrl returns the market form first and the web form second.
 */
package com.mirorix.utils;

import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlHelper
{
	public static final String TAG = "SSDLOG-utils-uh";

	private static final String HTTP_URL_SCHEME = "http";
	private static final String HTTPS_URL_SCHEME = "https";

	private static final String MARKET = "market";
	private static final String PLAY_GOOGLE_COM = "play.google.com";
	private static final String MARKET_ANDROID_COM = "market.android.com";

	/**
	 * On any exception this level returns its own urlString, so a failure partway along a redirect
	 * chain yields the last URL that was requested.
	 */
	public static String getFinalUrl(String urlString)
	{
		String finalUrl = urlString;
		try
		{
			HttpURLConnection con = (HttpURLConnection)new URL(urlString).openConnection();
			// Automatic redirects are off so the Location header of each hop can be read and
			// resolved here.
			con.setInstanceFollowRedirects(false);
			con.connect();
			int responseCode = con.getResponseCode();
			String locationUrl = con.getHeaderField("Location");
			con.disconnect();
			// Integer division maps 300 to 399 to 3. A relative path in Location is resolved
			// against the URL just requested.
			if (responseCode / 100 == 3)
			{
				finalUrl = getFinalUrl(new URL(con.getURL(), locationUrl).toString());
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, "", e);
		}
		Logger.d(TAG, "final url = " + finalUrl);
		return finalUrl;
	}

	public static boolean isWebUrl(String url)
	{
		boolean result = false;
		if (url != null)
		{
			Uri parsedUrl = Uri.parse(url);
			// The comparison is case-sensitive, so an upper-case HTTP scheme does not count.
			if (HTTP_URL_SCHEME.equals(parsedUrl.getScheme()) || HTTPS_URL_SCHEME.equals(parsedUrl.getScheme()))
			{
				result = true;
			}
		}

		return result;
	}

	public static boolean isMarketUrl(String url)
	{
		boolean result = false;
		if (url != null)
		{
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			// Any market scheme counts whatever the host. For the two hosts the scheme is not
			// checked.
			if (PLAY_GOOGLE_COM.equals(host) || MARKET_ANDROID_COM.equals(host) || MARKET.equals(scheme))
			{
				result = true;
			}
		}
		return result;
	}

	public static class GooglePlay
	{
		public static String[] parseUrl(String url)
		{
			String[] urls = null;
			// The first prefix is "market" without "://", while the web prefixes need an exact
			// lowercase scheme and host.
			if (url != null && (url.startsWith(MARKET) || url.startsWith("http://" + PLAY_GOOGLE_COM) || url.startsWith("https://" + PLAY_GOOGLE_COM)))
			{
				String[] googlePlayUrls = {"http://play.google.com/store/apps/details", "https://play.google.com/store/apps/details"};
				String[] googlePlayStoreUrls = {"http://play.google.com/store/", "https://play.google.com/store/"};
				String[] googleMarketUrls = {"market://details", "market://"};
				String marketUrl = "";
				String webUrl = "";
				if (!url.startsWith(MARKET))
				{
					webUrl = url;
					for (String playUrl : googlePlayUrls)
					{
						if (url.startsWith(playUrl))
						{
							int subIndex = playUrl.length();
							marketUrl = googleMarketUrls[0] + url.substring(subIndex);
							break;
						}
					}
					// A play.google.com URL outside /store/ matches neither list and leaves
					// marketUrl empty.
					if (marketUrl.length() == 0)
					{
						for (String storeUrl : googlePlayStoreUrls)
						{
							if (url.startsWith(storeUrl))
							{
								int subIndex = storeUrl.length();
								marketUrl = googleMarketUrls[1] + url.substring(subIndex);
								break;
							}
						}
					}
				}
				else
				{
					marketUrl = url;
					if (url.startsWith(googleMarketUrls[0]))
					{
						int subIndex = googleMarketUrls[0].length();
						// A web link built from a market link always uses the http form.
						webUrl = googlePlayUrls[0] + url.substring(subIndex);
					}
					else if (url.startsWith(googleMarketUrls[1]))
					{
						int subIndex = googleMarketUrls[1].length();
						webUrl = googlePlayStoreUrls[0] + url.substring(subIndex);
					}
				}
				// The result is null for an unrecognised URL. A market URL with neither known
				// prefix gets an empty web part.
				urls = new String[]{marketUrl, webUrl};
			}
			return urls;
		}
	}
}
