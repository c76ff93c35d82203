package com.zenvivel.shoppingtime.data;

import android.util.Xml;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import com.zenvivel.shoppingtime.AppUtils;

/**
 * Looks cities up on the server and remembers, by label, every city fetched for the current
 * country, so a label picked from the suggestions can be turned back into a position.
 */
public final class CityRepository {
	private static final HashMap<String, City> knownCities = new HashMap<String, City>();
	private static String knownCountry = "";


	private CityRepository() {
	}


	/**
	 * Asks the server for the cities whose name starts with the prefix. The answer looks like
	 * {@code <cities><city><name>Paris</name><zip>75001</zip><lat>48.86</lat><lng>2.34</lng></city></cities>}.
	 * Returns the cities in the server's order, or null when the request or the answer failed.
	 */
	public static City[] fetchCities(String prefix) {
		ArrayList<City> cities = new ArrayList<City>();
		try {
			String params = "cities&name="+URLEncoder.encode(prefix, "UTF-8");
			String xmlString = AppUtils.httpGet(params);
			XmlPullParser xmlReader = Xml.newPullParser();
			xmlReader.setInput(new StringReader(xmlString));
			boolean found = false;
			String name = null, zip = null;
			City city = null;
			int eventType = xmlReader.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT) {
				if(eventType==XmlPullParser.START_TAG) {
					String tagName = xmlReader.getName();
					if(tagName.equalsIgnoreCase("cities")) {
						found = true;
					} else if(tagName.equalsIgnoreCase("city")) {
						city = new City();
						name = "";
						zip = "";
					} else if(city!=null) {
						if(tagName.equalsIgnoreCase("name")) {
							name = AppUtils.unescapeHtml(xmlReader.nextText().trim());
						} else if(tagName.equalsIgnoreCase("zip")) {
							zip = xmlReader.nextText().trim();
						} else if(tagName.equalsIgnoreCase("lat")) {
							city.latitude = AppUtils.toDouble(xmlReader.nextText().trim());
						} else if(tagName.equalsIgnoreCase("lng")) {
							city.longitude = AppUtils.toDouble(xmlReader.nextText().trim());
						}
					}
				} else if(eventType==XmlPullParser.END_TAG) {
					if(xmlReader.getName().equalsIgnoreCase("city") && city!=null) {
						// The same form the edit form reads back: "Name (zip)".
						city.label = zip.length()>0 ? name+" ("+zip+")" : name;
						cities.add(city);
						city = null;
					}
				}
				eventType = xmlReader.next();
			}
			// An answer without the cities element is not a list of cities.
			if(!found) return null;
		} catch(Exception ex) {
			return null;
		}
		synchronized(knownCities) {
			forgetOtherCountry();
			for(City city : cities) {
				knownCities.put(city.label, city);
			}
		}
		City[] result = new City[cities.size()];
		cities.toArray(result);
		return result;
	}


	/**
	 * The city fetched so far whose label is exactly the given text, or null.
	 */
	public static City findByQuery(String label) {
		synchronized(knownCities) {
			forgetOtherCountry();
			return knownCities.get(label.trim());
		}
	}


	/**
	 * Cities of another country are dropped once the country changes. Called with the lock held.
	 */
	private static void forgetOtherCountry() {
		String code = ServerConfig.getCode();
		if(!code.equals(knownCountry)) {
			knownCities.clear();
			knownCountry = code;
		}
	}
}
