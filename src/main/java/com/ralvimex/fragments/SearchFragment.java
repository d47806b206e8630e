/*
 * Shows member profiles as a swipeable list or a grid and fills them from several server calls. A
 * keyword search runs on an AsyncTask with a blocking HttpClient post. Profession filters and a
 * popup-menu filter run as Volley requests, and the advanced search form is built at runtime from
 * field descriptions the server returns. Both adapters hold the one mSearchDataList, so each load
 * clears or appends to it and then notifies both. Scroll callbacks drive paging through two
 * counter pairs: index and temp for keyword search, filterIndex and filterTemp for filters.
 * Generated form views get ids derived from BASE_TAG_ID, and the parameter builder reads them back
 * with the same formula.
 */
package com.ralvimex.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.ExpandableListAdapter;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQResponseHandler.ModelQErrorCode;
import com.ralvimex.common.ModelQResponseHandler.ModelQResponseError;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.AdvanceSearchShowFiledData;
import com.ralvimex.datamodel.SearchData;
import com.ralvimex.datamodel.StateData;
import com.ralvimex.interfaces.ToolbarListner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment displays the search result.
 */
public class SearchFragment extends BaseFragment implements OnScrollListener, OnClickListener,
		OnCheckedChangeListener, OnItemSelectedListener, AnimationListener,
		OnChildClickListener, OnGroupClickListener {

	/**
	 * Scratch slot reused by both response parsers: each parsed item is assigned here before it is
	 * added to the list, so after a parse it holds the last item of that page.
	 */
	private SearchData searchData;
	private ActionBar ab;
	private TextView searchTextButton;
	private TextView searchNoRecordText;
	private ImageView gridView_button;
	/**
	 * Each row has a front view (profile summary) and a back view revealed by swiping; at most one
	 * row is kept open through mposition.
	 */
	private SwipeListView swipeListView;
	/**
	 * The list adapter and the grid adapter below are built on the same mSearchDataList instance,
	 * so one notify per adapter is needed after every change to that list.
	 */
	private ItemsAdapter mSearchItemsAdapter;
	private GridAdapter gridAdapter;
	/**
	 * Next page number for keyword and advanced search results; useSearchResult raises it by one
	 * only when a page brings at least one item, and it is sent as PageIndex.
	 */
	private int index;
	/**
	 * Set equal to index when a scroll-triggered page request goes out; scroll handlers request
	 * only while temp differs from index, so the same page is not requested twice before its
	 * answer raises index.
	 */
	private int temp = 0;
	/**
	 * Filter-mode twin of temp, compared against filterIndex by both scroll listeners before
	 * filterBasisOnProfession is called again.
	 */
	private int filterTemp = 0;
	/**
	 * Represent the filter type.
	 */
	private int filterDataType = 0;
	/**
	 * Single backing list shared by both adapters; every search path clears it for a first page
	 * and appends to it for later pages.
	 */
	private ArrayList<SearchData> mSearchDataList = new ArrayList<SearchData>();
	private View rootView;
	private int screenWidth;
	private EditText searchEditText;
	private ImageButton filterButton;
	/**
	 * True while the grid is the visible result view, so closing the advanced form can restore the
	 * same view and toggle icon.
	 */
	private boolean checkGrid;
	private GridView gridView_search;
	private View footerView;
	private RelativeLayout rootForDynamicData;
	private int screenHeight;
	/**
	 * First visible position from the previous onScroll call; comparing it with the new one tells
	 * the scroll direction for showing or hiding the footer bar.
	 */
	private int mLastFirstVisibleItem;
	private LinearLayout gridFooter;
	private LinearLayout searchHeader;
	private ImageButton search_typeButton;
	private RelativeLayout filterBackRelativeLayout;
	private ImageView filterBackgroundImageView;
	private ExpandableListAdapter listAdapter;
	private ExpandableListView expListView;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;
	private String spinMemberValue;
	private Spinner memberTypeSpinner;
	private Spinner mesurementSpinner;
	private ImageButton advanceSearch;
	private ObjectAnimator animator;
	private boolean isShowingFilter;
	/**
	 * Position of the swipe row that is currently open, or ListView.INVALID_POSITION when none is;
	 * the swipe callbacks keep it current.
	 */
	private int mposition;
	/**
	 * Child position chosen in the expandable filter list, sent as SubCategoryType; 0 is used for
	 * every header-only filter.
	 */
	private int subCateogory = 0;
	/**
	 * UserType string resent by scroll paging in filter mode, so later pages keep the profession
	 * chosen when the filter started.
	 */
	private String filterType = "";
	/**
	 * True after a profession filter was chosen; scroll paging then calls filterBasisOnProfession
	 * instead of the keyword task, and onScroll stops closing open swipe rows.
	 */
	private boolean comingFromFilter = false;
	private String searchText = "";
	/**
	 * UserType sent in the keyword search body; the search-text button resets it to "ALL" and
	 * filter clicks set it to the chosen profession.
	 */
	private String userTypeString = "ALL";
	private Animation hideAnimation,showAnimation;
	private int filterIndex = 0;
	/**
	 * Page size for profession filter requests; the grid listener also uses it as the minimum
	 * loaded count before it asks for the next filter page.
	 */
	private int filterPageSize = 18;
	private String KEY_PROFILE_LIST_POSITION = "keyprofilelistposition";
	/**
	 * With these two flags the image loader is paused during flings only; a finger-driven scroll
	 * keeps loading images.
	 */
	boolean pauseOnScroll = false;
	boolean pauseOnFling = true;
	private String ALL_TEXT = "All";
	private RelativeLayout advanceSearchLayout;
	private TextView cancelTextView;
	private TextView searchTextView;
	/**
	 * Base for generated form ids: the field at array position i gets row id (i+1)*1000, its label
	 * +1 and its inputs +2 and +3; for i = 2 that is 3000, 3001, 3002 and 3003.
	 */
	private int BASE_TAG_ID = 1000;
	private LoadingView loadingView;
	private MessageView mMessageView;
	/**
	 * Field descriptions parsed from the "showFields" array of the advanced search response; the
	 * form builder, the measurement converter and the parameter builder all walk this array.
	 */
	private AdvanceSearchShowFiledData[] advanceSearchShowFieldData;
	/**
	 * Array position of the next field row to build; createLayout starts it at 1 and
	 * createAndAddViews moves it forward as rows are added.
	 */
	private int addedViewCount = 0;
	private long time = 0;
	/**
	 * Advanced search JSON from the server, extended here with a "gender" array and per-entry
	 * "Selected" flags; the form, the choice dialogs and the parameter builder all read from it.
	 */
	private JSONObject advanceSearchObject;
	/**
	 * States of the chosen country; state spinner position p above 0 maps to stateDatas[p-1]
	 * because position 0 is the "All" entry.
	 */
	private StateData[] stateDatas;
	/**
	 * Country list taken from the first advanced search response; initCountryData does its work
	 * only while this is null, so the country spinner is set up once.
	 */
	private JSONArray countryDataArray;
	private Location mCurrentLocation;
	/**
	 * Right offset for opened swipe rows: screen width minus width/2.5, so a 1080 px screen gives
	 * 1080 - 432 = 648.
	 */
	private float width;
	/**
	 * Control type names as sent in each field description; createAndAddViews and
	 * createAdvancedSearchParameters match them exactly, with equals.
	 */
	private static final String TEXT_TYPE_DROPDOWNLIST = "DropDownList";
	private static final String TEXT_TYPE_TEXTBOX = "TextBox";
	private static final String TEXT_TYPE_CHECKBOXLIST = "CheckBoxList";
	/**
	 * View kinds passed to makeItem; TYPE_DROPDOWN also makes addBooleanToArrayListForKey
	 * preselect the first entry.
	 */
	private static final int TYPE_SINGLE_BOX = 1;
	private static final int TYPE_DOUBLE_BOX = 2;
	private static final int TYPE_CHECKBOX = 3;
	private static final int TYPE_DROPDOWN = 4;
	/**
	 * Group headers of the expandable filter list in display order; a group position indexes this
	 * array, and only position 0 gets children in prepareListData.
	 */
	private String[] filterProfessionArrayStrings = { "Model", "Photographer",
			"Photo Studio", "Retoucher/Photo Editor", "Videographer",
			"Agency","Business Hiring Talent","Talent Manager/Agent", "Event Manager/Planner","Hair Stylist",
			"Hair Studio/Salon","Makeup Artist", "Designer and Fashion Stylist"};

	/**
	 * Labels of the member type spinner; onItemSelected reads memberSpinner[position], so the
	 * order here is the order shown.
	 */
	private String[] memberSpinner = { "All", "Model", "Photographer",
			"Photo Studio", "Videographer", "Agency","Hair Stylist","Business Hiring Talent","Talent Manager/Agent",
			"Event Manager/Planner","Hair Studio/Salon","Makeup Artist","Retoucher/Photo Editor", "Designer and Fashion Stylist"};

	/**
	 * Measurement spinner labels; position 0 is treated as US and position 1 as European in
	 * onItemSelected.
	 */
	private String[] mesuremntArray = { "US (lbs/inches)", "European (kg/cms)" };
	private String mesurementString;

	/**
	 * Role id sent as UserType in advanced search; onItemSelected updates it from the member
	 * spinner before the next parameter build copies it.
	 */
	private String currentSelectedRoleIdString = ROLE_ID_ALL;


	/**
	 * Server role identifiers sent as UserType for advanced search; onItemSelected maps each
	 * member spinner label to one of these.
	 */
	private static final String ROLE_ID_EVENT_MANAGER = "210DEEA9-D545-445F-A77F-F6C7D8E19F66";
	private static final String ROLE_ID_BUSINESS_TALENT_HIRING = "959E808F-D129-4D2F-AF82-70057E880F95";
	private static final String ROLE_ID_AGENCY = "959E808F-D129-4D2F-AF82-70057F741E47";
	private static final String ROLE_ID_TALENT_MANAGER = "210DEEA9-D545-445F-A77F-F6C7D8E19F00";
	private static final String ROLE_ID_VIDEOGRAPHER = "210DEEA9-D545-445F-A77F-F6C7D8E19F86";
	private static final String ROLE_ID_PHOTOGRAPHER = "68A50D5C-4FED-4475-B7A8-21CDC931EA79";
	private static final String ROLE_ID_PHOTO_STUDIO = "210DEEA9-D545-445F-A77F-F6C7D8E19F57";
	private static final String ROLE_ID_MODEL = "778F375C-6483-4A0B-AC27-98AB33BE9C4E";
	private static final String ROLE_ID_RETOUCHER_PHOTO_EDITOR = "332DFB6E-9298-4C83-891A-7970CEFE4E78";
	private static final String ROLE_ID_HAIR_STYLIST = "569DB5AF-7EC4-44FE-839D-D1D4AF35D4AE";
	private static final String ROLE_ID_MAKEUP_ARTIST = "0A133C10-FC09-4394-81BD-884D0FF98D24";
	private static final String ROLE_ID_HAIR_STUDIO = "959E808F-D129-4D2F-AF82-70057F741E29";
	private static final String ROLE_ID_DESIGNER_FASHION_STYLIST = "210DEEA9-D545-445F-A77F-F6C7D8E88F00";
	/**
	 * ROLE_ID_ALL is the UserType for all members; DEFAULT_ALL is the placeholder meaning "no
	 * filter" in parameters and also marks the all-entry in server lists.
	 */
	private static final String ROLE_ID_ALL = "All";
	private static final String DEFAULT_ALL = "--All--";

	enum MEASUREMENT_TYPE {
		US, EUROPEAN
	}
	
	/**
	 * Tracks the unit last applied, so reselecting the same measurement unit does not convert the
	 * entered boxes a second time.
	 */
	private String currentSelectedMeasurementTypeString = "1";
	
	/**
	 * Hosting activity seen through its callback interface; used to open other fragments and to
	 * log out after a server logout error.
	 */
	private ToolbarListner activityCallback;
	
	@Override
	public void onAttach(Activity activity) {
		// Runs before onCreateView in the fragment lifecycle, so activityCallback is set before
		// any click handler here can use it.
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}
	
	/**
	 * True after an advanced search; both scroll listeners then skip keyword paging, since
	 * advanced results come as one page of up to 100.
	 */
	private boolean isAdvancedSearch = false;
	/**
	 * The most recently constructed httpcall; onPostExecute drops the result of any older task, so
	 * only the newest keyword request updates the list.
	 */
	private httpcall currentHttpCall;
	/**
	 * Builds the view tree once and keeps it in rootView; later calls, such as on returning from a
	 * pushed fragment, only reset the action bar and hand back the same view with its state.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resize mode lets the keyboard shrink the layout, so the search box and the advanced form
		// stay reachable while typing.
		getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setHasOptionsMenu(true);

		ab = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
		ab.setHomeAsUpIndicator(getResources().getDrawable(
				R.drawable.button_menu));
		ab.setTitle("Search");

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

		// Grid cell images are a quarter of the screen width, e.g. 1080 px gives 270 px square
		// images.
		imageSize = screenWidth / 4;
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search, container,
					false);
			// Footer inflated once and reused as the "loading more" row: scroll paging adds it and
			// the result handlers remove and hide it.
			footerView = getActivity().getLayoutInflater().inflate(
					R.layout.list_footer, null);

			search_typeButton = (ImageButton) rootView
					.findViewById(R.id.menu_type);

			filterButton = (ImageButton) rootView
					.findViewById(R.id.ic_filter_imgButton);

			searchHeader = (LinearLayout) rootView
					.findViewById(R.id.topSearchLayout);

			gridFooter = (LinearLayout) rootView.findViewById(
					R.id.grid_footer_layout);
			footerGridMenuLayout = (RelativeLayout) rootView.findViewById(
					R.id.grid_footer_menu_layout);
			advanceSearch = (ImageButton) rootView
					.findViewById(R.id.imageButton_advance_searcht);

			filterBackRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.filterLayout);
			filterBackgroundImageView = (ImageView) rootView
					.findViewById(R.id.filterImageBackground);
			expListView = (ExpandableListView) rootView
					.findViewById(R.id.searchExpandableList);
			searchTextButton = (TextView) rootView
					.findViewById(R.id.textsearch_TextViewSearch);
			gridView_button = (ImageView) rootView
					.findViewById(R.id.gridview_search_button);
			searchEditText = (EditText) rootView
					.findViewById(R.id.editsearch_EditTextSearch);
			gridView_search = (GridView) rootView
					.findViewById(R.id.gridview_search);
			swipeListView = (SwipeListView) rootView
					.findViewById(R.id.contentListt);
			searchNoRecordText = (TextView) rootView
					.findViewById(R.id.searchNoRecordText);
			cancelTextView = (TextView) rootView
					.findViewById(R.id.advanceSearchBottomBarCancelButton);
			searchTextView = (TextView) rootView
					.findViewById(R.id.advanceSearchBottomBarSearchButton);
			search_typeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showHideFilters();
				}
			});

			// The filter panel and its dim background start hidden; showHideFilters changes them,
			// and onAnimationEnd sets them GONE after a slide-out.
			filterBackRelativeLayout.setVisibility(View.INVISIBLE);
			filterBackgroundImageView.setVisibility(View.INVISIBLE);
			cancelTextView.setOnClickListener(this);
			searchTextView.setOnClickListener(this);

			filterButton.setOnClickListener(new OnClickListener() {
				PopupMenu popup;
				@Override
				public void onClick(View v) {
					// A new popup is built per tap and anchored to the footer menu bar; the item
					// at index filterDataType is checked, so menu item order must follow the 0 to
					// 4 values set below.
					popup = new PopupMenu(getContext(), footerGridMenuLayout);
					popup.getMenuInflater().inflate(R.menu.popup_menu_searchfragment,
							popup.getMenu());
					popup.getMenu().getItem(filterDataType).setChecked(true);
					popup.show();

					popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {

							// Each case stores the chosen type, empties the shared list and
							// notifies both adapters before the request, so neither view keeps
							// drawing removed rows while waiting.
							case R.id.all:
								item.setChecked(true);
								filterDataType = 0;
								mSearchDataList.clear();
								mSearchItemsAdapter.notifyDataSetChanged();
								gridAdapter.notifyDataSetChanged();
								filterUserType(filterDataType);
								break;

							case R.id.mostpopular:
								item.setChecked(true);
								filterDataType = 1;
								mSearchDataList.clear();
								mSearchItemsAdapter.notifyDataSetChanged();
								gridAdapter.notifyDataSetChanged();
								filterUserType(filterDataType);//get most popular
								break;

							case R.id.most_active:
								item.setChecked(true);
								filterDataType = 2;
								mSearchDataList.clear();
								mSearchItemsAdapter.notifyDataSetChanged();
								gridAdapter.notifyDataSetChanged();
								filterUserType(filterDataType);
								break;
							case R.id.featured:
								item.setChecked(true);
								filterDataType = 3;
								mSearchDataList.clear();
								mSearchItemsAdapter.notifyDataSetChanged();
								gridAdapter.notifyDataSetChanged();
								filterUserType(filterDataType);
								break;
							case R.id.fresh_faces:
								item.setChecked(true);
								filterDataType = 4;
								mSearchDataList.clear();
								mSearchItemsAdapter.notifyDataSetChanged();
								gridAdapter.notifyDataSetChanged();
								filterUserType(filterDataType);
								break;
							default:
								break;
							}
							return true;
						}

					});
				}
			});
			
			filterBackgroundImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the dimmed background closes the panel only while it is open; when
					// closed the background is not visible anyway.
					if (isShowingFilter)
						showHideFilters();
				}
			});
			expListView.setGroupIndicator(null);
			expListView.setOnChildClickListener(this);
			expListView.setOnGroupClickListener(this);
			// Must run before the adapter is built, since listDataHeader and listDataChild are
			// created inside prepareListData.
			prepareListData();
			listAdapter = new ExpandableListAdapter(getActivity(),
					listDataHeader, listDataChild);
			expListView.setAdapter(listAdapter);
			// Two grid columns, each half the screen width.
			gridView_search.setColumnWidth(screenWidth / 2);
			// Switches between list and grid; checkGrid records the choice so
			// switchAdvancedSearchVisibility can restore the same view later.
			gridView_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (swipeListView.getVisibility() == View.VISIBLE) {
						swipeListView.setVisibility(View.GONE);
						gridView_search.setVisibility(View.VISIBLE);
						searchHeader.setVisibility(View.VISIBLE);
						gridView_button.setBackgroundResource(R.drawable.list);
						checkGrid = true;
					} else {
						swipeListView.setVisibility(View.VISIBLE);
						gridView_search.setVisibility(View.GONE);
						searchHeader.setVisibility(View.VISIBLE);
						gridView_button
								.setBackgroundResource(R.drawable.mq_grid);
						checkGrid = false;
					}
				}
			});

			// The search-text button starts disabled and gray; the watcher below enables it as
			// text is entered.
			searchTextButton.setEnabled(false);
			searchTextButton.setTextColor(Color.GRAY);

			searchEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// count is the number of characters inserted by this edit, not the field
					// length, so typing or pasting enables the button and any deletion disables
					// it.
					if (count > 0) {
						searchTextButton.setEnabled(true);
						searchTextButton.setTextColor(Color.WHITE);
					} else {
						searchTextButton.setEnabled(false);
						searchTextButton.setTextColor(Color.GRAY);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Opens the advanced form and hides the footer bar; the form's own Search and Cancel
			// buttons bring the results view back.
			advanceSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					switchAdvancedSearchVisibility(true);
					gridFooter.setVisibility(View.GONE);
				}
			});

			searchTextButton.setOnClickListener(this);
			// Both adapters receive the same mSearchDataList instance, not copies.
			mSearchItemsAdapter = new ItemsAdapter(getActivity(),
					mSearchDataList);
			gridAdapter = new GridAdapter(getActivity(), mSearchDataList);
			searchNoRecordText.setTypeface(commonObj.getDefaultFontOne());
			// No swipe row is open at start.
			mposition = ListView.INVALID_POSITION;
			searchTextButton.setTypeface(commonObj.getDefaultFontOne());
			index = 0;
			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			// Stays visible until the first response path calls hide.
			loadingView.show();

			mMessageView = (MessageView) rootView
					.findViewById(R.id.messageView);
			swipeListView.setOnScrollListener(this);
			width = (float) (metrics.widthPixels - metrics.widthPixels / 2.5);
			// set the right offset
			swipeListView.setOffsetRight(width);
			// swipe listner to view
			swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {

				@Override
				public int onChangeSwipeMode(int position) {
					// The user's own profile row gets mode 0 and every other row mode 2; positions
					// past the list, such as the footer row, also get 2 because the size check
					// fails first.
					return mSearchDataList.size() > position
							&& mSearchDataList.get(position).getUserProfileId() == mUserData
									.getUserProfileID() ? 0 : 2;
				}

				@Override
				public void onOpened(int position, boolean toRight) {

				}

				@Override
				public void onStartOpen(int position, int action,
						boolean right) {
					// Closes the previously open row with a short 100 ms animation before
					// recording the new one, so only one row stays open.
					super.onStartOpen(position, action, right);
					if (mposition != ListView.INVALID_POSITION) {
						swipeListView.setAnimationTime(100);
						swipeListView.closeAnimate(mposition);
					}

					mposition = position;
				}

				@Override
				public void onClosed(int position, boolean fromRight) {
					// Clears the record only when the closed row is the tracked one, since a
					// closing animation can finish after another row has started opening.
					if (mposition == position) {
						mposition = ListView.INVALID_POSITION;
					}
				}

				@Override
				public void onClickBackView(int position) {
					mposition = ListView.INVALID_POSITION;
					swipeListView.closeAnimate(position);

				}

				@Override
				public void onClickFrontView(int position) {
					// Opens the full profile of the tapped row, passing its role name and profile
					// id and an empty caller name.
					Fragment fragment = new DetailProfileFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
							mSearchDataList.get(position).getRoleName());
					bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
							mSearchDataList.get(position).getUserProfileId());
					bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			});

			swipeListView.setOffsetRight(width);
			// Added before setAdapter below; older ListView versions accept a footer only before
			// an adapter is set.
			swipeListView.addFooterView(footerView);

			swipeListView.setAdapter(mSearchItemsAdapter);
			gridView_search.setAdapter(gridAdapter);

			// The grid gets its own paging listener, while the list uses this fragment's onScroll
			// and onScrollStateChanged.
			gridView_search.setOnScrollListener(new EndlessScrollListener());
			if (commonObj.isNetworkAvailable()) {
				// First load runs the popup filter with type 0 and fetches the advanced search
				// field set for all member types; offline only the message view is shown.
				filterUserType(0);
				getAdvanceSearchData(ALL_TEXT);
			} else {
				mMessageView.show();
				loadingView.hide();
			}
			if(mSearchDataList != null && mSearchDataList.isEmpty())
			{
			}
			
			
			searchEditText.setOnEditorActionListener(new OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// The list is cleared for any editor action, but a new request is made only
					// for the search action, after all paging counters and filter mode are reset.
					mSearchDataList.clear();
					mSearchItemsAdapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
	                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	                	isAdvancedSearch = false;
	                	comingFromFilter = false;
						commonObj.hideKeyboard(searchEditText);
						if (isShowingFilter) {
							showHideFilters();
						}
						searchText = searchEditText.getText().toString();
						temp = 0;
						index = 0;
						filterIndex = 0;
						filterTemp = 0;
						subCateogory = 0;
						// Creating the task makes it currentHttpCall, so a slower earlier keyword
						// request can no longer overwrite these results.
						new httpcall(0, searchText).execute();
	                    handled = true;
	                }
	                return handled;
				}
			});
			dynamicLinearLayout = (LinearLayout) rootView.findViewById(R.id.advanceSearchModelLayout);
			// initializeControls must run first so advanceSearchLayout exists before any form
			// visibility change.
			initializeControls(rootView);
			// Fills the default advanced search parameters once at creation;
			// createAdvancedSearchParameters rebuilds them on each search.
			initAdvancedSearchPrameters();
		}
		return rootView;
	}

	@Override
	public void locationUpdated(Location toUpdateLocation) {
		// Keeps the newest location; filterUserType reads its latitude and longitude when it
		// builds request parameters.
		mCurrentLocation = toUpdateLocation;
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Headers come from filterProfessionArrayStrings; only the first header, "Model", gets a
		// child list, and a child's position 0 to 5 becomes SubCategoryType in onChildClick.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		listDataHeader.addAll(Arrays.asList(filterProfessionArrayStrings));

		// Adding child data
		List<String> models = new ArrayList<String>();
		models.add("All");
		models.add("Men");
		models.add("Women");
		models.add("Teens/Pre-teens");
		models.add("Kids/Toddlers");
		models.add("Seniors");

		listDataChild.put(listDataHeader.get(0), models);

	}

	/**
	 * This is used for show and hide filter...
	 */
	private void showHideFilters() 
	{

		// Both branches fade the dim background over 200 ms and slide the panel. On hide, the
		// views go GONE only in onAnimationEnd so the slide-out stays visible; on show,
		// onAnimationStart makes them visible first. The flag flips at the end, after the branch.
		if (isShowingFilter) 
		{
			animator = ObjectAnimator.ofFloat(filterBackgroundImageView,
					"alpha", 0.8f, 0.0f).setDuration(200);
			animator.start();

			hideAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_out_left);
			hideAnimation.setAnimationListener(this);
			filterBackRelativeLayout.startAnimation(hideAnimation);

			gridView_button.setVisibility(View.VISIBLE);
			advanceSearch.setVisibility(View.VISIBLE);
			filterButton.setVisibility(View.VISIBLE);
			searchTextButton.setEnabled(false);
		} 
		else 
		{
			gridView_button.setVisibility(View.GONE);
			advanceSearch.setVisibility(View.GONE);
			searchTextButton.setEnabled(false);
			filterButton.setVisibility(View.GONE);
			animator = ObjectAnimator.ofFloat(filterBackgroundImageView,
					"alpha", 0.0f, 0.8f).setDuration(200);
			animator.start();

			showAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_in_left);
			showAnimation.setAnimationListener(this);
			filterBackRelativeLayout.startAnimation(showAnimation);
		}

		isShowingFilter = !isShowingFilter;
	}

	@Override
	public void onResume() {
		super.onResume();
		// MainActivity reports the position of a row changed elsewhere, or a negative value when
		// there is none; the row is set to status 5 and the report reset to -1 so it is applied
		// once.
		if(((MainActivity)getActivity()).GetUpdatedSearchData() >= 0)
		{
			mSearchDataList.get(((MainActivity)getActivity()).GetUpdatedSearchData()).setStatusID(5);
			((MainActivity)getActivity()).UpdateSearchData(-1);
			mSearchItemsAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Makes both activity menu items visible while this screen is shown.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(true);
		activityItem2.setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean returnValue = false;
		switch (item.getItemId()) 
		{
			case android.R.id.home:
				// The home button opens the slide menu instead of navigating up.
				MainActivity.slidemenu.show();
				returnValue = true;
				break;
			default:
				break;
		}
		return returnValue;
	}

	/**
	 * false hides the form and restores list or grid as checkGrid says, with the matching toggle
	 * icon; true only shows the form, and the caller hides the footer bar itself.
	 */
	private void switchAdvancedSearchVisibility(boolean value)
	{
		if(!value)
		{
			advanceSearchLayout.setVisibility(View.GONE);
			gridFooter.setVisibility(View.VISIBLE);
			if (checkGrid) 
			{
				swipeListView.setVisibility(View.GONE);
				gridView_search.setVisibility(View.VISIBLE);
				gridView_button.setBackgroundResource(R.drawable.list);
			} else 
			{
				swipeListView.setVisibility(View.VISIBLE);
				gridView_search.setVisibility(View.GONE);
				gridView_button.setBackgroundResource(R.drawable.mq_grid);
			}
		}
		else
		{
			advanceSearchLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Frees image memory and empties the shared list when the fragment is destroyed.
		mImageLoader.clearMemoryCache();
		mSearchDataList.clear();
		swipeListView.removeAllViewsInLayout();
	}

	/**
	 * Opens a chat with the row's user, passing photo URL, id and name; does nothing for the
	 * user's own profile.
	 */
	private void callMessageChatFragment(int position) {
		SearchData searchData = mSearchDataList.get(position);
		if (searchData.getUserProfileId() != mUserData.getUserProfileID()) {
			Fragment fragment = new MessageChatFragment();
			Bundle args = new Bundle();
			args.putString(Common.KEY_OTHER_USER_IMAGE_URL,
					searchData.getRealPhotoURL());
			args.putInt(Common.KEY_OTHER_USER_ID,
					searchData.getUserProfileId());
			args.putString(Common.KEY_OTHER_USER_NAME, searchData.getUserName());
			fragment.setArguments(args);
			activityCallback.onButtonClick(fragment, false);
		}
	}

	private void callCircleRequestFragment(int position) {
		SearchData searchData = mSearchDataList.get(position);
		// Status 3 sends an unfriend request for the row, status 5 does nothing, and any other
		// status opens the circle request screen with the row position and profile details.
		if (searchData.getStatusID() == 3) {
			unFriendCall(mSearchDataList.get(position).getFriendId(), position);
		} else if(searchData.getStatusID() != 5){
			Bundle bundle = new Bundle();
			bundle.putInt(KEY_PROFILE_LIST_POSITION, position);
			bundle.putInt(Common.PROFILE_ID, searchData.getUserProfileId());
			bundle.putString(Common.PROFILE_USER_EMAIL,
					searchData.getUserProfilePrimaryEmail());
			bundle.putString(Common.PROFILE_USER_PROFESSION,
					searchData.getRoleName());
			Fragment fragment = new CircleRequestSendFragment();
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
		}
	}

	/**
	 * Hides the footer bar while the list moves to later items and shows it when moving back; the
	 * slide animation is set only when the visibility actually changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (mLastFirstVisibleItem < firstVisibleItem) {
			if (gridFooter.getVisibility() == View.VISIBLE) {
				Animation fadeOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.top_bottom);
				gridFooter.setAnimation(fadeOut);
			}
			gridFooter.setVisibility(View.INVISIBLE);
			Log.i("SCROLLING UP", "TRUE");
		}
		if (mLastFirstVisibleItem > firstVisibleItem) {
			if (gridFooter.getVisibility() == View.INVISIBLE) {
				Animation fadeOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.bottom_top);
				gridFooter.setAnimation(fadeOut);
			}
			gridFooter.setVisibility(View.VISIBLE);
			Log.i("SCROLLING down", "TRUE");
		}
		mLastFirstVisibleItem = firstVisibleItem;

		// Outside filter mode any scroll closes an open swipe row and forgets it.
		if (!comingFromFilter) {
			mposition = ListView.INVALID_POSITION;
			swipeListView.closeOpenedItems();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {

		// Image loading resumes when scrolling stops and pauses according to pauseOnScroll and
		// pauseOnFling.
		case OnScrollListener.SCROLL_STATE_IDLE:
			mImageLoader.resume();
			break;

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnScroll) {
				mImageLoader.pause();
			}
			break;

		case OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnFling) {
				mImageLoader.pause();
			}
			break;
		}
		swipeListView.closeOpenedItems();
		// Filter paging runs in any scroll state; keyword paging waits for idle and is off after
		// an advanced search. Both need the last row in view, at least 10 loaded items, and the
		// page counter not already requested. With 12 items plus footer, getCount is 13 and last
		// position 12 passes.
		if (comingFromFilter) {
			if (swipeListView.getLastVisiblePosition() >= swipeListView
					.getCount() - 1 + 0
					&& mSearchDataList.size() >= 10 && filterTemp != filterIndex) {
				filterTemp = filterIndex;
				swipeListView.addFooterView(footerView);
				footerView.setVisibility(View.VISIBLE);
				filterBasisOnProfession(filterType, subCateogory);
			}
		} else {
			if (scrollState == SCROLL_STATE_IDLE && !isAdvancedSearch) {
				if (swipeListView.getLastVisiblePosition() >= swipeListView
						.getCount() - 1 + 0
						&& mSearchDataList.size() >= 10 && temp != index) {
					temp = index;
					swipeListView.addFooterView(footerView);
					footerView.setVisibility(View.VISIBLE);
					new httpcall(index, searchText).execute();
				}
			}
		}
	}

	/**
	 * Blocking call made from httpcall.doInBackground, never on the main thread here. It posts a
	 * JSON quick-search body with 15 s connect and read timeouts and returns the response text
	 * with lines joined; any failure is swallowed and gives back whatever was read, often "".
	 */
	public String createHttpCall(int index, String searchText) 
	{
		InputStream inputStream = null;
		HttpClient client = null;
		StringBuilder outputString = new StringBuilder();
		String url = Common.BASE_URL + "search/0";
		int timeoutConnection = 15000;
		int timeoutSocket = 15000;
		try 
		{
			client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);

			JSONObject jsonObj = new JSONObject();
			try 
			{
				jsonObj.put("FromUserProfileId", mUserData.getUserProfileID());
				jsonObj.put("SearchKeyword", searchText);
				jsonObj.put("UserType", userTypeString);
				jsonObj.put("PageIndex", index);
				// PageSize goes out as the string "12" while PageIndex goes out as a number.
				jsonObj.put("PageSize", "12");
				jsonObj.put("SearchType", "QuickSearch");
			}
			catch (JSONException e) 
			{
			}

			HttpPost httpPost = new HttpPost(url);
			StringEntity entity;
			try {
				entity = new StringEntity(jsonObj.toString(), HTTP.UTF_8);
				entity.setContentType("application/json");
				
				httpPost.setEntity(entity);
				LoginManager loginManager = LoginManager.getInstance(getActivity());
				// Adds the session headers that LoginManager keeps for search posts.
				loginManager.addDefaultHeadersToPostForSearch(httpPost);
			} 
			catch (java.nio.charset.UnsupportedCharsetException e3) 
			{
			}

			HttpResponse response = client.execute(httpPost);
			HttpEntity entity2 = response.getEntity();
			if (entity2 != null) 
			{
				inputStream = entity2.getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = rd.readLine()) != null) 
				{
					outputString.append(line);
				}
				inputStream.close();
			}
		} 
		catch (Exception e2) 
		{
		} 
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
				}
			}
			// A new client is made per call, so its connection manager is shut down each time to
			// release the socket.
			if (client != null)
			{
				client.getConnectionManager().shutdown();
			}
		}
		return outputString.toString();
	}

	/**
	 * Checks the server error envelope, unwraps the result array and merges it into the list. On
	 * SERVER_ERROR or LOGOUT_ERROR it hides the loader and returns early. If the text is not an
	 * envelope, such as an already unwrapped array or "", the JSONException is logged and the text
	 * is parsed as given.
	 */
	private void useSearchResult(String resultResponse) 
	{
		try {
			JSONObject resultJsonObject = new JSONObject(resultResponse);
			ModelQResponseError mQResponseError = ModelQResponseHandler
					.extractResponseError(resultJsonObject);
			if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
				loadingView.hide();
				commonObj.showAlertDialog(mQResponseError.errorMessage);
				return;
			} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
				loadingView.hide();
				activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			}
			resultResponse = resultJsonObject
					.getString(ModelQResponseHandler.RESULT_OBJECT);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayList<SearchData> mtempCommentDataList = new ArrayList<SearchData>();
		JSONArray jArray = null;
		try {
			jArray = new JSONArray(resultResponse);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// kk is the 1 to 24 hour field, so dates are read in that form.
		Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
				.create();

		if (resultResponse.length() > 0 && !(resultResponse.equals("[]"))) {
		}
		// An empty array on the first page clears the list and shows the no-records text; an empty
		// later page just leaves the loaded rows and index as they are.
		if (resultResponse.equals("[]") && index == 0) {
			mSearchDataList.clear();
			mSearchItemsAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
			searchNoRecordText.setVisibility(View.VISIBLE);
		} else {
			if (jArray != null) {
				// Page 0 replaces the list and later pages append to it; items that fail to parse
				// are skipped, so a page can add fewer rows than it had.
				if (index == 0) 
				{
					mSearchDataList.clear();
				}
				for (int i = 0; i < jArray.length(); i++) {
					try 
					{
						searchData = mGson.fromJson(jArray.getJSONObject(i).toString(),SearchData.class);
						mtempCommentDataList.add(searchData);
						mSearchDataList.add(searchData);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			// index moves on only when a page added rows, so scroll paging stops asking once the
			// server returns nothing.
			if (mtempCommentDataList.size() > 0) {
				index = index + 1;
				swipeListView.removeFooterView(footerView);
				footerView.setVisibility(View.GONE);
				mSearchItemsAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();

			}
		}
		// The footer is removed and the loader hidden on every path that reaches here, including
		// an empty page.
		swipeListView.removeFooterView(footerView);
		footerView.setVisibility(View.GONE);
		loadingView.hide();
	}

	/**
	 * Same merge as useSearchResult but for filter results: callers unwrap the envelope first,
	 * paging uses filterIndex, and the no-records text is hidden whenever the page is not an empty
	 * first page.
	 */
	private void useFilterSearchResult(String result) 
	{
		ArrayList<SearchData> mtempCommentDataList = new ArrayList<SearchData>();
		JSONArray jArray = null;
		try {
			jArray = new JSONArray(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
				.create();

		if (result.length() > 0 && !(result.equals("[]"))) {
		}
		if (result.equals("[]") && filterIndex == 0) {
			mSearchDataList.clear();
			mSearchItemsAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
			searchNoRecordText.setVisibility(View.VISIBLE);
		} else {
			searchNoRecordText.setVisibility(View.GONE);
			if (jArray != null) {
				if (filterIndex == 0) {
					mSearchDataList.clear();
				}
				for (int i = 0; i < jArray.length(); i++) {
					try {
						searchData = mGson.fromJson(jArray
								.getJSONObject(i).toString(), SearchData.class);
						mtempCommentDataList.add(searchData);
						mSearchDataList.add(searchData);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			if (mtempCommentDataList.size() > 0) {
				filterIndex = filterIndex + 1;
				swipeListView.removeFooterView(footerView);
				footerView.setVisibility(View.GONE);
				mSearchItemsAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();

			}
		}
		swipeListView.removeFooterView(footerView);
		footerView.setVisibility(View.GONE);
		loadingView.hide();
	}

	private int imageSize;
	private RelativeLayout footerGridMenuLayout;
	private LinearLayout dynamicLinearLayout;
	/**
	 * Field value names whose two boxes are converted when the measurement unit changes.
	 */
	private List<String> listForMeasurementChange;
	/**
	 * Defaults hold the "no filter" value for each advanced parameter; advancedSearchPrameters
	 * starts as a copy and is then overwritten from the form.
	 */
	private HashMap<String, String> advancedSearchPrametersDefaults;
	private HashMap<String, String> advancedSearchPrameters;
	
	@Override
	public void onClick(View view) {
		// Any click handled here first hides the no-records text.
		searchNoRecordText.setVisibility(View.GONE);
		if (view.getId() == R.id.textsearch_TextViewSearch) 
		{
			// The search-text button works as a reset: it clears the box, all paging counters,
			// filter mode and UserType, then loads page 0 with an empty keyword.
			commonObj.hideKeyboard(searchEditText);
			mSearchDataList.clear();
			mSearchItemsAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
			searchEditText.setText("");
			searchText = "";
			temp = 0;
			index = 0;
			filterTemp = 0;
			subCateogory = 0;
			userTypeString = "ALL";
			comingFromFilter = false;
			isAdvancedSearch = false;
			if (isShowingFilter) {
				showHideFilters();
			}
			new httpcall(0, searchText).execute();
		} 
		else if (view.getId() == R.id.advanceSearchBottomBarCancelButton) 
		{
			switchAdvancedSearchVisibility(false);
			Common.hideSoftKeyboard(getActivity());
		}
		else if (view.getId() == R.id.advanceSearchBottomBarSearchButton) 
		{
			// Parameters are read from the form before it is hidden; isAdvancedSearch stops scroll
			// paging, and index 0 makes useSearchResult replace the list.
			index = 0;
			isAdvancedSearch = true;
			createAdvancedSearchParameters();
			switchAdvancedSearchVisibility(false);
			Common.hideSoftKeyboard(getActivity());
			makeAdvanceSearchCall();
		} 
		else if(view.getTag().getClass().equals(DataForTag.class))
		{
			// Checkbox ids follow baseId: position 1 is the all-box and positions 2 to n the
			// options. Checking the all-box sets every option; checking an option sets the all-box
			// to whether all options are now checked. With baseId 3002 and n = 4, the all-box is
			// 3003 and the options 3004 to 3006.
			DataForTag mDataForTag = (DataForTag)view.getTag();
			int checkboxPosition = view.getId() - mDataForTag.baseId;
			if(mDataForTag.isAllAvailable && checkboxPosition == 1)
			{
				for(int i = 1; i < mDataForTag.numberOfElements; i ++)
				{
					((CheckBox)getView().findViewById(mDataForTag.baseId + (i + 1))).setChecked(((CheckBox)view).isChecked());
				}
			}
			else
			{
				if(mDataForTag.isAllAvailable)
				{
					boolean areAllChecked = true;
					for(int i = 1; i < mDataForTag.numberOfElements; i ++)
					{
						if(!((CheckBox)getView().findViewById(mDataForTag.baseId + (i + 1))).isChecked())
						{
							areAllChecked = false;
							break;
						}
					}
					((CheckBox)getView().findViewById(mDataForTag.baseId + 1)).setChecked(areAllChecked);
				}
			}
		}
		else if((Integer)view.getTag() - BASE_TAG_ID < BASE_TAG_ID)	// Radio buttons list
		{
			// Radio buttons are tagged 1000 to 1012; checking one unchecks the other twelve so
			// they act as one group.
			if(((RadioButton)view).isChecked())
			{
				for(int i = BASE_TAG_ID; i < (BASE_TAG_ID + 13); i ++)
				{
					if((Integer)view.getTag() != i)
					{
						((RadioButton)getView().findViewWithTag(i)).setChecked(false);
					}
				}
			}
		}
	}

	/**
	 * Posts FriendID to the circle endpoint; a Status of 12 in the unwrapped result sets the row's
	 * status to 0, which the list shows as a plain circle icon. The loader is shown only when the
	 * request is actually queued.
	 */
	private void unFriendCall(final long freindId, final int position) {
		StringRequest sr = null;

		try {
			String uri = Common.BASE_URL + "circle/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try 
					{
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) 
						{
							loadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} 
						else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) 
						{
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					loadingView.hide();
					try 
					{
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getInt("Status") == 12) 
						{
							mSearchDataList.get(position).setStatusID(0);
							mSearchItemsAdapter.notifyDataSetChanged();
							gridAdapter.notifyDataSetChanged();
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("FriendID", String.valueOf(freindId));

					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			loadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) 
		{
			loadingView.show();
			requestQueue.add(sr);
		} 
		else 
		{
			mMessageView.show();
		}
	}

	/**
	 * Requests one page of a profession filter with filterIndex, page size 18 and the
	 * sub-category; the unwrapped result goes through useFilterSearchResult. The loader shows only
	 * for the first page, since later pages use the list footer.
	 */
	private void filterBasisOnProfession(final String type,
			final int subCategory) {
		StringRequest sr = null;

		try {
			 String uri = Common.BASE_URL + "search/0/0/0/0/0";
			sr = new StringRequest(Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try 
					{
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) 
						{
							loadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} 
						else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) 
						{
							loadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					}
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					loadingView.hide();
					try
					{
						useFilterSearchResult(response);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserType", String.valueOf(type));
					params.put("FromUserProfileId",String.valueOf(mUserData.getUserProfileID()));
					params.put("PageIndex", String.valueOf(filterIndex));
					params.put("PageSize", String.valueOf(filterPageSize));
					params.put("SubCategoryType", String.valueOf(subCategory));

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		}
		catch (Exception e1) 
		{
			loadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) 
		{
			if (filterIndex == 0) 
			{
				loadingView.show();
			}
			requestQueue.add(sr);
		}
		else 
		{
			mMessageView.show();
		}
	}

	/**
	 * Tag on generated choice views: baseId is the view's own id, isAllAvailable says the first
	 * option is the "--All--" entry, and numberOfElements is the option count.
	 */
	private static class DataForTag
	{
		int baseId;
		boolean isAllAvailable;
		int numberOfElements;
	}
	
	/**
	 * Grid counterpart of the fragment's scroll handling with its own previous-position record. In
	 * filter mode it pages once filterPageSize items are loaded; keyword paging needs 10 and idle
	 * state. Unlike the list, it adds no footer.
	 */
	public class EndlessScrollListener implements OnScrollListener {

		private int mLastFirstVisibleItem;
		private int visibleThreshold = 5;
		private int currentPage = 0;
		private int previousTotal = 0;
		@SuppressWarnings("unused")
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public EndlessScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (mLastFirstVisibleItem < firstVisibleItem) {
				if (gridFooter.getVisibility() == View.VISIBLE) {
					Animation fadeOut = AnimationUtils.loadAnimation(getActivity()
							.getApplicationContext(), R.anim.top_bottom);
					gridFooter.setAnimation(fadeOut);
				}
				gridFooter.setVisibility(View.INVISIBLE);
			}
			if (mLastFirstVisibleItem > firstVisibleItem) {
				if (gridFooter.getVisibility() == View.INVISIBLE) {
					Animation fadeOut = AnimationUtils.loadAnimation(
							getActivity().getApplicationContext(),
							R.anim.bottom_top);
					gridFooter.setAnimation(fadeOut);
				}
				gridFooter.setVisibility(View.VISIBLE);
			}
			mLastFirstVisibleItem = firstVisibleItem;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {

			case OnScrollListener.SCROLL_STATE_IDLE:
				mImageLoader.resume();
				break;

			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (pauseOnScroll) {
					mImageLoader.pause();
				}
				break;

			case OnScrollListener.SCROLL_STATE_FLING:
				if (pauseOnFling) {
					mImageLoader.pause();
				}
				break;
			}
			if (comingFromFilter) {
				if (gridView_search.getLastVisiblePosition() >= gridView_search
						.getCount() - 1 + 0
						&& mSearchDataList.size() >= filterPageSize
						&& filterTemp != filterIndex) {

					filterTemp = filterIndex;
					filterBasisOnProfession(filterType, subCateogory);
				}
			} else {
				if (scrollState == SCROLL_STATE_IDLE && !isAdvancedSearch) {
					if (gridView_search.getLastVisiblePosition() >= gridView_search
							.getCount() - 1 + 0
							&& mSearchDataList.size() >= 10
							&& temp != index) {
						temp = index;
						new httpcall(index, searchText).execute();
					}
				}
			}
		}
	}

	/**
	 * Runs one keyword search page: onPreExecute checks the network on the main thread,
	 * doInBackground calls createHttpCall off it, and onPostExecute hands the text to
	 * useSearchResult. Offline it returns "", which adds no rows.
	 */
	private class httpcall extends AsyncTask<Void, Integer, String> {

		int index;
		String textSearch;
		boolean networkAvailable;

		public httpcall(int indexNumber, String searchText) {
			textSearch = searchText;
			index = indexNumber;
			// Registers itself as the newest task; onPostExecute compares against this to drop
			// stale results.
			currentHttpCall = this;
		}

		@Override
		protected void onPreExecute() {
			searchNoRecordText.setVisibility(View.GONE);
			if (commonObj.isNetworkAvailable()) {
				networkAvailable = true;
			} else {
				loadingView.hide();
				networkAvailable = false;
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = "";
			if (networkAvailable) {
				response = createHttpCall(index, textSearch);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// An older task finishing after a newer one started returns without touching the list.
			if (this != currentHttpCall) {
				return;
			}
			useSearchResult(result);
		}

	}

	public class ViewHolder {
		TextView commentDescriptionTextView;
		TextView rollNameTextView;
		RelativeLayout searchListRowView;
		CircularImageView commentImageview;
		TextView commentNameTextView;
		ImageView rowMessageImageView;
		ImageView rowCircleRequestImageView;
	}

	/**
	 * Adapter for list rows. Each getView call rebinds every field and listener of the reused row,
	 * so a recycled view never keeps another row's data or click targets.
	 */
	public class ItemsAdapter extends BaseAdapter {
		int commentId;
		ArrayList<SearchData> mtempList;
		Context _c;
		
        public ItemsAdapter(FragmentActivity helloApp, ArrayList<SearchData> list) 
        {

            mtempList = list;
            _c = helloApp;
        }
 
        public int getCount() 
        {
            return mtempList.size();
        }
 
        public Object getItem(int position) 
        {
            return mtempList.get(position);
        }
 
        public long getItemId(int position) 
        {
            return position;
        }
 
        public View getView(final int position, View convertView, ViewGroup parent) 
        {
            // if it's not recycled, inflate a new view
            ViewHolder holder;
            if (convertView == null) 
            {
                LayoutInflater inflater = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_search_list_row, parent,false);
                holder = new ViewHolder();
                holder.searchListRowView = (RelativeLayout) convertView.findViewById(R.id.searchFront);
                holder.commentNameTextView = (TextView) convertView.findViewById(R.id.leftSearchNameTextView);
                holder.commentDescriptionTextView = (TextView) convertView.findViewById(R.id.leftSearchAddressTextView);
                holder.commentImageview = (CircularImageView) convertView.findViewById(R.id.leftSearchImageView);
                holder.rowMessageImageView = (ImageView) convertView.findViewById(R.id.rowMessageImageView);
                holder.rowCircleRequestImageView = (ImageView) convertView.findViewById(R.id.rowcircleRequestImageView);
                holder.rollNameTextView = (TextView)convertView.findViewById(R.id.leftRollTypeTextView);
                
                holder.commentNameTextView.setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
                holder.commentDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.rollNameTextView.setTypeface(commonObj.getDefaultFontOne());
    			convertView.setTag(holder);
            } 
            else 
            {
                holder = (ViewHolder) convertView.getTag();
            }
            ((SwipeListView) parent).recycle(convertView,position);
            
            // Odd positions use list_color1 and even ones list_color2, giving alternating row
            // shades.
            if (position % 2 == 1) 
            {
            	holder.searchListRowView.setBackgroundColor(getResources().getColor(R.color.list_color1));
            } 
            else 
            {
            	holder.searchListRowView.setBackgroundColor(getResources().getColor(R.color.list_color2));
            }
            final SearchData searchData = mtempList.get(position);
            // A null name is shown as an empty string.
            if (searchData.getUserName() != null) 
            {
            	holder.commentNameTextView.setText(searchData.getUserName());
            } 
            else 
            {
            	holder.commentNameTextView.setText("");
            }
            holder.commentDescriptionTextView.setText(searchData.getCity() + ", " + searchData.getState());
            holder.rollNameTextView.setText(searchData.getRoleName());
			if (searchData.getRealPhotoURL() != null) 
			{
				// Photo URL is resized to the rectangle size constants in MainActivity before
				// loading with the memory-cache options.
				mImageLoader.displayImage(Common.getImageUrl(searchData.getRealPhotoURL(),MainActivity.ImageSizeRectWidth, MainActivity.ImageSizeRectHeight), holder.commentImageview, mDisplayImageOptionsWithMemoryCahe);
			}
			
			// Status 3 shows the remove icon, status 5 the plain icon dimmed to 0.7, and 0 or any
			// other status the plain icon at full opacity.
			if(searchData.getStatusID() == 0)
			{
				holder.rowCircleRequestImageView.setImageDrawable(getResources().getDrawable(R.drawable.mm_circle_request_white));
				holder.rowCircleRequestImageView.setAlpha(1.f);
			}
			else if(searchData.getStatusID() == 3)
			{
				holder.rowCircleRequestImageView.setImageDrawable(getResources().getDrawable(R.drawable.mm_circle_request_remove));
				holder.rowCircleRequestImageView.setAlpha(1.f);
			}
			else if(searchData.getStatusID() == 5)
			{
				holder.rowCircleRequestImageView.setImageDrawable(getResources().getDrawable(R.drawable.mm_circle_request_white));
				holder.rowCircleRequestImageView.setAlpha(0.7f);
			}
			else
			{
				holder.rowCircleRequestImageView.setImageDrawable(getResources().getDrawable(R.drawable.mm_circle_request_white));
				holder.rowCircleRequestImageView.setAlpha(1.f);
			}
			
			// Final copy of the position for the click listeners created below.
			final int value=position;
			holder.rowMessageImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callMessageChatFragment(value);
				}
			});
			
			holder.rowCircleRequestImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callCircleRequestFragment(value);
				}
			});
			
			// Tapping the photo or the name opens the same profile screen as tapping the row
			// front.
			holder.commentImageview.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Fragment fragment = new DetailProfileFragment();
					  Bundle bundle = new Bundle();
					  bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,searchData.getRoleName());
					  bundle.putInt(Common.ARG_OTHER_PROFILE_ID, searchData.getUserProfileId());
					  bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
					  fragment.setArguments(bundle);
				    activityCallback.onButtonClick(fragment, false);
				}
			});
			
			holder.commentNameTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Fragment fragment = new DetailProfileFragment();
					  Bundle bundle = new Bundle();
					  bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,searchData.getRoleName());
					  bundle.putInt(Common.ARG_OTHER_PROFILE_ID, searchData.getUserProfileId());
					  bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
					  fragment.setArguments(bundle);
				    activityCallback.onButtonClick(fragment, false);
				}
			});
            return convertView;
        }
    }

	/**
	 * Adapter for the grid: square photos only, each opening the profile when tapped. Its inner
	 * ViewHolder holds just the image and row layout.
	 */
	public class GridAdapter extends BaseAdapter {
		ArrayList<SearchData> list;
		Context context;
		int commentId;

		public GridAdapter(FragmentActivity helloApp, ArrayList<SearchData> array) 
		{
			list = array;
			context = helloApp;
		}

		@Override
		public int getCount() 
		{
			return list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final SearchData data = list.get(position);
			ViewHolder holder;
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_grid_view_row, parent, false);
				holder = new ViewHolder();
				holder.searchListRowView = (RelativeLayout) convertView
						.findViewById(R.id.relative_row_grid);
				holder.commentImageview = (ImageView) convertView
						.findViewById(R.id.search_ImageView_grid);
				// Image size is fixed when the cell is first inflated, using imageSize from
				// onCreateView.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
				holder.commentImageview.setLayoutParams(params);
				
				convertView.setTag(holder);

			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			if (data.getRealPhotoURL() != null) 
			{
				mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(),imageSize, imageSize),holder.commentImageview,mDisplayImageOptionsWithMemoryCahe);
			}
			
			holder.commentImageview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Fragment fragment = new DetailProfileFragment();
					  Bundle bundle = new Bundle();
					  bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,data.getRoleName());
					  bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getUserProfileId());
					  bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
					  fragment.setArguments(bundle);
					  activityCallback.onButtonClick(fragment, false);
				}
			});
			return convertView;
		}

		public class ViewHolder 
		{
			ImageView commentImageview;
			RelativeLayout searchListRowView;

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Country selection loads that country's states. Spinners tagged with DataForTag, the
	 * generated dropdowns, are ignored here; createAdvancedSearchParameters reads their positions
	 * later. The member spinner reloads the field set and sets the role id.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) 
	{
		if(parent.getId() == R.id.advanceSearchCountrySpinner)
		{
			try
			{
				getStateData(((JSONObject)countryDataArray.get(position)).getInt("RegisteredUserCountryId"));
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if(parent.getTag() == null || !parent.getTag().getClass().equals(DataForTag.class)) 
		{
			if(parent.getId() == R.id.advanceSearchMemberSpinner)
			{
				spinMemberValue = memberSpinner[position];
				if (spinMemberValue.equals("All")) {
					getAdvanceSearchData("All");
					currentSelectedRoleIdString = "All";
				} else if (spinMemberValue.equals("Model")) {
					getAdvanceSearchData("Model");
					currentSelectedRoleIdString = ROLE_ID_MODEL;
				} else if (spinMemberValue.equals("Photographer")) {
					getAdvanceSearchData("Photographer");
					currentSelectedRoleIdString = ROLE_ID_PHOTOGRAPHER;
				} else if (spinMemberValue.equals("Photo Studio")) {
					getAdvanceSearchData("Photo Studio");
					currentSelectedRoleIdString = ROLE_ID_PHOTO_STUDIO;
				} else if (spinMemberValue.equals("Videographer")) {
					getAdvanceSearchData("Videographer");
					currentSelectedRoleIdString = ROLE_ID_VIDEOGRAPHER;
				} else if (spinMemberValue.equals("Agency")) {
					getAdvanceSearchData("Agency");
					currentSelectedRoleIdString = ROLE_ID_AGENCY;
				} else if (spinMemberValue.equals("Hair Stylist")) {
					getAdvanceSearchData("Hair Stylist");
					currentSelectedRoleIdString = ROLE_ID_HAIR_STYLIST;
				} else if (spinMemberValue.equals("Makeup Artist")) {
					getAdvanceSearchData("Makeup Artist");
					currentSelectedRoleIdString = ROLE_ID_MAKEUP_ARTIST;
				} else if (spinMemberValue.equals("Retoucher/Photo Editor")) {
					getAdvanceSearchData("Retoucher/Photo Editor");
					currentSelectedRoleIdString = ROLE_ID_RETOUCHER_PHOTO_EDITOR;
				} else if (spinMemberValue.equals("Business Hiring Talent")) {
					getAdvanceSearchData("Business Hiring Talent");
					currentSelectedRoleIdString = ROLE_ID_BUSINESS_TALENT_HIRING;
				} else if (spinMemberValue.equals("Talent Manager/Agent")) {
					getAdvanceSearchData("Talent Manager/Agent");
					currentSelectedRoleIdString = ROLE_ID_TALENT_MANAGER;
				} else if (spinMemberValue.equals("Event Manager/Planner")) {
					getAdvanceSearchData("Event Manager/Planner");
					currentSelectedRoleIdString = ROLE_ID_EVENT_MANAGER;
				} else if (spinMemberValue.equals("Hair Studio/Salon")) {
					getAdvanceSearchData("Hair Studio/Salon");
					currentSelectedRoleIdString = ROLE_ID_HAIR_STUDIO;
				} else if (spinMemberValue.equals("Designer and Fashion Stylist")) {
					getAdvanceSearchData("Designer and Fashion Stylist");
					currentSelectedRoleIdString = ROLE_ID_DESIGNER_FASHION_STYLIST;
				}
			} 
			else if(parent.getId() == R.id.advance_search_measurement_spinner)
			{
				mesurementString = mesuremntArray[position];
				// Converts only when the unit changes: choosing position 1 while the stored value
				// is "1" converts to European and stores "0"; choosing it again does nothing.
				if(!currentSelectedMeasurementTypeString.equals(position == 0 ? "1" : "0"))
				{
					changeMeasurementValues(position == 0 ? MEASUREMENT_TYPE.US : MEASUREMENT_TYPE.EUROPEAN);
					currentSelectedMeasurementTypeString = position == 0 ? "1" : "0";
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		// Only the slide-out hides the panel, and only once its animation has finished.
		if (animation == hideAnimation) 
		{
			filterBackRelativeLayout.setVisibility(View.GONE);
			filterBackgroundImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{

	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
		// The slide-in makes the panel visible as it starts, so the animation can be seen.
		if (animation == showAnimation) 
		{
			filterBackgroundImageView.setVisibility(View.VISIBLE);
			filterBackRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
		// Only the "Model" group has children, so the filter type is fixed to "Model" and the
		// child position becomes the sub-category. The counters are reset and filter mode entered
		// before the first filter page is requested.
		showHideFilters();
		temp = 0;
		index = 0;
		filterIndex = 0;
		filterTemp = 0;
		comingFromFilter = true;
		filterType = "Model";
		userTypeString = "Model";
		subCateogory = childPosition;
		mSearchDataList.clear();
		mSearchItemsAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		filterBasisOnProfession("Model", childPosition);
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) 
	{
		// Clears the hint and hides the cursor whenever any group header is tapped.
		searchEditText.setHint("");
		searchEditText.setCursorVisible(false);
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			searchEditText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
		}
		// Group 0, "Model", only expands to show its children; any other header closes the panel
		// and starts a filter for that profession with sub-category 0. Returning false keeps the
		// list's own expand and collapse.
		if (groupPosition > 0) 
		{
			showHideFilters();
			temp = 0;
			index = 0;
			filterIndex = 0;
			filterTemp = 0;
			subCateogory = 0;
			mSearchDataList.clear();
			mSearchItemsAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
			comingFromFilter = true;
			filterType = filterProfessionArrayStrings[groupPosition];
			userTypeString = filterProfessionArrayStrings[groupPosition];
			filterBasisOnProfession(filterProfessionArrayStrings[groupPosition], 0);
		}
		return false;
	}
	
	private void initializeControls(View view) 
	{
		// Must be called before switchAdvancedSearchVisibility, which uses advanceSearchLayout.
		advanceSearchLayout = (RelativeLayout) view.findViewById(R.id.advanceSearchLayout);
	}

	/**
	 * Applies the default font to the static labels, inputs and radio buttons of the advanced
	 * form.
	 */
	private void setTextFont(View view)
	{
		((TextView)view.findViewById(R.id.advanceSearchTextView)).setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
		((TextView)view.findViewById(R.id.advanceSearchMemberTypeTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchAllOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchModelsOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchPhotographersOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchStudiosOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchVideographersOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchAgienciesOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchHairStylistOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchMakeupArtistOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchBusinessHiringTalentOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchTalentManagerOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchEventManagerOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchHairStudioOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchDesignerOptionTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchMeasurementTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchKeywordTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchZipTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchORTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchCountryTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchStateTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)view.findViewById(R.id.advanceSearchCityTextView)).setTypeface(commonObj.getDefaultFontOne());
		((EditText)view.findViewById(R.id.advanceSearchKeywordEditText)).setTypeface(commonObj.getDefaultFontOne());
		((EditText)view.findViewById(R.id.advanceSearchZipEditText)).setTypeface(commonObj.getDefaultFontOne());
		((EditText)view.findViewById(R.id.advanceSearchCityEditText)).setTypeface(commonObj.getDefaultFontOne());
		((RadioButton)view.findViewById(R.id.advanceSearchMeasurementUSRadioButton)).setTypeface(commonObj.getDefaultFontOne());
		((RadioButton)view.findViewById(R.id.advanceSearchMeasurementEuropianRadioButton)).setTypeface(commonObj.getDefaultFontOne());
	}

	
	/**
	 * Fetches the advanced-search field set for one member type. A successful response replaces
	 * advanceSearchObject and rebuilds the whole form. Failures are logged and hide the loading view.
	 */
	private void getAdvanceSearchData(final String type) {
		StringRequest sr = null;

		try {
			 String uri = Common.BASE_URL + "search/0/0";
			sr = new StringRequest(Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try 
					{
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) 
						{
							loadingView.hide();
							commonObj.showAlertDialog(mQResponseError.errorMessage);
							return;
						} 
						else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) 
						{
							loadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					// Order matters: initCountryData and addCustomData read and extend
					// advanceSearchObject before showFields is parsed, and createLayout then
					// builds rows in steps. The loader shown below is hidden by the row-building
					// runnable after the last row.
					advanceSearchObject = null;
					try 
					{
						advanceSearchObject = new JSONObject(response);
						initCountryData();
						addCustomData();
						JSONArray jsonArray = advanceSearchObject.getJSONArray("showFields");
						advanceSearchShowFieldData = new Gson().fromJson(jsonArray.toString(), AdvanceSearchShowFiledData[].class);
						createLayout();
					}
					catch (JSONException e1) 
					{
						e1.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserType",type);
					
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		}
		catch (Exception e1) {
			loadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		}
	}

	/**
	 * Fetches the states of one country with a GET. Error envelopes are dropped without a message;
	 * otherwise the unwrapped array fills stateDatas and the state spinner is rebuilt.
	 */
	private void getStateData(final int countryId) {
		StringRequest sr = null;

		try {
			 String uri = Common.BASE_URL + "content/getStates/" + countryId;
			sr = new StringRequest(Method.GET, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR ||
								 mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) 
						{
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					stateDatas = gson.fromJson(response.toString(), StateData[].class);
					initStateData();
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}
	
	/**
	 * True while more form rows remain; createAndAddViews clears it on its last step.
	 */
	private boolean mMoreViewsToAdd;
	/**
	 * Builds one form row per main-thread message and reposts itself until none remain, so a long
	 * form does not block the UI in one pass; the loader is hidden at the end.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			createAndAddViews(1);
			if(mMoreViewsToAdd) {
				dynamicLinearLayout.post(this);
			}
			else {
				loadingView.hide();
			}
		}
	};
	
	private void initCountryData()
	{
		// Runs only the first time a field set arrives, because countryDataArray stays set
		// afterwards.
		if(countryDataArray == null)
		{
			countryDataArray = new JSONArray();
			try {
				countryDataArray = advanceSearchObject.getJSONArray("registeredUserCountry");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<String> countryList = getArrayListForKey("registeredUserCountry", "Name");
			ArrayList<String> countryListIds = getArrayListForKey("registeredUserCountry", "Id");
			String userCountryId = String.valueOf(LoginManager.getInstance(getActivity()).getUserData().getCountryId());
			// Finds the user's country by id, ignoring case; if none matches, the loop ends at
			// size and falls back to 0. This local index hides the field index, which is left as
			// it was.
			int index = 0;
			for (index = 0; index < countryListIds.size(); index++) {
				if(countryListIds.get(index).equalsIgnoreCase(userCountryId))
					break;
			}
			if(index == countryListIds.size())
				index = 0;
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, countryList);
			if(getView() != null)
			{
				// The member and measurement spinners get their adapters and listeners here, so
				// they exist only after the first field set arrives.
				mesurementSpinner = (Spinner) getView().findViewById(R.id.advance_search_measurement_spinner);
				memberTypeSpinner = (Spinner) getView().findViewById(R.id.advanceSearchMemberSpinner);
				ArrayAdapter<String> memSpin = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, memberSpinner);
				memberTypeSpinner.setAdapter(memSpin);
				memberTypeSpinner.setOnItemSelectedListener(this);
				ArrayAdapter<String> mesermntAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, mesuremntArray);
				mesurementSpinner.setAdapter(mesermntAdapter);
				mesurementSpinner.setOnItemSelectedListener(this);
				((Spinner)getView().findViewById(R.id.advanceSearchCountrySpinner)).setAdapter(adapter);
				((Spinner)getView().findViewById(R.id.advanceSearchCountrySpinner)).setOnItemSelectedListener(this);
				((Spinner)getView().findViewById(R.id.advanceSearchCountrySpinner)).setSelection(index);
			}
		}
	}
	
	/**
	 * The state spinner lists "All" and then stateDatas names in array order, and stateDatas must be non-null.
	 */
	private void initStateData()
	{
		// Position 0 is ALL_TEXT, which createAdvancedSearchParameters sends as states "0";
		// position p above 0 maps to stateDatas[p-1].
		ArrayList<String> stateList = new ArrayList<String>();
		stateList.add(ALL_TEXT);
		for (int i = 0; i < stateDatas.length; i++) 
		{
			stateList.add(stateDatas[i].getStateName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, stateList);
		if(getView() != null)
		{
			((Spinner)getView().findViewById(R.id.advanceSearchStateSpinner)).setAdapter(adapter);
			((Spinner)getView().findViewById(R.id.advanceSearchStateSpinner)).setOnItemSelectedListener(this);
		}
	}
	
	/**
	 * Adds a "gender" array whose entry keys follow the capitalized-key pattern, GenderId and
	 * GenderName, so getArrayListForKey("gender", "Id") can read them. It also lists the
	 * measurement fields that are converted between units.
	 */
	private void addCustomData() throws JSONException
	{
		String[] valueStrings = { DEFAULT_ALL, "Male","Female" };
		String[] keyStrings = { ROLE_ID_ALL, "Male","Female" };
		JSONArray jsonArray = new JSONArray();
		for(int i = 0; i < keyStrings.length; i ++)
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("GenderId", keyStrings[i]);
			jsonObject.put("GenderName", valueStrings[i]);
			jsonArray.put(jsonObject);
		}
		advanceSearchObject.put("gender",jsonArray );
		listForMeasurementChange = new ArrayList<String>();
		listForMeasurementChange.add("bust");
		listForMeasurementChange.add("waist");
		listForMeasurementChange.add("inseam");
		listForMeasurementChange.add("neck");
		listForMeasurementChange.add("hips");
	}
	
	/**
	 * The "--All--" placeholder means "no filter" for text fields, "0" for id lists and "" for
	 * numeric ranges. Called again at the start of every build, so values from an earlier search
	 * never carry over.
	 */
	private void initAdvancedSearchPrameters()
	{
		advancedSearchPrametersDefaults = new HashMap<String, String>();
		advancedSearchPrametersDefaults.put("UserType",currentSelectedRoleIdString);
		advancedSearchPrametersDefaults.put("Keyword", DEFAULT_ALL);
		advancedSearchPrametersDefaults.put("country", "");
		advancedSearchPrametersDefaults.put("states", "0");
		advancedSearchPrametersDefaults.put("city", DEFAULT_ALL);
		advancedSearchPrametersDefaults.put("zip", DEFAULT_ALL);
		advancedSearchPrametersDefaults.put("MinHeight", DEFAULT_ALL);
		advancedSearchPrametersDefaults.put("MaxHeight", DEFAULT_ALL);
		advancedSearchPrametersDefaults.put("BodyType", "0");
		advancedSearchPrametersDefaults.put("MinShoeSize", "");
		advancedSearchPrametersDefaults.put("MaxShoeSize", "");
		advancedSearchPrametersDefaults.put("MinBust", "");
		advancedSearchPrametersDefaults.put("MaxBust", "");
		advancedSearchPrametersDefaults.put("MinWaist", "");
		advancedSearchPrametersDefaults.put("MaxWaist", "");
		advancedSearchPrametersDefaults.put("MinHips", "");
		advancedSearchPrametersDefaults.put("MaxHips", "");
		advancedSearchPrametersDefaults.put("HairColor", "0");
		advancedSearchPrametersDefaults.put("EyeColor", "0");
		advancedSearchPrametersDefaults.put("category", "0");
		advancedSearchPrametersDefaults.put("Genres", "0");
		advancedSearchPrametersDefaults.put("experience", "0");
		advancedSearchPrametersDefaults.put("FromAge", "0");
		advancedSearchPrametersDefaults.put("ToAge", "0");
		advancedSearchPrametersDefaults.put("Gender", DEFAULT_ALL);
		advancedSearchPrametersDefaults.put("EthinicLook", "0");
		advancedSearchPrametersDefaults.put("Cups", "0");
		advancedSearchPrametersDefaults.put("Shirt", "0");
		advancedSearchPrametersDefaults.put("MinInseam", "");
		advancedSearchPrametersDefaults.put("MaxInseam", "");
		// "1" is US and "0" is European, as set when the measurement spinner changes.
		advancedSearchPrametersDefaults.put("Measurementtype", currentSelectedMeasurementTypeString);
		advancedSearchPrametersDefaults.put("MinNeck", "");
		advancedSearchPrametersDefaults.put("MaxNeck","");
		advancedSearchPrameters = new HashMap<String, String>();
		advancedSearchPrameters.putAll(advancedSearchPrametersDefaults);
	}
	
	private void createAdvancedSearchParameters()
	{
		// Starts from fresh defaults, then overwrites entries from the form; does nothing more if
		// the view is gone.
		initAdvancedSearchPrameters();
		if(getView() != null)
		{
			if(((Spinner)getView().findViewById(R.id.advanceSearchStateSpinner)).getSelectedItemPosition() == 0)
				advancedSearchPrameters.put("states", "0");
			else
			{
				int stateId = stateDatas[((Spinner)getView().findViewById(R.id.advanceSearchStateSpinner)).getSelectedItemPosition() - 1].getStateID();
				advancedSearchPrameters.put("states", String.valueOf(stateId));
			}
			// Country id is chosen by spinner position, relying on the names and ids lists keeping
			// the same order.
			String countyIdString = getArrayListForKey("registeredUserCountry", "Id").get(((Spinner)getView().findViewById(R.id.advanceSearchCountrySpinner)).getSelectedItemPosition());
			advancedSearchPrameters.put("country",String.valueOf(countyIdString));
			if(((EditText)getView().findViewById(R.id.advanceSearchKeywordEditText)).getText().toString().trim().length() > 0)
			{
				advancedSearchPrameters.put("Keyword",((EditText)getView().findViewById(R.id.advanceSearchKeywordEditText)).getText().toString().trim());
			}
			if(((EditText)getView().findViewById(R.id.advanceSearchZipEditText)).getText().toString().trim().length() > 0)
			{
				advancedSearchPrameters.put("zip",((EditText)getView().findViewById(R.id.advanceSearchZipEditText)).getText().toString().trim());
			}
			if(((EditText)getView().findViewById(R.id.advanceSearchCityEditText)).getText().toString().trim().length() > 0)
			{
				advancedSearchPrameters.put("city",((EditText)getView().findViewById(R.id.advanceSearchCityEditText)).getText().toString().trim());
			}
			// Row inputs are found at (i+1)*1000+2, e.g. 3002 for i = 2. "Type" sends the spinner
			// position as category, and Gender sends the chosen id with "All" turned into
			// "--All--". Two-box text fields read both boxes. Checkbox lists are read from the
			// Selected flags in advanceSearchObject, not from views.
			for(int i = 0; i < advanceSearchShowFieldData.length; i ++)
			{
				int viewId = (i + 1) * BASE_TAG_ID + 2;
				if(advanceSearchShowFieldData[i].getControlType().equals(TEXT_TYPE_DROPDOWNLIST))
				{
					if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Type"))
						advancedSearchPrameters.put("category",""+((Spinner)getView().findViewById(viewId)).getSelectedItemPosition());
					else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Gender"))
						advancedSearchPrameters.put("Gender",getArrayListForKey("gender", "Id").get(((Spinner)getView().findViewById(viewId)).getSelectedItemPosition()).equals("All") ? DEFAULT_ALL:getArrayListForKey("gender", "Id").get(((Spinner)getView().findViewById(viewId)).getSelectedItemPosition()));
				}
				else if(advanceSearchShowFieldData[i].getControlType().equals(TEXT_TYPE_TEXTBOX))
				{
					if(advanceSearchShowFieldData[i].getNoofControl() == 2)
					{
						if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Age"))
						{
							setValuesFromTextBoxToAdvancedSearchFor(viewId, "Age");
						}
						else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Height"))
							setValuesFromTextBoxToAdvancedSearchFor(viewId, "Height");
						else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Bust"))
							setValuesFromTextBoxToAdvancedSearchFor(viewId, "Bust");
						else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Waist"))
							setValuesFromTextBoxToAdvancedSearchFor(viewId, "Waist");
						else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Inseam"))
							setValuesFromTextBoxToAdvancedSearchFor(viewId, "Inseam");
						else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Neck"))
							setValuesFromTextBoxToAdvancedSearchFor(viewId, "Neck");
						else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Shoe"))
							setValuesFromTextBoxToAdvancedSearchFor(viewId, "Shoe");
						else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Hips"))
							setValuesFromTextBoxToAdvancedSearchFor(viewId, "Hips");
					}
				}
				else if(advanceSearchShowFieldData[i].getControlType().equals(TEXT_TYPE_CHECKBOXLIST))
				{
					if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Eye Color"))
						advancedSearchPrameters.put("EyeColor",getValueStringForKey(advanceSearchShowFieldData[i].getValue(), "Id"));
					else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Hair Color"))
						advancedSearchPrameters.put("HairColor",getValueStringForKey(advanceSearchShowFieldData[i].getValue(), "Id"));
					else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Ethnicity"))
						advancedSearchPrameters.put("EthinicLook",getValueStringForKey(advanceSearchShowFieldData[i].getValue(), "Id"));
					else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Shirt"))
						advancedSearchPrameters.put("Shirt",getValueStringForKey(advanceSearchShowFieldData[i].getValue(), "Id"));
					else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Cups"))
						advancedSearchPrameters.put("Cups",getValueStringForKey(advanceSearchShowFieldData[i].getValue(), "Id"));
					else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Experience"))
						advancedSearchPrameters.put("experience",getValueStringForKey(advanceSearchShowFieldData[i].getValue(), "Id"));
					else if(advanceSearchShowFieldData[i].getKey().equalsIgnoreCase("Interests"))
						advancedSearchPrameters.put("Genres",getValueStringForKey(advanceSearchShowFieldData[i].getValue(), "Id"));
				}
			}
		}
	}

	/**
	 * Posts the advanced parameters; getParams adds PageSize 100, PageIndex and the user id into
	 * the shared map itself. The unwrapped array goes to useSearchResult, whose own envelope check
	 * fails to parse it as an object and falls through to the array parsing.
	 */
	private void makeAdvanceSearchCall() {
		StringRequest sr = null;

		try {
			 String uri = Common.BASE_URL + "search/0/0/0/0";
			sr = new StringRequest(Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) 
						{
							loadingView.hide();
							commonObj.showAlertDialog(mQResponseError.errorMessage);
							return;
						} 
						else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) 
						{
							loadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					useSearchResult(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
					Check(error.toString());
					Common.LOG(""+error);
					
					loadingView.hide();
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					advancedSearchPrameters.put("PageSize","100");
					advancedSearchPrameters.put("PageIndex",String.valueOf(index));
					advancedSearchPrameters.put("FromUserProfileId",""+LoginManager.getInstance(getActivity()).getUserData().getUserProfileID());
					Check(advancedSearchPrameters.toString());
					return advancedSearchPrameters;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			loadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}
	private void Check(String string) {
		
	}

	/**
	 * Returns the trimmed text as a normalized integer, or the default when it is empty or not an
	 * integer; a null default becomes "". " 42 " gives "42", "007" gives "7", and "4.5" gives the
	 * default.
	 */
	private String getValueFromTextBox(int viewId, String defaultValue)
	{
		String text = ((EditText)getView().findViewById(viewId)).getText().toString().trim();
		if(text.length() > 0)
		{
			try
			{
				defaultValue = ""+Integer.parseInt(text);
			}
			catch (Exception e) {
			}
		}
		if(defaultValue == null)
			defaultValue = "";
		return defaultValue;
	}
	
	private void setValuesFromTextBoxToAdvancedSearchFor(int viewId, String key)
	{
		// Shoe boxes map to MinShoeSize and MaxShoeSize. Their defaults are looked up as "MinShoe"
		// and "MaxShoe", which are not in the defaults map, so an empty box yields "".
		if(key.equals("Shoe"))
		{
			advancedSearchPrameters.put("Min"+key+"Size", getValueFromTextBox(viewId, advancedSearchPrametersDefaults.get("Min"+key)));
			advancedSearchPrameters.put("Max"+key+"Size", getValueFromTextBox(viewId+1, advancedSearchPrametersDefaults.get("Max"+key)));
		}
		else if(key.equals("Age"))
		{
			// Age defaults are looked up as "MinAge" and "MaxAge", which are absent from the
			// defaults map, so "0" is used. The first box writes ToAge and the second FromAge.
			advancedSearchPrameters.put("ToAge", getValueFromTextBox(viewId, advancedSearchPrametersDefaults.get("Min"+key)!=null?advancedSearchPrametersDefaults.get("Min"+key):"0"));
			advancedSearchPrameters.put("FromAge", getValueFromTextBox(viewId+1, advancedSearchPrametersDefaults.get("Max"+key)!=null?advancedSearchPrametersDefaults.get("Max"+key):"0"));
		}
		else
		{
			// Other keys map straight to "Min"+key and "Max"+key, such as MinBust and MaxBust.
			advancedSearchPrameters.put("Min"+key, getValueFromTextBox(viewId, advancedSearchPrametersDefaults.get("Min"+key)));
			advancedSearchPrameters.put("Max"+key, getValueFromTextBox(viewId+1, advancedSearchPrametersDefaults.get("Max"+key)));
		}
	}
	
	
	/**
	 * Clears the previous form, starts building at array position 1 and posts the runnable that
	 * adds rows one message at a time.
	 */
	private void createLayout()
	{
		dynamicLinearLayout.removeAllViews();
		dynamicLinearLayout.setVisibility(View.VISIBLE);
		addedViewCount = 1;
		mMoreViewsToAdd = true;
		dynamicLinearLayout.post(r);
	}
	/**
	 * Adds up to count rows starting at addedViewCount. With 5 fields and count 1, calls add
	 * positions 1, 2, 3 and 4, moving addedViewCount to 5. The next call finds 5 - 5 + 1 = 1 not
	 * greater than 1, so it adds nothing and clears mMoreViewsToAdd.
	 */
	private void createAndAddViews(int count)
	{
		int viewsToAddLength = addedViewCount + count;
		if(advanceSearchShowFieldData.length - addedViewCount + 1 > count)
		{
			viewsToAddLength = addedViewCount + count;
		}
		else
		{
			viewsToAddLength = advanceSearchShowFieldData.length;
			mMoreViewsToAdd = false;
		}
		for(int i = addedViewCount; i < viewsToAddLength; i ++)
		{
			if(advanceSearchShowFieldData[i].getControlType().equals(TEXT_TYPE_DROPDOWNLIST))
			{
				time = System.currentTimeMillis();
				dynamicLinearLayout.addView(makeItem(TYPE_DROPDOWN, (i + 1) * BASE_TAG_ID,advanceSearchShowFieldData[i].getKey(),advanceSearchShowFieldData[i].getValue()));
			}
			else if(advanceSearchShowFieldData[i].getControlType().equals(TEXT_TYPE_TEXTBOX))
			{
				if(advanceSearchShowFieldData[i].getNoofControl() == 2)
				{
					time = System.currentTimeMillis();
					dynamicLinearLayout.addView(makeItem(TYPE_DOUBLE_BOX, (i + 1) * BASE_TAG_ID,advanceSearchShowFieldData[i].getKey(),advanceSearchShowFieldData[i].getValue()));
				}
				else
				{
					time = System.currentTimeMillis();
					dynamicLinearLayout.addView(makeItem(TYPE_SINGLE_BOX,(i + 1) * BASE_TAG_ID,advanceSearchShowFieldData[i].getKey(),advanceSearchShowFieldData[i].getValue()));
				}
			}
			else if(advanceSearchShowFieldData[i].getControlType().equals(TEXT_TYPE_CHECKBOXLIST))
			{
				time = System.currentTimeMillis();
				dynamicLinearLayout.addView(makeItem(TYPE_CHECKBOX,(i + 1) * BASE_TAG_ID,advanceSearchShowFieldData[i].getKey(),advanceSearchShowFieldData[i].getValue()));
			}
		}
		addedViewCount = viewsToAddLength;
	}
	
	/**
	 * Reads one field from each entry of the array under key; the field name is the key with its
	 * first letter capitalized plus subKey, so ("registeredUserCountry", "Name") reads
	 * "RegisteredUserCountryName". A JSON error returns the values read so far.
	 */
	private ArrayList<String> getArrayListForKey(String key, String subKey)
	{
		ArrayList<String> valuesToShow = new ArrayList<String>();
		try 
		{
			JSONArray dataListArray = advanceSearchObject.getJSONArray(key);
			String s = key.substring(0,1).toUpperCase()+key.substring(1);
			for(int i = 0; i < dataListArray.length(); i ++)
			{
				valuesToShow.add(dataListArray.getJSONObject(i).getString(s+subKey));
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return valuesToShow;
	}
	
	/**
	 * Joins the subKey values of the entries flagged Selected with commas, e.g. ids 3 and 7 give
	 * "3,7". A selected entry whose name contains "--All--" returns its own value at once; no
	 * selection gives "0" and a JSON error gives "".
	 */
	private String getValueStringForKey(String key, String subKey)
	{
		ArrayList<String> valuesToShow = new ArrayList<String>();
		try 
		{
			JSONArray dataListArray = advanceSearchObject.getJSONArray(key);
			String s = key.substring(0,1).toUpperCase()+key.substring(1);
			for(int i = 0; i < dataListArray.length(); i ++)
			{
				if(dataListArray.getJSONObject(i).getBoolean(s+"Selected"))
				{
					if(dataListArray.getJSONObject(i).getString(s+"Name").contains(DEFAULT_ALL))
					{
						return dataListArray.getJSONObject(i).getString(s+subKey);
					}
					else
						valuesToShow.add(dataListArray.getJSONObject(i).getString(s+subKey));
				}
			}
			if(valuesToShow.isEmpty())
			{
				return "0";
			}
			else
			{
				StringBuilder builder = new StringBuilder();
				builder.append(valuesToShow.remove(0));
				for(String s1 : valuesToShow)
				{
					builder.append(",").append(s1);
				}
				return builder.toString();
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Adds a Selected flag to each entry once; it stops at the first entry that already has one,
	 * so selections made in the dialog survive a rebuild. From the first "--All--" entry onward
	 * every entry is selected, and a dropdown preselects entry 0. Entries [--All--, A, B] all
	 * become true.
	 */
	private void addBooleanToArrayListForKey(String key, String subKey, int type)
	{
		try 
		{
			JSONArray dataListArray = advanceSearchObject.getJSONArray(key);
			String s = key.substring(0,1).toUpperCase()+key.substring(1);
			boolean shouldCheckAll = false;
			for(int i = 0; i < dataListArray.length(); i ++)
			{
				if(dataListArray.getJSONObject(i).has(s+"Selected"))
					break;
				JSONObject objectToAdd = dataListArray.getJSONObject(i);
				if(objectToAdd.getString(s+subKey).contains(DEFAULT_ALL))
					shouldCheckAll = true;
				if(shouldCheckAll)
				{
					objectToAdd.put(s+"Selected", true);
				}
				else
				{
					if(i == 0 && type == TYPE_DROPDOWN)
					{
						objectToAdd.put(s+"Selected", true);
					}
					else
					{
						objectToAdd.put(s+"Selected", false);
					}
				}
				dataListArray.put(i, objectToAdd);
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Age boxes are hinted "From" and "To"; every other range field uses "Min" and "Max".
	 */
	private String getHint(String key, boolean isFirst)
	{
		if(key.equalsIgnoreCase("age"))
			return isFirst?"From":"To";
		else
			return isFirst?"Min":"Max";
	}
	
	/**
	 * The field's value name, first letter lowered, is the key of its options in
	 * advanceSearchObject, e.g. "Abc" becomes "abc". The row gets id baseId, the label baseId+1
	 * and the inputs baseId+2 and up. The label takes weight 0.35 and the input side 0.65.
	 */
	private View makeItem(int type, int baseId, String LabelKeyString, String valueString)
	{
		String s = valueString.substring(0,1).toLowerCase()+valueString.substring(1);
		ArrayList<String> valuesToShow = new ArrayList<String>();
		if((type == TYPE_CHECKBOX || type == TYPE_DROPDOWN) && advanceSearchObject.has(s))
		{
			valuesToShow = getArrayListForKey(s, "Name");
			addBooleanToArrayListForKey(s, "Name", type);
		}
		Common.LOG("values Count = "+valuesToShow.size());
		LinearLayout mainLayout = new LinearLayout(getActivity());
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setId(baseId);
		android.widget.LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayoutParams.setMargins(0,0,0,20);
		mainLayout.setLayoutParams(mainLayoutParams);
		
		TextView labelView = new TextView(new ContextThemeWrapper(getActivity(), R.style.dynamicLabelStyle));
		labelView.setText(LabelKeyString+":");
		labelView.setId(baseId+1);
		labelView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		labelView.setTypeface(commonObj.getDefaultFontOne());
		android.widget.LinearLayout.LayoutParams labelViewParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		labelViewParams.weight = (float)0.35;
		labelView.setLayoutParams(labelViewParams);
		labelView.setPadding(0, 0, (int)getResources().getDimension(R.dimen.advance_search_model_dynamic_label_padding), 0);
		labelView.setTextSize(14);
		labelView.setTextColor(getResources().getColor(R.color.my_queue_text_color));
		mainLayout.addView(labelView);
		switch (type)
		{
			case TYPE_SINGLE_BOX:
				mainLayout.setGravity(Gravity.CENTER_VERTICAL);
				mainLayout.addView(getSingleTextBox(baseId + 2));
				break;
			case TYPE_DOUBLE_BOX:
				mainLayout.setGravity(Gravity.CENTER_VERTICAL);
				mainLayout.addView(getDoubleTextBoxes(baseId + 2, true, getHint(LabelKeyString, true)));
				mainLayout.addView(getDoubleTextBoxes(baseId + 3, false, getHint(LabelKeyString, false)));
				break;
			case TYPE_CHECKBOX:
				mainLayout.addView(getCheckboxLayout(baseId + 2, valuesToShow));
				break;
			case TYPE_DROPDOWN:
				mainLayout.addView(getSingleSpinnerForDropDown(baseId + 2, valuesToShow));
				break;
			default:
				break;
		}
		return mainLayout;
	}
	
	/**
	 * One of a number-only Min/Max pair, each weighted 0.325 so two fill the 0.65 input side; the
	 * first has a 10 px right margin as a gap.
	 */
	private View getDoubleTextBoxes(int baseId, boolean isFirst, String hint)
	{
		EditText editText = new EditText(getActivity());
		editText.setHint(hint);
		editText.setId(baseId);
		editText.setTextAppearance(getActivity(),R.style.dynamicEditTextStyle);
		editText.setTypeface(commonObj.getDefaultFontOne());
		editText.setBackgroundResource(R.drawable.rc_rectangle);
		editText.setSingleLine(true);
		editText.setPadding((int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_right),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = (float)0.325;
		if(isFirst)
			layoutParams.setMargins(0, 0, 10, 0);
		editText.addTextChangedListener( new GenericTextWatcher(editText));
		editText.setLayoutParams(layoutParams);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
		return editText;
	}
	
	/**
	 * Its id is baseId+1, and baseId is already row id + 2, so a single box sits at row id + 3.
	 */
	private View getSingleTextBox(int baseId)
	{
		EditText editText = new EditText(getActivity());
		editText.setId(baseId + 1);
		editText.setTypeface(commonObj.getDefaultFontOne());
		editText.setTextAppearance(getActivity(),R.style.dynamicEditTextStyle);
		editText.setBackgroundResource(R.drawable.rc_rectangle);
		editText.setSingleLine(true);
		editText.setPadding((int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_right),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = (float)0.65;
		editText.setLayoutParams(layoutParams);
		return editText;
	}
	
	private class GenericTextWatcher implements TextWatcher
	{

	    private View view;
	    private GenericTextWatcher(View view)
	    {
	        this.view = view;
	    }
	    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
	    {
	    }

	    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
	    {
	    }

	    public void afterTextChanged(Editable editable)

	    {
	    	editable.toString();
	    }
	}
	
	/**
	 * The DataForTag tag makes onItemSelected skip this spinner; its position is read only when
	 * the search parameters are built.
	 */
	private View getSingleSpinnerForDropDown(int baseId, ArrayList<String> values)
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, values);
		DataForTag mDataForTag = new DataForTag();
		mDataForTag.baseId = baseId;
		mDataForTag.numberOfElements = values.size();
		mDataForTag.isAllAvailable = false;
		Spinner spinner = new Spinner(getActivity());
		spinner.setId(baseId);
		spinner.setBackgroundResource(R.drawable.rc_rectangle);
		spinner.setPadding(0, 0, 0, 0);
		spinner.setAdapter(adapter);
		spinner.setTag(mDataForTag);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = (float)0.65;
		spinner.setLayoutParams(layoutParams);
		spinner.setOnItemSelectedListener(this);
		return spinner;
	}
	
	/**
	 * Not real checkboxes: a text view showing a summary of the chosen options, which opens a
	 * multi-choice dialog when tapped. The first option equal to "--All--", ignoring case, makes
	 * it show "All" at start, otherwise "--".
	 */
	private View getCheckboxLayout(int baseId, ArrayList<String> values)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		DataForTag mDataForTag = new DataForTag();
		mDataForTag.baseId = baseId;
		mDataForTag.numberOfElements = values.size();
		mDataForTag.isAllAvailable = values.get(0).equalsIgnoreCase(DEFAULT_ALL);
		TextView textView = new TextView(getActivity());
		if(mDataForTag.isAllAvailable)
			textView.setText(ALL_TEXT);
		else
			textView.setText("--");
		textView.setId(baseId);
		textView.setSingleLine(true);
		textView.setTag(mDataForTag);
		textView.setTypeface(commonObj.getDefaultFontOne());
		textView.setTextAppearance(getActivity(),R.style.dynamicEditTextStyle);
		textView.setEllipsize(TruncateAt.END);
		textView.setBackgroundResource(R.drawable.rc_rectangle);
		textView.setPadding((int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_right),
				(int)getResources().getDimension(R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom));
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.weight = (float)0.65;
		textView.setLayoutParams(layoutParams1);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMultichoiceAlertForDataAtIndex((DataForTag)v.getTag());
			}
		});
		return textView;
	}
	
	private void showMultichoiceAlertForDataAtIndex(final DataForTag dataForTag)
	{
		// The field index comes back from the id: baseId 3002 gives 3002 / 1000 - 1 = 2. Initial
		// checks come from the Selected flags of the field's entries.
		final TextView textView = (TextView)getView().findViewById(dataForTag.baseId);
		int baseId = dataForTag.baseId;
		final String key = advanceSearchShowFieldData[baseId / BASE_TAG_ID - 1].getValue();
		final String subKey = key.substring(0,1).toUpperCase()+key.substring(1);
		ArrayList<String> values = new ArrayList<String>();
		if(advanceSearchObject.has(key))
			values = getArrayListForKey(key, "Name");
		final String[] listValues = new String[values.size()];
		final boolean[] checked = new boolean[values.size()];
		values.toArray(listValues);
		try
		{
			JSONArray dataListArray = advanceSearchObject.getJSONArray(key);
			for(int i = 0; i < dataListArray.length(); i ++)
			{
				if(dataListArray.getJSONObject(i).has(subKey+"Selected"))
					checked[i] = dataListArray.getJSONObject(i).getBoolean(subKey+"Selected");
			}
		}
		catch (Exception e) {
		}
		
		final AlertDialog mDialog = new AlertDialog.Builder(getActivity())
				.setMultiChoiceItems(listValues, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,boolean isChecked) {
						Common.LOG("position: "+which+":"+isChecked);
						AlertDialog alert = (AlertDialog)dialog;
						ListView list = alert.getListView();
						// Ticking the all-entry sets every option, and ticking any other
						// recomputes the all-entry. The checks are then written back as Selected
						// flags in advanceSearchObject, which getValueStringForKey reads when the
						// search is built.
						checked[which] = isChecked;
						StringBuilder stringToShow = new StringBuilder();
						if(dataForTag.isAllAvailable && which == 0)
						{
							for(int i = 1; i < dataForTag.numberOfElements; i ++)
							{
								checked[i] = isChecked;
								list.setItemChecked(i, isChecked);
							}
						}
						else
						{
							if(dataForTag.isAllAvailable)
							{
								boolean areAllChecked = true;
								for(int i = 1; i < dataForTag.numberOfElements; i ++)
								{
									if(!checked[i])
									{
										areAllChecked = false;
										break;
									}
								}
								checked[0] = areAllChecked;
								list.setItemChecked(0, areAllChecked);
							}
						}
						try
						{
							JSONArray dataListArray = advanceSearchObject.getJSONArray(key);
							for(int i = 0; i < dataForTag.numberOfElements; i ++)
							{
								if(dataListArray.getJSONObject(i).has(subKey+"Selected"))
								{
									JSONObject object = dataListArray.getJSONObject(i);
									object.put(subKey+"Selected", checked[i]);
									dataListArray.put(i, object);
									// The summary shows "All" when the all-entry is checked;
									// otherwise it lists the checked names, skipping the
									// all-entry, with ", " after each.
									if(dataForTag.isAllAvailable && checked[0])
									{
										textView.setText(ALL_TEXT);
									}
									else
									{
										if(checked[i])
										{
											if(i == 0 && !dataForTag.isAllAvailable)
											{
												stringToShow.append(listValues[i]);
											}
											else
											{
												if(i > 0)
													stringToShow.append(listValues[i]);
											}
											stringToShow.append(", ");
										}
									}
								}
							}
							// The last ", " is cut off; with nothing checked the summary shows
							// "--".
							if(stringToShow.length() > 0)
							{
								textView.setText(stringToShow.substring(0, stringToShow.length() - 2));
							}
							else if(!checked[0])
							{
								textView.setText("--");
							}
						}
						catch (Exception e) {}
					}
				})
				.setTitle(advanceSearchShowFieldData[baseId / BASE_TAG_ID - 1].getKey())
				.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
					@Override	
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		mDialog.show();
	}
	
	/**
	 * Looks only at two-box text fields, from array position 1, whose value name is in
	 * listForMeasurementChange, and converts both boxes at (i+1)*1000+2 and +3.
	 */
	private void changeMeasurementValues(MEASUREMENT_TYPE type)
	{
		measurementType =  type;
		for(int i = 1; i < advanceSearchShowFieldData.length; i ++)
		{
			if(advanceSearchShowFieldData[i].getControlType().equals(TEXT_TYPE_TEXTBOX))
			{
				int firstId = (i + 1) * BASE_TAG_ID + 2;
				if((advanceSearchShowFieldData[i].getNoofControl() == 2) && listForMeasurementChange.contains(advanceSearchShowFieldData[i].getValue()))
				{
					getChangedValue(type, (EditText)dynamicLinearLayout.findViewById(firstId));
					getChangedValue(type, (EditText)dynamicLinearLayout.findViewById(firstId+1));
				}
			}
		}
	}
	
	private void getChangedValue(MEASUREMENT_TYPE type, EditText editText)
	{
		try 
		{
			// US divides by 2.54 as ×0.3937 and Europe multiplies by 2.54, both rounded up: 90
			// becomes ceil(35.43) = 36, and 36 becomes ceil(91.44) = 92. Empty or non-integer text
			// throws and the box is left as it was.
			if(type == MEASUREMENT_TYPE.US)
			{
				editText.setText(String.valueOf((int)Math.ceil(Integer.valueOf(editText.getText().toString()) * 0.3937)));
			}
			else if(type == MEASUREMENT_TYPE.EUROPEAN)
			{
				editText.setText(String.valueOf((int)Math.ceil(Integer.valueOf(editText.getText().toString()) * 2.54)));
			}
		}
		catch (Exception e) {
		}
	}
	private MEASUREMENT_TYPE measurementType = MEASUREMENT_TYPE.US;

	/**
	 * Posts the popup-menu filter: Type is this method's index parameter, which hides the field
	 * index, with page 0, 12 results, distance 1000 and the last known location. Results go
	 * through useFilterSearchResult, which uses filterIndex to choose between clearing and
	 * appending.
	 */
	public void filterUserType(final int index) {
		StringRequest sr = null;

		try {
			 String uri = Common.BASE_URL + "search/0/0/0/0/0/0";
			sr = new StringRequest(Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try 
					{
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) 
						{
							loadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} 
						else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) 
						{
							loadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					}
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					loadingView.hide();
					try
					{
						useFilterSearchResult(response);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("PageIndex", "0");
					params.put("PageSize", "12");
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("Distance", String.valueOf(1000));
					params.put("Latitude", String.valueOf(mCurrentLocation.getLatitude()));
					params.put("Longitude", String.valueOf(mCurrentLocation.getLongitude()));
					params.put("Type", String.valueOf(index));
					params.put("UserType", "All");

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		}
		catch (Exception e1) 
		{
			loadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) 
		{
			if (filterIndex == 0) 
			{
				loadingView.show();
			}
			requestQueue.add(sr);
		}
		else 
		{
			mMessageView.show();
		}
	}
}
