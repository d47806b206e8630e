/*
 * Lets the user choose a profile privacy level and save it, and also disable or delete the
 * account, using Volley POST requests. onCreateView builds a single-choice list and calls getData,
 * which checks the level the server returns. A row tap sets privacyRollId, and the Save action
 * sends it through updatePrivacySettings. The callMade flag blocks repeat saves and the home
 * action while a save is running; it is cleared on server errors, request errors, a non-empty
 * reply and missing network. Each request follows the same steps: form params, headers from
 * LoginManager, a retry policy, then queueing only when the network is available.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvimex.LoginActivity;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.FontArrayAdapter;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.ProjectSpecificCommon;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsSecurityFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static TextView textview;
	private ToolbarListner activityCallback;
	private ArrayAdapter settingSecurityAdapter;
	private ActionBar ab;
	/**
	 * Positions map to privacy role ids by adding one: index 0 is role 1 and index 2 is role 3.
	 * getData and onItemClick both depend on this order.
	 */
	private static String[] ITEM_NAME = { "Public", "Private", "Within Connection" };
	/**
	 * The role id sent on Save; getData sets it from the server and onItemClick sets it from a
	 * tap.
	 */
	private int privacyRollId;
	private Dialog dialog;
	/**
	 * Set to true when Save is tapped and reset by the save's outcome handlers.
	 */
	private Boolean callMade = false;
	private ListView settingSecurityList;
	private MessageView mMessageView;
	private LoadingView mLoadingView;
	/**
	 * Choosing index 0 sends "DisableAccount" and any other index sends "DeleteAccount".
	 */
	private String[] deleteOptionArray = {"Disable Account","Delete Account"};
	/**
	 * The extra key that gives LoginActivity the type of account action just done.
	 */
	private String KEY_DISABLE_ACCOUNT = "keydisableaccount";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	public SettingsSecurityFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Security");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		View rootView = inflater.inflate(R.layout.fragment_settings_security, container, false);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView =  (LoadingView) rootView.findViewById(R.id.loadingView);
		
		settingSecurityList = (ListView) rootView.findViewById(R.id.security_setting_list);
		settingSecurityList.setDividerHeight(0);
		((TextView) rootView.findViewById(R.id.security_setting_delete_account)).setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
		((TextView) rootView.findViewById(R.id.security_setting_delete_account)).setOnClickListener(this);
		// The ListView's single-choice mode tracks which row is checked, not the adapter.
		settingSecurityAdapter = new FontArrayAdapter<String>(getActivity(), R.layout.simple_list_item_single_choice, Arrays.asList(ITEM_NAME), commonObj.getDefaultFontOne());
		settingSecurityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		settingSecurityList.setAdapter(settingSecurityAdapter);
		settingSecurityList.setOnItemClickListener(this);
		// Asks for the stored level every time the view is created, so the checked row shows the
		// server's value.
		getData();
		return rootView;
	}

	public void changeTextProperties(int fontsize, String text) {
		textview.setText(text);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);

		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
		// Adds a Save action after the menu resource is inflated; its title is wrapped so it uses
		// the default font.
		MenuItem check = menu.add(wrapInSpan("Save")).setTitle(wrapInSpan("Save"));;
		
		check.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Taps that arrive while a save is running are consumed but ignored.
				if (!callMade) {
					callMade = true;
					updatePrivacySettings();
				}
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	private CharSequence wrapInSpan(CharSequence orig) {
	    // The span covers the whole text, from 0 to its length, with no flags.
	    SpannableStringBuilder ssb = new SpannableStringBuilder(orig);
	    ssb.setSpan(commonObj.getDefaultFontOne(), 0, orig.length(), 0);
	    return ssb;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// While a save is running, home is consumed without going back, so the screen stays
			// until the reply arrives.
			if (!callMade) {
				activityCallback.onButtonClick(this, true);
			}
			break;

		default:
			result =  false;
			break;
		}
		return result;
	}

	public class ViewHolder {
		TextView settingNameTextView;
		CheckBox securityCheckbox;

	}

	/**
	 * 
	 * Item Adapter Class
	 * 
	 */
	public class ItemsAdapter extends BaseAdapter {
		Context context;

		public ItemsAdapter(FragmentActivity activity) {

			context = activity;
		}

		@Override
		public int getCount() {

			return ITEM_NAME.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.fragment_security_row, parent, false);

				holder = new ViewHolder();
				holder.settingNameTextView = (TextView) convertView.findViewById(R.id.sercritysettingTextView);

				holder.securityCheckbox = (CheckBox) convertView.findViewById(R.id.sercritysettingCheckbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set the results into TextViews
			holder.settingNameTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.settingNameTextView.setText(ITEM_NAME[position]);
			// The listener is set again on each bind so a recycled row does not keep a listener
			// from an earlier row.
			holder.securityCheckbox.setTag(position);
			holder.securityCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				}
			});
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the delete-account text is registered with this listener.
		if(v.getId() == R.id.security_setting_delete_account){
			showAlertDialog();
		}
	}
	private void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Option:");
		builder.setItems(deleteOptionArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is closed before the request starts.
				dialog.cancel();
				if (which == 0) {
					disableDeleteAccountCall("DisableAccount");
				} else {
					disableDeleteAccountCall("DeleteAccount");
				}
			}

		}).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: tapping "Private" at position 1 sets role 2. Nothing is sent until Save is
		// tapped.
		privacyRollId = position +1;
	}
	
	private void getData() {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "profile/checkUserPrivacyDetails/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The loading view is hidden as soon as any reply arrives.
					mLoadingView.hide();
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						//Error handling
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}

						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						
						// After the error checks, response is replaced by the result object's
						// string. If parsing fails, the raw text goes on to the array parse below.
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						JSONArray jsonArray = new JSONArray(response);
						// An empty array leaves role 1, "Public", checked. Example: PrivacyRoleId
						// 3 checks position 2, "Within Connection".
						if (jsonArray != null && !response.equals("[]")) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							privacyRollId = jsonObject.getInt("PrivacyRoleId");
							settingSecurityList.setItemChecked(privacyRollId - 1, true);
						} else {
							privacyRollId = 1;
							settingSecurityList.setItemChecked(0, true);
						}

					} catch (JSONException e) {
						mLoadingView.hide();
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// The default headers are fetched again for each request.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// With no network the request is never queued and only the message view is shown.
		if(commonObj.isNetworkAvailable())
		{
			mLoadingView.show();
			requestQueue.add(sr);
		}
		else
		{
			mMessageView.show();
		}
	}
	
	/**
	 * Disables or deletes the account, depending on type, through the same endpoint that saves
	 * privacy settings; the Type param selects the action.
	 */
	private void disableDeleteAccountCall(final String type) {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "profile/updateSettings/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					mLoadingView.hide();
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						//Error handling
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}

						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						// Any non-empty result counts as success. The app then clears the image
						// caches, cancels notifications, logs out, removes the stored profile id
						// and finishes the activity.
						if (response.length() > 0) {
							ImageLoader.getInstance().clearDiscCache();
							ImageLoader.getInstance().clearMemoryCache();
							NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
							nMgr.cancelAll();

							mLoginManager.logout();
							// Remove the stored user id from shared preferences
							if (commonObj.containKey(ProjectSpecificCommon.USER_PROFILE_ID)) {
								new ProjectSpecificCommon(getActivity()).removeKey(ProjectSpecificCommon.USER_PROFILE_ID);
							}
							getActivity().finish();
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							Bundle bundle = new Bundle();
							// The chosen type is passed on so LoginActivity can tell which account
							// action led there.
							bundle.putString(KEY_DISABLE_ACCOUNT, type);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} catch (Exception e) {
						mLoadingView.hide();
						e.printStackTrace();
					}

					// Logs the reply even when an error branch above returned early.
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("Type", type);
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if(commonObj.isNetworkAvailable())
		{
			mLoadingView.show();
			requestQueue.add(sr);
		}
		else
		{
			mMessageView.show();
		}

	}
	
	/**
	 * Saves privacyRollId with Type "UpdatePrivacySettings". The caller has already set callMade,
	 * and each outcome handled here clears it again.
	 */
	private void updatePrivacySettings() {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "profile/updateSettings/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Unlike the other requests, the loading view is hidden in each branch, next
					// to the reset of callMade.
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						//Error handling
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							callMade = false;
							mLoadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}

						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
							callMade = false;
							mLoadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On success the fragment asks the host to go back, the same call the home
					// button makes.
					if(response.length() > 0){
						callMade = false;
						activityCallback.onButtonClick(SettingsSecurityFragment.this, true);
						mLoadingView.hide();
					}

					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					callMade = false;
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("Type", "UpdatePrivacySettings");
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("PrivacyRoleId", String.valueOf(privacyRollId));
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if(commonObj.isNetworkAvailable())
		{
			mLoadingView.show();
			requestQueue.add(sr);
		}
		else
		{
			// Resetting the flag here lets the user try Save again after the network returns.
			callMade = false;
			mMessageView.show();
		}
	}

}
