// Stands in for the app's web API, so the app runs here without the real server: HTTPS on the "shoppingtime.api" host and port, over data.xml.
package apiserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Answers https://host/api?key=...&h=country&get=request&pairs of the request, in the XML the
 * app's parsers read: groups, categories, cities, shops and shop; edit and add (POST) change the
 * shops in memory. It also serves the hours images its shops link to (/hours/shop/period.png),
 * and POST /reset, which puts the data back to the file's state.
 * Host and port come from the "shoppingtime.api" setting (localhost:8443), the key pair (alias
 * localhost, password changeit) from the keystore of the "shoppingtime.keystore" setting
 * (target/localhost.jks); the data from stubs/api/apiserver/data.xml under the working directory.
 */
public final class ApiServer {
	private static final File DATA_FILE = new File("stubs/api/apiserver/data.xml");
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static final Object LOCK = new Object();

	private static HttpsServer server;
	/** Set once the port serves this API, from this class or from another instance of it. */
	private static boolean running;
	private static ApiData data;


	private ApiServer() {
	}


	/**
	 * Starts the server unless it runs already; a port already bound counts as the server started
	 * by another class loader.
	 */
	public static synchronized void start() {
		if(running) return;
		String domain = domain();
		int colon = domain.lastIndexOf(':');
		String host = colon<0 ? domain : domain.substring(0, colon);
		int port = colon<0 ? 443 : Integer.parseInt(domain.substring(colon+1));
		HttpsServer https = null;
		try {
			https = HttpsServer.create(new InetSocketAddress(host, port), 0);
			reload();
			File keystore = new File(System.getProperty("shoppingtime.keystore", "target/localhost.jks"));
			KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			keys.init(KeyStore.getInstance(keystore, PASSWORD), PASSWORD);
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(keys.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/api", handler(0));
			https.createContext("/hours/", handler(1));
			https.createContext("/reset", handler(2));
			https.start();
			server = https;
		} catch(BindException ex) {
			// served by another instance of this class
		} catch(Exception ex) {
			if(https!=null) https.stop(0);
			throw new IllegalStateException("API server on "+domain+": "+ex, ex);
		}
		running = true;
	}


	public static synchronized void stop() {
		if(server!=null) {
			server.stop(0);
			server = null;
		}
		running = false;
	}


	/**
	 * Puts the data back to the file's state, in the running server, whichever instance runs it.
	 */
	public static synchronized void reset() throws IOException {
		if(running && server==null) {
			HttpURLConnection connection = (HttpURLConnection)new URL("https://"+domain()+"/reset").openConnection();
			connection.setRequestMethod("POST");
			int status = connection.getResponseCode();
			connection.disconnect();
			if(status!=200) throw new IOException("reset answered "+status);
		} else {
			reload();
		}
	}


	/**
	 * Reads the file again. It takes the data lock only, never the class lock, which stop() holds
	 * while it waits for the handlers.
	 */
	private static void reload() throws IOException {
		try {
			ApiData fresh = ApiData.load(DATA_FILE);
			synchronized(LOCK) {
				data = fresh;
			}
		} catch(Exception ex) {
			throw new IOException("cannot read "+DATA_FILE, ex);
		}
	}


	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("API stand-in at https://"+domain()+"/api over "+DATA_FILE.getAbsolutePath());
		Thread.currentThread().join();
	}


	private static String domain() {
		return System.getProperty("shoppingtime.api", "localhost:8443");
	}


