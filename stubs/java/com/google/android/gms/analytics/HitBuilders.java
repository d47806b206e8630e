// Stand-in for Google Play services' com.google.android.gms.analytics.HitBuilders: builds the (empty)
// hit that the no-op Tracker takes.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
