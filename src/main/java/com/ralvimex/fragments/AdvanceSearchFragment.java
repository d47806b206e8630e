/*
 * Builds an advanced search screen. It combines a fixed layout of member-type and measurement
 * radio buttons with rows of controls created at run time from a server description. onCreateView
 * wires the fixed buttons and posts one request. Its response is checked for server or logout
 * errors, unwrapped, extended with a local gender list and parsed into field descriptors, which
 * createLayout turns into label-plus-control rows inside dynamicLinearLayout. Every dynamic view
 * id is derived from the field's index and BASE_TAG_ID. changeMeasurementValues and onClick rely
 * on that arithmetic to find views again, so the id scheme in makeItem and its helpers must stay
 * in step with them.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.datamodel.AdvanceSearchShowFiledData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceSearchFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Host activity, set in onAttach before any view exists; used for the up button and to log out
	 * when the server reports a logout error.
	 */
	private ToolbarListner activityCallback;
	private ActionBar ab;
	/**
	 * Control-type strings compared with getControlType() of each field; a field whose type
	 * matches none of the three gets no row but still uses up its index in the id scheme.
	 */
	private static final String TEXT_TYPE_TEXTBOX = "TextBox";
	private static final String TEXT_TYPE_CHECKBOXLIST = "CheckBoxList";
	private static final String TEXT_TYPE_DROPDOWNLIST = "DropDownList";
	/**
	 * The unwrapped result object from the server plus the locally added "gender" array; makeItem
	 * reads option lists from it by key, so it must be set before createLayout runs.
	 */
	private JSONObject advanceSearchObject;
	/**
	 * Parsed "showFields" array; the index of each entry fixes the ids of its row, so
	 * changeMeasurementValues must walk it in the same order as createLayout.
	 */
	private AdvanceSearchShowFiledData advanceSearchShowFieldData[];
	/**
	 * Container for the generated rows; cleared and refilled on each successful response.
	 */
	private LinearLayout dynamicLinearLayout;
	private HashMap<String, JSONArray> hashMap = new HashMap<String, JSONArray>();
	/**
	 * Internal row kinds chosen by createLayout and dispatched on in makeItem.
	 */
	private static final int TYPE_SINGLE_BOX = 1;
	private static final int TYPE_DOUBLE_BOX = 2;
	private static final int TYPE_CHECKBOX = 3;
	private static final int TYPE_DROPDOWN = 4;
	/**
	 * Serves twice: the tags of the thirteen member-type radio buttons run from 1000 to 1012, and
	 * it is the id stride per generated row, so row i starts at (i + 1) * 1000.
	 */
	private int BASE_TAG_ID = 1000;
	/**
	 * Unit currently shown in the Min/Max boxes, starting as US; the radio handlers compare
	 * against it so values are converted only on an actual change of unit.
	 */
	private MEASUREMENT_TYPE measurementType = MEASUREMENT_TYPE.US;

	enum MEASUREMENT_TYPE {
		US, EUROPEAN
	}

	/**
	 * Shared tag object placed on every control of one Min/Max pair or checkbox group, letting a
	 * click handler find its siblings by id.
	 */
	public static class DataForTag {
		/**
		 * Id of the group's sub-layout; control n of the group has id baseId + 1 + n.
		 */
		int baseId;
		/**
		 * Count of controls in the group, including an "--All--" entry if present.
		 */
		int numberOfElements;
		/**
		 * True when the first checkbox reads "--All--" (case ignored); that box then acts as a
		 * master toggle and every box in the group starts checked.
		 */
		boolean isAllAvailable;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails fast at attach time if the host cannot serve as ToolbarListner, instead
		// of failing later on the first button press or logout.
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
		// Without this the fragment would not receive onOptionsItemSelected for the home button.
		setHasOptionsMenu(true);

		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.backbutton));
		ab.setTitle("Search");

		View rootView = inflater.inflate(R.layout.fragment_advance_sarch,
				container, false);
		// Held as a field because the network callback and changeMeasurementValues reach the
		// generated rows through it after this method returns.
		dynamicLinearLayout = (LinearLayout) rootView
				.findViewById(R.id.advanceSearchModelLayout);

		// Listeners and tags must be set before any user interaction; the request is sent last,
		// and its response fills the dynamic rows asynchronously.
		initializeControls(rootView);
		setTextFont(rootView);
		getAdvanceSearchData();
		return rootView;
	}

	/**
	 * Makes the fragment listen to all thirteen member-type buttons and the two measurement
	 * buttons. It then tags the member-type buttons 1000 to 1012 in display order, so
	 * onCheckedChanged can tell them apart from the untagged measurement buttons and find each one
	 * with findViewWithTag.
	 */
	private void initializeControls(View rootView) {
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchAllOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchModelsOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchPhotographersOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchStudiosOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchVideographersOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchAgienciesOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchHairStylistOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchMakeupArtistOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchBusinessHiringTalentOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchTalentManagerOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchEventManagerOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchHairStudioOptionTextView))
				.setOnCheckedChangeListener(this);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchDesignerOptionTextView))
				.setOnCheckedChangeListener(this);

		// ADDING TAGS
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchAllOptionTextView))
				.setTag(BASE_TAG_ID);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchModelsOptionTextView))
				.setTag(BASE_TAG_ID + 1);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchPhotographersOptionTextView))
				.setTag(BASE_TAG_ID + 2);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchStudiosOptionTextView))
				.setTag(BASE_TAG_ID + 3);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchVideographersOptionTextView))
				.setTag(BASE_TAG_ID + 4);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchAgienciesOptionTextView))
				.setTag(BASE_TAG_ID + 5);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchHairStylistOptionTextView))
				.setTag(BASE_TAG_ID + 6);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchMakeupArtistOptionTextView))
				.setTag(BASE_TAG_ID + 7);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchBusinessHiringTalentOptionTextView))
				.setTag(BASE_TAG_ID + 8);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchTalentManagerOptionTextView))
				.setTag(BASE_TAG_ID + 9);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchEventManagerOptionTextView))
				.setTag(BASE_TAG_ID + 10);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchHairStudioOptionTextView))
				.setTag(BASE_TAG_ID + 11);
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchDesignerOptionTextView))
				.setTag(BASE_TAG_ID + 12);
		
		((RadioButton) rootView
				.findViewById(R.id.advanceSearchMeasurementUSRadioButton))
				.setOnCheckedChangeListener(this);

		((RadioButton) rootView
				.findViewById(R.id.advanceSearchMeasurementEuropianRadioButton))
				.setOnCheckedChangeListener(this);

	}

	/**
	 * Applies the shared default font to every static label and radio button in the inflated
	 * layout, making the heading bold.
	 */
	public void setTextFont(View view) {
		((TextView) view.findViewById(R.id.advanceSearchTextView))
				.setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
		((TextView) view.findViewById(R.id.advanceSearchMemberTypeTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.advanceSearchAllOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.advanceSearchModelsOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchPhotographersOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.advanceSearchStudiosOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchVideographersOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.advanceSearchAgienciesOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchHairStylistOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchMakeupArtistOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchBusinessHiringTalentOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchTalentManagerOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchEventManagerOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchHairStudioOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) view
				.findViewById(R.id.advanceSearchDesignerOptionTextView))
				.setTypeface(commonObj.getDefaultFontOne());

		((TextView) view.findViewById(R.id.advanceSearchMeasurementTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((RadioButton) view
				.findViewById(R.id.advanceSearchMeasurementUSRadioButton))
				.setTypeface(commonObj.getDefaultFontOne());
		((RadioButton) view
				.findViewById(R.id.advanceSearchMeasurementEuropianRadioButton))
				.setTypeface(commonObj.getDefaultFontOne());
	}

	/**
	 * Sends one POST to the search endpoint with Volley. On success it strips the response
	 * envelope and parses the result into the field descriptors, then rebuilds the dynamic rows.
	 * Failures are only logged, and nothing is queued when no network is available, so the dynamic
	 * area stays empty in those cases.
	 */
	private void getAdvanceSearchData() {
		StringRequest sr = null;
		// hard coded UserType=Model
		try {
			// Final so the error listener can pass the same URI to the error logger.
			final String uri = Common.BASE_URL + "search/" +"0" + "/" + "0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {

                    try {
                        // A server error shows a dialog and a logout error hands the message to
                        // the activity; in both cases nothing is parsed or drawn.
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
                        {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        }
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
                        {
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }

                        // Replaces the raw body with the inner result string. If the envelope
                        // fails to parse, the exception is swallowed and the raw body is parsed
                        // below instead.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

					// Cleared first so that a failed parse leaves no data from an earlier response
					// in place.
					advanceSearchObject = null;
					Gson gson = (new GsonBuilder()
							.setDateFormat("yyyy-MM-dd kk:mm:ss")).create();
					try {
						// addCustomData must run before createLayout, because gender options are
						// looked up in this object while rows are built.
						advanceSearchObject = new JSONObject(response);
						addCustomData();
						JSONArray jsonArray = advanceSearchObject
								.getJSONArray("showFields");
						// Gson maps each showFields element onto AdvanceSearchShowFiledData by
						// field name.
						advanceSearchShowFieldData = new Gson().fromJson(
								jsonArray.toString(),
								AdvanceSearchShowFiledData[].class);
						createLayout();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Common.LOG(response.toString());
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network and HTTP failures are only logged, leaving the screen without
					// dynamic rows.
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				// Sent as form parameters in the POST body.
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserType", "Model");
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Headers come from the login session so the server can identify the user.
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};

		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no network the request is never queued and no callback ever runs.
		if(commonObj.isNetworkAvailable())
        requestQueue.add(sr);

	}

	/**
	 * Builds a three-entry gender list shaped like the server's option arrays, with keys
	 * "GenderId"/"GenderName", so getArrayListForKey can read it like any other list. Since put
	 * replaces an existing key, this list always wins over a "gender" array sent by the server.
	 * Its first name "--All--" makes a checkbox group built from it start fully checked with a
	 * master box.
	 */
	private void addCustomData() throws JSONException {
		// ADD GENDER OBJECT
		// [{"GenderId":'id',"GenderName":name},{"GenderId":'id',"GenderName":name},{"GenderId":'id',"GenderName":name}]

		String valueStrings[] = { "--All--", "Male", "Female" };
		String keyStrings[] = { "All", "Male", "Female" };
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < keyStrings.length; i++) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("GenderId", keyStrings[i]);
			jsonObject.put("GenderName", valueStrings[i]);
			jsonArray.put(jsonObject);
		}
		advanceSearchObject.put("gender", jsonArray);
	}

	/**
	 * Turns each field descriptor into one row. A drop-down becomes a spinner, a check-box list
	 * becomes a checkbox group, and a text box becomes a Min/Max pair when getNoofControl() is 2
	 * or a single box otherwise. Clearing the container first keeps a repeated response from
	 * stacking duplicate rows.
	 */
	private void createLayout() {
		// Remove All Views From Layout and Repopulate
		dynamicLinearLayout.removeAllViews();

		// Index 0 of showFields is not rendered; rows start at index 1, so their ids start at
		// 2000.
		for (int i = 1; i < advanceSearchShowFieldData.length; i++) {
			if (advanceSearchShowFieldData[i].getControlType().equals(
					TEXT_TYPE_DROPDOWNLIST)) {
				// For i = 1 the row base id is 2000: row 2000, label 2001, control sub-layout
				// 2002, controls from 2003. Ids stay distinct only while a row needs fewer than
				// 1000 of them.
				dynamicLinearLayout
						.addView(makeItem(
								TYPE_DROPDOWN,
								(i + 1) * BASE_TAG_ID,
								advanceSearchShowFieldData[i].getKey(),
								advanceSearchShowFieldData[i].getValue()));
			} else if (advanceSearchShowFieldData[i].getControlType().equals(
					TEXT_TYPE_TEXTBOX)) {
				// Only a count of exactly 2 gives the Min/Max pair; any other count falls through
				// to one box.
				if (advanceSearchShowFieldData[i].getNoofControl() == 2) {
					dynamicLinearLayout
							.addView(makeItem(
									TYPE_DOUBLE_BOX,
									(i + 1) * BASE_TAG_ID,
									advanceSearchShowFieldData[i].getKey(),
									advanceSearchShowFieldData[i].getValue()));
				} else {
					dynamicLinearLayout
							.addView(makeItem(
									TYPE_SINGLE_BOX,
									(i + 1) * BASE_TAG_ID,
									advanceSearchShowFieldData[i].getKey(),
									advanceSearchShowFieldData[i].getValue()));
				}
			} else if (advanceSearchShowFieldData[i].getControlType().equals(
					TEXT_TYPE_CHECKBOXLIST)) {
				dynamicLinearLayout
						.addView(makeItem(
								TYPE_CHECKBOX,
								(i + 1) * BASE_TAG_ID,
								advanceSearchShowFieldData[i].getKey(),
								advanceSearchShowFieldData[i].getValue()));
			}
		}

	}

	/**
	 * Collects one string per element of the array stored under _key. The element field read is
	 * the key with its first letter capitalized followed by _subkey. For example, "gender" with
	 * "Name" reads "GenderName", giving "--All--", "Male", "Female". _key must be non-empty, since
	 * its first character is taken.
	 */
	ArrayList<String> getArrayListForKey(String _key, String _subkey) {
		ArrayList<String> valuesToShow = new ArrayList<String>();
		try {
			JSONArray dataListArray = advanceSearchObject.getJSONArray(_key);
			String s = _key.substring(0, 1).toUpperCase() + _key.substring(1);
			for (int i = 0; i < dataListArray.length(); i++) {
				valuesToShow.add(dataListArray.getJSONObject(i).getString(
						s + _subkey));
			}

		} catch (JSONException e) {
			// On a missing key or field, the values collected so far are returned, which may be an
			// empty list.
			e.printStackTrace();
		}
		return valuesToShow;

	}

	/**
	 * Builds one horizontal row: a right-aligned label and the control chosen by _type. Ids within
	 * the row are _baseId, _baseId + 1 for the label, and _baseId + 2 for the control's
	 * sub-layout, which the helpers extend from there.
	 */
	View makeItem(int _type, int _baseId, String LabelKeyString,
			String valueString) {
		// The field value with its first letter lowercased is the key into advanceSearchObject, so
		// a value "Gender" reads the "gender" array; an empty value string throws here.
		String s = valueString.substring(0, 1).toLowerCase()
				+ valueString.substring(1);
		ArrayList<String> valuesToShow = new ArrayList<String>();

		// Only list controls need option values; if the key is absent the list stays empty, and
		// getCheckboxLayout needs at least one entry, because it reads the first one.
		if (_type == TYPE_CHECKBOX || _type == TYPE_DROPDOWN) {
			if (advanceSearchObject.has(s)) {
				valuesToShow = getArrayListForKey(s, "Name");
			}
		}

		LinearLayout mainLayout = new LinearLayout(getActivity());
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setId(_baseId);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 20, 0, 0);
		mainLayout.setLayoutParams(params);

		// Label TextView
		TextView labelView = new TextView(
				new ContextThemeWrapper(getActivity(),
						R.style.dynamicLabelStyle));

		labelView.setText(LabelKeyString + ":");
		labelView.setId(_baseId + 1);
		labelView.setGravity(Gravity.RIGHT);
		LayoutParams params1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		// The label takes weight 0.35 of the row; the single box, spinner and checkbox sub-layouts
		// take 0.65, completing the width, while the Min/Max pair takes 0.7.
		params1.weight = 0.35f;
		labelView.setLayoutParams(params1);
		labelView
				.setPadding(
						0,
						0,
						(int) getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_label_padding),
						0);
		labelView.setTextSize(14);
		labelView.setTextColor(getResources().getColor(
				R.color.my_queue_text_color));

		mainLayout.addView(labelView);
		// A _type outside the four known values leaves the row with only its label.
		switch (_type) {
		case TYPE_SINGLE_BOX:
			mainLayout.setGravity(Gravity.CENTER_VERTICAL);
			mainLayout.addView(getSingleTextBox(_baseId + 2));
			break;

		case TYPE_DOUBLE_BOX:
			mainLayout.setGravity(Gravity.CENTER_VERTICAL);
			mainLayout.addView(getDoubleTextBoxes(_baseId + 2));
			break;
		case TYPE_CHECKBOX:
			mainLayout.addView(getCheckboxLayout(_baseId + 2, valuesToShow));
			break;

		case TYPE_DROPDOWN:
			mainLayout.addView(getSingleSpinnerForDropDown(_baseId + 2,
					valuesToShow));
			break;
		}

		return mainLayout;
	}

	/**
	 * Builds side-by-side Min and Max boxes with ids _baseId + 1 and _baseId + 2.
	 * changeMeasurementValues finds them with exactly these ids: for row 2000 this method gets
	 * 2002, so Min is 2003 and Max is 2004.
	 */
	View getDoubleTextBoxes(int _baseId) {

		// One tag object is shared by both boxes, marking them as a group of two without an
		// "--All--" entry.
		DataForTag mDataForTag = new DataForTag();
		mDataForTag.baseId = _baseId;
		mDataForTag.numberOfElements = 2;
		mDataForTag.isAllAvailable = false;

		LinearLayout subLayout = new LinearLayout(getActivity());
		subLayout.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = 0.7f;
		subLayout.setLayoutParams(params);
		subLayout.setId(_baseId);

		// FIRST EDITTEXT (MIN)
		EditText linearLayout1EditText1 = new EditText(getActivity());
		linearLayout1EditText1.setHint("Min");
		linearLayout1EditText1.setId(_baseId + 1);
        linearLayout1EditText1.setTypeface(commonObj.getDefaultFontOne());
		linearLayout1EditText1.setTextAppearance(getActivity(),
				R.style.dynamicEditTextStyle);
		linearLayout1EditText1.setBackgroundResource(R.drawable.rc_rectangle);
		linearLayout1EditText1
				.setPadding(
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_right)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)));

		LayoutParams params1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params1.weight = 0.5f;
		params1.setMargins(0, 0, 15, 0);
		// Each box gets its own watcher holding a reference to the box it watches.
		linearLayout1EditText1.setTag(mDataForTag);
		linearLayout1EditText1.setLayoutParams(params1);
		linearLayout1EditText1
				.addTextChangedListener(new GenericTextWatcher(
						linearLayout1EditText1));

		subLayout.addView(linearLayout1EditText1);

		// SECOND EDITTEXT (MAX)
		EditText linearLayout1EditText2 = new EditText(getActivity());
		linearLayout1EditText2.setHint("Max");
		linearLayout1EditText2.setId(_baseId + 2);
		linearLayout1EditText2.setTextAppearance(getActivity(),
				R.style.dynamicEditTextStyle);
        linearLayout1EditText2.setTypeface(commonObj.getDefaultFontOne());
		linearLayout1EditText2.setBackgroundResource(R.drawable.rc_rectangle);
		linearLayout1EditText2
				.setPadding(
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_right)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)));

		LayoutParams params2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params2.weight = 0.5f;
		params2.setMargins(0, 0, 15, 0);
		linearLayout1EditText2.setLayoutParams(params2);
		linearLayout1EditText2.setTag(mDataForTag);
		linearLayout1EditText2
				.addTextChangedListener(new GenericTextWatcher(
						linearLayout1EditText2));

		subLayout.addView(linearLayout1EditText2);
		
		return subLayout;
	}

	/**
	 * Builds one full-width text box with id _baseId + 1 inside a vertical sub-layout with id
	 * _baseId. It carries no tag and no watcher, and changeMeasurementValues does not touch it.
	 */
	View getSingleTextBox(int _baseId) {
		LinearLayout subLayout = new LinearLayout(getActivity());
		subLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params5 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params5.weight = 0.65f;
		subLayout.setLayoutParams(params5);
		subLayout.setId(_baseId);

		// SINGLE EDITTEXT
		EditText linearLayout1EditText1 = new EditText(getActivity());
		linearLayout1EditText1.setHint("Hint");
		linearLayout1EditText1.setId(_baseId + 1);
        linearLayout1EditText1.setTypeface(commonObj.getDefaultFontOne());

		linearLayout1EditText1.setTextAppearance(getActivity(),
				R.style.dynamicEditTextStyle);
		linearLayout1EditText1.setBackgroundResource(R.drawable.rc_rectangle);
		linearLayout1EditText1
				.setPadding(
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_right)),
						(int) (getResources()
								.getDimension(
										R.dimen.advance_search_model_dynamic_edittext_padding_top_left_bottom)));

		LayoutParams params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout1EditText1.setLayoutParams(params1);
		subLayout.addView(linearLayout1EditText1);

		return subLayout;
	}

	/**
	 * Wraps a spinner with id _baseId + 1 whose options are the given strings, shown in order; an
	 * empty list gives a spinner with no options.
	 */
	View getSingleSpinnerForDropDown(int _baseId, ArrayList<String> values) {
		LayoutParams params5;

		LinearLayout subLayout = new LinearLayout(getActivity());
		subLayout.setOrientation(LinearLayout.VERTICAL);
		params5 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params5.weight = 0.65f;
		subLayout.setLayoutParams(params5);
		subLayout.setId(_baseId);

		// SPINNER
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, values);
		// The padding here is in raw pixels, not dimension resources.
		Spinner linearLayout3Spinner = new Spinner(getActivity());
		linearLayout3Spinner.setId(_baseId + 1);
		linearLayout3Spinner.setBackgroundResource(R.drawable.rc_rectangle);
		linearLayout3Spinner.setPadding(10, 10, 20, 10);
		linearLayout3Spinner.setAdapter(adapter);
		LayoutParams params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout3Spinner.setLayoutParams(params1);
		subLayout.addView(linearLayout3Spinner);

		return subLayout;
	}

	/**
	 * Builds a vertical column with one checkbox per value, with ids _baseId + 1 + index, all
	 * sharing one DataForTag. Clicks go to onClick, which keeps an optional "--All--" first box in
	 * sync with the others.
	 */
	View getCheckboxLayout(int _baseId, ArrayList<String> values) {

		LayoutParams paramsTemp;
		LayoutParams params5;

		paramsTemp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout subLayout = new LinearLayout(getActivity());
		subLayout.setOrientation(LinearLayout.VERTICAL);
		params5 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params5.weight = 0.65f;
		subLayout.setLayoutParams(params5);
		subLayout.setId(_baseId);

		DataForTag mDataForTag = new DataForTag();
		mDataForTag.baseId = _baseId;
		mDataForTag.numberOfElements = values.size();
		// Throws if values is empty, so every checkbox field needs at least one option.
		mDataForTag.isAllAvailable = values.get(0).equalsIgnoreCase("--All--");

		for (int i = 0; i < values.size(); i++) {

			CheckBox linearLayout = new CheckBox(getActivity());
			linearLayout.setTextAppearance(getActivity(),
					R.style.dynamicCheckBoxStyle);
			linearLayout.setTypeface(commonObj.getDefaultFontOne());
			linearLayout.setText(values.get(i));
			// The id encodes the position: onClick recovers the index as id minus baseId minus 1.
			linearLayout.setId(_baseId + 1 + i);
			linearLayout.setTag(mDataForTag);
			// With an "--All--" entry every box starts checked, which agrees with the master box's
			// own rule.
			linearLayout.setChecked(mDataForTag.isAllAvailable);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 5);
			linearLayout.setLayoutParams(params);
			subLayout.addView(linearLayout);

			// OnClickListener rather than OnCheckedChangeListener: only user taps arrive here, and
			// the programmatic setChecked calls in onClick do not trigger it again.
			linearLayout.setOnClickListener(this);
		}

		return subLayout;

	}

	/**
	 * Only the up/home button is handled; returning false lets other menu items pass on to other
	 * handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Delegates navigation to the host activity.
			activityCallback.onButtonClick(this, true);
			break;

		default:
			result = false;
		}
		return result;
	}

	/**
	 * Tagged buttons whose tag minus 1000 is below 1000, which are the member-type buttons tagged
	 * 1000 to 1012, act as one exclusive group by hand. The untagged measurement buttons fall to
	 * the else branch. setChecked(false) on the others calls back here with isChecked false, so
	 * that recursion does nothing further.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// only the member type radio buttons carry a tag
		if (buttonView.getTag() != null
				&& (((Integer) buttonView.getTag()) - BASE_TAG_ID) < BASE_TAG_ID) {

			// MEMBER TYPE RADIO BUTTONS
			if (buttonView.isChecked()) {
				// UNCHECK ALL OTHER
				for (int i = BASE_TAG_ID; i < BASE_TAG_ID + 13; i++) {
					// The Integer tag is unboxed before comparing, so this is a value comparison
					// with i.
					if (((Integer) buttonView.getTag()) != i) {
						// The lookup is by tag over the whole fragment view, relying on tags 1000
						// to 1012 being unique there.
						RadioButton tempRadioButton = (RadioButton) this
								.getView().findViewWithTag(i);
						tempRadioButton.setChecked(false);
					}
				}
			}
		}
		else {
			// Conversion runs only when the newly checked unit differs from measurementType, so
			// rechecking the current unit, or the unchecking event of the other button, leaves the
			// values alone.
			if (buttonView.getId() == R.id.advanceSearchMeasurementUSRadioButton) {
				if (isChecked && measurementType == MEASUREMENT_TYPE.EUROPEAN)
					changeMeasurementValues(MEASUREMENT_TYPE.US);
			} else if (buttonView.getId() == R.id.advanceSearchMeasurementEuropianRadioButton) {
				if (isChecked && measurementType == MEASUREMENT_TYPE.US)
					changeMeasurementValues(MEASUREMENT_TYPE.EUROPEAN);
			}
		}
	}

	/**
	 * Handles taps on generated checkboxes. Tapping the "--All--" box copies its state to every
	 * other box in the group. Tapping any other box rechecks "--All--" only when every other box
	 * is now checked. For example, with boxes 3003 ("--All--"), 3004 and 3005 all checked,
	 * unchecking 3005 also unchecks 3003.
	 */
	@Override
	public void onClick(View v) {
		if ((v).getTag().getClass().equals(DataForTag.class)) {
			DataForTag mDataForTag = (DataForTag) (v).getTag();

			// For box 3005 with baseId 3002: 3005 - 3002 - 1 = 2, the third box.
			int checkboxPosition = ((v).getId() - mDataForTag.baseId) - 1;

			// Groups without an "--All--" entry skip both branches, so their boxes toggle
			// independently.
			if (mDataForTag.isAllAvailable && checkboxPosition == 0) {
				// UPDATE ALL
				CheckBox tempCheckBox = null;
				// Indexes 1 to numberOfElements - 1 are every box except "--All--"; index i has id
				// baseId + i + 1.
				for (int i = 1; i < mDataForTag.numberOfElements; i++) {
					tempCheckBox = (CheckBox) this.getView().findViewById(
							mDataForTag.baseId + i + 1);
					tempCheckBox.setChecked(((CheckBox) v).isChecked());
				}

			} else if (mDataForTag.isAllAvailable) {
				CheckBox tempCheckBox = null;

				// Starts as true and is cleared by the first unchecked box found, so the loop can
				// stop early.
				boolean checked = true;
				for (int i = 1; i < mDataForTag.numberOfElements; i++) {
					tempCheckBox = (CheckBox) this.getView().findViewById(
							mDataForTag.baseId + i + 1);
					if (!tempCheckBox.isChecked()) {
						// at least one option is unchecked
						checked = false;
						break;
					}
				}

				// UPDATE THE '--All--' CHECKBOX
				CheckBox zeroPositionCheckBox = (CheckBox) this.getView()
						.findViewById(mDataForTag.baseId + 1);
				// "--All--" always has id baseId + 1, index 0 of the group.
				zeroPositionCheckBox.setChecked(checked);

			}

		}

	}

	/**
	 * Records the new unit first, so a switch made before the response arrives still counts. Once
	 * data exists, it converts the Min and Max boxes of every two-box text field in place, using
	 * the same index-to-id arithmetic as createLayout.
	 */
	private void changeMeasurementValues(MEASUREMENT_TYPE _toSet) {
		measurementType = _toSet;
		// Before the first successful response there are no generated boxes to convert.
		if (advanceSearchShowFieldData == null)
			return;

		for (int i = 1; i < advanceSearchShowFieldData.length; i++) {
			if (advanceSearchShowFieldData[i].getControlType().equals(
					TEXT_TYPE_TEXTBOX)) {

				// id of the Min box; the Max box follows it
				int firstId = (i + 1) * BASE_TAG_ID + 3;

				// Single boxes are skipped; only Min/Max pairs are converted.
				if (advanceSearchShowFieldData[i].getNoofControl() == 2) {
					EditText temEditText1 = (EditText) dynamicLinearLayout
							.findViewById(firstId);
					getChangedValue(_toSet, temEditText1);
					EditText temEditText2 = (EditText) dynamicLinearLayout
							.findViewById(firstId + 1);
					getChangedValue(_toSet, temEditText2);
				}
			}
		}
	}

	/**
	 * To US multiplies by 0.3937 and to European by 2.54, rounding up. The result is written as a
	 * whole number, so 10 becomes "4" going to US. Text that Integer.valueOf cannot parse, such as empty text
	 * or "4.0", throws, and the box keeps its text.
	 */
	private void getChangedValue(MEASUREMENT_TYPE _toSet, EditText _toSetUS) {
		try {
			if (_toSet == MEASUREMENT_TYPE.US) {
				_toSetUS.setText(String.valueOf((int) Math
						.ceil(Integer.valueOf((_toSetUS.getText()).toString())
								* .3937)));

			} else if (_toSet == MEASUREMENT_TYPE.EUROPEAN) {
				// Going back, 4 * 2.54 = 10.16 rounds up to 11, so a US/European round trip can
				// move a value away from where it started.
				_toSetUS.setText(String.valueOf((int) Math
						.ceil(Integer.valueOf((_toSetUS.getText()).toString())
								* 2.54)));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Text watcher attached to each Min and Max box.
	 */
	private class GenericTextWatcher implements TextWatcher {

		/**
		 * The EditText this watcher was created for.
		 */
		private View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String _text = s.toString();
		}

	}

}
