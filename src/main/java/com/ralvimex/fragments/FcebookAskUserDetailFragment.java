/*
 * Collects the registration details still missing after a Facebook sign-in, posts them to the
 * account service, and then either uploads a profile image or moves on to a photo-upload screen.
 * Facebook values arrive as fragment arguments, and the profession list is loaded from the server
 * into two lists that share index order with a fixed list of role type ids. Picking a profession
 * changes which fields are shown and which checks Submit runs. The Submit menu item is visible
 * only while the terms checkbox is checked and no submission is pending, so both flags are updated
 * before every invalidateOptionsMenu call. A successful post either runs the SelectedImage upload
 * task, which finishes the activity with RESULT_OK, or hands
 * PhotoUploadFragmentRegFacebookFragment to the host through the ToolbarListner callback.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralvimex.LoginActivity;
import com.ralvimex.R;
import com.ralvimex.TermConditionActivity;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.ImageUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.LoginFromFacebookData;
import com.ralvimex.datamodel.ProfessionsData;
import com.ralvimex.interfaces.ToolbarListner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FcebookAskUserDetailFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Item id that onPrepareOptionsMenu gives the Submit item and that onOptionsItemSelected
	 * switches on.
	 */
	private static final int MENU_ITEM_SUBMIT = 1239;
	private String MENU_ITEM_TITLES = "Submit";
	/**
	 * Request codes that let onActivityResult tell a camera capture apart from a gallery pick.
	 */
	private static final int CAMERA_REQUEST = 2888;
	private static final int GALLERY_REQUEST = 2889;
	/**
	 * Opaque role type ids sent as UserTypeId; addDataToList places them in a fixed order that is
	 * matched by position to the server's profession list.
	 */
	private static final String ROLE_ID_MODEL="778F375C-6483-4A0B-AC27-98AB33BE9C4E";
	private static final String ROLE_ID_PHOTOGRAPHER="68A50D5C-4FED-4475-B7A8-21CDC931EA79";
	private static final String ROLE_ID_PHOTO_STUDIO="210DEEA9-D545-445F-A77F-F6C7D8E19F57";
	private static final String ROLE_ID_RETOUCHER_PHOTO_EDITOR="332DFB6E-9298-4C83-891A-7970CEFE4E78";

	private static final String ROLE_ID_VIDEOGRAPHER="210DEEA9-D545-445F-A77F-F6C7D8E19F86";
	private static final String ROLE_ID_AGENCY="959E808F-D129-4D2F-AF82-70057F741E47";
	private static final String ROLE_ID_BUSINESS_TALENT_HIRING="959E808F-D129-4D2F-AF82-70057E880F95";
	private static final String ROLE_ID_TALENT_MANAGER="210DEEA9-D545-445F-A77F-F6C7D8E19F00";
	private static final String ROLE_ID_EVENT_MANAGER="210DEEA9-D545-445F-A77F-F6C7D8E19F66";
	private static final String ROLE_ID_HAIR_STYLIST="569DB5AF-7EC4-44FE-839D-D1D4AF35D4AE";
	private static final String ROLE_ID_HAIR_STUDIO="959E808F-D129-4D2F-AF82-70057F741E29";
	private static final String ROLE_ID_MAKEUP_ARTIST="0A133C10-FC09-4394-81BD-884D0FF98D24";
	private static final String ROLE_ID_DESIGNER_FASHION_STYLIST="210DEEA9-D545-445F-A77F-F6C7D8E88F00";

	/**
	 * Host activity, used to show the next fragment; onAttach requires it to be present.
	 */
	private ToolbarListner activityCallback;
	private EditText userEmail, userName, userGender, userDob, userMobile,
			userZipCode,parentName,parentMobile;
	private LinearLayout email_layout,dob_layout,gender_layout,parent_layout,mobile_layout,zip_layout,name_layout;
	private LoadingView mLoadingView;
	private MessageView mMessageView;
	private TextView whoUareTextview,checkTextBox;
	private ImageView imageView;
	private View rootView;
	private ScrollView scrollView;
	private Calendar calender;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Set in onCreate and cleared only when the flow hands off to the photo-upload fragment; while
	 * false, tapping the profession field does nothing.
	 */
	private boolean firstTimeVisit;
	private String email, name, gender, zip, facebook_id;
	/**
	 * First entry of the "account" array from the Facebook profile JSON; supplies UserId, Email
	 * and AuthenticationHeader for the step-two post.
	 */
	private LoginFromFacebookData mLoginFromFacebookData;
	private ArrayList<String> roleTypeIdList=new ArrayList<String> ();
	private ArrayList<ProfessionsData> mProfessionDataList = new ArrayList<ProfessionsData>();
	private ArrayList<String> mProfessionsList = new ArrayList<String>();
	/**
	 * Index of the chosen profession in the dialog; -1 means nothing is preselected the first time
	 * the dialog opens.
	 */
	private int checkedItemProfession = -1;
	private CheckBox singlecheckbox,morningcheckbox,eveningcheckbox,afternooncheckbox;
	/**
	 * Server profession id of the selection, 0 until one is made; 2 turns on the birth date,
	 * gender and parent fields, and 4, 7, 8, 10 and 11 require an image.
	 */
	private int primaryProfessionId = 0;
	private String primaryProfessionType = "";
	private String roleTypeId = "";
	private String firstname = null, lastname = null;
	private String[] chooseImageMode = {"Choose Image from gallery", "Take Image from camera"};
	/**
	 * Local path of the chosen or captured image; stays "" until a camera or gallery result comes
	 * back with RESULT_OK.
	 */
	private String filePath="";
	private String captureImagePath;
	private boolean isImageShow=false;
    /**
     * Date the picker opens on; it starts at today and then follows the last date chosen.
     */
    private int datePickerYear;
    private int datePickerMonth;
    private int datePickerDay;
    private boolean isShowActionItem=true;
    private String KEY_USER_PROFILE_ID="keyuserprofileid";
  String checkboxData="";
   int model_age;
	/**
	 * True from the start of a submission until it fails or completes; while true, Submit stays
	 * hidden and the toolbar home action does not close the screen.
	 */
	private boolean isLogouploadfinished = false;
	JSONObject jobject;
	JSONArray jArray=null;
	/**
	 * Profile id read from the step-two response; zeroed at the start of each parse so that a
	 * failed parse reads as 0.
	 */
	int userProfileIdFromFacebookCall;
	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		try {
			// The cast makes the host's listener contract fail at attach time instead of at the
			// first navigation.
			activityCallback = (ToolbarListner) ctx;
		} catch (ClassCastException e) {
			throw new ClassCastException(ctx.toString()	+ " must implement ToolbarListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstTimeVisit = true;
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setHasOptionsMenu(true);
		// rootView is kept, so a view recreated for this same instance reuses the inflated layout
		// and its field contents instead of reading the arguments again.
		if (rootView == null) {
			if(getArguments()!=null)
			{
				email = getArguments().getString("keyuseremailfromfacebook");
				name = getArguments().getString("keyusernamefromfacebook");
				gender = getArguments().getString("keyusergenderfromfacebook");
				zip = getArguments().getString("keyuserzipfromfacebook");
				facebook_id = getArguments().getString("keyfacebookidfromfacebook");
				try {
					// The account data is JSON held as a string argument; Gson maps its "account"
					// array to LoginFromFacebookData, and a malformed string leaves
					// mLoginFromFacebookData null because the JSONException is swallowed.
					jobject=new JSONObject(getArguments().getString("keyuserprofiledatafromfacebook"));
					jArray = jobject.getJSONArray("account");
					LoginFromFacebookData[] data = new Gson().fromJson(jArray.toString(),
							LoginFromFacebookData[].class);
					if (data.length > 0) {
						mLoginFromFacebookData = data[0];
					}
				} catch (JSONException e) {
			}
		}
			// A three-word name becomes first name plus a two-word last name, and a two-word name
			// splits in two. Any other word count leaves both names null, and the whole name is then
			// sent as the first name with an empty last name.
			String arr[]=name.split(" ");
			if(arr.length==3)
			{
				firstname = arr[0];
				lastname = arr[1]+" "+arr[2];
			}
			else if(arr.length==2)
			{
				firstname = arr[0];
				lastname = arr[1];
			}

		// The birth date picker opens on today's date until the user picks one.
		calender = Calendar.getInstance();
		mYear = calender.get(Calendar.YEAR);
		mMonth = calender.get(Calendar.MONTH);
		mDay = calender.get(Calendar.DAY_OF_MONTH);
		datePickerYear=mYear;
		datePickerMonth=mMonth;
		datePickerDay=mDay;

			rootView = inflater.inflate(R.layout.fragment_facebook_ask_user_detail, container,	false);
			userEmail = (EditText) rootView	.findViewById(R.id.facebook_reg_EmailEditText);
			userName = (EditText) rootView.findViewById(R.id.facebook_reg_name_edittext);
			userGender = (EditText) rootView.findViewById(R.id.facebook_reg_gender_EditText);
			userDob = (EditText) rootView.findViewById(R.id.facebook_reg_dob_EditText);
			userMobile = (EditText) rootView.findViewById(R.id.facebook_reg_mobile_no_edittext);
			userZipCode = (EditText) rootView.findViewById(R.id.facebook_reg_zip_EditText);
			whoUareTextview = (TextView) rootView.findViewById(R.id.facebook_reg_SelectProfessionDialog);
			mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
			scrollView=(ScrollView)rootView.findViewById(R.id.registeration_facebook_FirstpageScrolView);
			imageView=(ImageView)rootView.findViewById(R.id.image_view_for_role_types);
			checkTextBox=(TextView)rootView.findViewById(R.id.facebook_reg_CheckBoxText);
			singlecheckbox=(CheckBox)rootView.findViewById(R.id.facebook_reg_CheckBox);
			morningcheckbox=(CheckBox)rootView.findViewById(R.id.morning_check_box);
			eveningcheckbox=(CheckBox)rootView.findViewById(R.id.evening_check_box);
			afternooncheckbox=(CheckBox)rootView.findViewById(R.id.afternoon_check_box);
			parentName=(EditText)rootView.findViewById(R.id.facebook_reg_parentsname_EditText);
			parentMobile=(EditText)rootView.findViewById(R.id.facebook_reg_parentsmobile_EditText);

			email_layout=(LinearLayout)rootView.findViewById(R.id.facebook_reg_EmailEditText_layout);
			name_layout=(LinearLayout)rootView.findViewById(R.id.facebook_reg_name_edittext_layout);
			gender_layout=(LinearLayout)rootView.findViewById(R.id.facebook_reg_gender_EditText_layout);
			dob_layout=(LinearLayout)rootView.findViewById(R.id.facebook_reg_dob_EditText_layout);
			mobile_layout=(LinearLayout)rootView.findViewById(R.id.facebook_reg_mobile_no_edittext_layout);
			zip_layout=(LinearLayout)rootView.findViewById(R.id.facebook_reg_zip_EditText_layout);
			parent_layout=(LinearLayout)rootView.findViewById(R.id.facebook_reg_parentsDetail_EditText_layout);
			/** Set the fonts to the views */
			setFont();

			// The role ids must be in place before any profession can be chosen, since showLayouts
			// reads them by the same index.
			addDataToList();
			// These listeners only react to the terms checkbox, so checking the time boxes below
			// does not change the menu.
			morningcheckbox.setOnCheckedChangeListener(this);
			eveningcheckbox.setOnCheckedChangeListener(this);
			afternooncheckbox.setOnCheckedChangeListener(this);

			// The request is asynchronous; until it returns, the profession dialog has no items.
			getProfessionsListData();

			/** Set the data to the views*/
			setData();

			// Facebook-supplied email, name and gender can't be edited by touch, and zip can be
			// edited only when Facebook gave none.
			userEmail.setFocusableInTouchMode(false);
			userName.setFocusableInTouchMode(false);
			userGender.setFocusableInTouchMode(false);
			if(zip!=null)
			{
				userZipCode.setFocusableInTouchMode(false);
			}
			else
			{
				userZipCode.setFocusableInTouchMode(true);
			}
			whoUareTextview.setOnClickListener(this);
			singlecheckbox.setOnCheckedChangeListener(this);		
			userDob.setFocusableInTouchMode(false);
			userDob.setOnClickListener(this);
			imageView.setOnClickListener(this);
	    // All three call times start checked, so a model under 17 sends all three unless the user
	    // unticks some.
	    morningcheckbox.setChecked(true);
	    afternooncheckbox.setChecked(true);
	    eveningcheckbox.setChecked(true);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Recomputes Submit visibility on return to the screen, e.g. after the camera or the terms
		// page, so a pending submission keeps it hidden.
		isShowActionItem=singlecheckbox.isChecked() && !isLogouploadfinished;
		getActivity().invalidateOptionsMenu();

	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch on every invalidateOptionsMenu, which keeps a single
		// Submit item whose visibility follows isShowActionItem.
		menu.clear();
		MenuItem mi = menu.add(0, MENU_ITEM_SUBMIT, 0, "");
		mi.setTitle(MENU_ITEM_TITLES);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		if(isShowActionItem)
		{
			mi.setVisible(true);
		}
		else
		{
			mi.setVisible(false);
		}

		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * This is called whenever menu item is selected.*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_SUBMIT:  
			// Joins the checked call times with ", " and then drops the last two characters; with
			// morning and evening checked this gives "Morning, Evening", and with none it gives
			// "".
			StringBuilder result = new StringBuilder();
			if(morningcheckbox.isChecked())
			{
				result.append("Morning");
				result.append(", ");
			}
			if(afternooncheckbox.isChecked())
			{
				result.append("Afternoon");
				result.append(", ");
			}
			if(eveningcheckbox.isChecked())
			{
				result.append("Evening");
				result.append(", ");
			}
			checkboxData = result.length() > 0 ? result.substring(0,
					result.length() - 2) : "";


			// Profession 2 checks birth date, mobile and zip, and also parent name, parent mobile
			// and call time when the parent section is shown; the other professions skip the birth
			// date and check for an image only when one is required.
			if(primaryProfessionId==2)
			{
				if(parent_layout.getVisibility()==View.VISIBLE)
				{
					if(whoUareTextview.getText().toString().trim().equals(""))
					{
					commonObj.showAlertDialog("Please Select Primary Profession");
				   }
					else if(userDob.getText().toString().trim().equals(""))
					{
				   	commonObj.showAlertDialog("Please Select BirthDay");
					 }
				  else if(userMobile.getText().toString().trim().equals("") || userMobile.getText().length()<10 )
				  {
					commonObj.showAlertDialog("Please Enter Correct Mobile");
				   }
                   else if(userZipCode.getText().toString().trim().equals("") && userZipCode.getText().length()==0)
				  {
					commonObj.showAlertDialog("Please Enter Zip Code");
				   }
				   else if(parentMobile.getText().toString().trim().equals(""))
				  {
					commonObj.showAlertDialog("Please Enter Parent Mobile Number");
				   }
                   else if(parentName.getText().toString().trim().equals(""))
				  {
					commonObj.showAlertDialog("Please Enter Parent Name");
				   }
				 else if(checkboxData.equals(""))
				 {
				  commonObj.showAlertDialog("Please select best time to call");
				 }
				else
				{
					postFacebookDataAfterFirstCall(mLoginFromFacebookData,facebook_id, primaryProfessionId, roleTypeId);
				}
			   }
				else
				{
					if(whoUareTextview.getText().toString().trim().equals("") )
					{
					commonObj.showAlertDialog("Please Select Primary Profession");
				   }
				   else if(userDob.getText().toString().trim().equals(""))
					{
				   	commonObj.showAlertDialog("Please Select BirthDay");
					 }
				  else if(userMobile.getText().toString().trim().equals("") || userMobile.getText().length()<10 )
				  {
					commonObj.showAlertDialog("Please Enter Correct Mobile");
				   }
				 else if(userZipCode.getText().toString().trim().equals("")  && userZipCode.getText().length()==0)
				  {
					commonObj.showAlertDialog("Please Enter Zip Code");
				   }
				else
				  {
					postFacebookDataAfterFirstCall(mLoginFromFacebookData,facebook_id, primaryProfessionId, roleTypeId);
				  }
				}
			}
			else
			{
				if(isImageShow)
				{
					if(whoUareTextview.getText().toString().trim().equals("") )
					{
					commonObj.showAlertDialog("Please Select Primary Profession");
				   }
				     else if(userMobile.getText().toString().trim().equals("") || userMobile.getText().length()<10 ){
					commonObj.showAlertDialog("Please Enter Mobile");
				   }
				   else if(filePath.trim().equals("")  && filePath.length()==0 ){
					commonObj.showAlertDialog("Please Select Image");
				   }
                 else if(userZipCode.getText().toString().trim().equals("")  && userZipCode.getText().length()==0) {
					commonObj.showAlertDialog("Please Enter Zip Code");
				  } else {
					postFacebookDataAfterFirstCall(mLoginFromFacebookData,facebook_id, primaryProfessionId, roleTypeId);
				}
				}
		else
		{
				if(whoUareTextview.getText().toString().trim().equals("") )
				{
					commonObj.showAlertDialog("Please Select Primary Profession");
				}
				else if(userMobile.getText().toString().trim().equals("") || userMobile.getText().length()<10 ) {
					commonObj.showAlertDialog("Please Enter Mobile");
				}
			   else if(userZipCode.getText().toString().trim().equals("")  && userZipCode.getText().length()==0) {
					commonObj.showAlertDialog("Please Enter Zip Code");
				  } else {
					postFacebookDataAfterFirstCall(mLoginFromFacebookData,facebook_id, primaryProfessionId, roleTypeId);
				  }

				}
			}

			return true;
		case android.R.id.home:
			// Back from the toolbar closes the activity only when no submission is pending; the
			// item is consumed either way.
			if(!isLogouploadfinished)
			{
				getActivity().finish();
			}
		return true;
		}
		return false;
	}

	/** 
	 * Handles clicks on the profession selector, the image view
	 * and the birth date field
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.facebook_reg_SelectProfessionDialog) {
			// Once the flow has moved past this screen, the profession can no longer be changed
			// here.
			if (firstTimeVisit) {
				showDropDownListForProfessions();
			}
		} 
		else
			if(v.getId() == R.id.image_view_for_role_types)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Choose Option:")
				.setItems(chooseImageMode, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Index 0 is the first entry of chooseImageMode (gallery); any other index
						// opens the camera.
						if (which == 0)
						{
							fromGallery();
						}
						else
						{
							fromCamera();
						}

					}
				})
				.show();
			}
			else
				if(v.getId() == R.id.facebook_reg_dob_EditText)
				{
					showDatePickerDialog();
				}
	}





	private void fromGallery() {
		// Uses an app-specific pick action; the chosen path comes back in the "single_path" extra
		// read in onActivityResult.
		Intent i = new Intent("modelq.ACTION_PICK");
		startActivityForResult(i, GALLERY_REQUEST);
	}

	private void fromCamera() {
		Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// setImageUri records the target path in captureImagePath before the camera starts,
		// because onActivityResult reads the result from that path and not from the returned
		// intent.
		takePicture.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
		startActivityForResult(takePicture, CAMERA_REQUEST);
	}


/** Set the uri for capturing a image */
 private Uri setImageUri() {
  // Store image in dcim
  File file = new File(
    Environment.getExternalStorageDirectory()+ "/DCIM/",
                "image" + new Date().getTime() + ".png");
  // Builds a file under external storage's DCIM folder named "image" plus the current time in
  // milliseconds plus ".png", so that repeated captures get different names.
  Uri imgUri = Uri.fromFile(file);
  this.captureImagePath = file.getAbsolutePath();
  return imgUri;
 }
 public String getImagePath() {
  return captureImagePath;
 }
 
 @Override
	public void onActivityResult(int requestCode, int resultCode,Intent imageReturnedIntent) {
		switch (requestCode) {
		case CAMERA_REQUEST:
			Activity activity=getActivity();
			if (resultCode == Activity.RESULT_OK)
			{
				filePath=getImagePath();
				mImageLoader.displayImage("file://"+filePath, imageView, mDisplayImageOptions);
		    }
			break;
		case GALLERY_REQUEST:
			Activity activity2=getActivity();
			if (resultCode == Activity.RESULT_OK) {
				filePath=imageReturnedIntent.getStringExtra("single_path");
			    mImageLoader.displayImage("file://"+filePath,  imageView,mDisplayImageOptions);
			}
			break;
		}
	}
	/** This function sets the facebook data to the respective views */
	public void setData()	{
		userEmail.setText(email);
		userName.setText(name);
		userGender.setText(gender);
		userZipCode.setText(zip);
		// Writes the mobile field's current text back unchanged, so the field starts as it was in
		// the layout.
		String mobile_no=userMobile.getText().toString();
		userMobile.setText(mobile_no);
		
		
		checkTextBox.setTypeface(commonObj.getDefaultFontOne());
		SpannableString ss = new SpannableString(Html.fromHtml("Yes I have read and agree to the ModelQ <font color='#C03FB3'>Terms and Conditions.</font>"));
		ss.setSpan(new MyClickableSpan(), 40, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		checkTextBox.setText(ss);
		// Without LinkMovementMethod the TextView would not pass taps to MyClickableSpan.
		checkTextBox.setMovementMethod(LinkMovementMethod.getInstance());
		
	}

	public void setFont(){
		userEmail.setTypeface(commonObj.getDefaultFontOne());
		userName.setTypeface(commonObj.getDefaultFontOne());
		userGender.setTypeface(commonObj.getDefaultFontOne());
		userZipCode.setTypeface(commonObj.getDefaultFontOne());
		userMobile.setTypeface(commonObj.getDefaultFontOne());
		whoUareTextview.setTypeface(commonObj.getDefaultFontOne());
		checkTextBox.setTypeface(commonObj.getDefaultFontOne());
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the terms checkbox toggles Submit; the call-time boxes share this listener but are
		// ignored here.
		if(buttonView.getId() == R.id.facebook_reg_CheckBox)
		{
			if(isChecked)
			{
				isShowActionItem=true;

			}
			else
			{
				isShowActionItem=false;
			}
			getActivity().invalidateOptionsMenu();
		}

	}

	
	private void showDropDownListForProfessions() {
		// Built from mProfessionsList at the moment of the tap, so an unfinished or failed
		// profession request shows an empty list.
		CharSequence[] items  =
				mProfessionsList.toArray(new CharSequence[mProfessionsList.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle("Please select your role type")
				.setSingleChoiceItems(items, checkedItemProfession,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						dialog.cancel();
						checkedItemProfession = which;
						showLayouts(checkedItemProfession);
					}
				});

		AlertDialog dialog = builder.show();
		// Looks up the platform dialog title view by its resource name in order to centre it; the
		// null check covers themes that have no view with that id.
		TextView title_txt = (TextView)dialog.findViewById(this.getResources().getIdentifier( "alertTitle", "id", "android"));
		if(title_txt != null) {
			title_txt.setGravity(Gravity.CENTER);
		}
	}

	private void getProfessionsListData() {
		StringRequest sr = null;
		try {
			// Profession lookup request; errors are only logged, so the list stays empty and the
			// user has nothing to choose.
			final String uri = Common.BASE_URL + "account/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.GET, uri,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ProfessionsData[] datas = new Gson().fromJson(
							response, ProfessionsData[].class);
					// Appends to both lists in the same order, so index i in the dialog, in
					// mProfessionDataList and in roleTypeIdList all refer to the same selection.
					if(datas.length > 0) {
						mProfessionDataList.addAll(Arrays.asList(datas));
						for (int i=0; i<datas.length; i++) {
							mProfessionsList.add(datas[i].getPrimaryprofessionType());
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return mLoginManager.getDefaultHeaderKeyOnly();
				}
			};
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());
		// The request is queued only when the network is available; otherwise it is dropped
		// without a message.
		if(commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		}
	}

	/**
	 * Fills the role type id list, indexed like the profession list
	 */
		 private void addDataToList() {
			 // Position matters: showLayouts picks the role id with the dialog index, so the
			 // server's profession order must match this order and must not exceed these 13
			 // entries.
			 roleTypeIdList.add(0, ROLE_ID_MODEL);
			 roleTypeIdList.add(1, ROLE_ID_PHOTOGRAPHER);
			 roleTypeIdList.add(2, ROLE_ID_PHOTO_STUDIO);
			 roleTypeIdList.add(3, ROLE_ID_RETOUCHER_PHOTO_EDITOR);
			 roleTypeIdList.add(4, ROLE_ID_VIDEOGRAPHER);
			 roleTypeIdList.add(5, ROLE_ID_AGENCY);
			 roleTypeIdList.add(6, ROLE_ID_BUSINESS_TALENT_HIRING);
			 roleTypeIdList.add(7, ROLE_ID_TALENT_MANAGER);
			 roleTypeIdList.add(8, ROLE_ID_EVENT_MANAGER);
			 roleTypeIdList.add(9, ROLE_ID_HAIR_STYLIST);
			 roleTypeIdList.add(10, ROLE_ID_HAIR_STUDIO);
			 roleTypeIdList.add(11, ROLE_ID_MAKEUP_ARTIST);
			 roleTypeIdList.add(12, ROLE_ID_DESIGNER_FASHION_STYLIST);
		   }

			
	public void postFacebookDataAfterFirstCall(final LoginFromFacebookData mLoginFromFacebookData, final String facebookId,
			final int primaryProfessionId, final String roleTypeId) {
		// Hides Submit and marks a submission as pending before the request is built, so a second
		// tap can't post twice; every failure path calls resetSubmitState to undo this.
		isLogouploadfinished = true;
		isShowActionItem=false;
		getActivity().invalidateOptionsMenu();
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			Common.LOG("ur11" + uri);
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					mLoadingView.hide();
					Common.LOG("from facesecond" + response);
					parseGetCompleteUserDataFromFacebookStepTwo(response);
				}
			},  new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
					resetSubmitState();
				}
			}
			) {
				@Override
				protected Map<String, String> getParams() {
					// Volley posts these as form fields; UserProfileId carries whatever the last
					// step-two parse left in userProfileIdFromFacebookCall, which is 0 before any
					// response.
					Map<String, String> params = new HashMap<String, String>();
					params.put("Step", "2");
					params.put("UserId", mLoginFromFacebookData.getUserId());
					params.put("FacebookID", facebookId);
					params.put("Email", mLoginFromFacebookData.getEmail());
					params.put("UserProfileFirstName", firstname != null ? firstname : name);
					params.put("UserProfileLastName", lastname != null ? lastname : "");
					params.put("UserProfileId", String.valueOf(userProfileIdFromFacebookCall));
					params.put("UserTypeId", roleTypeId);
					params.put("ZipCode", userZipCode.getText().toString().trim());
					params.put("UserProfilePrimaryMobile", userMobile.getText().toString().trim());
					params.put("Status", "7");

					params.put("PrimaryProfessionTypeId", String.valueOf(primaryProfessionId));
					params.put("deviceName", "Android " + commonObj.getModleNumber());
					params.put("deviceVersion", "Android " + commonObj.getDeviceVersion());
					params.put("OsName", "Andorid");
					params.put("AuthenticationHeader", mLoginFromFacebookData.getAuthenticationHeader());
					
					// Only profession 2 sends gender, birth date, parent details and call times;
					// every other profession sends empty sex and birth date.
					if(primaryProfessionId==2)
					{
						params.put("UserProfileSex", gender!=null?gender:"");
						params.put("UserProfileDOB", userDob.getText().toString().trim()!=null?userDob.getText().toString().trim():"");
						params.put("ParentName", parentName.getText().toString()!=null?parentName.getText().toString():"");
						params.put("ParentPhoneNumber", parentMobile.getText().toString()!=null?parentMobile.getText().toString():"");
						params.put("BestTimeToCall", checkboxData);
					}
					else
					{
						params.put("UserProfileSex","");
						params.put("UserProfileDOB", "");
					}

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaderswithoutit();
				}
			};

		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if(commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
		} else {
			// With no network the message view is shown and Submit is enabled again without any
			// request being sent.
			mMessageView.show();
			resetSubmitState();
		}
	}
	
	
	
	private void parseGetCompleteUserDataFromFacebookStepTwo(String response) {
		String result1;
		userProfileIdFromFacebookCall=0;
		int status=0;
		JSONObject resultJsonObject;
		try {
			resultJsonObject = new JSONObject(response);
			// The result field holds JSON as a string, so it is parsed a second time before
			// "socialaccount" is read.
			result1 = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
			JSONObject jobjectinner = new JSONObject(result1);
			JSONObject jobject1=jobjectinner.getJSONObject("socialaccount");
			userProfileIdFromFacebookCall = jobject1.getInt("UserProfileID");
			status=jobject1.getInt("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only status 40 with a non-zero profile id moves on. Anything else, including a parse
		// failure that leaves both at their reset values, releases the form for another try.
		if(status!=40 || userProfileIdFromFacebookCall==0)
		{
			resetSubmitState();
			return;
		}
		if(status==40)
		 if(userProfileIdFromFacebookCall!=0)
			{
				// These five professions require an image, so the image is uploaded off the main
				// thread; every other profession goes straight to the photo-upload fragment with
				// the new profile id and the Facebook id.
				if(primaryProfessionId==4 || primaryProfessionId==7 || primaryProfessionId==8 || primaryProfessionId==11 || primaryProfessionId==10 )
				{
					  new SelectedImage().execute(filePath,String.valueOf(userProfileIdFromFacebookCall));
				}
				else
				{
					// Clears the pending flag and locks the profession picker before the host
					// replaces this screen.
					isLogouploadfinished = false;
					firstTimeVisit=false;
					Fragment fragment = new PhotoUploadFragmentRegFacebookFragment();
					Bundle bundle = new Bundle();
					bundle.putInt(KEY_USER_PROFILE_ID, userProfileIdFromFacebookCall);
					bundle.putString(LoginActivity.KEY_FB_ID, facebook_id);
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
				
			}
	}
	
	private void resetSubmitState() {
		isLogouploadfinished = false;
		// Submit comes back only if the terms box is still checked.
		isShowActionItem = singlecheckbox.isChecked();
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Runs on the SelectedImage worker thread and blocks there; it returns the response body on
	 * HTTP 200 and "" on any failure, which onPostExecute treats as an error.
	 */
	public String uploadSelectedImage(final String imageSelectedPath,final String userProfileId)
	{
	    
		String result="";
		String url=Common.BASE_URL + "account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
		File outputFile = null;

		try {
			File file =new File(imageSelectedPath);
			File outputDir = getActivity().getCacheDir();
			// The image is compressed into a temporary file in the cache directory, and the
			// finally block deletes that file on every path, including the early return when
			// compression fails.
			outputFile = File.createTempFile("temp", ".png", outputDir);
			boolean isDone =ImageUtils.compressImage(file.getAbsolutePath(), outputFile.getAbsolutePath());
			if(!isDone)
			{
				result="";
				return result;
			}

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(url);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		    // Sends the compressed file as the "photo" part and the profile id as a text part,
		    // with the default headers but no authorization header.
		    builder.addBinaryBody("photo", outputFile, ContentType.MULTIPART_FORM_DATA, outputFile.getName());
		    builder.addTextBody("UserProfileId", userProfileId);
		    HttpEntity entity = builder.build();
			httppost.setEntity(entity);
		    LoginManager.getInstance(getActivity()).addDefaultHeadersToPostWithoutAuthorization(httppost);
			System.out.println("executing request " + httppost.getRequestLine());

				HttpResponse response = httpclient.execute(httppost);
				StringBuilder sb = new StringBuilder();
				String line;
				String responseString = "";
				BufferedReader reader;
				StatusLine statusLine = null;
				try {
					if (response != null) {
						statusLine = response.getStatusLine();
						responseString = EntityUtils.toString(response.getEntity());
						// The body must parse as JSON; if it doesn't, the exception is caught
						// below and the method returns "" even for status 200.
						JSONObject obj = new JSONObject(responseString);
					}
					if (statusLine.getStatusCode() == HttpStatus.SC_OK)
					{
						// Reading line by line drops line breaks, so a body of "a" newline "b" is
						// returned as "ab".
						reader = new BufferedReader(new StringReader(responseString),65728);
						while ((line = reader.readLine()) != null) 
						{
							sb.append(line);
						}
						result=sb.toString();
						return result;
					}
					else 
					{
						CommonApplication.logErrorAPI(url, statusLine.getStatusCode(),response.getStatusLine().getReasonPhrase());
					}

				}
				catch (IOException ioe) 
				{
					ioe.printStackTrace();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}




		}
		catch (Exception e)
		{
			Log.d("readJSONFeed", String.valueOf(e.getLocalizedMessage()));
		}
		finally
		{
			if (outputFile != null) {
				outputFile.delete();
			}
		}
		result="";

	    return result;
	}
	
	private void showDatePickerDialog() {
		DatePickerDialog dpd= new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {		
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{			
				// DatePicker months start at 0, so one is added, and month and day are
				// zero-padded; month index 2, day 5 gives "03/05/" followed by the year.
				userDob.setText((monthOfYear+1<10 ? "0"+String.valueOf(monthOfYear+1) : monthOfYear+1)+ "/"+(dayOfMonth<10 ? "0"+String.valueOf(dayOfMonth) : dayOfMonth) + "/" +year);
				datePickerYear=year;
				datePickerMonth=monthOfYear;
				datePickerDay=dayOfMonth;
				// The age decides whether the parent section is shown; see showHideParentDetails.
				model_age=getAge(datePickerYear,datePickerMonth,datePickerDay);
				showHideParentDetails(model_age);
			}
		},datePickerYear,datePickerMonth,datePickerDay);
		
		dpd.show();
		// Dates after today can't be picked, which keeps getAge from throwing for a future birth
		// date.
		dpd.getDatePicker().setMaxDate(new Date().getTime());
	}
	
	
    
    /**
     * Counts whole years from the given date to today, taking one off when this year's birthday
     * hasn't come yet; born 10 years ago on month index 5, day 11, while today is month index 5,
     * day 10, gives 9. A date in the future throws IllegalArgumentException.
     */
    public int getAge(int _year, int _month, int _day) 
    {

        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(_year, _month, _day);
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))|| ((m == cal.get(Calendar.MONTH)) && (d < cal.get(Calendar.DAY_OF_MONTH)))) 
        {
            --a;
        }
        if(a < 0) 
        {
            throw new IllegalArgumentException("Age < 0");
        }	  
        return a;
    }
    
    private void showLayouts(int which)
	{
		// The same index selects the label, the server profession and the role id.
		whoUareTextview.setText(mProfessionsList.get(which));
		primaryProfessionType = mProfessionDataList.get(which).getPrimaryprofessionType();
		primaryProfessionId = mProfessionDataList.get(which).getPrimaryprofessionId();
		roleTypeId=roleTypeIdList.get(which);
		
		// Profession 2 shows birth date and gender; the parent section stays hidden until a birth
		// date gives an age of 16 or less.
		if(primaryProfessionId==2)
		{
			imageView.setVisibility(View.GONE);
			userDob.setVisibility(View.VISIBLE);
			userGender.setVisibility(View.VISIBLE);
			dob_layout.setVisibility(View.VISIBLE);
			gender_layout.setVisibility(View.VISIBLE);

		}
		else
		{
		
			// Leaving profession 2 clears the parent fields and the birth date, so a later switch
			// back starts empty and the profession 2 checks ask for them again.
			parent_layout.setVisibility(View.GONE);
			parentName.setText("");
			parentMobile.setText("");
		  userDob.setVisibility(View.GONE);
		  userDob.setText("");
		  userGender.setVisibility(View.GONE);
		  dob_layout.setVisibility(View.GONE);
		  gender_layout.setVisibility(View.GONE);
		  // isImageShow decides whether Submit requires filePath for these professions.
		  if(primaryProfessionId==4 || primaryProfessionId==7 || primaryProfessionId==8 || primaryProfessionId==11 || primaryProfessionId==10 )
		  {
				isImageShow = true;
				imageView.setVisibility(View.VISIBLE);
				
		  }
		  else
		  {
			  isImageShow=false;
			  imageView.setVisibility(View.GONE);
		  }
		}
		  
	}
	
	private void showHideParentDetails(int model_age)
	{
		if(primaryProfessionId==2)
		{
			// An age of 16 shows the parent section and 17 hides it; hiding it also clears the
			// parent fields and unticks the call times, so hidden values are not sent.
			if(model_age<=16)
			{
				parent_layout.setVisibility(View.VISIBLE);
			}
			else
			{
				parent_layout.setVisibility(View.GONE);
				parentMobile.setText("");
				parentName.setText("");
				morningcheckbox.setChecked(false);
				afternooncheckbox.setChecked(false);
				eveningcheckbox.setChecked(false);
				checkboxData="";
			}
		}
	}
	
	private class SelectedImage extends AsyncTask<String, Void, String> {

		String userprofileIdString;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the upload, so the loading view shows while
			// uploadSelectedImage blocks the worker thread.
			mLoadingView.show();
			
		}
		@Override
		protected String doInBackground(String... params) {
			userprofileIdString=params[1];
			String result = uploadSelectedImage(params[0],params[1]);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mLoadingView.hide();
			// The pending flag is cleared whether the upload worked or not.
			isLogouploadfinished = false;
			// uploadSelectedImage returns "" rather than null on failure, so an empty result keeps
			// the screen open for another try.
			if(result == null || result.equals("")) {
				resetSubmitState();
				return;
			}
			if(result != null) {
				// On success, the activity returns RESULT_OK with the Facebook id to its caller
				// and closes.
				Intent data = new Intent().putExtra(LoginActivity.KEY_FB_ID, facebook_id);
    			getActivity().setResult(Activity.RESULT_OK, data);
    			getActivity().finish();
			}
		}

	}

	/**
	 * Clickable span placed over "Terms and Conditions" in the terms text; a tap opens
	 * TermConditionActivity.
	 */
	class MyClickableSpan extends ClickableSpan 
	{
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(getActivity(),TermConditionActivity.class);
			startActivity(intent);
	      }
	}


}
