/*
 * Lets the user write a message and pick a circle category, then POSTs a circle request for the
 * profile passed in the fragment's arguments. onCreateView reads the receiver's id, email,
 * profession and list position from the arguments, fills the spinner and preselects a category
 * from the profession. onItemSelected keeps SelectedGroupId in step with later picks. The
 * toolbar's Send item calls postCircleRequest, which builds a Volley request whose form fields are
 * read when Volley encodes the body. The host activity must implement ToolbarListner, which is
 * told when the screen should close.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.HashMap;
import java.util.Map;

public class CircleRequestSendFragment extends BaseFragment implements
		AdapterView.OnItemSelectedListener {

	private Spinner circleAreaSpinner;

	private MessageView mMessageView;
	private LoadingView mLoadingView;

	/**
	 * Stays -1 unless the arguments carry a list position; it is handed to UpdateSearchData after
	 * a send.
	 */
	private int searchDataPosition = -1;
	private String primaryEmail;
	/**
	 * Sent as CircleGroupID. The group ids do not follow spinner order: position 2, "Models", maps
	 * to group 3.
	 */
	private int SelectedGroupId = 1;
	private int profileId;
	private String roleName = "";
	private ArrayAdapter<String> dataAdapter;
	private ActionBar ab;
	private String KEY_PROFILE_LIST_POSITION = "keyprofilelistposition";
	/**
	 * This order fixes the spinner positions that onCreateView passes to setSelection, so
	 * reordering it shifts every preselection.
	 */
	private String[] circleList = { "Agencies/Businesses",
			"Event/Talent Managers", "Models", "Photographers", "Stylists",
			"Studios", "Others" };

	private EditText msendCircleRequest;

	private ToolbarListner activityCallback;

	/**
	 * Fails as soon as the fragment is attached if the activity does not implement ToolbarListner,
	 * rather than later at the first button click.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without this call, onCreateOptionsMenu is never called and the Send item never appears.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle(R.string.new_circle_request);
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		// Each key is optional. A missing key keeps the field's default: profileId 0, primaryEmail
		// null, roleName "" and position -1.
		if (getArguments() != null) {
			if (getArguments().containsKey(Common.PROFILE_ID)) {
				profileId = getArguments().getInt(Common.PROFILE_ID);
			}
			if (getArguments().containsKey(Common.PROFILE_USER_EMAIL)) {
				primaryEmail = getArguments().getString(
						Common.PROFILE_USER_EMAIL);
			}
			if (getArguments().containsKey(Common.PROFILE_USER_PROFESSION)) {
				roleName = getArguments()
						.getString(Common.PROFILE_USER_PROFESSION);
			}
			if (getArguments().containsKey(KEY_PROFILE_LIST_POSITION)) {
				searchDataPosition = getArguments().getInt(
						KEY_PROFILE_LIST_POSITION);
			}
		}

		View rootView = inflater.inflate(R.layout.fragment_circle_request_send,
				container, false);

		((TextView) rootView.findViewById(R.id.selectCircleTextView))
				.setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
		msendCircleRequest = (EditText) rootView
				.findViewById(R.id.circleSendEditText);
		circleAreaSpinner = (Spinner) rootView
				.findViewById(R.id.selectCircleAreaSpinner);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		setTextFont();

		dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, circleList);
		circleAreaSpinner.setAdapter(dataAdapter);

		// Preselect the circle matching the receiver's profession
		if (roleName.equalsIgnoreCase("Model")) {
			// Each branch pairs a position with the id onItemSelected gives that label, so a
			// selection callback fired later leaves the id unchanged. For example, "Photo Studio"
			// selects position 5, "Studios", which is group 1. A profession with no match leaves
			// the spinner and SelectedGroupId as they were.
			circleAreaSpinner.setSelection(2);
			SelectedGroupId = 3;
		} else if (roleName.equalsIgnoreCase("Photographer")) {
			circleAreaSpinner.setSelection(3);
			SelectedGroupId = 4;
		} else if (roleName.equalsIgnoreCase("Photo Studio")) {
			circleAreaSpinner.setSelection(5);
			SelectedGroupId = 1;
		} else if (roleName.equalsIgnoreCase("Retoucher/Photo Editor")) {
			circleAreaSpinner.setSelection(6);
			SelectedGroupId = 5;
		} else if (roleName.equalsIgnoreCase("Videographer")) {
			circleAreaSpinner.setSelection(6);
			SelectedGroupId = 5;
		} else if (roleName.equalsIgnoreCase("Agency")) {
			circleAreaSpinner.setSelection(0);
			SelectedGroupId = 7;
		} else if (roleName.equalsIgnoreCase("Business Hiring Talent")) {
			circleAreaSpinner.setSelection(0);
			SelectedGroupId = 7;
		} else if (roleName.equalsIgnoreCase("Talent Manager/Agent")) {
			circleAreaSpinner.setSelection(1);
			SelectedGroupId = 2;
		} else if (roleName.equalsIgnoreCase("Event Manager/Planner")) {
			circleAreaSpinner.setSelection(1);
			SelectedGroupId = 2;
		} else if (roleName.equalsIgnoreCase("Hair Stylist")) {
			circleAreaSpinner.setSelection(4);
			SelectedGroupId = 6;
		} else if (roleName.equalsIgnoreCase("Hair Studio/Salon")) {
			circleAreaSpinner.setSelection(5);
			SelectedGroupId = 1;
		} else if (roleName.equalsIgnoreCase("Makeup Artist")) {
			circleAreaSpinner.setSelection(4);
			SelectedGroupId = 6;
		} else if (roleName.equalsIgnoreCase("Designer and Fashion Stylist")) {
			circleAreaSpinner.setSelection(4);
			SelectedGroupId = 6;
		}

		// Turns a null email into "", so getParams always puts a non-null ToUserEmailId.
		if (primaryEmail == null || primaryEmail.equals("")) {
			primaryEmail = "";
		}
		// The listener is set only after the preselection above.
		circleAreaSpinner.setOnItemSelectedListener(this);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);

		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

		activityItem1.setVisible(false);
		activityItem2.setVisible(false);

		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

		// The added item has no id of its own, so onOptionsItemSelected does not handle it. Its
		// own click listener does, and it returns true to consume the click.
		menu.add(wrapInSpan("Submit"))
				.setTitle(wrapInSpan("Send"))
				.setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								commonObj
										.hideKeyboard(msendCircleRequest);
								// The request is only queued here. The fragment is dismissed right
								// after, without waiting for the response. Offline, nothing is
								// queued, so the screen stays and shows the message view.
								postCircleRequest();
								if (commonObj.isNetworkAvailable()) {
									((MainActivity) getActivity())
											.UpdateSearchData(searchDataPosition);
									activityCallback.onButtonClick(
											CircleRequestSendFragment.this, true);
								}
								return true;
							}
						})
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for any item other than home, so the activity's own handling of those
		// items still runs.
		boolean Selected = true;

		switch (item.getItemId()) {

		// The up arrow hides the keyboard and asks the activity to close this screen, without
		// sending anything.
		case android.R.id.home:
			commonObj.hideKeyboard(msendCircleRequest);
			activityCallback.onButtonClick(this, true);
			break;

		default:
			Selected = false;
			break;
		}

		return Selected;
	}

	private void setTextFont() {
		msendCircleRequest.setTypeface(commonObj.getDefaultFontOne());
	}

	/**
	 * The span covers the whole text, from 0 to its length, so the title is drawn in the app's
	 * default font.
	 */
	private CharSequence wrapInSpan(CharSequence value) {
		SpannableStringBuilder sb = new SpannableStringBuilder(value);
		sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
		return sb;
	}

	private void postCircleRequest() {
		StringRequest sr = null;
		try {

			// The five zero path segments are fixed. Every value that describes the request goes
			// in the POST body from getParams.
			final String uri = Common.BASE_URL + "circle" + "/" + "0" + "/"
					+ "0" + "/" + "0" + "/" + "0" + "/" + "0";

			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (response.length() > 0) {
								mLoadingView.hide();
							}
							Common.LOG(response.toString());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Any failure hides the loading view and logs the error together with
							// the endpoint it came from.
							mLoadingView.hide();
							CommonApplication.logErrorAPI(uri, error);
						}

					}) {

				@Override
				protected Map<String, String> getParams() {

					// Volley calls this when it builds the body. The message text is trimmed of
					// surrounding whitespace, and the sender's ids and name come from mUserData.
					Map<String, String> params = new HashMap<String, String>();
					params.put("Message",
							String.valueOf(msendCircleRequest.getText()
									.toString().trim()));
					params.put("SenderUserProfileID",
							String.valueOf(mUserData.getUserProfileID()));
					params.put("ReceiverUserProfileID",
							String.valueOf(profileId));
					params.put("ToUserEmailId", primaryEmail);
					params.put("UserName", mUserData.getUserName());
					params.put("CircleGroupID",
							String.valueOf(SelectedGroupId));
					params.put("UserID", mUserData.getUserId());

					return params;
				}

				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					// Adds the login session's default headers to the request.
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());
		// The request is built in both branches, but offline it is never queued. The message view
		// is shown instead and the loading view stays hidden.
		if (commonObj.isNetworkAvailable() == true) {

			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The id is chosen by matching the label text, not the position, so these strings must
		// match circleList exactly. For example, picking "Stylists" gives group 6.
		if (dataAdapter.getItem(position).equals("Studios")) {
			SelectedGroupId = 1;

		} else if (dataAdapter.getItem(position).equals("Event/Talent Managers")) {
			SelectedGroupId = 2;

		} else if (dataAdapter.getItem(position).equals("Models")) {
			SelectedGroupId = 3;

		} else if (dataAdapter.getItem(position).equals("Photographers")) {
			SelectedGroupId = 4;

		} else if (dataAdapter.getItem(position).equals("Others")) {
			SelectedGroupId = 5;

		} else if (dataAdapter.getItem(position).equals("Stylists")) {
			SelectedGroupId = 6;

		} else if (dataAdapter.getItem(position).equals(
				"Agencies/Businesses")) {
			SelectedGroupId = 7;

		} 
	}

	/**
	 * With nothing selected, SelectedGroupId keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
