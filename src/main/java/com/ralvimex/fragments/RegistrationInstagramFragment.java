/*
 * Shows the user's Instagram photos in a three-column grid, lets the user tick up to a limit, and
 * hands the ticked URLs to the screen that opened it. onCreateView reads the limit and the caller
 * flags from the arguments and builds the grid. It fetches the photo list with a Volley GET only
 * while mInstagramDataList is empty, and the inner adapter reads that list for every cell. Taps
 * toggle each item's selected flag, with countSelected enforcing the limit. Done passes the
 * selected URLs to the caller's static setter and then asks the host, through ToolbarListner, to
 * close this screen; Up closes it without handing anything back.
 */
package com.ralvimex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.RegisterationActivity;
import com.ralvimex.RegistrationFromFacebookActivity;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.InstagramData;
import com.ralvimex.interfaces.ToolbarListner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Picks up to "ketmaxlimit" of the user's Instagram photos. Done hands their URLs to the host's
 * static setSelectedImagesUrl (MainActivity for the album picker, or the sign-up activity) and
 * goes back; the calling page takes them on resume.
 * The Instagram sign-in is a stand-in: the photos are read straight from the server's Instagram
 * stand-in, GET <server>instagram/photos, in Instagram's JSON (data[].images.standard_resolution.url).
 */
