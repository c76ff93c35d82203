// Part of the stand-in for the app's web API (see ApiServer): the data it serves and the edits it takes.
package apiserver;

import java.io.File;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The countries of the data file (categories, groups, cities) and the shops of all of them, held
 * in memory: edits change these objects only, never the file.
 */
final class ApiData {
	static final class Group {
		String id, name, img;
	}

	static final class City {
		String name, zip;
		double lat, lng;
	}

	static final class Country {
		final Map<String, String> categories = new LinkedHashMap<String, String>();
		final List<Group> groups = new ArrayList<Group>();
		final List<City> cities = new ArrayList<City>();
	}

	static final class Period {
		String title = "";
		/** Monday first; each day "HH:MM-HH:MM" ranges separated by commas, or "". */
		String[] days = { "", "", "", "", "", "", "" };
	}

	static final class Shop {
		String id, country;
		String name = "", address = "", zip = "", city = "", group = "", phone = "", description = "";
		double lat = Double.NaN, lng = Double.NaN;
		boolean disabled, wifi, parking;
		List<String> categories = new ArrayList<String>();
		List<Period> periods = new ArrayList<Period>();

		final boolean hasPosition() {
			return !Double.isNaN(lat) && !Double.isNaN(lng);
		}

		/**
		 * "Open" or "Closed" by the first period's hours at the given time; "" without hours. A
		 * range that closes before it opens runs to midnight and on into the next day.
		 */
		final String status(LocalDateTime now) {
			if(periods.isEmpty()) return "";
			int minute = now.getHour()*60+now.getMinute();
			int day = now.getDayOfWeek().getValue()-1;
			int[] ranges = ranges(periods.get(0).days[day]);
			for(int i=0; i<ranges.length; i+=2) {
				if(ranges[i]<=minute && (minute<ranges[i+1] || ranges[i+1]<ranges[i])) return "Open";
			}
			int[] eve = ranges(periods.get(0).days[(day+6)%7]);
			for(int i=0; i<eve.length; i+=2) {
				if(eve[i+1]<eve[i] && minute<eve[i+1]) return "Open";
			}
			return "Closed";
		}

		final Shop copy() {
			Shop shop = new Shop();
			shop.id = id; shop.country = country; shop.name = name; shop.address = address;
			shop.zip = zip; shop.city = city; shop.group = group; shop.phone = phone;
			shop.description = description; shop.lat = lat; shop.lng = lng;
			shop.disabled = disabled; shop.wifi = wifi; shop.parking = parking;
			shop.categories = new ArrayList<String>(categories);
			shop.periods = new ArrayList<Period>(periods);
			return shop;
		}
	}

	final Map<String, Country> countries = new LinkedHashMap<String, Country>();
	final List<Shop> shops = new ArrayList<Shop>();


