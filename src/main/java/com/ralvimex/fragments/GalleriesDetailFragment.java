/*
 * Shows the photos of one gallery category in a grid and, when the gallery is the logged-in user's
 * own, lets the user add photos or multi-select and delete them. onCreateView reads the category
 * JSON and an optional profile id from the arguments, sizes the grid columns, attaches
 * ImageAdapter to mGalleryDetailDataList and starts getData, whose response refills that list and
 * stores it in the GalleryDataManager singleton. Tapping a photo that is not under screening
 * records the grid position and image size in GalleryDataManager and opens a pager fragment. The
 * contextual action mode collects checked positions, removes them from the list at once and posts
 * their ids, reloading the category from the server when the delete fails.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.ralvimex.common.GalleryDataManager;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.datamodel.GalleryData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class serves fragment for showing detailed photo gallery category screen.
 * 
 */
public class GalleriesDetailFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Basic data variable of the fragment.
	 */
	private GridView galleryGridView;
	/**
	 * Backing list shared by the adapter, getData, deleteImages and the click handlers, all of
	 * which index it by grid position, so its order must match the grid; getData clears and
	 * refills it in place rather than replacing it.
	 */
	private ArrayList<GalleryCategoryData> mGalleryDetailDataList = new ArrayList<GalleryCategoryData>();
	private GalleryCategoryData[] mGalleryData;
	private ImageAdapter mGalleryDetailImageAdapter;
	private MessageView mMessageView;
	private LoadingView loadingView;
	private Gson mGson;
	private GalleryData galleryData;
	ImageView deleteImageView;
	/**
	 * These are static, so every instance of this fragment shares them and the latest onCreateView
	 * overwrites them; the category id is reused by the Add item, item clicks and the reloads
	 * after a failed delete.
	 */
	private static String photoCategortyId, photoCategoryName;
	private GalleryDataManager mGalleryDataManager;
	/**
	 * Zero means the viewer's own gallery; the own-gallery checks also accept a value equal to the
	 * logged-in user's profile id.
	 */
	private int profileId = 0;
	/**
	 * Pixel edge of each grid image, set once in the ImageAdapter constructor and handed to
	 * GalleryDataManager when a photo is opened.
	 */
	private int size = 0;
	/**
	 * Leftover width given to each column by initializeGridView; it has to be computed before
	 * ImageAdapter is built, because the constructor adds it into size.
	 */
	private int extraSize = 0;

	/**
	 * ActionBar for showing action menu item and action bar title.
	 */
	private ActionBar ab;

	/**
	 * Parent toolbarListener object which manage all the fragment switching and
	 * right menu click.
	 */
	private ToolbarListner activityCallback;

	/**
	 * Key for passing the photo gallery category id to other fragments.
	 */
	public static final String PHOTO_CATEGORY_ID_FROM_GALLERY = "CategoryIdFromGallery";

	/**
	 * Default life cycle method of fragment. Stores the parent activity as
	 * toolbar listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for any host activity that is not a ToolbarListner, and the rethrow
			// adds the activity to the message.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}

	/**
	 * Default life cycle method of fragment. All view and data initialization
	 * will be done here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without this flag onCreateOptionsMenu is never called for this fragment, so the Add item
		// would not appear.
		setHasOptionsMenu(true);

		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		ab.show();

		// The pattern uses kk, which gives the hour as 1 to 24 rather than 0 to 23.
		mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
				.create();

		// The category arrives as JSON under "GalleryData"; its name becomes the action bar title
		// and its id drives the request below.
		if (getArguments() != null) {
			if (getArguments().containsKey("GalleryData")) {
				galleryData = mGson.fromJson(getArguments().getString(
						"GalleryData"), GalleryData.class);
				photoCategoryName = galleryData.getPhotoCategoryName();
			}
			if (getArguments().containsKey(Common.PROFILE_ID)) {
				profileId = getArguments().getInt(Common.PROFILE_ID);
			}
		}

		ab.setTitle(photoCategoryName);

		View rootView = inflater.inflate(R.layout.fragment_galleries_detail,
				container, false);

		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mMessageView = ((MessageView) rootView.findViewById(R.id.messageView));
		galleryGridView = (GridView) rootView
				.findViewById(R.id.galleryGridView);

		// Must run before the adapter is created so that extraSize is already known when the
		// adapter computes the image size.
		initializeGridView();

		mGalleryDataManager = GalleryDataManager.getInstance();
		mGalleryDetailImageAdapter = new ImageAdapter(getActivity(),
				mGalleryDetailDataList);
		photoCategortyId = String.valueOf(galleryData.getPhotoCategoryID());

		galleryGridView.setAdapter(mGalleryDetailImageAdapter);
		galleryGridView.setOnItemClickListener(this);
		// The adapter is already attached to the empty list, so the notifyDataSetChanged in the
		// response is what fills the grid.
		getData(photoCategortyId);
		return rootView;
	}

	/**
	 * Override android system life cycle method.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Long-press multi-selection, and with it deletion, is enabled only for the viewer's own
		// gallery.
		if (profileId == 0 || profileId == mUserData.getUserProfileID()) {
			galleryGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
			galleryGridView
					.setMultiChoiceModeListener(new MultiChoiceModeListener());
		}
	}

	/**
	 * Override android system life cycle method.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Override android system life cycle method.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the list here keeps a later instance of this fragment from starting with the
		// previous photos.
		mGalleryDetailDataList.clear();
		if (galleryGridView != null) {
			galleryGridView.removeAllViewsInLayout();
		}
	}

	/**
	 * This method listen for actionbar item click event.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// Only the home/up item is consumed here; returning false for any other item lets other
		// handlers receive it.
		switch (item.getItemId()) {
		case android.R.id.home:
			activityCallback.onButtonClick(this, true);
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * This method initialize "action_menu" item.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		final MenuItem activityItem1 = menu
				.findItem(MainActivity.MenuIdFirst);
		final MenuItem activityItem2 = menu
				.findItem(MainActivity.MenuIdSecond);
		// Both activity-level items are hidden for this screen, whether or not the Add item is
		// added below.
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);

		// Create add menu only for my own gallery
		if (profileId == 0 || profileId == mUserData.getUserProfileID()) {
			getActivity().getMenuInflater()
					.inflate(R.menu.modelqmain, menu);

			// The Add item is shown permanently and opens GallerySelectImageFragment, passing the
			// current category id under "PhotoCategoryId".
			menu.add("Submit")
					.setTitle("Add")
					.setOnMenuItemClickListener(
							new MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									@SuppressWarnings("unused")
									Gson gson = new GsonBuilder().setDateFormat(
											"yyyy-MM-dd kk:mm:ss").create();

									Bundle bundle = new Bundle();
									bundle.putString("PhotoCategoryId",
											photoCategortyId);

									Fragment fragment = new GallerySelectImageFragment();

									fragment.setArguments(bundle);

									activityCallback.onButtonClick(fragment,
											false);
									return false;
								}
							})
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Load photo Gallery category items from server.
	 */
	public void getData(final String photoCategoryId) {
		StringRequest req = null;
		try {

			String requestUrl;
			// The path is showcase/viewer/owner/category followed by fixed segments; for viewer
			// 12, profileId 0 and category 5 it ends in showcase/12/12/5/1/0/0/0/0, so an own
			// gallery repeats the viewer id as owner.
			if (profileId != 0) {
				requestUrl = Common.BASE_URL + "showcase/"
						+ mUserData.getUserProfileID() + "/" + profileId + "/"
						+ photoCategoryId + "/" + 1 + "/" + 0 + "/" + 0 + "/"
						+ 0 + "/" + 0;
			} else {
				requestUrl = Common.BASE_URL + "showcase/"
						+ mUserData.getUserProfileID() + "/"
						+ mUserData.getUserProfileID() + "/" + photoCategoryId
						+ "/" + 1 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0;
			}
			Common.LOG("" + requestUrl);

			final String url = requestUrl;
			req = new StringRequest(requestUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							JSONObject resultJsonObject;
							try {
								resultJsonObject = new JSONObject(response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);

								// A server error shows a dialog and a logout error hands off to
								// the activity; both return before the list is touched, so the
								// grid keeps its old content.
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback.logoutAfterAlertMessage(
											mQResponseError.errorMessage);
									return;
								}

								// The body is replaced by its result object; if that parsing
								// throws, the trace is printed and the raw body goes on to the
								// Gson parse, whose failure the second try catches.
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (Exception e) {

								e.printStackTrace();
							}

							try {
								// Clearing before addAll keeps a repeated load, such as the reload
								// after a failed delete, from duplicating photos.
								mGalleryDetailDataList.clear();
								mGalleryData = new Gson().fromJson(response
										.toString(), GalleryCategoryData[].class);
								mGalleryDetailDataList.addAll(Arrays
										.asList(mGalleryData));

								// The list is stored under the owner's profile id, the same id
								// onItemClick later passes to the pager fragment, so both read the
								// same list.
								if (profileId != 0) {
									mGalleryDataManager.setCategoryData(
											profileId,
											mGalleryDetailDataList);
								} else {
									mGalleryDataManager
											.setCategoryData(mUserData
													.getUserProfileID(),
													mGalleryDetailDataList);
								}

								loadingView.hide();
								mGalleryDetailImageAdapter.notifyDataSetChanged();

							} catch (Exception e) {
								loadingView.hide();
								e.printStackTrace();
							}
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
					// Headers come from LoginManager each time the request is sent.
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		// The request is queued only when the network is available; otherwise the message view is
		// shown and the loading view is never shown.
		req.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(req);
		} else {
			mMessageView.show();
		}
	}

	private void initializeGridView() {
		// Each cell is the image size plus spacing. For 100 px images, 10 px spacing, a 1080 px
		// screen and 20 px padding: cell 110, usable width 1060, and integer division gives 9
		// columns.
		int imageWidth = getResources().getDimensionPixelSize(
				R.dimen.galley_grid_image_size);
		imageWidth = imageWidth
				+ getResources().getDimensionPixelSize(
						R.dimen.galley_grid_detail_layout_spacing);
		int screenWidth = metrics.widthPixels
				- getResources().getDimensionPixelSize(
						R.dimen.galley_detail_layout_padding);
		// Both operands are ints, so the division already truncates and floor does not change the
		// result.
		int columnCount = (int) Math.floor(screenWidth / imageWidth);

		galleryGridView.setNumColumns(columnCount);

		// Spread the remaining width evenly over the columns
		float totalEmptySpace = screenWidth - (imageWidth * columnCount);
		extraSize = (int) Math.floor(totalEmptySpace / columnCount);
		galleryGridView.setColumnWidth(extraSize + imageWidth);
	}

	/**
	 * This class serves the ViewHolder design pattern for the grid items.
	 */
	public class ViewHolder {
		ImageView gridDetailImageView, gridDeleteImageView;
		ImageView gridUnderScreeningImageView;
	}

	/**
	 * This class serves custom adapter for the photo gallery category items.
	 * ViewHolder pattern used here.
	 */
	public class ImageAdapter extends BaseAdapter {

		/**
		 * This is the fragment's own list object, so changes made to mGalleryDetailDataList show
		 * up after notifyDataSetChanged.
		 */
		ArrayList<GalleryCategoryData> list;
		Context context;
		int commentId;
		int backPosition = 0;

		/**
		 * Constructor for the adapter.
		 * 
		 * @param activity
		 * @param mCommentGalleryList
		 */
		public ImageAdapter(FragmentActivity activity,
				ArrayList<GalleryCategoryData> mCommentGalleryList) {
			list = mCommentGalleryList;
			context = activity;

			// getDimension returns a float that is truncated here; adding extraSize makes the
			// image fill the widened column, 100 + 7 = 117 in the example above.
			size = (int) context.getResources().getDimension(
					R.dimen.galley_grid_image_size);
			size = size + extraSize;
		}

		/**
		 * override method of BaseAdapter that return count of the items.
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * override method of BaseAdapter that return data of each position of
		 * the grid
		 */
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * override method of BaseAdapter that return id of each position of
		 * the grid
		 */
		@Override
		public long getItemId(int position) {
			// The id is just the position, since nothing else identifies an item here.
			return position;
		}

		/**
		 * override method of BaseAdapter that return view of each position of
		 * the grid
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// Layout sizes are applied only when a cell is first inflated; recycled cells keep
			// them and take their holder from the tag.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_gallery_grid_detail_layout, parent,
						false);

				holder = new ViewHolder();
				holder.gridDetailImageView = (ImageView) convertView
						.findViewById(R.id.galleryGridDetailImageView);
				holder.gridDeleteImageView = (ImageView) convertView
						.findViewById(R.id.galleryGridDeleteImageView);
				holder.gridUnderScreeningImageView = (ImageView) convertView
						.findViewById(R.id.galleryGridDetailScreeningImageView);
				holder.gridDetailImageView.setLayoutParams(new RelativeLayout.LayoutParams(
						size, size));
				// The screening overlay is as wide as the image and size / 1.8 tall, centered; for
				// size 117 that is 65 px.
				RelativeLayout.LayoutParams someView = new RelativeLayout.LayoutParams(
						size, (int) (size / (1.8)));
				// -1 is the value RelativeLayout uses for a true rule.
				someView.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				holder.gridUnderScreeningImageView.setLayoutParams(someView);
				convertView.requestLayout();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final GalleryCategoryData data = list.get(position);

			// The image view's tag holds the URL it last loaded, so rebinding a recycled cell to
			// the same photo skips displayImage instead of reloading it.
			if (holder.gridDetailImageView.getTag() == null
					|| !holder.gridDetailImageView.getTag().equals(
							data.getRealPhotoURL())) {
				mImageLoader.displayImage(
						Common.getImageUrl(data.getRealPhotoURL(), size, size),
						holder.gridDetailImageView,
						mDisplayImageOptionsWithMemoryCaheGallery);
				holder.gridDetailImageView.setTag(data.getRealPhotoURL());
			}

			// The delete marker is reset on every bind because a recycled cell may still show it,
			// then set again from the grid's checked positions.
			holder.gridDeleteImageView.setVisibility(View.INVISIBLE);
			if (galleryGridView.getCheckedItemPositions() != null) {
				if (galleryGridView.getCheckedItemPositions().get(position) == true) {
					holder.gridDeleteImageView.setVisibility(View.VISIBLE);
				}
			}

			// Photos with isScreening 1 get the overlay; any other value hides it and frees its
			// space.
			if (data.getIsScreening() == 1) {
				holder.gridUnderScreeningImageView.setVisibility(View.VISIBLE);
			} else {
				holder.gridUnderScreeningImageView.setVisibility(View.GONE);
			}
			// The loading view is hidden on every bind, so drawing any cell also ends the loading
			// state.
			loadingView.hide();
			return convertView;
		}
	}

	/**
	 * This method listen for particular item click event.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View container, int position,
			long id) {
		// Photos under screening ignore taps; only items with isScreening 0 open the pager.
		if (mGalleryDetailDataList.get(position).getIsScreening() == 0) {
			Bundle bundle = new Bundle();
			// The pager reads the image size and start position from the GalleryDataManager
			// singleton, keyed by the same profile id that goes into the bundle.
			mGalleryDataManager.setGalleryImageRes(size);
			if (profileId != 0) {
				mGalleryDataManager.setCurrentPosition(profileId, position);
				bundle.putInt(Common.PROFILE_ID, profileId);
			} else {
				mGalleryDataManager.setCurrentPosition(
						mUserData.getUserProfileID(), position);
				bundle.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
			}
			bundle.putString(GalleriesDetailFragment.PHOTO_CATEGORY_ID_FROM_GALLERY,
					photoCategortyId);

			Fragment fragment = new GalleryDetailImagePagerFragment();
			fragment.setArguments(bundle);

			activityCallback.onButtonClick(fragment, false);
		}
	}

	/**
	 * Delete the checked images from the grid and from the server.
	 */
	private void deleteImages() {
		if (!commonObj.isNetworkAvailable()) {
			mMessageView.show();
			return;
		}
		String deletePhotoidString = "";
		// Walking from the last position down lets remove(i) run without shifting positions not
		// yet checked; with 2 and 5 checked, 5 is removed first and the ids join as "id5,id2".
		for (int i = galleryGridView.getCount() - 1; i >= 0; i--) {
			if (galleryGridView.getCheckedItemPositions().get(i) == true) {
				if (deletePhotoidString.equals("")) {
					deletePhotoidString = deletePhotoidString
							+ mGalleryDetailDataList.get(i).getPhotoID();
				} else {
					deletePhotoidString = deletePhotoidString
							+ ","
							+ mGalleryDetailDataList.get(i).getPhotoID();
				}
				mGalleryDetailDataList.remove(i);
			}
		}

		// With nothing checked no request is sent and the choices are left as they are.
		if (!deletePhotoidString.equals("")) {
			// Positions have shifted after the removals, so the old checked state is cleared
			// before redrawing; otherwise getView would mark the wrong cells.
			galleryGridView.clearChoices();
			mGalleryDetailImageAdapter.notifyDataSetChanged();

			// The grid drops the items before the server answers, and an error response reloads
			// them from the server.
			deleteImagesCall(deletePhotoidString);
		}
	}

	/**
	 * Delete Images from server
	 * @param photoIdString
	 */
	private void deleteImagesCall(final String photoIdString) {
		StringRequest sr = null;
		try {
			// The ids go as the comma-separated PhotoIds form parameter of a POST to showcase/0.
			final String url = Common.BASE_URL + "showcase/0";
			sr = new StringRequest(Request.Method.POST, url,

			new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							JSONObject resultJsonObject;
							try {
								resultJsonObject = new JSONObject(response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);

								// A server error reloads the category so the photos removed
								// locally come back; a logout error does not reload.
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									getData(photoCategortyId);
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback.logoutAfterAlertMessage(
											mQResponseError.errorMessage);
								} else if (resultJsonObject.getString(
										ModelQResponseHandler.RESULT_OBJECT).length() > 0) {
									loadingView.hide();
									commonObj.showShortToast("Photo deleted.");
								} else {
									loadingView.hide();
								}
							} catch (JSONException e) {
								loadingView.hide();
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(url, error);
							// On a network or HTTP error the category is reloaded so the grid
							// matches the server again.
							getData(photoCategortyId);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("PhotoIds", photoIdString);
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		// As in getData, the request is queued only while the network is available.
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Multiple selection and long click delete.
	 */
	public class MultiChoiceModeListener implements
			AbsListView.MultiChoiceModeListener {

		/**
		 * Override method of MultiChoiceModeListener
		 */
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.delete_menu, menu);
			return true;
		}

		/**
		 * Override method of MultiChoiceModeListener
		 */
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was left unchanged.
			return false;
		}

		/**
		 * Override method of MultiChoiceModeListener
		 */
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Every action item deletes; deleteImages must read the checked positions before
			// finish ends the mode and the grid clears its choices.
			deleteImages();
			mode.finish();
			return true;
		}

		/**
		 * Override method of MultiChoiceModeListener
		 */
		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

		/**
		 * Override method of MultiChoiceModeListener
		 */
		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,
				long id, boolean checked) {
			// getChildAt counts only the visible children, so the first visible position is
			// subtracted; an off-screen item yields null and gets its marker from getView when it
			// is next drawn.
			View view = galleryGridView.getChildAt(position
					- galleryGridView.getFirstVisiblePosition());
			// A profile picture may not be selected: the alert is shown and the item unchecked,
			// and that uncheck comes back through this method with checked false.
			if (mGalleryDetailDataList.get(position).getIsProfile() && checked) {
				commonObj
						.showAlertDialog(getActivity().getString(
								R.string.cant_delete_profile_picture));
				galleryGridView.setItemChecked(position, false);
			} else {
				int selectCount = galleryGridView.getCheckedItemCount();
				if (view != null) {
					if (checked)
						view.findViewById(R.id.galleryGridDeleteImageView)
								.setVisibility(View.VISIBLE);
					else
						view.findViewById(R.id.galleryGridDeleteImageView)
								.setVisibility(View.INVISIBLE);
				}

				// The subtitle reads "One item selected" for one item and the count otherwise, for
				// example "3 items selected".
				switch (selectCount) {
				case 1:
					mode.setTitle("Select Items");
					mode.setSubtitle("One item selected");
					break;
				default:
					mode.setTitle("Select Items");
					mode.setSubtitle(selectCount + " items selected");
					break;
				}
			}
		}
	}
}
