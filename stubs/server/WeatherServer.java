/*
 * Stand-in for the weather and geocoding services that the widget engine (com.calrerex.superwidget)
 * and the template engine (org.qualevik.zwlib) ask: Yahoo's YQL place finder and forecast RSS,
 * OpenWeatherMap's current weather (weather, find) and daily forecast, the Maps reverse geocoder, and
 * the GeoNames and Maps time-zone lookups. The widget engine reads their base URLs from the
 * preferences file "superwidget_services" (keys yahoo_query_url, yahoo_weather_url, openweathermap_url,
 * geocode_url), the template engine one base URL from "server_url" in "zw_services"; point them at
 * http://127.0.0.1:<port>. Every answer is worked out from the location asked about (the place id that
 * the place finder hands out encodes it), so the same place always gets the same weather: temperature
 * 40 + |round(latitude)| % 50 degrees Fahrenheit (OpenWeatherMap: kelvin unless units=imperial), and
 * (round(latitude) + round(longitude)) mod 4 picks the condition: 0 showers (Yahoo 11, OWM 521 Rain),
 * 1 sunny (32, 800 Clear), 2 partly cloudy (30, 802 Clouds), 3 snow (16, 601 Snow), for each forecast
 * day too. The forecast has the days asked for (Yahoo d, OpenWeatherMap cnt; 5 when not sent). A place
 * searched by name gets coordinates made from its name, a time zone is the whole hours of the longitude
 * (Etc/GMT-1 for 15 degrees east).
 * usage: java stubs/server/WeatherServer.java [port]   (0 = any free port; prints "listening on <port>")
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/v1/public/yql", WeatherServer::placeFinder);
		server.createContext("/forecastrss", WeatherServer::yahooForecast);
		server.createContext("/data/2.5/weather", exchange -> owm(exchange, false));
		server.createContext("/data/2.5/find", exchange -> owm(exchange, false));
		server.createContext("/data/2.5/forecast/daily", exchange -> owm(exchange, true));
		server.createContext("/maps/api/geocode/json", WeatherServer::geocode);
		server.createContext("/timezone", exchange -> send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><geonames><timezone>"
				+ "<timezoneId>" + zone(query(exchange).getOrDefault("lng", "0")) + "</timezoneId></timezone></geonames>"));
		server.createContext("/maps/api/timezone/xml", exchange -> send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<TimeZoneResponse><status>OK</status><time_zone_id>" + zone(query(exchange).getOrDefault("location", "0,0").split(",")[1])
				+ "</time_zone_id></TimeZoneResponse>"));
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
		System.out.flush();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> result = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Yahoo code and text, OpenWeatherMap id, main, description and icon of each condition. */
	private static final String[][] CONDITIONS = {
		{ "11", "Showers", "521", "Rain", "shower rain", "09d" },
		{ "32", "Sunny", "800", "Clear", "clear sky", "01d" },
		{ "30", "Partly Cloudy", "802", "Clouds", "scattered clouds", "03d" },
		{ "16", "Snow", "601", "Snow", "snow", "13d" } };

	private static String[] condition(double latitude, double longitude) {
		return CONDITIONS[(int) Math.floorMod(Math.round(latitude) + Math.round(longitude), 4L)];
	}

	private static int temperature(double latitude) {
		return 40 + (int) (Math.abs(Math.round(latitude)) % 50);
	}

	/** The Etc zone of a longitude's whole hours (those zones name the offset with the sign reversed). */
	private static String zone(String longitude) {
		long hours = Math.round(Double.parseDouble(longitude) / 15);
		return hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
	}

	/**
	 * Place id of a location: (round(lat) + 90) * 1000 + round(lon) + 180. The text is "lat,lon" or a
	 * place name, whose coordinates come from its hash code.
	 */
	private static void placeFinder(HttpExchange exchange) throws IOException {
		Matcher m = Pattern.compile("text=\"([^\"]+)\"").matcher(query(exchange).getOrDefault("q", ""));
		if (!m.find()) {
			send(exchange, 400, "text/plain", "no location");
			return;
		}
		Matcher latlon = Pattern.compile("(-?[0-9.]+),(-?[0-9.]+)").matcher(m.group(1));
		int hash = m.group(1).toLowerCase(Locale.ROOT).hashCode();
		double lat = latlon.matches() ? Double.parseDouble(latlon.group(1)) : (Math.floorMod(hash, 12001) - 6000) / 100.0;
		double lon = latlon.matches() ? Double.parseDouble(latlon.group(2)) : (Math.floorMod(hash / 12001, 36001) - 18000) / 100.0;
		String city = latlon.matches() ? "Town " + Math.round(lat) + "/" + Math.round(lon) : m.group(1).replace("&", "&amp;").replace("<", "&lt;");
		long woeid = (Math.round(lat) + 90) * 1000 + Math.round(lon) + 180;
		send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><query><results><Result><latitude>" + lat
				+ "</latitude><longitude>" + lon + "</longitude><city>" + city + "</city><country>Region " + Math.round(lat)
				+ "</country><woeid>" + woeid + "</woeid></Result></results></query>");
	}

	private static void yahooForecast(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange);
		long woeid = Long.parseLong(q.getOrDefault("w", "0"));
		double latitude = woeid / 1000 - 90;
		int temp = temperature(latitude);
		String[] c = condition(latitude, woeid % 1000 - 180);
		String text = "text=\"" + c[1] + "\" code=\"" + c[0] + "\"";
		SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		Calendar day = Calendar.getInstance();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>"
				+ "<yweather:wind chill=\"" + temp + "\" direction=\"180\" speed=\"7\"/><item>"
				+ "<yweather:condition " + text + " temp=\"" + temp + "\"/>");
		for (int i = Integer.parseInt(q.getOrDefault("d", "5")); i > 0; i--) {
			xml.append("<yweather:forecast day=\"\" date=\"").append(date.format(day.getTime())).append("\" low=\"").append(temp - 8)
					.append("\" high=\"").append(temp + 6).append("\" ").append(text).append("/>");
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		send(exchange, 200, "text/xml", xml.append("</item></channel></rss>").toString());
	}

	/** find answers a list of the one place asked about; temperatures in kelvin unless units=imperial. */
	private static void owm(HttpExchange exchange, boolean daily) throws IOException {
		Map<String, String> q = query(exchange);
		double latitude = Double.parseDouble(q.getOrDefault("lat", "0"));
		double longitude = Double.parseDouble(q.getOrDefault("lon", "0"));
		String[] c = condition(latitude, longitude);
		int f = temperature(latitude);
		boolean imperial = "imperial".equals(q.get("units"));
		String temp = imperial ? "" + f : kelvin(f), min = imperial ? "" + (f - 8) : kelvin(f - 8), max = imperial ? "" + (f + 6) : kelvin(f + 6);
		String weather = "\"weather\":[{\"id\":\"" + c[2] + "\",\"main\":\"" + c[3] + "\",\"description\":\"" + c[4] + "\",\"icon\":\"" + c[5] + "\"}]";
		if (!daily) {
			String place = "{\"main\":{\"temp\":" + temp + ",\"temp_min\":" + min + ",\"temp_max\":" + max
					+ ",\"humidity\":60},\"wind\":{\"speed\":\"7\",\"deg\":\"180\",\"gust\":\"12\"}," + weather;
			if (exchange.getRequestURI().getPath().endsWith("/find")) {
				long id = (Math.round(latitude) + 90) * 1000 + Math.round(longitude) + 180;
				place = "{\"cod\":\"200\",\"count\":1,\"list\":[" + place + ",\"id\":" + id + "}]";
			}
			send(exchange, 200, "application/json", place + "}");
			return;
		}
		StringBuilder list = new StringBuilder();
		long now = System.currentTimeMillis() / 1000;
		for (int i = 0, days = Integer.parseInt(q.getOrDefault("cnt", "5")); i < days; i++) {
			list.append(i == 0 ? "" : ",").append("{\"dt\":").append(now + i * 86400L).append(",\"temp\":{\"min\":").append(min)
					.append(",\"max\":").append(max).append("},\"humidity\":60,").append(weather).append("}");
		}
		send(exchange, 200, "application/json", "{\"cod\":\"200\",\"list\":[" + list + "]}");
	}

	private static String kelvin(int fahrenheit) {
		return String.format(Locale.ROOT, "%.2f", (fahrenheit - 32) / 1.8 + 273.15);
	}

	private static void geocode(HttpExchange exchange) throws IOException {
		String[] latlng = query(exchange).getOrDefault("latlng", "0,0").split(",");
		long lat = Math.round(Double.parseDouble(latlng[0]));
		long lon = Math.round(Double.parseDouble(latlng[1]));
		send(exchange, 200, "application/json", "{\"status\":\"OK\",\"results\":[{\"address_components\":["
				+ "{\"long_name\":\"Town " + lat + "/" + lon + "\",\"short_name\":\"Town " + lat + "/" + lon
				+ "\",\"types\":[\"locality\",\"political\"]},{\"long_name\":\"Region " + lat + "\",\"short_name\":\"R" + lat
				+ "\",\"types\":[\"administrative_area_level_1\",\"political\"]}]}]}");
	}
}
