// Stand-in for the Facebook SDK's com.facebook.GraphResponse: the answer of a stand-in Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject mGraphObject;

	GraphResponse(JSONObject graphObject) {
		mGraphObject = graphObject;
	}

	@Override
	public String toString() {
		return "{Response:  responseCode: 200, graphObject: " + mGraphObject + ", error: null}";
	}
}