public class RegistrationInstagramFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * These are the argument keys, so the caller's Bundle must use exactly these strings; any key
	 * it leaves out falls back to the default given in onCreateView.
	 */
	private String KEY_MAX_LIMIT = "ketmaxlimit";
	private String KEY_COMING_FROM_GALLERY = "keycomingfromgallery";
	private String KEY_COMING_FROM_REGISTRATION = "keycomingfromregistration";
	private String KEY_COMING_FROM_FACEBOOK_REGISTRATION_ACTIVITY = "keycomingfromfacebookregistrationActivity";
	/**
	 * This is the id of the Done item added in onCreateOptionsMenu and matched in
	 * onOptionsItemSelected.
	 */
	private static final int MENU_ITEM_DONE = 1;

	private ToolbarListner activityCallback;
	private GridView instagramGridView;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private InstagramAdapter mInstagramAdapter;
	/**
	 * The list lives on the fragment rather than the view, so it and each item's selected flag
	 * outlive a view rebuild.
	 */
	private ArrayList<InstagramData> mInstagramDataList = new ArrayList<InstagramData>();
	/**
	 * With no limit argument this stays 0, so no photo can be selected and every tap on an
	 * unticked photo shows the limit alert.
	 */
	private int maxLimit = 0;
	/**
	 * onItemClick keeps this equal to the number of items flagged selected; a fresh fetch resets
	 * it together with the new, unselected list.
	 */
	private int countSelected = 0;
	private boolean comingFromGallery = false;
	private boolean comingFromRegistration = false;
	private boolean comingFromFacebookRegistration = false;

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		try {
			// The host must implement ToolbarListner; otherwise the cast fails and is rethrown
			// with a message naming the host, so attaching to any other activity fails at once.
			activityCallback = (ToolbarListner) ctx;
		} catch (ClassCastException e) {
			throw new ClassCastException(ctx.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// This needs an AppCompatActivity host that has a support action bar.
		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
		ab.setTitle(R.string.instagram_title);
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		ab.show();

		if (getArguments() != null) {
			maxLimit = getArguments().getInt(KEY_MAX_LIMIT, 0);
			comingFromGallery = getArguments().getBoolean(KEY_COMING_FROM_GALLERY, false);
			comingFromRegistration = getArguments().getBoolean(KEY_COMING_FROM_REGISTRATION, false);
			comingFromFacebookRegistration = getArguments().getBoolean(KEY_COMING_FROM_FACEBOOK_REGISTRATION_ACTIVITY, false);
		}

		View rootView = inflater.inflate(R.layout.fragment_registration_instagram, container, false);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		instagramGridView = (GridView) rootView.findViewById(R.id.instagramGridView);
		mInstagramAdapter = new InstagramAdapter();
		instagramGridView.setAdapter(mInstagramAdapter);
		instagramGridView.setOnItemClickListener(this);

		// Coming back from the back stack rebuilds the view but keeps the list, so photos and
		// ticks are not fetched again; a reply with no photos leaves the list empty, and the next
		// view build fetches again.
		if (mInstagramDataList.size() == 0) {
			getInstagramPhotos();
		}
		return rootView;
	}

	private void getInstagramPhotos() {
		// BASE_URL_IMAGE is the server's root, where the stand-ins of outside services live.
		final String uri = Common.BASE_URL_IMAGE + "instagram/photos";
		StringRequest sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Common.LOG(response);
				loadingView.hide();
				try {
					// The reply is expected as
					// {"data":[{"images":{"standard_resolution":{"url":...}}},...]}; any missing
					// key throws JSONException, which the catch below turns into a toast.
					JSONArray dataArray = new JSONObject(response).getJSONArray("data");
					mInstagramDataList.clear();
					for (int i = 0; i < dataArray.length(); i++) {
						InstagramData instagramData = new InstagramData();
						instagramData.setUrlString(dataArray.getJSONObject(i).getJSONObject("images")
								.getJSONObject("standard_resolution").getString("url"));
						mInstagramDataList.add(instagramData);
					}
					// Every new item starts unselected, so the count restarts at zero to match.
					countSelected = 0;
					mInstagramAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					commonObj.showShortToast("Server Error!");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingView.hide();
				commonObj.showShortToast("Server Error!");
			}
		});
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// When offline, the request is never queued and the message view is shown instead of the
		// spinner; within this class, the fetch is only tried again when the view is rebuilt with
		// an empty list.
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There are three cases: a selected item can always be unticked; an unselected one is
		// ticked only while below maxLimit; otherwise the alert is shown. With maxLimit 3 and
		// three ticked, a fourth tap alerts, while unticking one drops countSelected to 2 and
		// frees a slot.
		InstagramData instagramData = mInstagramDataList.get(position);
		if (instagramData.isSelected()) {
			instagramData.setSelected(false);
			countSelected--;
		} else if (countSelected < maxLimit) {
			instagramData.setSelected(true);
			countSelected++;
		} else {
			commonObj.showAlertDialog(getActivity().getString(R.string.you_already_selected_max_number_of_photos_please_remove_few_of_them_to_and_add_new_photos_));
		}
		// This redraws the visible cells so the tick overlay follows the flag that just changed.
		mInstagramAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// findItem is only used for the gallery caller, whose host MainActivity owns those two
		// items.
		if (comingFromGallery) {
			MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
			MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
			activityItem1.setVisible(false);
			activityItem2.setVisible(false);
		}
		// Done is added on every path and is always shown in the action bar.
		MenuItem item = menu.add(Menu.NONE, MENU_ITEM_DONE, Menu.NONE, R.string.instagram_done);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up closes the screen without handing back any selection.
			activityCallback.onButtonClick(RegistrationInstagramFragment.this, true);
			return true;
		} else if (item.getItemId() == MENU_ITEM_DONE) {
			// The setter runs before the close request, so the URLs are in place before the host
			// leaves this screen.
			handSelectedImagesBack();
			activityCallback.onButtonClick(RegistrationInstagramFragment.this, true);
			return true;
		}
		return false;
	}

	private void handSelectedImagesBack() {
		ArrayList<String> urls = new ArrayList<String>();
		// URLs come out in grid order, not tap order; with nothing selected, an empty array is
		// handed back.
		for (InstagramData instagramData : mInstagramDataList) {
			if (instagramData.isSelected()) {
				urls.add(instagramData.getUrlString());
			}
		}
		String[] selectedUrls = new String[urls.size()];
		urls.toArray(selectedUrls);
		// The flags are tried in this order, so the gallery caller wins if several are set; when
		// none is set, the URLs go nowhere.
		if (comingFromGallery) {
			MainActivity.setSelectedImagesUrl(selectedUrls);
		} else if (comingFromRegistration) {
			RegisterationActivity.setSelectedImagesUrl(selectedUrls);
		} else if (comingFromFacebookRegistration) {
			RegistrationFromFacebookActivity.setSelectedImagesUrl(selectedUrls);
		}
	}

	/**
	 * This adapter sits over mInstagramDataList and uses the position as the item id.
	 */
	private class InstagramAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mInstagramDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mInstagramDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Cells are inflated and sized only once; recycled views reuse the holder stored in
			// their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.instagram_grid_layout, parent, false);
				holder = new ViewHolder();
				holder.mMainImageView = (ImageView) convertView.findViewById(R.id.galleryGridDetailImageView);
				holder.mSelectedImageView = (ImageView) convertView.findViewById(R.id.galleryGridDeleteImageView);
				// Three square cells a row.
				int size = metrics.widthPixels / 3;
				// For example, on a screen 1080 pixels wide, each image is 360 by 360.
				holder.mMainImageView.getLayoutParams().width = size;
				holder.mMainImageView.getLayoutParams().height = size;
				holder.mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InstagramData instagramData = mInstagramDataList.get(position);
			// This runs for recycled cells too, so both the image and the tick overlay are set
			// again on every bind.
			mImageLoader.displayImage(instagramData.getUrlString(), holder.mMainImageView, mDisplayImageOptions);
			if (instagramData.isSelected())
				holder.mSelectedImageView.setVisibility(View.VISIBLE);
			else
				holder.mSelectedImageView.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * The holder keeps a cell's two image views: the photo, and the overlay shown while it is
	 * selected.
	 */
	private class ViewHolder {
		ImageView mMainImageView;
		ImageView mSelectedImageView;
	}
}