	private static HttpHandler handler(final int kind) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if(kind==0) api(exchange);
					else if(kind==1) hoursImage(exchange);
					else if(!exchange.getRequestMethod().equals("POST")) send(exchange, 405, "text/plain", new byte[0]);
					else {
						reload();
						sendXml(exchange, 200, "<success>1</success>\n");
					}
				} catch(Exception ex) {
					send(exchange, 500, "text/plain", ex.toString().getBytes(StandardCharsets.UTF_8));
				} finally {
					exchange.close();
				}
			}
		};
	}


	private static void api(HttpExchange exchange) throws IOException {
		// the link of the hours images: this server, as the client named it
		String host = exchange.getRequestHeaders().getFirst("Host");
		if(host==null) host = domain();
		Map<String, String> query;
		try {
			query = query(exchange.getRequestURI().getRawQuery());
		} catch(IllegalArgumentException ex) {
			sendXml(exchange, 400, error("malformed query"));
			return;
		}
		String request = query.containsKey("get") ? query.get("get") : "";
		String code = query.get("h");
		String answer;
		synchronized(LOCK) {
			ApiData.Country country = data.countries.get(code);
			try {
				if(country==null) {
					throw new IllegalArgumentException("unknown server token "+code);
				} else if(request.equals("groups")) {
					answer = groups(country, code, host);
				} else if(request.equals("categories")) {
					answer = categories(country);
				} else if(request.equals("cities")) {
					answer = cities(country, query);
				} else if(request.equals("shops")) {
					answer = shops(code, query, host);
				} else if(request.equals("shop")) {
					StringBuilder xml = new StringBuilder("<shops>\n");
					ApiData.Shop shop = data.findShop(code, query.get("id"));
					if(shop!=null) writeShop(xml, shop, null, host, LocalDateTime.now());
					answer = xml.append("</shops>\n").toString();
				} else if(request.equals("edit") || request.equals("add")) {
					if(!exchange.getRequestMethod().equals("POST")) {
						throw new IllegalArgumentException(request+" needs a POST");
					}
					String error = data.edit(code, request.equals("add"), query);
					answer = error==null ? "<success>1</success>\n" : error(error);
				} else {
					throw new IllegalArgumentException("unknown request "+request);
				}
			} catch(IllegalArgumentException ex) {
				sendXml(exchange, 400, error(ex.getMessage()));
				return;
			}
		}
		sendXml(exchange, 200, answer);
	}


	/** The pairs of the query, URL-decoded; the first of two pairs with one name wins. */
	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if(rawQuery==null) return query;
		for(String pair : rawQuery.split("&")) {
			if(pair.length()==0) continue;
			int equals = pair.indexOf('=');
			String name = URLDecoder.decode(equals<0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
			String value = equals<0 ? "" : URLDecoder.decode(pair.substring(equals+1), StandardCharsets.UTF_8);
			if(!query.containsKey(name)) query.put(name, value);
		}
		return query;
	}


	private static String groups(ApiData.Country country, String code, String host) {
		StringBuilder xml = new StringBuilder("<groups>\n");
		for(ApiData.Group group : country.groups) {
			xml.append("\t<group id=\"").append(escape(group.id)).append("\">\n");
			tag(xml, "\t\t", "name", group.name);
			tag(xml, "\t\t", "img", "https://"+host+"/img/"+group.img);
			tag(xml, "\t\t", "nbshops", Integer.toString(data.shopCount(code, group.id)));
			xml.append("\t</group>\n");
		}
		return xml.append("</groups>\n").toString();
	}


	private static String categories(ApiData.Country country) {
		StringBuilder xml = new StringBuilder("<categories>\n");
		for(Map.Entry<String, String> category : country.categories.entrySet()) {
			xml.append("\t<category id=\"").append(escape(category.getKey())).append("\">\n");
			tag(xml, "\t\t", "name", category.getValue());
			xml.append("\t</category>\n");
		}
		return xml.append("</categories>\n").toString();
	}


	/**
	 * The cities whose name starts with name=, ignoring case and accents, at most ten; a whole
	 * label "Name (zip)" gives that city.
	 */
	private static String cities(ApiData.Country country, Map<String, String> query) {
		String name = query.containsKey("name") ? query.get("name").trim() : "";
		String zip = null;
		Matcher label = Pattern.compile("(.*) \\((.*)\\)").matcher(name);
		if(label.matches()) {
			name = label.group(1).trim();
			zip = label.group(2).trim();
		}
		StringBuilder xml = new StringBuilder("<cities>\n");
		int count = 0;
		for(ApiData.City city : country.cities) {
			boolean match = zip!=null ? ApiData.fold(city.name).equals(ApiData.fold(name)) && city.zip.equals(zip)
					: ApiData.fold(city.name).startsWith(ApiData.fold(name));
			if(!match || ++count>10) continue;
			xml.append("\t<city>\n");
			tag(xml, "\t\t", "name", city.name);
			tag(xml, "\t\t", "zip", city.zip);
			tag(xml, "\t\t", "lat", Double.toString(city.lat));
			tag(xml, "\t\t", "lng", Double.toString(city.lng));
			xml.append("\t</city>\n");
		}
		return xml.append("</cities>\n").toString();
	}


	/**
	 * The shops of the country by name= (part of the name, ignoring case and accents), cat= or
	 * group=; around lat=/lng= within distance= km, nearest first with order=distance; only those
	 * open now with open=1; at most res= of them.
	 */
	private static String shops(String code, Map<String, String> query, String host) {
		String name = query.get("name"), category = query.get("cat"), group = query.get("group");
		boolean near = query.containsKey("lat") && query.containsKey("lng");
		double lat = near ? Double.parseDouble(query.get("lat")) : 0;
		double lng = near ? Double.parseDouble(query.get("lng")) : 0;
		double radius = query.containsKey("distance") ? Double.parseDouble(query.get("distance")) : Double.MAX_VALUE;
		int max = query.containsKey("res") ? Integer.parseInt(query.get("res")) : 0;
		boolean open = "1".equals(query.get("open"));
		LocalDateTime now = LocalDateTime.now();
		final Map<ApiData.Shop, Double> found = new LinkedHashMap<ApiData.Shop, Double>();
		for(ApiData.Shop shop : data.shops) {
			if(!shop.country.equals(code)) continue;
			if(name!=null && !ApiData.fold(shop.name).contains(ApiData.fold(name.trim()))) continue;
			if(category!=null && !shop.categories.contains(category)) continue;
			if(group!=null && !shop.group.equals(group)) continue;
			if(open && !shop.status(now).equals("Open")) continue;
			Double km = null;
			if(near) {
				if(!shop.hasPosition()) continue;
				km = distance(lat, lng, shop.lat, shop.lng);
				if(km>radius) continue;
			}
			found.put(shop, km);
		}
		List<ApiData.Shop> shops = new ArrayList<ApiData.Shop>(found.keySet());
		if(near && "distance".equals(query.get("order"))) {
			Collections.sort(shops, new Comparator<ApiData.Shop>() {
				@Override
				public int compare(ApiData.Shop s1, ApiData.Shop s2) {
					return Double.compare(found.get(s1), found.get(s2));
				}
			});
		}
		if(max>0 && shops.size()>max) shops = shops.subList(0, max);
		StringBuilder xml = new StringBuilder("<shops>\n");
		for(ApiData.Shop shop : shops) {
			writeShop(xml, shop, found.get(shop), host, now);
		}
		return xml.append("</shops>\n").toString();
	}


	/** Great-circle distance in km. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2-lat1), dLng = Math.toRadians(lng2-lng1);
		double a = Math.pow(Math.sin(dLat/2), 2)
				+ Math.cos(Math.toRadians(lat1))*Math.cos(Math.toRadians(lat2))*Math.pow(Math.sin(dLng/2), 2);
		return 2*6371*Math.asin(Math.sqrt(a));
	}


	private static void writeShop(StringBuilder xml, ApiData.Shop shop, Double km, String host, LocalDateTime now) {
		xml.append("\t<shop id=\"").append(escape(shop.id)).append("\">\n");
		tag(xml, "\t\t", "name", shop.name);
		tag(xml, "\t\t", "address", shop.address);
		tag(xml, "\t\t", "zip", shop.zip);
		tag(xml, "\t\t", "city", shop.city);
		if(shop.hasPosition()) {
			tag(xml, "\t\t", "lat", Double.toString(shop.lat));
			tag(xml, "\t\t", "lng", Double.toString(shop.lng));
		}
		if(km!=null) tag(xml, "\t\t", "distance", Double.toString(Math.round(km*10)/10.0));
		tag(xml, "\t\t", "group", shop.group);
		tag(xml, "\t\t", "phone", shop.phone);
		tag(xml, "\t\t", "disabled", shop.disabled ? "1" : "0");
		tag(xml, "\t\t", "wifi", shop.wifi ? "1" : "0");
		tag(xml, "\t\t", "parking", shop.parking ? "1" : "0");
		tag(xml, "\t\t", "status", shop.status(now));
		tag(xml, "\t\t", "description", shop.description);
		xml.append("\t\t<categories>\n");
		for(String id : shop.categories) {
			tag(xml, "\t\t\t", "category", id);
		}
		xml.append("\t\t</categories>\n\t\t<periods>\n");
		for(int i=0; i<shop.periods.size(); i++) {
			ApiData.Period period = shop.periods.get(i);
			xml.append("\t\t\t<period>\n");
			tag(xml, "\t\t\t\t", "title", period.title);
			tag(xml, "\t\t\t\t", "image", "https://"+host+"/hours/"+shop.id+"/"+i+".png");
			for(int day=0; day<7; day++) {
				if(period.days[day].length()>0) {
					xml.append("\t\t\t\t<day n=\"").append(day).append("\">").append(period.days[day]).append("</day>\n");
				}
			}
			xml.append("\t\t\t</period>\n");
		}
		xml.append("\t\t</periods>\n\t</shop>\n");
	}


	/** /hours/shop id/period index.png */
	private static void hoursImage(HttpExchange exchange) throws IOException {
		Matcher path = Pattern.compile("/hours/([^/]+)/(\\d+)\\.png").matcher(exchange.getRequestURI().getPath());
		ApiData.Period period = null;
		synchronized(LOCK) {
			ApiData.Shop shop = path.matches() ? data.findShop(null, path.group(1)) : null;
			int index = shop!=null ? Integer.parseInt(path.group(2)) : -1;
			if(index>=0 && index<shop.periods.size()) period = shop.periods.get(index);
		}
		if(period==null) {
			send(exchange, 404, "text/plain", "no such hours".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "image/png", Png.hours(period));
		}
	}


	private static String error(String message) {
		return "<error>"+escape(message)+"</error>\n";
	}


	private static void tag(StringBuilder xml, String indent, String name, String value) {
		xml.append(indent).append('<').append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
	}


	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}


	private static void sendXml(HttpExchange exchange, int status, String xml) throws IOException {
		send(exchange, status, "text/xml; charset=UTF-8",
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+xml).getBytes(StandardCharsets.UTF_8));
	}


	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length==0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
