/*
 * Stands in for the outside web services the app calls (part of the backend replacement, see
 * BackendServer): Google Places nearby search and reverse geocoding, answered from the places of
 * backend-data.json by real distance; Google static maps as a plain PNG and the chart QR image drawn by zxing.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import static backend.BackendServer.*;

/**
 * Answers map, geocoding, chart and analytics requests from stored data. register binds each path
 * to its handler and draws one icon PNG per place type, which nearby search links as the icon.
 * Nearby search and reverse geocoding both sort the stored places by great-circle distance from
 * the requested point, then filter them or take the nearest, and build Google-shaped JSON from its
 * fields. Static maps and QR charts are drawn as PNGs on the fly.
 */
public class MapsCalls {

	static void register() {
		page("/maps/api/place/nearbysearch/json", new Call() { public Object run(Req r) { return nearby(r); } });
		page("/maps/api/geocode/json", new Call() { public Object run(Req r) { return geocode(r); } });
		page("/maps/api/staticmap", new Call() { public Object run(Req r) { return image(r.param("size"), 640, 0xE8E4D8, 0xD03030); } });
		page("/chart", new Call() { public Object run(Req r) throws Exception { return qr(r.param("chl"), r.param("chs")); } });
		// Mixpanel, the analytics service the app reports to (its endpoints are set in the manifest):
		// events and profile updates are taken ("1" = accepted) and kept nowhere.
		Call analytics = new Call() { public Object run(Req r) { return plain(1); } };
		page("/mixpanel/track/", analytics);
		page("/mixpanel/engage/", analytics);
		page("/mixpanel/groups/", analytics);
		for (JsonElement e : list("places")) {
			String type = e.getAsJsonObject().getAsJsonArray("types").get(0).getAsString();
			images.put("maps/icons/" + type + ".png", png(32, 32, type.hashCode() & 0x7F7F7F | 0x404040, -1));
		}
	}

	/** Nearby search: places within radius (metres) of location, of one of the types, nearest first. */
	static Object nearby(Req r) {
		double[] at = latLng(r.param("location").length() > 0 ? r.param("location") : r.param("latlng"));
		if (at == null) {
			return plain(obj("results", new JsonArray(), "status", "INVALID_REQUEST"));
		}
		// When radius is missing, this stub uses 50000 metres. Google's nearby search instead
		// rejects a request that has neither a radius nor rankby=distance.
		double radius = r.param("radius").length() > 0 ? Double.parseDouble(r.param("radius")) : 50000;
		String types = "|" + r.param("types") + "|";
		String keyword = r.param("keyword").toLowerCase();
		JsonArray results = new JsonArray();
		for (JsonObject p : byDistance(at)) {
			boolean typeMatches = types.equals("||");
			for (JsonElement t : p.getAsJsonArray("types")) {
				typeMatches |= types.contains("|" + t.getAsString() + "|");
			}
			// This stub matches keyword against the name only and returns every match in one
			// response. Google matches keyword across all of a place's content and gives at most
			// 20 results per page, with a next_page_token for the rest.
			if (distance(at, p) <= radius && typeMatches && p.get("name").getAsString().toLowerCase().contains(keyword)) {
				String type = p.getAsJsonArray("types").get(0).getAsString();
				results.add(obj("name", p.get("name"), "vicinity", s(p, "street") + ", " + s(p, "city"),
						"icon", root + "maps/icons/" + type + ".png", "geometry", geometry(p), "place_id", p.get("id"),
						"types", p.get("types")));
			}
		}
		return plain(obj("results", results, "status", results.size() > 0 ? "OK" : "ZERO_RESULTS"));
	}