	static ApiData load(File file) throws Exception {
		ApiData data = new ApiData();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		for(Element c : children(root, "country")) {
			Country country = new Country();
			data.countries.put(c.getAttribute("code"), country);
			for(Element e : children(c, "category")) {
				country.categories.put(e.getAttribute("id"), e.getTextContent().trim());
			}
			for(Element e : children(c, "group")) {
				Group group = new Group();
				group.id = e.getAttribute("id");
				group.name = e.getTextContent().trim();
				group.img = e.getAttribute("img");
				country.groups.add(group);
			}
			for(Element e : children(c, "city")) {
				City city = new City();
				city.name = e.getAttribute("name");
				city.zip = e.getAttribute("zip");
				city.lat = Double.parseDouble(e.getAttribute("lat"));
				city.lng = Double.parseDouble(e.getAttribute("lng"));
				country.cities.add(city);
			}
			for(Element e : children(c, "shop")) {
				Shop shop = new Shop();
				shop.id = e.getAttribute("id");
				shop.country = c.getAttribute("code");
				Map<String, String> fields = new LinkedHashMap<String, String>();
				for(String key : new String[] { "group", "categories", "disabled", "wifi", "parking" }) {
					fields.put(key, e.getAttribute(key));
				}
				for(String key : new String[] { "name", "address", "zip", "city", "lat", "lng", "phone", "description" }) {
					List<Element> field = children(e, key);
					if(!field.isEmpty()) fields.put(key, field.get(0).getTextContent().trim());
				}
				List<Element> periods = children(e, "period");
				fields.put("periods", Integer.toString(periods.size()));
				for(int i=0; i<periods.size(); i++) {
					fields.put("period"+i, periods.get(i).getAttribute("title"));
					fields.put("hours"+i, periods.get(i).getAttribute("hours"));
				}
				String error = data.apply(shop, fields);
				if(error!=null) throw new IllegalArgumentException("shop "+shop.id+": "+error);
				data.shops.add(shop);
			}
		}
		return data;
	}


	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for(int i=0; i<nodes.getLength(); i++) {
			if(nodes.item(i) instanceof Element && ((Element)nodes.item(i)).getTagName().equals(name)) {
				list.add((Element)nodes.item(i));
			}
		}
		return list;
	}


	final Shop findShop(String country, String id) {
		for(Shop shop : shops) {
			if(shop.id.equals(id) && (country==null || shop.country.equals(country))) return shop;
		}
		return null;
	}


	final int shopCount(String country, String groupId) {
		int count = 0;
		for(Shop shop : shops) {
			if(shop.country.equals(country) && shop.group.equals(groupId)) ++count;
		}
		return count;
	}


	/**
	 * Applies an edit request ("edit", with id) or a creation request ("add") of the country.
	 * Returns null when done, else why it was refused (and nothing is changed).
	 */
	final String edit(String country, boolean add, Map<String, String> fields) {
		Shop shop;
		if(add) {
			shop = new Shop();
			shop.country = country;
		} else {
			Shop current = findShop(country, fields.get("id"));
			if(current==null) return "unknown shop id";
			shop = current.copy();
		}
		String error = apply(shop, fields);
		if(error!=null) return error;
		if(add) {
			int max = 0;
			for(Shop s : shops) max = Math.max(max, Integer.parseInt(s.id));
			shop.id = Integer.toString(max+1);
			shops.add(shop);
		} else {
			shops.set(shops.indexOf(findShop(country, shop.id)), shop);
		}
		return null;
	}


	/**
	 * Sets the given fields of the shop, named as in the edit request; returns why one of them is
	 * wrong, or null.
	 */
	private String apply(Shop shop, Map<String, String> fields) {
		Country country = countries.get(shop.country);
		try {
			for(Map.Entry<String, String> field : fields.entrySet()) {
				String key = field.getKey(), value = field.getValue().trim();
				if(key.equals("name")) shop.name = value;
				else if(key.equals("address")) shop.address = value;
				else if(key.equals("zip")) shop.zip = value;
				else if(key.equals("city")) shop.city = value;
				else if(key.equals("phone")) shop.phone = value;
				else if(key.equals("description")) shop.description = value;
				else if(key.equals("disabled")) shop.disabled = value.equals("1");
				else if(key.equals("wifi")) shop.wifi = value.equals("1");
				else if(key.equals("parking")) shop.parking = value.equals("1");
				else if(key.equals("lat")) shop.lat = Double.parseDouble(value);
				else if(key.equals("lng")) shop.lng = Double.parseDouble(value);
				else if(key.equals("group")) {
					if(value.length()>0 && findGroup(country, value)==null) return "unknown group "+value;
					shop.group = value;
				} else if(key.equals("categories")) {
					shop.categories = new ArrayList<String>();
					for(String id : value.split(",")) {
						if(id.trim().length()==0) continue;
						if(!country.categories.containsKey(id.trim())) return "unknown category "+id;
						shop.categories.add(id.trim());
					}
				} else if(key.equals("periods")) {
					shop.periods = new ArrayList<Period>();
					int count = Integer.parseInt(value);
					for(int i=0; i<count; i++) {
						Period period = new Period();
						period.title = fields.containsKey("period"+i) ? fields.get("period"+i).trim() : "";
						String[] days = (fields.containsKey("hours"+i) ? fields.get("hours"+i) : "").split(";", -1);
						if(days.length>7) return "more than seven days in hours"+i;
						for(int d=0; d<days.length; d++) {
							period.days[d] = format(ranges(days[d]));
						}
						shop.periods.add(period);
					}
				}
			}
		} catch(NumberFormatException ex) {
			return "not a number: "+ex.getMessage();
		} catch(IllegalArgumentException ex) {
			return ex.getMessage();
		}
		if(shop.name.length()==0) return "a shop needs a name";
		if(Math.abs(shop.lat)>90 || Math.abs(shop.lng)>180) return "no such position";
		return null;
	}


	static Group findGroup(Country country, String id) {
		for(Group group : country.groups) {
			if(group.id.equals(id)) return group;
		}
		return null;
	}


	/**
	 * A day's "HH:MM-HH:MM,..." as minutes: open, close, open, close...; at most five ranges. A
	 * closing time before the opening time is after midnight.
	 *
	 * @throws IllegalArgumentException when the day is not written so
	 */
	static int[] ranges(String day) {
		day = day.trim();
		if(day.length()==0) return new int[0];
		String[] parts = day.split(",");
		if(parts.length>5) throw new IllegalArgumentException("more than five ranges: "+day);
		int[] ranges = new int[parts.length*2];
		for(int i=0; i<parts.length; i++) {
			String[] times = parts[i].split("-");
			if(times.length!=2) throw new IllegalArgumentException("not a range: "+parts[i]);
			ranges[2*i] = minutes(times[0]);
			ranges[2*i+1] = minutes(times[1]);
			if(ranges[2*i]==ranges[2*i+1]) throw new IllegalArgumentException("closes as it opens: "+parts[i]);
		}
		return ranges;
	}


	private static int minutes(String time) {
		String[] parts = time.trim().split(":");
		int hour = parts.length==2 ? Integer.parseInt(parts[0].trim()) : -1;
		int minute = parts.length==2 ? Integer.parseInt(parts[1].trim()) : -1;
		if(hour<0 || minute<0 || minute>59 || hour*60+minute>24*60) {
			throw new IllegalArgumentException("not a time: "+time);
		}
		return hour*60+minute;
	}


	static String format(int[] ranges) {
		StringBuilder day = new StringBuilder();
		for(int i=0; i<ranges.length; i+=2) {
			if(i>0) day.append(',');
			day.append(String.format(Locale.ROOT, "%02d:%02d-%02d:%02d",
					ranges[i]/60, ranges[i]%60, ranges[i+1]/60, ranges[i+1]%60));
		}
		return day.toString();
	}


	/** Lower case without accents, for matching what the user typed. */
	static String fold(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}
}
