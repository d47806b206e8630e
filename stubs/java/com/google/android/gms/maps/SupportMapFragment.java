// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (the old one with
// getMap()): a support-library fragment that shows a stand-in MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private MapView mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new MapView(getActivity());
		mMapView.onCreate(savedInstanceState);
		return mMapView;
	}

	public GoogleMap getMap() {
		return mMapView != null ? mMapView.getMap() : null;
	}
}
