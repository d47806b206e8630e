/*
 * Edits the signed-in user's date of birth and posts it to the server. onCreateView shows the date
 * passed as "Dob" and seeds a Calendar from it; tapping the text opens a date picker that writes
 * the chosen day back as text. The Save menu item sends that text through updateDob, a Volley POST
 * whose listeners clear the callMade guard. On a good reply it asks the host, through
 * ToolbarListner, to close the screen, and on a logout reply it hands the message to the host's
 * logout.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that edits the birth date and posts it as an "UpdateDOB" settings update. The date is
 * picked with a date picker and written as MM/dd/yyyy, as the Facebook sign-up page does.
 */
public class UpdateDobFragment extends BaseFragment implements View.OnClickListener {
	private TextView mDobTextView;
	private String dob;
	private MessageView mMessageView;
	private LoadingView mLoadingView;
	private ToolbarListner activityCallback;
	private ActionBar ab;
	/**
	 * This holds the last chosen date; it seeds the picker each time the picker opens and is
	 * updated by each pick, so reopening starts at the previous choice.
	 */
	private Calendar calendar;
	/**
	 * Set when a save request starts and cleared by either response listener. While it is set,
	 * more Save taps and the Up button do nothing.
	 */
	private Boolean callMade = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that doesn't implement ToolbarListner fails here with the rethrown
			// ClassCastException.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// This needs an ActionBarActivity host that has a support action bar.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Update Date of Birth");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		if (getArguments() != null) {
			// Without a "Dob" argument the text stays empty and the picker opens at today.
			if (getArguments().containsKey("Dob")) {
				dob = getArguments().getString("Dob");
			}
		}
		View rootView = inflater.inflate(R.layout.fragment_update_dob, container, false);
		mDobTextView = (TextView) rootView.findViewById(R.id.updateDobTextView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mDobTextView.setTypeface(commonObj.getDefaultFontOne());
		((TextView) rootView.findViewById(R.id.updateDobHeading)).setTypeface(commonObj.getDefaultFontOne());

		// The picker starts at the stored date when it reads as MM/dd/yyyy, otherwise at today.
		calendar = Calendar.getInstance();
		if (dob != null && dob.length() > 0) {
			mDobTextView.setText(dob);
			try {
				// For example, "07/04/1990" sets July 4, 1990, which Calendar stores as month 6;
				// on a parse failure the text still shows the raw value.
				calendar.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dob));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		mDobTextView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the date text is wired to this listener.
		if (v.getId() == R.id.updateDobTextView) {
			showDatePickerDialog();
		}
	}

	private void showDatePickerDialog() {
		DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, hence the +1 below: picking March 5, 1992 gives
				// monthOfYear 2 and the text "03/05/1992".
				calendar.set(year, monthOfYear, dayOfMonth);
				// MM/DD/YYYY with zero padding, as on the sign-up pages.
				mDobTextView.setText((monthOfYear + 1 < 10 ? "0" + String.valueOf(monthOfYear + 1) : monthOfYear + 1) + "/"
						+ (dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth) + "/" + year);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
		// No birth date in the future.
		dpd.getDatePicker().setMaxDate(new Date().getTime());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// This relies on the host menu already holding MainActivity's two items, which stay hidden
		// while this screen is up.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		// The shared main menu is inflated first, and Save is then added after it.
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
		MenuItem item0 = menu.add(wrapInSpan("Save"));
		item0.setTitle(wrapInSpan("Save")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The check uses the trimmed text and the same trimmed text is sent, so only blank
				// text is refused.
				if (mDobTextView.getText().toString().trim().length() > 0) {
					// A tap while a request is still out does nothing, which stops duplicate
					// posts.
					if (!callMade) {
						callMade = true;
						updateDob(mDobTextView.getText().toString().trim());
					}
				} else {
					commonObj.showAlertDialog("Please Select BirthDay");
				}
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	private CharSequence wrapInSpan(CharSequence value) {
		// This applies the default font as one span across the whole title.
		SpannableStringBuilder sb = new SpannableStringBuilder(value);
		sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
		return sb;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up is ignored while a save is in flight, yet it is still reported as handled, so
			// nothing else acts on it.
			if (!callMade) {
				activityCallback.onButtonClick(this, true);
			}
			break;
		default:
			consumed = false;
			break;
		}
		return consumed;
	}

	private void updateDob(final String newDob) {
		StringRequest sr = null;
		try {
			// The shared settings endpoint; "Type" picks the field the server updates.
			final String uri = Common.BASE_URL + "profile/updateSettings/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The guard is cleared before parsing, so a later Save works whatever the
					// reply holds.
					callMade = false;
					mLoadingView.hide();
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						// A server error shows its message and keeps the screen open for another
						// try; a logout error passes the message to the host instead.
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						// On success, the result object's string replaces the raw body; if the
						// body is not JSON, the raw body is checked below instead.
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Any non-empty result counts as done and hands this fragment back to the host.
					if (response.length() > 0) {
						activityCallback.onButtonClick(UpdateDobFragment.this, true);
					}
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed request is only logged through CommonApplication.logErrorAPI; no
					// message is shown and the screen stays open.
					mLoadingView.hide();
					callMade = false;
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					// These go out as form fields: "Type" picks the update, the profile id comes
					// from mUserData, and the date is the trimmed MM/dd/yyyy text.
					Map<String, String> params = new HashMap<String, String>();
					params.put("Type", "UpdateDOB");
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("UserProfileDOB", newDob);
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// The headers come from the signed-in session held by LoginManager.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			mLoadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// When offline, the request is not queued, so callMade is cleared here to let Save be
		// tapped again.
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			callMade = false;
			mMessageView.show();
		}
	}
}
