/*
 * Collects the sign-up form and checks it on Submit. A passing form is posted to create the
 * account, and RegistrationThirdPageFragment then opens with the new profile id. The profession
 * list comes from the server when the view is first built, and the chosen profession decides which
 * sections show. Profession id 2 shows gender and birth date, and a birth date giving an age of 16
 * or less also shows the parent section. The terms checkbox and the running request together
 * decide whether Submit shows, through invalidateOptionsMenu and onPrepareOptionsMenu.
 */
package com.ralvimex.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralvimex.RegisterationActivity;
import com.ralvimex.R;
import com.ralvimex.TermConditionActivity;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.ProfessionsData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First page of the email sign-up: account details, profession and, for models, gender, birth date
 * and parent details for minors (as the Facebook sign-up page asks them). Submit creates the account
 * (POST account) and hands on to RegistrationThirdPageFragment.
 */
public class RegisterationFirstPageFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Id of the Submit item, added in onPrepareOptionsMenu and matched in onOptionsItemSelected.
	 */
	private static final int MENU_ITEM_SUBMIT = 1240;
	private String MENU_ITEM_TITLES = "Submit";
	/**
	 * Role type ids by position of the server's profession list, as on the Facebook sign-up page.
	 */
	private static final String[] ROLE_TYPE_IDS = { "778F375C-6483-4A0B-AC27-98AB33BE9C4E", "68A50D5C-4FED-4475-B7A8-21CDC931EA79",
			"210DEEA9-D545-445F-A77F-F6C7D8E19F57", "332DFB6E-9298-4C83-891A-7970CEFE4E78", "210DEEA9-D545-445F-A77F-F6C7D8E19F86",
			"959E808F-D129-4D2F-AF82-70057F741E47", "959E808F-D129-4D2F-AF82-70057E880F95", "210DEEA9-D545-445F-A77F-F6C7D8E19F00",
			"210DEEA9-D545-445F-A77F-F6C7D8E19F66", "569DB5AF-7EC4-44FE-839D-D1D4AF35D4AE", "959E808F-D129-4D2F-AF82-70057F741E29",
			"0A133C10-FC09-4394-81BD-884D0FF98D24", "210DEEA9-D545-445F-A77F-F6C7D8E88F00" };
	/**
	 * Indexed by the gender dialog's choice, which is also stored in checkedItemGender.
	 */
	private static final String[] GENDERS = { "Male", "Female" };

	/**
	 * Bundle keys under which openNextPage passes its values to the next page.
	 */
	private String KEY_USER_PROFILE_ID = "keyuserprofileid";
	private String KEY_USER_TYPE = "keyUserType";
	private String KEY_USER_SUB_TYPE = "keyUserSubType";
	private String KEY_USER_PROFILE_SEX = "keyUserProfileSex";

	private ToolbarListner activityCallback;
	private View rootView;
	private EditText userEmail, userPassword, userConfirmPassword, userFirstName, userLastName, userDob, userMobile,
			userZipCode, parentName, parentMobile;
	private TextView whoUareTextview, userGender, checkTextBox;
	private LinearLayout dob_layout, gender_layout, parent_layout;
	private CheckBox singlecheckbox, morningcheckbox, afternooncheckbox, eveningcheckbox;
	private LoadingView mLoadingView;
	private MessageView mMessageView;

	private ArrayList<ProfessionsData> mProfessionDataList = new ArrayList<ProfessionsData>();
	private ArrayList<String> mProfessionsList = new ArrayList<String>();
	/**
	 * -1 means no choice yet, so the single-choice dialog opens with no row checked.
	 */
	private int checkedItemProfession = -1;
	private int checkedItemGender = -1;
	/**
	 * Copied from the chosen profession. The value 2 turns on the model checks, sections and
	 * request fields.
	 */
	private int primaryProfessionId = 0;
	private String primaryProfessionType = "";
	private String roleTypeId = "";
	private String gender = "";
	private String checkboxData = "";
	/**
	 * Set on each date pick. Submit demands a birth date for profession 2, so a value is set
	 * before openNextPage reads it for the sub type.
	 */
	private int model_age;
	/**
	 * These three start at today and then hold the last picked date, so the picker reopens on it.
	 */
	private int datePickerYear;
	private int datePickerMonth;
	private int datePickerDay;
	/**
	 * Mirrors the terms checkbox.
	 */
	private boolean isShowActionItem = false;
	/**
	 * True while the create request runs; it hides Submit and makes the home button do nothing.
	 */
	private boolean callMade = false;
	/**
	 * The id of the account made by Submit. Once set, Submit hands on again without making a second
	 * account.
	 */
	private int userProfileId = 0;

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		try {
			activityCallback = (ToolbarListner) ctx;
		} catch (ClassCastException e) {
			throw new ClassCastException(ctx.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ADJUST_PAN pans the window to the focused field instead of resizing the layout, and the
		// keyboard stays closed on entry.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.build_your_profile);
		setHasOptionsMenu(true);
		// Built once; coming back from the next pages shows the entered values again.
		if (rootView == null) {
			// Today's date seeds the picker's first opening.
			Calendar calender = Calendar.getInstance();
			datePickerYear = calender.get(Calendar.YEAR);
			datePickerMonth = calender.get(Calendar.MONTH);
			datePickerDay = calender.get(Calendar.DAY_OF_MONTH);

			rootView = inflater.inflate(R.layout.fragment_registeration_first_page, container, false);
			userEmail = (EditText) rootView.findViewById(R.id.registration_first_email_EditText);
			userPassword = (EditText) rootView.findViewById(R.id.registration_first_password_EditText);
			userConfirmPassword = (EditText) rootView.findViewById(R.id.registration_first_confirm_password_EditText);
			userFirstName = (EditText) rootView.findViewById(R.id.registration_first_firstname_EditText);
			userLastName = (EditText) rootView.findViewById(R.id.registration_first_lastname_EditText);
			whoUareTextview = (TextView) rootView.findViewById(R.id.registration_first_SelectProfessionDialog);
			userGender = (TextView) rootView.findViewById(R.id.registration_first_gender_TextView);
			userDob = (EditText) rootView.findViewById(R.id.registration_first_dob_EditText);
			userMobile = (EditText) rootView.findViewById(R.id.registration_first_mobile_EditText);
			userZipCode = (EditText) rootView.findViewById(R.id.registration_first_zip_EditText);
			parentName = (EditText) rootView.findViewById(R.id.registration_first_parentsname_EditText);
			parentMobile = (EditText) rootView.findViewById(R.id.registration_first_parentsmobile_EditText);
			morningcheckbox = (CheckBox) rootView.findViewById(R.id.registration_first_morning_check_box);
			afternooncheckbox = (CheckBox) rootView.findViewById(R.id.registration_first_afternoon_check_box);
			eveningcheckbox = (CheckBox) rootView.findViewById(R.id.registration_first_evening_check_box);
			singlecheckbox = (CheckBox) rootView.findViewById(R.id.registration_first_CheckBox);
			checkTextBox = (TextView) rootView.findViewById(R.id.registration_first_CheckBoxText);
			dob_layout = (LinearLayout) rootView.findViewById(R.id.registration_first_dob_layout);
			gender_layout = (LinearLayout) rootView.findViewById(R.id.registration_first_gender_layout);
			parent_layout = (LinearLayout) rootView.findViewById(R.id.registration_first_parentsDetail_layout);
			mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);

			setFont();
			// A zip code handed on from the login screen fills the field in advance.
			if (getArguments() != null && getArguments().getString(RegisterationActivity.KEY_USER_ZIPCODE_FROM_LOGIN_TO_REGISTRATION_ACTIVITY) != null) {
				userZipCode.setText(getArguments().getString(RegisterationActivity.KEY_USER_ZIPCODE_FROM_LOGIN_TO_REGISTRATION_ACTIVITY));
			}

			SpannableString ss = new SpannableString("Yes I have read and agree to the Terms and Conditions.");
			// "Terms and Conditions" runs from 33 to 53.
			ss.setSpan(new MyClickableSpan(), 33, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			checkTextBox.setText(ss);
			checkTextBox.setMovementMethod(LinkMovementMethod.getInstance());

			// Sent once here; a tap on the profession field sends the request again while the list
			// is still empty.
			getProfessionsListData();

			// The birth date is entered only through the date picker, never typed.
			userDob.setFocusableInTouchMode(false);
			userDob.setOnClickListener(this);
			whoUareTextview.setOnClickListener(this);
			userGender.setOnClickListener(this);
			singlecheckbox.setOnCheckedChangeListener(this);
			// All three call periods start checked, so the best-time check passes unless the user
			// unchecks them all.
			morningcheckbox.setChecked(true);
			afternooncheckbox.setChecked(true);
			eveningcheckbox.setChecked(true);
		}
		return rootView;
	}

	private void setFont() {
		userEmail.setTypeface(commonObj.getDefaultFontOne());
		userPassword.setTypeface(commonObj.getDefaultFontOne());
		userConfirmPassword.setTypeface(commonObj.getDefaultFontOne());
		userFirstName.setTypeface(commonObj.getDefaultFontOne());
		userLastName.setTypeface(commonObj.getDefaultFontOne());
		whoUareTextview.setTypeface(commonObj.getDefaultFontOne());
		userGender.setTypeface(commonObj.getDefaultFontOne());
		userDob.setTypeface(commonObj.getDefaultFontOne());
		userMobile.setTypeface(commonObj.getDefaultFontOne());
		userZipCode.setTypeface(commonObj.getDefaultFontOne());
		checkTextBox.setTypeface(commonObj.getDefaultFontOne());
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Rebuilt on each prepare, so invalidation never adds a second Submit item. Submit shows
		// only while the terms box is checked and no submission is running.
		menu.clear();
		MenuItem mi = menu.add(0, MENU_ITEM_SUBMIT, 0, "");
		mi.setTitle(MENU_ITEM_TITLES);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		mi.setVisible(isShowActionItem && !callMade);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_SUBMIT:
			submit();
			return true;
		case android.R.id.home:
			// The activity asks whether to cancel the registration.
			if (!callMade) {
				getActivity().onBackPressed();
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks the form as the Facebook sign-up page does, then makes the account.
	 */
	private void submit() {
		// For example, checking Morning and Evening builds "Morning, Evening, ", which is then
		// trimmed to "Morning, Evening".
		StringBuilder result = new StringBuilder();
		if (morningcheckbox.isChecked()) {
			result.append("Morning");
			result.append(", ");
		}
		if (afternooncheckbox.isChecked()) {
			result.append("Afternoon");
			result.append(", ");
		}
		if (eveningcheckbox.isChecked()) {
			result.append("Evening");
			result.append(", ");
		}
		// Every checked period ends in ", ", so the last two characters are dropped.
		checkboxData = result.length() > 0 ? result.substring(0, result.length() - 2) : "";

		// Checks run in order and only the first failing one shows its message; no request is made
		// until all pass.
		if (!Common.validateEmail(userEmail.getText().toString().trim())) {
			commonObj.showAlertDialog("Please Enter Valid Email");
		} else if (userPassword.getText().toString().trim().equals("")) {
			commonObj.showAlertDialog("Please Enter Password");
		} else if (!userPassword.getText().toString().equals(userConfirmPassword.getText().toString())) {
			commonObj.showAlertDialog("Passwords do not match");
		} else if (userFirstName.getText().toString().trim().equals("") || userLastName.getText().toString().trim().equals("")) {
			commonObj.showAlertDialog("Please Enter Your Name");
		} else if (whoUareTextview.getText().toString().trim().equals("")) {
			commonObj.showAlertDialog("Please Select Primary Profession");
		} else if (primaryProfessionId == 2 && gender.equals("")) {
			commonObj.showAlertDialog("Please Select Gender");
		} else if (primaryProfessionId == 2 && userDob.getText().toString().trim().equals("")) {
			commonObj.showAlertDialog("Please Select BirthDay");
		} else if (userMobile.getText().toString().trim().equals("") || userMobile.getText().length() < 10) {
			commonObj.showAlertDialog("Please Enter Correct Mobile");
		} else if (userZipCode.getText().toString().trim().equals("")) {
			commonObj.showAlertDialog("Please Enter Zip Code");
		} else if (primaryProfessionId == 2 && parent_layout.getVisibility() == View.VISIBLE
				&& parentMobile.getText().toString().trim().equals("")) {
			commonObj.showAlertDialog("Please Enter Parent Mobile Number");
		} else if (primaryProfessionId == 2 && parent_layout.getVisibility() == View.VISIBLE
				&& parentName.getText().toString().trim().equals("")) {
			commonObj.showAlertDialog("Please Enter Parent Name");
		} else if (primaryProfessionId == 2 && parent_layout.getVisibility() == View.VISIBLE && checkboxData.equals("")) {
			commonObj.showAlertDialog("Please select best time to call");
		} else if (userProfileId != 0) {
			openNextPage();
		} else {
			createAccount();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.registration_first_SelectProfessionDialog) {
			// The dialog below opens at once on what the list holds now; the reload fills the list
			// for a later tap.
			if (mProfessionsList.isEmpty()) {
				getProfessionsListData();
			}
			showDropDownList("Please select your role type", mProfessionsList.toArray(new CharSequence[mProfessionsList.size()]),
					checkedItemProfession, true);
		} else if (v.getId() == R.id.registration_first_gender_TextView) {
			showDropDownList("Please select your gender", GENDERS, checkedItemGender, false);
		} else if (v.getId() == R.id.registration_first_dob_EditText) {
			showDatePickerDialog();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.registration_first_CheckBox) {
			// Invalidating makes onPrepareOptionsMenu run again, which shows or hides Submit.
			isShowActionItem = isChecked;
			getActivity().invalidateOptionsMenu();
		}
	}

	private void showDropDownList(String title, CharSequence[] items, int checkedItem, final boolean profession) {
		// checkedItem marks the current choice in the dialog; -1 marks none.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes on the first tap, since it has no OK button.
						dialog.cancel();
						if (profession) {
							checkedItemProfession = which;
							showLayouts(which);
						} else {
							checkedItemGender = which;
							gender = GENDERS[which];
							userGender.setText(gender);
						}
					}
				});
		AlertDialog dialog = builder.show();
		// The platform title view is looked up by its "alertTitle" id. If it is not found, the
		// title keeps its default gravity.
		TextView title_txt = (TextView) dialog.findViewById(this.getResources().getIdentifier("alertTitle", "id", "android"));
		if (title_txt != null) {
			title_txt.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Profession id 2 (models) asks gender and birth date; the other professions clear them.
	 */
	private void showLayouts(int which) {
		// The same index serves both lists because the response fills them together, in the same
		// order.
		whoUareTextview.setText(mProfessionsList.get(which));
		primaryProfessionType = mProfessionDataList.get(which).getPrimaryprofessionType();
		primaryProfessionId = mProfessionDataList.get(which).getPrimaryprofessionId();
		// Positions past the 13 table entries get an empty role type id; for example, index 13
		// gives "".
		roleTypeId = which < ROLE_TYPE_IDS.length ? ROLE_TYPE_IDS[which] : "";
		// Choosing profession 2 only shows these sections; the parent section waits for a birth
		// date.
		if (primaryProfessionId == 2) {
			dob_layout.setVisibility(View.VISIBLE);
			gender_layout.setVisibility(View.VISIBLE);
		} else {
			// Everything model-only is reset, so switching back to profession 2 later makes Submit
			// ask again for gender and birth date.
			parent_layout.setVisibility(View.GONE);
			parentName.setText("");
			parentMobile.setText("");
			dob_layout.setVisibility(View.GONE);
			userDob.setText("");
			gender_layout.setVisibility(View.GONE);
			userGender.setText("");
			gender = "";
			checkedItemGender = -1;
		}
	}

	private void showDatePickerDialog() {
		DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// MM/DD/YYYY with zero padding.
				userDob.setText((monthOfYear + 1 < 10 ? "0" + String.valueOf(monthOfYear + 1) : monthOfYear + 1) + "/"
						+ (dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : dayOfMonth) + "/" + year);
				// For example, month index 2 and day 5 display as "03/05/" followed by the year,
				// and the picker reopens on that date.
				datePickerYear = year;
				datePickerMonth = monthOfYear;
				datePickerDay = dayOfMonth;
				// The age is worked out again on each pick, so a new date can show or hide the
				// parent section.
				model_age = getAge(datePickerYear, datePickerMonth, datePickerDay);
				showHideParentDetails(model_age);
			}
		}, datePickerYear, datePickerMonth, datePickerDay);
		dpd.show();
		// No future dates, so getAge never sees one.
		dpd.getDatePicker().setMaxDate(new Date().getTime());
	}

	/**
	 * Age in whole years on today's date; month is zero-based, as DatePicker gives it.
	 */
	private int getAge(int _year, int _month, int _day) {
		// Today's fields are read before cal is moved to the birth date.
		GregorianCalendar cal = new GregorianCalendar();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		// Only the date fields change; the time of day stays, and only year, month and day are
		// compared.
		cal.set(_year, _month, _day);
		int a = y - cal.get(Calendar.YEAR);
		// The age drops by one when this year's birthday has not come yet. For example, today at
		// month index 5, day 10 and a birth date at month index 5, day 11 share the month, 10 <
		// 11, so a is decreased.
		if ((m < cal.get(Calendar.MONTH)) || ((m == cal.get(Calendar.MONTH)) && (d < cal.get(Calendar.DAY_OF_MONTH)))) {
			--a;
		}
		return a;
	}

	/**
	 * A model aged 16 or younger must give parent details; for an older one they are cleared.
	 */
	private void showHideParentDetails(int model_age) {
		// Other professions leave the section as showLayouts set it.
		if (primaryProfessionId == 2) {
			// 16 itself counts as a minor; 17 hides the section and clears its fields.
			if (model_age <= 16) {
				parent_layout.setVisibility(View.VISIBLE);
			} else {
				parent_layout.setVisibility(View.GONE);
				parentMobile.setText("");
				parentName.setText("");
			}
		}
	}

	private void getProfessionsListData() {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "account/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Gson turns the body into ProfessionsData objects. An empty array leaves the
					// lists as they were.
					ProfessionsData[] datas = new Gson().fromJson(response, ProfessionsData[].class);
					if (datas.length > 0) {
						// Both lists are cleared and refilled together, keeping position i the
						// same profession in each.
						mProfessionDataList.clear();
						mProfessionsList.clear();
						mProfessionDataList.addAll(Arrays.asList(datas));
						for (int i = 0; i < datas.length; i++) {
							mProfessionsList.add(datas[i].getPrimaryprofessionType());
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
					commonObj.showAlertDialog("Could not load the role types. Please tap the role type to try again.");
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// No user is signed in yet, so only the key headers go with the request.
					return LoginManager.getInstance(getActivity()).getDefaultHeaderKeyOnly();
				}
			};
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// When offline, nothing is queued and the message view is shown instead.
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Makes the account: POST account with the form, the same keys as the Facebook sign-up's second
	 * step plus Email and Password. The result holds Status 40 and the new UserProfileID, or a
	 * Message.
	 */
	private void createAccount() {
		// Set before the request is built, so Submit disappears at once and a second tap cannot
		// start another create.
		callMade = true;
		getActivity().invalidateOptionsMenu();
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "account";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Both listeners hide the loader and clear callMade, so Submit comes back
					// whatever the outcome.
					mLoadingView.hide();
					callMade = false;
					getActivity().invalidateOptionsMenu();
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						// A wrapped error stops here with its message. Otherwise the wrapped
						// result object replaces response for the parse below.
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode != ModelQResponseHandler.ModelQErrorCode.NO_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						JSONObject jsonObject = new JSONObject(response);
						// optInt gives 0 for a missing key, so a missing Status or UserProfileID
						// fails this test. Only the stored id makes later Submits skip the
						// request.
						if (jsonObject.optInt("Status") == 40 && jsonObject.optInt("UserProfileID") != 0) {
							userProfileId = jsonObject.getInt("UserProfileID");
							openNextPage();
						} else if (jsonObject.has("Message")) {
							commonObj.showAlertDialog(jsonObject.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					callMade = false;
					getActivity().invalidateOptionsMenu();
					// On failure the error is only logged and Submit becomes available again.
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					// Volley sends this map form-encoded in the POST body.
					Map<String, String> params = new HashMap<String, String>();
					params.put("Email", userEmail.getText().toString().trim());
					params.put("Password", userPassword.getText().toString());
					params.put("UserProfileFirstName", userFirstName.getText().toString().trim());
					params.put("UserProfileLastName", userLastName.getText().toString().trim());
					params.put("UserTypeId", roleTypeId);
					params.put("PrimaryProfessionTypeId", String.valueOf(primaryProfessionId));
					params.put("ZipCode", userZipCode.getText().toString().trim());
					params.put("UserProfilePrimaryMobile", userMobile.getText().toString().trim());
					params.put("deviceName", "Android " + commonObj.getModleNumber());
					params.put("deviceVersion", "Android " + commonObj.getDeviceVersion());
					params.put("OsName", "Android");
					// Sex, birth date, parent details and best time to call only for models.
					if (primaryProfessionId == 2) {
						params.put("UserProfileSex", gender);
						params.put("UserProfileDOB", userDob.getText().toString().trim());
						params.put("ParentName", parentName.getText().toString());
						params.put("ParentPhoneNumber", parentMobile.getText().toString());
						// The best time to call is sent only while the parent section shows. The
						// parent fields are already cleared whenever the section is hidden.
						params.put("BestTimeToCall", parent_layout.getVisibility() == View.VISIBLE ? checkboxData : "");
					} else {
						params.put("UserProfileSex", "");
						params.put("UserProfileDOB", "");
					}
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// No account yet: the key headers only, as the other sign-up calls.
					return LoginManager.getInstance(getActivity()).getDefaultHeaderKeyOnly();
				}
			};
		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// The loader shows only when the request is actually queued. Offline, callMade is reset so
		// Submit comes back.
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			callMade = false;
			getActivity().invalidateOptionsMenu();
			mMessageView.show();
		}
	}

	/**
	 * The photo page; models go on from there to the attributes page, which reads the type, sub
	 * type ("Child" up to 16, else "Adult") and sex.
	 */
	private void openNextPage() {
		// The profile id comes from the create response, so this runs only after one succeeded.
		Fragment fragment = new RegistrationThirdPageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_USER_PROFILE_ID, userProfileId);
		bundle.putString(KEY_USER_TYPE, primaryProfessionType != null ? primaryProfessionType : "");
		// For example, a model aged 16 gets "Child" and one aged 17 gets "Adult"; other
		// professions get an empty sub type.
		bundle.putString(KEY_USER_SUB_TYPE, primaryProfessionId == 2 ? (model_age <= 16 ? "Child" : "Adult") : "");
		// Empty for professions other than 2, because showLayouts clears gender for them.
		bundle.putString(KEY_USER_PROFILE_SEX, gender);
		fragment.setArguments(bundle);
		activityCallback.onButtonClick(fragment, false);
	}

	/**
	 * Opens the terms screen when the linked words are tapped.
	 */
	class MyClickableSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			// Starts a separate activity, so this fragment and its entered values stay in place
			// for the return.
			Intent intent = new Intent(getActivity(), TermConditionActivity.class);
			startActivity(intent);
		}
	}
}