	/** Reverse geocoding of latlng: the address of the nearest place, then its locality, postal code, state, country. */
	static Object geocode(Req r) {
		double[] at = latLng(r.param("latlng"));
		if (at == null) {
			return plain(obj("results", new JsonArray(), "status", "INVALID_REQUEST"));
		}
		java.util.List<JsonObject> near = byDistance(at);
		if (near.isEmpty()) {
			return plain(obj("results", new JsonArray(), "status", "ZERO_RESULTS"));
		}
		JsonObject p = near.get(0);
		JsonObject route = component(s(p, "street"), s(p, "street"), "route");
		JsonObject city = component(s(p, "city"), s(p, "city"), "locality");
		JsonObject state = component(s(p, "state"), s(p, "stateCode"), "administrative_area_level_1");
		JsonObject country = component(s(p, "country"), s(p, "countryCode"), "country");
		JsonObject zip = component(s(p, "zip"), s(p, "zip"), "postal_code");
		JsonArray results = new JsonArray();
		results.add(address(p, s(p, "street") + ", " + s(p, "city") + ", " + s(p, "stateCode") + " " + s(p, "zip") + ", " + s(p, "country"),
				"street_address", route, city, state, country, zip));
		results.add(address(p, s(p, "city") + ", " + s(p, "stateCode") + ", " + s(p, "country"), "locality", city, state, country));
		results.add(address(p, s(p, "city") + ", " + s(p, "stateCode") + " " + s(p, "zip") + ", " + s(p, "country"), "postal_code", zip, city, state, country));
		results.add(address(p, s(p, "state") + ", " + s(p, "country"), "administrative_area_level_1", state, country));
		results.add(address(p, s(p, "country"), "country", country));
		return plain(obj("results", results, "status", "OK"));
	}

	static JsonObject address(JsonObject p, String formatted, String type, JsonObject... components) {
		JsonArray list = new JsonArray();
		for (JsonObject c : components) {
			list.add(c);
		}
		JsonArray types = new JsonArray();
		types.add(type);
		return obj("address_components", list, "formatted_address", formatted, "geometry", geometry(p), "types", types);
	}

	static JsonObject component(String longName, String shortName, String type) {
		JsonArray types = new JsonArray();
		types.add(type);
		if (!type.equals("route") && !type.equals("postal_code")) {
			types.add("political");
		}
		return obj("long_name", longName, "short_name", shortName, "types", types);
	}

	static JsonObject geometry(JsonObject p) {
		return obj("location", obj("lat", p.get("lat"), "lng", p.get("lng")));
	}

	static java.util.List<JsonObject> byDistance(final double[] at) {
		java.util.List<JsonObject> places = new java.util.ArrayList<JsonObject>();
		for (JsonElement e : list("places")) {
			places.add(e.getAsJsonObject());
		}
		java.util.Collections.sort(places, new java.util.Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(distance(at, a), distance(at, b));
			}
		});
		return places;
	}

	static double distance(double[] at, JsonObject p) {
		return metres(at[0], at[1], p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
	}

	/** Great-circle distance in metres. */
	public static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double[] latLng(String s) {
		String[] parts = s.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String s(JsonObject o, String name) {
		return o.has(name) ? o.get(name).getAsString() : "";
	}

	/** A PNG of the size asked ("WxH"), at most max pixels a side. */
	static Answer image(String size, int max, int rgb, int dot) {
		String[] wh = size.split("x");
		int w = wh.length == 2 ? Math.min(max, Math.max(1, toInt(wh[0]))) : 200;
		int h = wh.length == 2 ? Math.min(max, Math.max(1, toInt(wh[1]))) : 200;
		return new Answer(200, "image/png", png(w, h, rgb, dot));
	}

	/** The chart's QR image (cht=qr): the text chl as a QR code of size chs ("500x500"), a PNG. */
	static Answer qr(String text, String size) throws Exception {
		String[] wh = size.split("x");
		int w = wh.length == 2 ? Math.min(1000, Math.max(21, toInt(wh[0]))) : 200;
		int h = wh.length == 2 ? Math.min(1000, Math.max(21, toInt(wh[1]))) : 200;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Answer(200, "image/png", out.toByteArray());
	}
}
