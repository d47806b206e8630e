/*
 * Shows a user's profile as a swipeable pager of up to three segment pages with a dot indicator.
 * onCreate works out whose profile to show from the arguments and posts a Volley request. The
 * response is unwrapped, parsed with Gson into profile and experience data, and sendValues pushes
 * it into the segment fragments this class owns. The page count starts at 3 and drops to 2 for a
 * profile whose role is not Model, after which the third segment gets no data. When the shown
 * profile is the signed-in user's own, its name and photo URL are also written back to the stored
 * user data.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.ProfileAllData;
import com.ralvimex.datamodel.ProfileExperienceData;
import com.ralvimex.interfaces.ToolbarListner;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailProfileFragment extends BaseFragment {
	/**
	 * The segment instances are created with this fragment and returned as they are by the
	 * adapter's getItem, so sendValues writes into the very pages the pager shows.
	 */
	private DetailProfileSegmentOneFragment mProfileSegment1Fragment = new DetailProfileSegmentOneFragment();
	private DetailProfileSegmentTwoFragment mProfileSegment2Fragment = new DetailProfileSegmentTwoFragment();
	DetailProfileSegmentThreeFragment mProfileSegment3Fragment = new DetailProfileSegmentThreeFragment();
	private ImagePagerAdapter adapter;
	private ViewPager viewPager;
	private ProfileAllData profileAllData = null;
	private View rootView;
	private CirclePageIndicator mIndicator;
	/**
	 * Page count reported to the pager; it starts at 3 and is only ever lowered to 2, either in
	 * getCount or when a non-Model profile is parsed.
	 */
	private int fragmentCount = 3;
	private String KEY_DATA_FOR_EXPERIENCE = "dataforexperience";
	private String KEY_DATA_FOR_PROFILE = "dataforprofile";
	private String KEY_REAL_PHOTO_URL = "realphotourl";
	private ActionBar ab;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private boolean isSelfUser;
	/**
	 * Stays null when the response has no experiences, and segment three then clears its list.
	 */
	private ProfileExperienceData[] profileExperienceData = null;
	/**
	 * The profile being shown, kept so that a recreated view can request the same profile again.
	 */
	private int profileId;
	private ToolbarListner activityCallback;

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
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("");
		// The own profile shows the menu button and another user's profile a back arrow;
		// onOptionsItemSelected treats home the same way.
		if (isSelfUser) {
			ab.setHomeAsUpIndicator(R.drawable.button_menu);
		} else {
			ab.setHomeAsUpIndicator(R.drawable.backbutton);
		}
		// The inflated view is kept across view re-creation, so the widgets and adapter are built
		// only once. When the view comes back, the profile is requested again to refresh the
		// pages.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.detail_profile_layout, container, false);
			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
			viewPager = (ViewPager) rootView.findViewById(R.id.detailPager);
			mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.detailIndicator);
			adapter = new ImagePagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(adapter);
			// A limit of 3 keeps every segment page created next to the current one, so each
			// segment's setValues finds its views.
			viewPager.setOffscreenPageLimit(3);
			mIndicator.setViewPager(viewPager);
		} else {
			getProfileData(mUserData.getUserProfileID(), profileId, false);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image loader's memory cache, then drops the pager, indicator and root view
		// references.
		mImageLoader.clearMemoryCache();
		if (adapter != null) {
			mIndicator.clearAnimation();
			mIndicator.destroyDrawingCache();
			mIndicator = null;
			viewPager.removeAllViews();
			viewPager.removeAllViewsInLayout();
			viewPager.destroyDrawingCache();

			adapter = null;
		}
		mProfileSegment1Fragment = null;
		mProfileSegment2Fragment = null;

		if (rootView != null) {
			rootView.destroyDrawingCache();
			rootView = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There are three cases. A positive id in the arguments that is not the user's own shows
		// that profile. Any other arguments read the id as an int and fall back to a long cast to
		// int when the int is 0 or less, since getInt gives 0 for a value stored as a long. No
		// arguments means the user's own profile, the only case that sets isSelfUser.
		isSelfUser = false;
		// if the user tries to view someone else's profile
		if ((getArguments() != null && getArguments().getInt(Common.ARG_OTHER_PROFILE_ID) > 0)
				&& (getArguments().getInt(Common.ARG_OTHER_PROFILE_ID) != mUserData.getUserProfileID())) {
			profileId = getArguments().getInt(Common.ARG_OTHER_PROFILE_ID);
			getProfileData(mUserData.getUserProfileID(), getArguments().getInt(Common.ARG_OTHER_PROFILE_ID), false);
		} else if (getArguments() != null) {
			profileId = getArguments().getInt(Common.ARG_OTHER_PROFILE_ID);
			if (profileId <= 0) {
				profileId = (int) getArguments().getLong(Common.ARG_OTHER_PROFILE_ID);
			}
			getProfileData(mUserData.getUserProfileID(), profileId, false);
		} else {
			isSelfUser = true;
			profileId = mUserData.getUserProfileID();
			getProfileData(mUserData.getUserProfileID(), profileId, false);
		}
	}

	/**
	 * Posts both ids as form parameters to the profile endpoint, with the login manager's default
	 * headers and the app retry policy. Volley delivers the reply on the main thread to
	 * parsegetProfileDataResponse, with checkBoolean passed through.
	 */
	private void getProfileData(final int userProfileId, final int getProfileId, final Boolean checkBoolean) {

		StringRequest sr;
		final String uri;
		uri = Common.BASE_URL + "profile/0/0/0/0";
		sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parsegetProfileDataResponse(response, checkBoolean);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are only logged; no page, loader or message view is updated.
				CommonApplication.logErrorAPI(uri, error);
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("MyUserProfileID", String.valueOf(userProfileId));
				params.put("GetUserProfileID", String.valueOf(getProfileId));
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return LoginManager.getInstance(getActivity()).getDefaultHeaders();
			}

		};
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// With no network the request is never queued, so neither listener runs.
		if (commonObj.isNetworkAvailable())
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
	}

	private void parsegetProfileDataResponse(String response, Boolean checkBoolean) {
		// The pages are made at the pager's first layout; an answer that comes before it waits for it.
		if (viewPager.getChildCount() == 0) {
			final String early = response;
			final Boolean check = checkBoolean;
			viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					// The listener is removed first so the deferred parse runs once; the re-entry
					// checks the child count again and waits anew if the pager is still empty.
					viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					parsegetProfileDataResponse(early, check);
				}
			});
			return;
		}
		try {
			JSONObject resultJsonObject = new JSONObject(response);
			ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

			// Server and logout errors end the parse after hiding the loader. Any other result
			// replaces response with the inner result object, which the second stage parses.
			if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				loadingView.hide();
				commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				return;
			} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
				loadingView.hide();
				activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			} else {
				response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A response that arrives while the fragment is not visible is dropped, and the loader
		// stays shown.
		if (isVisible()) {
			// Only the experience array uses this date format, where kk is the hour from 1 to 24;
			// the profile object goes through a default Gson.
			Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
			try {
				JSONObject jObject = new JSONObject(response);
				JSONArray jsonArray = jObject.getJSONArray("profile");
				JSONArray jsonArrayExperience = jObject.getJSONArray("experiences");

				if (response.length() > 0) {
					// Only the first element of the profile array is used.
					setProfileAllData(new Gson().fromJson(jsonArray.getJSONObject(0).toString(), ProfileAllData.class));
					if (jsonArrayExperience.length() > 0) {
						profileExperienceData = mGson.fromJson(jsonArrayExperience.toString(), ProfileExperienceData[].class);
					}
					// Any role other than Model, ignoring case, cuts the pager to two pages.
					// Because getItemPosition returns POSITION_NONE, the change notice rebuilds
					// every page; the fragmentCount check skips this when the count is already 2.
					if (!(getProfileAllData().getRoleName().equalsIgnoreCase("Model"))) {
						if (!(fragmentCount == 2)) {
							fragmentCount = 2;
							adapter.notifyDataSetChanged();
						}
					}
					// The indicator redraws its dots to match the current page count.
					if (isVisible())
						mIndicator.notifyDataSetChanged();

					if (checkBoolean) {
						mIndicator.notifyDataSetChanged();
					}
					mIndicator.notifyDataSetChanged();
					// Pages are filled only after the count is settled, so segment three is
					// skipped for two-page profiles.
					sendValues(); // Set values
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadingView.hide();
		}
	}

	/**
	 * Serves the three prebuilt segment fragments; positions past 2 also map to segment three.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// While the count is 3, it is re-derived from the viewed profile's role once that
			// profile is loaded. Once it is 2 it stays 2.
			if (profileAllData != null) {
				if (fragmentCount == 3) {
					if (profileAllData.getRoleName().equalsIgnoreCase("Model")) {
						fragmentCount = 3;
					} else {
						fragmentCount = 2;
					}
				}
			}

			return fragmentCount;
		}

		@Override
		public Fragment getItem(int position) {

			BaseFragment fragment;
			switch (position) {
			case 0:
				fragment = mProfileSegment1Fragment;
				break;
			case 1:
				fragment = mProfileSegment2Fragment;
				break;
			case 2:
				fragment = mProfileSegment3Fragment;
				break;

			default:
				fragment = mProfileSegment3Fragment;
				break;
			}

			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that every page is gone, so notifyDataSetChanged
			// destroys and recreates all pages, which is how a drop to two pages takes effect.
			return POSITION_NONE;
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// When someone else's profile is shown, the two activity menu entries are hidden.
		if (!isSelfUser) {
			MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
			MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
			activityItem1.setVisible(false);
			activityItem2.setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Home opens the slide menu on the own profile and otherwise hands the click to the
		// activity callback. Other items return false so the activity can handle them.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (isSelfUser) {
				MainActivity.slidemenu.show();
			} else {
				activityCallback.onButtonClick(this, true);
			}

			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public ProfileAllData getProfileAllData() {
		return profileAllData;
	}

	public void setProfileAllData(ProfileAllData profileAllData) {
		this.profileAllData = profileAllData;
	}

	/**
	 * Requires profileAllData to be set. When the shown profile is the signed-in user's, the first
	 * name and photo URL are copied into the user data and saved through the login manager before
	 * the segments are filled.
	 */
	void sendValues() {
		if (profileAllData.getUserProfileId() == mUserData.getUserProfileID()) {
			mUserData.setUserName(profileAllData.getFirstName());
			mUserData.setUserSmallImageUrl(profileAllData.getRealPhotoURL());
			mLoginManager.saveChangedUserData(new Gson().toJson(mUserData), profileAllData.getRealPhotoURL());
		}
		mProfileSegment1Fragment.setValues(profileAllData);
		mProfileSegment2Fragment.setValues(profileAllData);
		if (fragmentCount == 3) {
			mProfileSegment3Fragment.setValues(profileExperienceData, getProfileAllData().getRealPhotoURL());
		}
	}
}
