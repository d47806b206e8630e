package com.ralvimex.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * True when the text is a JSON object or a JSON array.
	 */
	public static boolean isJSONValid(String text) {
		if (text == null) {
			return false;
		}
		try {
			new JSONObject(text);
		} catch (JSONException e) {
			try {
				new JSONArray(text);
			} catch (JSONException e1) {
				return false;
			}
		}
		return true;
	}
}
