package com.zenvivel.shoppingtime.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

import com.zenvivel.shoppingtime.R;

/**
 * The countries the service covers and the one in use. Each country has its own server data,
 * chosen by the token sent with every request.
 */
public final class ServerConfig {
	public static final Country[] COUNTRIES = {
		new Country("fr", Locale.FRANCE, R.drawable.flag_fr, "Boulangerie, Fleuriste", "Paris"),
		new Country("be", new Locale("fr", "BE"), R.drawable.flag_be, "Boulangerie, Librairie", "Bruxelles"),
		new Country("ch", new Locale("fr", "CH"), R.drawable.flag_ch, "Boulangerie, Horlogerie", "Gen\u00e8ve"),
	};
	/**
	 * Read by the loading threads as well, so a change is seen there at once.
	 */
	private static volatile Country current;


	private ServerConfig() {
	}


	/**
	 * Makes the country with this code the current one and stores its code in the "server"
	 * preference. An unknown code changes nothing.
	 */
	public static void setCountry(Context context, String code) {
		for(Country country : COUNTRIES) {
			if(country.code.equalsIgnoreCase(code)) {
				current = country;
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				if(!country.code.equals(prefs.getString("server", ""))) {
					prefs.edit().putString("server", country.code).commit();
				}
				break;
			}
		}
	}


	public static boolean hasCountry() {
		return current!=null;
	}


	/**
	 * The current country's code, or "" when none is chosen.
	 */
	public static String getCode() {
		Country country = current;
		return country!=null ? country.code : "";
	}


	/**
	 * The current country's locale, or the device's when none is chosen.
	 */
	public static Locale getLocale() {
		Country country = current;
		return country!=null ? country.locale : Locale.getDefault();
	}


	/**
	 * Host and port of the API server, from the "shoppingtime.api" system property.
	 */
	public static String getSiteDomain() {
		return System.getProperty("shoppingtime.api", "localhost:8443");
	}


	/**
	 * The token that selects the current country's data on the server: its code.
	 */
	public static String getServerToken() {
		return getCode();
	}


	/**
	 * The current country's flag, or 0 when none is chosen.
	 */
	public static int getButtonRes() {
		Country country = current;
		return country!=null ? country.flagRes : 0;
	}


	public static String getCategoriesExample() {
		Country country = current;
		return country!=null ? country.categoriesExample : "";
	}


	public static String getCityExample() {
		Country country = current;
		return country!=null ? country.cityExample : "";
	}
}
