// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: the app only
// receives it in GoogleApiClient.OnConnectionFailedListener.onConnectionFailed.
package com.google.android.gms.common;

public class ConnectionResult {
}
