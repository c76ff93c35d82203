package com.zenvivel.shoppingtime;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.text.Collator;
import java.util.HashMap;
import java.util.List;

import com.zenvivel.shoppingtime.data.ServerConfig;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class AppUtils {

	/**
	 * Not read: unescapeHtml uses its own literal values.
	 */
	private static HashMap entities = new HashMap();
	static {
		entities.put("amp", 38);
		entities.put("lt", 60);
		entities.put("gt", 62);
	}

	/**
	 * Returns 0 for text that is not a number, so 0 can't be told apart from a parse failure.
	 */
	public static double toDouble(String doubleString) {
		double result = 0;

		try {
			result = Double.parseDouble(doubleString);
		} catch (NumberFormatException ex) {
		}

		return result;
	}

	public static long getUpdatePeriod(Context context) {
		long updatePeriod;
		int days = PreferenceManager.getDefaultSharedPreferences(
				context).getInt("dataUpdatePeriod", 7);
		if (days > 0) {
			// The 24L makes the product a long, so large day counts don't overflow int; for
			// example 7 days gives 604800000 ms.
			updatePeriod = days * 24L * 60 * 60 * 1000;
		} else {
			// Zero or negative days falls back to one hour (3600000 ms).
			updatePeriod = 60 * 60 * 1000;
		}
		return updatePeriod;
	}

	public static String httpGet(CharSequence get) throws RequestException {
		// The request text is appended as it is, without URL encoding.
		String getUrl = "https://" + ServerConfig.getSiteDomain()
				+ "/api?key=YOUR_API_KEY&h=" + ServerConfig.getServerToken()
				+ "&get=" + get;
		String result = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(getUrl);

		try {
			HttpResponse resp = httpClient.execute(httpGet);

			// Any status other than 200 is reported as InvalidResponse; IO failures become
			// CommunicationProblem.
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new RequestException(ApiError.InvalidResponse);
			}
			result = EntityUtils.toString(resp.getEntity());
		} catch (IOException e) {
			throw new RequestException(ApiError.CommunicationProblem);
		}
		return result;
	}

	/**
	 * Send a post request to the web server
	 * 
	 * @return the API result
	 */
	public static String httpPost(CharSequence get) throws RequestException {
		StringBuilder postUrl = new StringBuilder();
		postUrl.append("https://");
		postUrl.append(ServerConfig.getSiteDomain());
		postUrl.append("/api?key=YOUR_API_KEY&h=");
		postUrl.append(ServerConfig.getServerToken());
		postUrl.append("&get=");
		postUrl.append(get);
		// the full URL carries the API credentials, so only the request is logged
		Log.d("", "httpPost: get=" + get);
		String result = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(postUrl.toString());

		try {
			HttpResponse resp = httpClient.execute(httpPost);

			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new RequestException(ApiError.InvalidResponse);
			}
			result = EntityUtils.toString(resp.getEntity());
		} catch (IOException e) {
			throw new RequestException(ApiError.CommunicationProblem);
		}
		return result;
	}

	public static String unescapeHtml(String source) {
		// Text without '&' is returned unchanged, with no copy made.
		int i = source.indexOf("&");

		if (i >= 0) {
			int startchar = 0;
			StringBuffer sb = new StringBuffer(source.length());
			int next;

			for (; i >= 0; i = next) {
				// next '&' and next ';' after the current '&'
				next = source.indexOf("&", i + 1);
				// j is searched from i + 1, so it can lie past the next '&'; the check below
				// rejects that case.
				int j = source.indexOf(";", i + 1);

				// only a ';' found before the next '&' closes an entity
				if (j != -1 && (next == -1 || j < next)) {
					String entity = source.substring(i + 1, j);
					int c;

					if (entity.startsWith("#")) {
						c = -1;
						try {
							// A decimal "&#NN;" is decoded; hex forms fail to parse and stay as
							// written.
							c = Integer.parseInt(entity.substring(1), 10);
						} catch (NumberFormatException e) {
						}
					} else if (entity.equalsIgnoreCase("quot")) {
						c = 34;
					} else if (entity.equalsIgnoreCase("amp")) {
						c = 38;
					} else if (entity.equalsIgnoreCase("lt")) {
						c = 60;
					} else if (entity.equalsIgnoreCase("gt")) {
						c = 62;
					} else {
						c = -1;
					}

					// insert the unchanged text, then the decoded char,
					// or the entity itself when it is unknown
					sb.append(source.substring(startchar, i));
					// An '&' with no closing ';' before the next '&' does not move startchar, so
					// its text is copied as it stands later on.
					startchar = j + 1;

					// Only values that fit in one char are decoded; larger code points are written
					// back as the entity, for example "&#128512;" stays unchanged.
					if (c >= 0 && c <= 0xFFFF) {
						sb.append((char) c);
					} else {
						sb.append("&").append(entity).append(";");
					}
				}
			}
			return sb.append(source.substring(startchar)).toString();
		}
		return source;
	}

	public static String getAttributeValue(XmlPullParser parser, String name) {
		// Returns "" when the attribute is missing; names match without regard to case.
		String value = "";

		int count = parser.getAttributeCount();
		for (int i = 0; i < count; ++i) {
			if (parser.getAttributeName(i).equalsIgnoreCase(name)) {
				value = parser.getAttributeValue(i);
				break;
			}
		}
		return value;
	}

	public static void openNavigation(Context context,
			double latitude, double longitude) {

		// Coordinates use Double's default text form, so for example 48.85 and 2.35 give
		// "q=48.85,2.35".
		String format = "google.navigation:q=" + latitude + "," + longitude;

		Intent launchNavigation = new Intent(Intent.ACTION_VIEW, Uri
				.parse(format));

		try {
			context.startActivity(launchNavigation);
		} catch (ActivityNotFoundException ex) {
			Toast toast = Toast.makeText(context,
					R.string.errorNoNavigationFound, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Append the latitude and longitude parameters to a request
	 * 
	 * @param builder
	 *            The request being built
	 * @param latitude
	 * @param longitude
	 */
	public static void appendLatLng(StringBuilder builder,
			double latitude, double longitude) {
		builder.append("&lat=");
		builder.append(Double.toString(latitude));
		builder.append("&lng=");
		builder.append(Double.toString(longitude));
	}

	/**
	 * Indicate if the service with the given class name is running or not
	 * 
	 * @param className
	 *            The class name of the service to check
	 * @return true if the service is running, false otherwise
	 */
	public static boolean isServiceRunning(Context context,
			String className) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo service : serviceList) {
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Search String prefix in a string
	 * 
	 * @param prefix
	 * @param text
	 * @return true if the text or one of its words starts with the prefix
	 */
	public static boolean matchesPrefix(Collator collator,
			String prefix, String text) {
		boolean result = false;
		int length = prefix.length();
		if (text.length() < length) {
			return result;
		} else {
			// The text's own start is tried first, then each space-separated word; an empty prefix
			// matches any text.
			result = collator.equals(prefix, text.substring(0, length));
			if (!result) {
				String[] items = text.split(" ");
				for (String potential : items) {
					if (potential.length() >= length) {
						result = collator.equals(prefix, potential.substring(0,
								length));
						if (result)
							return result;
					}
				}
			}
		}// end if length
		return result;
	}

	/**
	 * Convert a string that represent an integer into an integer
	 * 
	 * @param intString
	 * @return the parsed value, or 0 if it is not a number
	 */
	public static int toInt(String intString) {
		int result = 0;

		try {
			result = Integer.parseInt(intString);
		} catch (NumberFormatException ex) {
		}

		return result;
	}

	/**
	 * Get version name define in manifest
	 * 
	 * @return Version name define in manifest
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			// The package name of this app comes from the component built from this class.
			ComponentName comp = new ComponentName(context, AppUtils.class);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			// If the package is not found, "" is returned.
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
}
