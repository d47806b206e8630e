/*
 * Stands in for Instagram's and Flickr's photo lists (part of the backend replacement, see
 * BackendServer): the photos are the images the backend stores (uploaded ones and the seeded
 * profile pictures), newest first, in the JSON that each service answers.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;

import static backend.BackendServer.*;

public class PhotoSourceCalls {

	static void register() {
		page("/instagram/photos", new Call() { public Object run(Req r) { return instagram(); } });
		page("/flickr/photos", new Call() { public Object run(Req r) { return flickr(); } });
	}

	/** Instagram: data[].images.standard_resolution.url. */
	static Object instagram() {
		JsonArray data = new JsonArray();
		for (String path : photos()) {
			data.add(obj("images", obj("standard_resolution", obj("url", root + path))));
		}
		return obj("data", data);
	}

	/** Flickr: photos.photo[] with id, title, url_s and url_m. */
	static Object flickr() {
		JsonArray photo = new JsonArray();
		for (String path : photos()) {
			String name = path.substring(path.indexOf('/') + 1);
			photo.add(obj("id", name.substring(0, name.indexOf('.')), "title", name, "url_s", root + path, "url_m", root + path));
		}
		return obj("photos", obj("photo", photo));
	}

	/** The stored images (uploadfiles/{id}.{ext}), newest first. */
	static List<String> photos() {
		List<String> paths = new ArrayList<String>();
		for (String path : images.keySet()) {
			if (path.matches("uploadfiles/\\d+\\.\\w+")) {
				paths.add(path);
			}
		}
		Collections.sort(paths, new Comparator<String>() {
			public int compare(String a, String b) {
				return id(b) - id(a);
			}
		});
		return paths;
	}

	static int id(String path) {
		return Integer.parseInt(path.substring(path.indexOf('/') + 1, path.indexOf('.')));
	}
}
