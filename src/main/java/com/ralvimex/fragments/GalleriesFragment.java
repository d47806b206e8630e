/*
 * Shows a grid of photo albums, either for the logged-in user or for a profile passed in the
 * arguments, loaded from a REST endpoint through Volley. onCreateView reads the arguments, binds
 * the grid adapter to mGalleryDataList and calls getData. getData's response listener refills the
 * complete album list and a filtered list that holds only albums with a photo URL, then notifies
 * the adapter. Tapping a cell or the "Submit" menu item serializes data with Gson into a Bundle
 * and hands a new fragment to the host activity through ToolbarListner.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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
import com.ralvimex.datamodel.GalleryData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private GridView galleryGridView;
	private LoadingView loadingView;
	private ActionBar ab;
	private ImageAdapter mGalleryImageAdapter;
	/**
	 * mGalleryDataList backs the adapter and holds only albums whose real photo URL is non-null;
	 * mCompleteGalleryDataList holds every album from the last response and is what the Submit
	 * item passes on.
	 */
	private ArrayList<GalleryData> mGalleryDataList, mCompleteGalleryDataList;
	/**
	 * The adapter cycles through these backgrounds and wraps its index at 4, so this array must
	 * keep exactly four entries.
	 */
	private int[] galleryGridBackground;
	/**
	 * 0 means the logged-in user's albums are fetched; a non-zero value comes from the PROFILE_ID
	 * argument and selects that profile instead.
	 */
	private int profileId;
	private ToolbarListner activityCallback;
	/**
	 * isUser defaults to true and decides whether the camera Submit item is added to the menu.
	 */
	private Boolean comingFromOtherFragment,isUser;
	private MessageView mMessageView;

	public GalleriesFragment() {
		// Creating Variables
		mGalleryDataList = new ArrayList<GalleryData>();
		mCompleteGalleryDataList = new ArrayList<GalleryData>();
		galleryGridBackground = new int[] { R.drawable.albumstack1,
				R.drawable.albumstack2, R.drawable.albumstack3,
				R.drawable.albumstack4 };
		profileId = 0;
		comingFromOtherFragment=false;
		isUser=true;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Every navigation in this fragment goes through activityCallback, so a host that does
			// not implement ToolbarListner is rejected here with a descriptive message.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Albums");
		// Setting Drawable Image
		ab.setHomeAsUpIndicator(R.drawable.button_menu);
		// PROFILE_ID takes precedence: IS_USER is read only alongside it, and Bundle.getBoolean
		// yields false if that key is missing. Either argument switches the home icon to a back
		// arrow.
		if (getArguments() != null && getArguments().containsKey(Common.PROFILE_ID)) {
			profileId = getArguments().getInt(Common.PROFILE_ID);
			isUser=getArguments().getBoolean(Common.IS_USER);
			ab.setHomeAsUpIndicator(R.drawable.backbutton);
		}else if(getArguments() != null && getArguments().containsKey(Common.COMING_FROM_ANOTHER_FRAGMENT)){
			comingFromOtherFragment=true;
			ab.setHomeAsUpIndicator(R.drawable.backbutton);
		}
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_galleries,
				container, false);
		galleryGridView = (GridView) rootView.findViewById(R.id.galleryGridView);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mMessageView=(MessageView)rootView.findViewById(R.id.messageView);

		// The adapter keeps a reference to the same list instance, so getData can clear and refill
		// it and only needs notifyDataSetChanged to redraw.
		mGalleryImageAdapter = new ImageAdapter(getActivity(), mGalleryDataList);
		galleryGridView.setAdapter(mGalleryImageAdapter);
		galleryGridView.setOnItemClickListener(this);
		// Runs on every view creation, so returning to this fragment refetches the albums.
		getData();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mGalleryDataList.clear();
		mCompleteGalleryDataList.clear();
		activityCallback = null;
		galleryGridBackground=null;
		galleryGridView.removeAllViewsInLayout();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// When the fragment was opened with a profile id or from another fragment, the
			// activity is asked to go back; otherwise the slide menu opens. Returning true
			// consumes the event.
			if (profileId != 0)
				activityCallback.onButtonClick(this, true);
			else if(comingFromOtherFragment)
				activityCallback.onButtonClick(this, true);
			else
				MainActivity.slidemenu.show();
			return true;

		default:
			break;
		}

		return false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		// Hides two activity-level menu items, which must already be in the menu for these lookups
		// to return items.
		MenuItem activityItem1=menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2=menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		
		if(isUser){
			getActivity().getMenuInflater().inflate(R.menu.modelqmain,menu);
		    // Passes the complete list, not the filtered grid list, as a JSON Object[] under
		    // "GalleryCompleteData". This means the next fragment also sees albums without a
		    // photo.
		    MenuItem item=menu.add("Submit").setIcon(R.drawable.camera_photo).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Gson mGson = new GsonBuilder().setDateFormat(
							"yyyy-MM-dd kk:mm:ss").create();
					Object[] galleryData=mCompleteGalleryDataList.toArray();
					Bundle bundle = new Bundle();
					bundle.putString("GalleryCompleteData", mGson.toJson(galleryData, Object[].class)
							.toString());
					
					Fragment fragment=null;
					fragment = new GalleryNewCateogryFragment();
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
					return false;
				}
		       }); 
		 // Keeps the Submit camera icon always visible in the action bar.
		 item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		super.onCreateOptionsMenu(menu,inflater);
	}
	
	/**
	 * Get the Data using Rest API using GET method.
	 * 
	 */
	public void getData() {
		StringRequest req = null;
		try {
			String uri;
			// With profileId 42 the URL is BASE_URL + "showcase/42/0/0/2/0/0/0/0"; with 0 the
			// logged-in user's profile id takes its place.
			if (profileId != 0) {
				uri = Common.BASE_URL + "showcase/" + profileId + "/0/0/2/0/0/0/0";
			} else {
				uri = Common.BASE_URL + "showcase/"
						+ mUserData.getUserProfileID()
						+ "/0/0/2/0/0/0/0";
			}

			Common.LOG(uri);
			// A final copy is needed so the error listener can log which URL failed.
			final String url=uri;
			req = new StringRequest(uri, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {

					try {
						
						  // Converting JSONObject String to JSONObject
			            JSONObject resultJsonObject=new JSONObject(response);
			            
			            // The error code is checked before the payload is read. Server errors show
			            // a dialog and logout errors are delegated to the activity; both hide the
			            // loader and leave the lists untouched.
			            ModelQResponseHandler.ModelQResponseError mQResponseError=ModelQResponseHandler.extractResponseError(resultJsonObject);
				        if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
				        	loadingView.hide();
				        	commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				        	return;
				        }else 	if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
				        	loadingView.hide();
				        	activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				        	return;
				        }
				        
				        // Replaces the raw body with the result payload so the Gson parse below
				        // reads just the album array. If any JSON step throws, the trace is
				        // printed and the raw body is parsed instead.
				        response=resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Gson mGson = new GsonBuilder().setDateFormat(
							"yyyy-MM-dd kk:mm:ss").create();

					// Both lists are rebuilt from scratch on each response, so albums from an
					// earlier load never linger.
					mGalleryDataList.clear();
					GalleryData[] mGalleryData = new Gson().fromJson(
							response.toString(), GalleryData[].class);
					mCompleteGalleryDataList.clear();
					mCompleteGalleryDataList.addAll(Arrays.asList(mGalleryData));

					// Filters out albums without a photo URL: for example, 5 albums with 2 null
					// URLs leave 5 in the complete list and 3 in the grid.
					for (int i = 0; i < mCompleteGalleryDataList.size(); i++) {
						GalleryData galleryData = mCompleteGalleryDataList.get(i);

						if (galleryData.getRealPhotoURL() != null) {
							mGalleryDataList.add(galleryData);
						}
					}
					loadingView.hide();
					mGalleryImageAdapter.notifyDataSetChanged();

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					CommonApplication.logErrorAPI(url, error);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Supplies the login headers from LoginManager for this request.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};

		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		
		// When the network is unavailable, the request is built but never queued, and the message
		// view is shown instead of the loader.
		req.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			// Showing Loading Circle
			loadingView.show();
			// Adds the request to the Volley queue.
			requestQueue.add(req);
		} else {
			mMessageView.show();
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
				.create();
		// The position indexes the filtered list, which matches what the adapter displays.
		GalleryData galleryData =  mGalleryDataList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("GalleryData",
				mGson.toJson(galleryData, GalleryData.class).toString());
		// The profile id is forwarded only when viewing another profile; isUser is always
		// forwarded.
		if(profileId != 0)
			bundle.putInt(Common.PROFILE_ID, profileId);
		bundle.putBoolean(Common.IS_USER, isUser);
		//Navigating to galleryDetail Fragment
		Fragment fragment = new GalleriesDetailFragment();	
		fragment.setArguments(bundle);
		activityCallback.onButtonClick(fragment,false);
	}
	
	/**
	 * Class to set the GridView CustomAdapter.
	 * We are maintaining viewHolder Patter for optimization.
	 * 
	 *
	 */
	public class ImageAdapter extends BaseAdapter {

		ArrayList<GalleryData> list;
		Context context;
		int commentId;
		/**
		 * This counter is shared across all getView calls rather than tied to a position, so
		 * backgrounds cycle 0,1,2,3,0 in the order cells are bound.
		 */
		int backPosition = 0;

		/**
		 * Stores the caller's list reference rather than a copy, so changes made by getData show
		 * up after a notify.
		 */
		public ImageAdapter(FragmentActivity activity, ArrayList<GalleryData> mCommentGalleryList) {
			this.list = mCommentGalleryList;
			this.context = activity;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Follows the ViewHolder pattern: the layout is inflated and its views looked up only
			// for new cells, and the holder is cached in the tag. Recycled cells reuse that
			// holder.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_gallery_grid_layout, parent, false);
				holder = new ViewHolder();
				// Setting all the values to the View Holder
				holder.gridImageView = (ImageView) convertView
						.findViewById(R.id.gallerygridImageView);
				holder.gridBackground = (RelativeLayout) convertView
						.findViewById(R.id.galleryGridBackground);
				holder.gridCategroyTextView = (TextView) convertView
						.findViewById(R.id.galleryGridCategoryTextView);

				holder.gridCategroyTextView.setTypeface(commonObj
						.getDefaultFontOne());
				// Setting view to TAG
				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();
			GalleryData data = list.get(position);

			if (data.getRealPhotoURL() != null) {
				// Wraps at 4 so the index stays inside galleryGridBackground.
				if (backPosition == 4)
					backPosition = 0;

				holder.gridBackground
						.setBackgroundResource(galleryGridBackground[backPosition]);

				mImageLoader.displayImage(
						Common.getImageUrl(data.getRealPhotoURL(), MainActivity.ImageSizeRectWidthL,
								MainActivity.ImageSizeRectHeightL),
						holder.gridImageView,mDisplayImageOptionsWithoutDefaultPlacholder);
				

				// The label reads as "Portraits (12)". A null category name gives " (12)", and a
				// zero photo count gives "Portraits ()".
				holder.gridCategroyTextView.setText((data
						.getPhotoCategoryName() != null ? data
						.getPhotoCategoryName() : "")
						+ " ("
						+ (data.getNoOfPhoto() != 0 ? data.getNoOfPhoto() : "")
						+ ")");
				backPosition++;
			}
			// Hides the loader on every bind, so it is dismissed as soon as the grid draws a cell.
			loadingView.hide();
			return convertView;
		}
	}

	/**
	 * View Holder for Gallery Grid View.
	 */
	public class ViewHolder {
		ImageView gridImageView;
		RelativeLayout gridBackground;
		TextView gridCategroyTextView;

	}

}
