package com.zenvivel.shoppingtime.data;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestException;

/**
 * The app's shop codec: reads the shops the API answers to "shops&..." and "shop&id=...", and
 * writes the edit request sent after "&get=" in a POST (AppUtils.httpPost): "edit&id=..." with
 * only the fields that changed, or "add&..." for a new shop. The server answers that request
 * with {@code <success>1</success>} or {@code <error>message</error>} (EditRequestService.parseResponse).
 */
public final class ShopCodec {

	private ShopCodec() {
	}


	/**
	 * Reads the shops of an API answer, in the server's order. Each shop is stamped with the time
	 * it was read.
	 *
	 * @throws RequestException BadRequest when the server answered with an error
	 * @throws XmlPullParserException when the answer is not XML or holds no shops element
	 */
	public static ArrayList<Shop> decode(String xml)
			throws RequestException, XmlPullParserException, IOException {
		ArrayList<Shop> shops = new ArrayList<Shop>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		boolean found = false;
		Shop shop = null;
		Period period = null;
		long now = System.currentTimeMillis();
		int eventType = parser.getEventType();
		while(eventType!=XmlPullParser.END_DOCUMENT) {
			if(eventType==XmlPullParser.START_TAG) {
				String tagName = parser.getName();
				if(tagName.equalsIgnoreCase("shops")) {
					found = true;
				} else if(tagName.equalsIgnoreCase("error") && shop==null) {
					throw new RequestException(ApiError.BadRequest);
				} else if(tagName.equalsIgnoreCase("shop")) {
					shop = new Shop();
					shop.id = AppUtils.getAttributeValue(parser, "id");
					period = null;
				} else if(shop!=null && tagName.equalsIgnoreCase("period")) {
					period = new Period();
				} else if(period!=null) {
					readPeriodField(parser, tagName, period);
				} else if(shop!=null) {
					readShopField(parser, tagName, shop);
				}
			} else if(eventType==XmlPullParser.END_TAG) {
				String tagName = parser.getName();
				if(tagName.equalsIgnoreCase("period") && period!=null) {
					shop.periods.add(period);
					period = null;
				} else if(tagName.equalsIgnoreCase("shop") && shop!=null) {
					shop.updatedAt = now;
					shops.add(shop);
					shop = null;
				}
			}
			eventType = parser.next();
		}
		if(!found) {
			throw new XmlPullParserException("no shops element");
		}
		return shops;
	}


	private static void readShopField(XmlPullParser parser, String tagName, Shop shop)
			throws XmlPullParserException, IOException {
		if(tagName.equalsIgnoreCase("name")) {
			shop.name = readText(parser);
		} else if(tagName.equalsIgnoreCase("address")) {
			shop.address = readText(parser);
		} else if(tagName.equalsIgnoreCase("zip")) {
			shop.zip = readText(parser);
		} else if(tagName.equalsIgnoreCase("city")) {
			shop.city = readText(parser);
		} else if(tagName.equalsIgnoreCase("lat")) {
			// An empty value leaves the position unknown rather than at 0.
			String value = readText(parser);
			if(value.length()>0) shop.latitude = AppUtils.toDouble(value);
		} else if(tagName.equalsIgnoreCase("lng")) {
			String value = readText(parser);
			if(value.length()>0) shop.longitude = AppUtils.toDouble(value);
		} else if(tagName.equalsIgnoreCase("distance")) {
			shop.distance = AppUtils.toDouble(readText(parser));
		} else if(tagName.equalsIgnoreCase("group")) {
			shop.groupId = readText(parser);
		} else if(tagName.equalsIgnoreCase("phone")) {
			shop.phone = readText(parser);
		} else if(tagName.equalsIgnoreCase("disabled")) {
			shop.hasDisabledAccess = readFlag(parser);
		} else if(tagName.equalsIgnoreCase("wifi")) {
			shop.hasWifi = readFlag(parser);
		} else if(tagName.equalsIgnoreCase("parking")) {
			shop.hasParking = readFlag(parser);
		} else if(tagName.equalsIgnoreCase("status")) {
			shop.openStatus = readText(parser);
		} else if(tagName.equalsIgnoreCase("description")) {
			shop.description = readText(parser);
		} else if(tagName.equalsIgnoreCase("category")) {
			String id = readText(parser);
			if(id.length()>0) {
				shop.categoryIds.add(id);
			}
		}
	}


