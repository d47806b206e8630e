// Stand-in for Google Play services' com.google.android.gms.common.api.Api: the token an app hands
// to GoogleApiClient.Builder.addApi (LocationServices.API). An API stops its work for a client when
// the client disconnects.
package com.google.android.gms.common.api;

public class Api {

	protected void disconnect(GoogleApiClient client) {
	}
}
