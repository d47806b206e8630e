package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.GooglePlaceNearByData;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/*This Fragment shows the signed-in user's own Q ("My Q"). The list, its paging, likes and row
 * clicks are OtherUserQueueFragment's, run with the own profile id; this screen adds the Status,
 * Photo and Check In bar. MyQueueFragment.MyQueueHolder is the inherited row holder.
 */
public class MyQueueFragment extends OtherUserQueueFragment implements View.OnClickListener {

	private ToolbarListner activityCallback;
	private ActionBar actionBar;
	private View myQueueView;
	private String KEY_SOCIAL_SHARING_DATA = "keysocialsharingdata";
	/**
	 * First row of the Socialmedia answer as JSON, handed to the post screens. Null until loaded.
	 */
	private String socialSharingDataString = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The feed of OtherUserQueueFragment is loaded with the own profile id.
		profileId = mUserData.getUserProfileID();
		userName = mUserData.getUserName();
		View listView = super.onCreateView(inflater, container, savedInstanceState);

		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle("My Q");
		// This is a top-level screen: home opens the slide menu.
		actionBar.setHomeAsUpIndicator(R.drawable.button_menu);

		// Built once, like the list inside it, and returned again on the way back.
		if (myQueueView == null) {
			myQueueView = inflater.inflate(R.layout.fragment_my_queue, container, false);
			((FrameLayout) myQueueView.findViewById(R.id.myQueueListFrame)).addView(listView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView statusTextView = (TextView) myQueueView.findViewById(R.id.myQueueStatusTextView);
			TextView photoTextView = (TextView) myQueueView.findViewById(R.id.myQueuePhotoTextView);
			TextView checkInTextView = (TextView) myQueueView.findViewById(R.id.myQueueCheckInTextView);
			statusTextView.setTypeface(commonObj.getDefaultFontOne());
			photoTextView.setTypeface(commonObj.getDefaultFontOne());
			checkInTextView.setTypeface(commonObj.getDefaultFontOne());
			statusTextView.setOnClickListener(this);
			photoTextView.setOnClickListener(this);
			checkInTextView.setOnClickListener(this);
			fetchSocialsharingData();
		}
		// Shown again with a place picked on the check-in screen: it is posted and cleared.
		final GooglePlaceNearByData place = ((MainActivity) getActivity()).getmPlaceData();
		if (place != null) {
			((MainActivity) getActivity()).setmPlaceData(null);
			postCheckIn(place);
		}
		return myQueueView;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			MainActivity.slidemenu.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		if (socialSharingDataString != null) {
			bundle.putString(KEY_SOCIAL_SHARING_DATA, socialSharingDataString);
		}
		Fragment fragment = null;
		if (v.getId() == R.id.myQueueStatusTextView) {
			fragment = new MyQueueStatusPostFragment();
			bundle.putString(Common.WHICH_BUTTON, "Status");
		} else if (v.getId() == R.id.myQueuePhotoTextView) {
			fragment = new MyQueueStatusPostFragment();
			// "Photo" opens the post screen with its picker panel shown.
			bundle.putString(Common.WHICH_BUTTON, "Photo");
		} else if (v.getId() == R.id.myQueueCheckInTextView) {
			// The picked place goes back through MainActivity.setmPlaceData and is posted when this screen shows again.
			fragment = new MyQueueCheckInFragment();
		}
		if (fragment != null) {
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
		}
	}

	/**
	 * MainActivity.comingFrom(true) after a post: loads the first page again.
	 */
	public void refresh() {
		if (othersQueueListAdapter != null) {
			onRefresh();
		}
	}

	/**
	 * MainActivity.UpdateMyQueueData(data) from a detail, comment or like screen: puts the edited
	 * row in place. The detail screens send the row position in getListPosition(); the comment and
	 * like screens leave it 0, so the row is then found by its activity id.
	 */
	public void updateMyQueueData(MyQueueData data) {
		if (data == null || othersQueueListAdapter == null) {
			return;
		}
		int position = data.getListPosition();
		if (position < 0 || position >= othersQueueDataList.size()
				|| othersQueueDataList.get(position).getUserActivityDetailID() != data.getUserActivityDetailID()) {
			position = -1;
			for (int i = 0; i < othersQueueDataList.size(); i++) {
				if (othersQueueDataList.get(i).getUserActivityDetailID() == data.getUserActivityDetailID()) {
					position = i;
					break;
				}
			}
		}
		if (position >= 0) {
			othersQueueDataList.set(position, data);
			othersQueueListAdapter.notifyDataSetChanged();
		}
	}

	/** Posts the place as a check-in through the status call of the post screen. */
	private void postCheckIn(final GooglePlaceNearByData place) {
		final String uri = Common.BASE_URL + "activity/PostUserStatus/0";
		StringRequest sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				refresh();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonApplication.logErrorAPI(uri, error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserId", String.valueOf(mUserData.getUserId()));
				params.put("Message", "");
				params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
				params.put("PostToFacebook", "0");
				params.put("PostToTwitter", "0");
				params.put("CheckInLocation", place.getName());
				if (place.getLocation() != null) {
					params.put("Latitude", place.getLocation().getLat());
					params.put("Longitude", place.getLocation().getLng());
				}
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return LoginManager.getInstance(getActivity()).getDefaultHeaders();
			}
		};
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		}
	}

	/**
	 * Loads the sharing settings (as SettingSocialFragment does), so the post screens can preset
	 * and allow their Facebook and Twitter boxes.
	 */
	private void fetchSocialsharingData() {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "Socialmedia/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONArray jsonArray = new JSONArray(response);
						if (jsonArray.length() > 0) {
							socialSharingDataString = jsonArray.getJSONObject(0).toString();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("EmailId", String.valueOf(mUserData.getEmail()));
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		}
	}
}