	private static void readPeriodField(XmlPullParser parser, String tagName, Period period)
			throws XmlPullParserException, IOException {
		if(tagName.equalsIgnoreCase("title")) {
			period.title = readText(parser);
		} else if(tagName.equalsIgnoreCase("image")) {
			period.imageUrl = readText(parser);
		} else if(tagName.equalsIgnoreCase("day")) {
			int day = AppUtils.toInt(AppUtils.getAttributeValue(parser, "n").trim());
			String hours = readText(parser);
			if(day>=0 && day<7) {
				readDay(hours, period.slots[day]);
			}
		}
	}


	/**
	 * Fills the open/close pairs from slot 0, one pair per well-formed range; at most five.
	 */
	private static void readDay(String hours, Slot[] slots) {
		int count = 0;
		for(String range : hours.split(",")) {
			if(count+1>=slots.length) break;
			int dash = range.indexOf('-');
			if(dash<0) continue;
			int open = toMinutes(range.substring(0, dash));
			int close = toMinutes(range.substring(dash+1));
			if(open<0 || close<0) continue;
			slots[count++] = new Slot((short)open);
			slots[count++] = new Slot((short)close);
		}
	}


	/**
	 * "HH:MM" as minutes since midnight, or -1 when it is not a time of day (24:00 allowed).
	 */
	private static int toMinutes(String time) {
		String[] parts = time.trim().split(":");
		if(parts.length!=2) return -1;
		try {
			int hour = Integer.parseInt(parts[0].trim());
			int minute = Integer.parseInt(parts[1].trim());
			if(hour<0 || minute<0 || minute>59 || hour*60+minute>24*60) return -1;
			return hour*60+minute;
		} catch(NumberFormatException ex) {
			return -1;
		}
	}


	private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
		return AppUtils.unescapeHtml(parser.nextText().trim());
	}


	private static boolean readFlag(XmlPullParser parser) throws XmlPullParserException, IOException {
		String value = parser.nextText().trim();
		return value.equals("1") || value.equalsIgnoreCase("true");
	}


	/**
	 * Builds the edit request for the changes from initial to edited, or the creation request of
	 * edited when initial is null.
	 *
	 * @throws RequestException BadRequest when there is no shop, or nothing to send
	 */
	public static String build(Shop initial, Shop edited) throws RequestException {
		if(edited==null) {
			throw new RequestException(ApiError.BadRequest);
		}
		StringBuilder request = new StringBuilder();
		if(initial==null || initial.id.length()==0) {
			// Compared with a blank shop, every field that holds something counts as changed.
			initial = new Shop();
			request.append("add");
		} else {
			request.append("edit");
			appendParam(request, "id", initial.id);
		}
		int emptyLength = request.length();

		appendIfChanged(request, "name", initial.name, edited.name);
		appendIfChanged(request, "address", initial.address, edited.address);
		appendIfChanged(request, "zip", initial.zip, edited.zip);
		appendIfChanged(request, "city", initial.city, edited.city);
		if((edited.latitude!=initial.latitude || edited.longitude!=initial.longitude)
				&& isPosition(edited.latitude, edited.longitude)) {
			appendParam(request, "lat", Double.toString(edited.latitude));
			appendParam(request, "lng", Double.toString(edited.longitude));
		}
		appendIfChanged(request, "group", initial.groupId, edited.groupId);
		appendIfChanged(request, "phone", initial.phone, edited.phone);
		appendIfChanged(request, "disabled", initial.hasDisabledAccess, edited.hasDisabledAccess);
		appendIfChanged(request, "wifi", initial.hasWifi, edited.hasWifi);
		appendIfChanged(request, "parking", initial.hasParking, edited.hasParking);
		appendIfChanged(request, "description", initial.description, edited.description);

		List<String> categories = categoryIds(edited);
		if(!categories.equals(categoryIds(initial))) {
			StringBuilder ids = new StringBuilder();
			for(String id : categories) {
				if(ids.length()>0) ids.append(',');
				ids.append(id);
			}
			appendParam(request, "categories", ids.toString());
		}

		List<Period> periods = filledPeriods(edited);
		if(!samePeriods(periods, filledPeriods(initial))) {
			appendParam(request, "periods", Integer.toString(periods.size()));
			int i = 0;
			for(Period period : periods) {
				appendParam(request, "period"+i, period.title);
				appendParam(request, "hours"+i, writeHours(period));
				++i;
			}
		}

		if(request.length()==emptyLength) {
			throw new RequestException(ApiError.BadRequest);
		}
		return request.toString();
	}


	private static boolean isPosition(double latitude, double longitude) {
		return latitude>=-90 && latitude<=90 && longitude>=-180 && longitude<=180;
	}


	private static void appendIfChanged(StringBuilder request, String key, String before, String after)
			throws RequestException {
		if(after==null) after = "";
		if(!after.equals(before==null ? "" : before)) {
			appendParam(request, key, after);
		}
	}


	private static void appendIfChanged(StringBuilder request, String key, boolean before, boolean after)
			throws RequestException {
		if(after!=before) {
			appendParam(request, key, after ? "1" : "0");
		}
	}


	private static void appendParam(StringBuilder request, String key, String value)
			throws RequestException {
		try {
			request.append('&').append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch(UnsupportedEncodingException ex) {
			throw new RequestException(ApiError.BadRequest);
		}
	}


	private static List<String> categoryIds(Shop shop) {
		ArrayList<String> ids = new ArrayList<String>();
		for(String id : shop.categoryIds) {
			if(id!=null && id.length()>0) {
				ids.add(id);
			}
		}
		return ids;
	}


	/**
	 * The periods that hold a title or at least one hour.
	 */
	private static List<Period> filledPeriods(Shop shop) {
		ArrayList<Period> periods = new ArrayList<Period>();
		for(Period period : shop.periods) {
			if(period.title.length()>0 || hasHours(period)) {
				periods.add(period);
			}
		}
		return periods;
	}


	private static boolean hasHours(Period period) {
		for(Slot[] day : period.slots) {
			for(Slot slot : day) {
				if(slot!=null) return true;
			}
		}
		return false;
	}


	/**
	 * Same titles and same hours, period by period. The hours image is the server's and is not
	 * compared.
	 */
	private static boolean samePeriods(List<Period> periods1, List<Period> periods2) {
		if(periods1.size()!=periods2.size()) return false;
		for(int i=0; i<periods1.size(); i++) {
			Period p1 = periods1.get(i);
			Period p2 = periods2.get(i);
			if(!p1.title.equals(p2.title) || !writeHours(p1).equals(writeHours(p2))) {
				return false;
			}
		}
		return true;
	}


	/**
	 * The seven days, Monday first, separated by ';', each as "HH:MM-HH:MM" ranges separated by
	 * ','. A range is written only when both its times are set.
	 */
	private static String writeHours(Period period) {
		StringBuilder hours = new StringBuilder();
		for(int day=0; day<7; day++) {
			if(day>0) hours.append(';');
			Slot[] slots = period.slots[day];
			boolean first = true;
			for(int j=0; j+1<slots.length; j+=2) {
				if(slots[j]==null || slots[j+1]==null) continue;
				if(!first) hours.append(',');
				hours.append(writeTime(slots[j])).append('-').append(writeTime(slots[j+1]));
				first = false;
			}
		}
		return hours.toString();
	}


	private static String writeTime(Slot slot) {
		return String.format(Locale.US, "%02d:%02d", slot.hour, slot.minute);
	}
}
