/*
 * Lets the user link Facebook and Twitter accounts for social sharing. On view creation it wires
 * the Facebook text button and the Twitter login button, then posts the user's email to the social
 * media endpoint and keeps the first returned record in socialSharingData, which decides whether
 * Twitter is shown as connected. A successful Facebook login runs a Graph me request and then
 * posts the link with the Facebook user id. A successful Twitter login stores token, secret and
 * user name through commonObj and posts the link only when a fetched record says Twitter posting
 * is off. Both logins finish in onActivityResult, which routes the result to the matching SDK.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.SocialSharingData;
import com.ralvimex.interfaces.ToolbarListner;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is setting social Fragment class which is extention of basefragment to set all conntectivity to social Site.
 * 
 */
public class SettingSocialFragment extends BaseFragment implements View.OnClickListener
{

	/**
	 * Set in onAttach from the host activity; onOptionsItemSelected calls it when the up button is
	 * pressed.
	 */
	ToolbarListner			activityCallback;
	private LoadingView		mLoadingView;
	private MessageView		mMessageView;
	ActionBar				ab				= null;
	/**
	 * Registered with the Facebook login manager in loginWithFacebook; onActivityResult feeds it
	 * login results so that callback fires.
	 */
	private CallbackManager	callbackManager;
	private ProgressDialog	dialog;

	/**
	 * Keys for values kept through commonObj; of these Facebook keys, only FACEBOOKLOGINFBEMAIL is
	 * written in this class.
	 */
	private String			FACEBOOKLOGINCHECKKEY		= "facebooklogincheckkey";
	private String			FACEBOOKLOGINACCESSSTOKEN	= "facebookloginaccesstoken";
	private String			FACEBOOKLOGINFBEMAIL		= "facebookloginfbemail";
	private String			FACEBOOKLOGINFBID			= "facebookloginfbid";
	private String			FACEBOOKLOGINFBUSERNAME		= "facebookloginfbusername";

	/**
	 * Keys under which the Twitter success callback stores token, secret and user name;
	 * twitterSessionSetting reads the user name back to label the connected account.
	 */
	private String			KEYTWITTERTOKEN				= "twittertoken";
	private String			KEYTWITTERSECRET			= "twittersecret";
	private String			KEYTWITTERUSERNAME			= "twitterusername";

	private TextView		faceBookTextView;

	/**
	 * First record returned by fetchSocialsharingData; stays null until that request succeeds with
	 * a non-empty array, and while null the Twitter success callback skips the server post.
	 */
	private SocialSharingData	socialSharingData	= null;

	/**
	 * Tokens from the latest logins on this fragment; postSocialsharingData sends all three on
	 * every post, so one not yet filled goes out as an empty string.
	 */
	private String				facebookAcessToken	= "";
	private String				twitterToken		= "";
	private String				twitterSecret		= "";
	private TextView			facebookButton;
	private TwitterLoginButton	twitterButton;

	private boolean				facebookButtonPressed			= false;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// The cast fails when the host does not implement ToolbarListner, and the exception is
			// rethrown with a clearer message so the crash happens at attach time rather than at
			// the first up-button press.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{

		// Needed so onCreateOptionsMenu is called and can hide the host's two menu items.
		setHasOptionsMenu(true);
		// Assumes the host is an ActionBarActivity with a support action bar; otherwise the cast
		// or the title call fails.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();

		ab.setTitle("Social Sharing");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.setting_social_layout, container, false);

		// Must exist before any Facebook login starts, because loginWithFacebook registers its
		// callback on it.
		callbackManager = CallbackManager.Factory.create();

		faceBookTextView = (TextView) rootView.findViewById(R.id.settingSocialConntectFacebookUserNameTextView);

		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);

		facebookButton = (TextView) rootView.findViewById(R.id.settingSocialConntectFacebookButtonTextView);

		// Runs after faceBookTextView is looked up, since setTextFont sets its typeface too.
		setTextFont(rootView);

		facebookButton.setOnClickListener(this);

		setUpTwitterButton(rootView);

		// Runs last so the loading view, message view and Twitter button are all in place when the
		// response or the offline message arrives.
		fetchSocialsharingData();

		return rootView;
	}

	/**
	 * Set UI typeface
	 * 
	 * @param rootView
	 */
	private void setTextFont(View rootView)
	{
		TextView headerTextView = (TextView) rootView.findViewById(R.id.settingSocialStaticText);
		headerTextView.setTypeface(commonObj.getDefaultFontOne());

		TextView fbButton = (TextView) rootView.findViewById(R.id.settingSocialConntectFacebookButtonTextView);
		fbButton.setTypeface(commonObj.getDefaultFontOne());

		faceBookTextView.setTypeface(commonObj.getDefaultFontOne());

		TextView twitterUserNameTextView = (TextView) rootView.findViewById(R.id.settingSocialConntectTwitterUserNameTextView);
		twitterUserNameTextView.setTypeface(commonObj.getDefaultFontOne());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
	 * android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{

		// Both items come from the host's menu; findItem returns null if either is absent, so this
		// relies on the host having added them.
		MenuItem activityItemWhite1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItemWhite2 = menu.findItem(MainActivity.MenuIdSecond);

		activityItemWhite1.setVisible(false);
		activityItemWhite2.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the home (up) button is consumed; returning false for other items lets the host
		// handle them.
		boolean bool = false;
		// switch navigation icon press
		switch (item.getItemId())
		{
		case android.R.id.home:
			activityCallback.onButtonClick(this, true);
			bool = true;
			break;
		default:
			break;

		}
		return bool;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results with request code 64206 go to the Facebook callback manager; every other code
		// goes to the Twitter button, so any other activity result started from this fragment
		// reaches it as well.
		if (requestCode == 64206)
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		} else
		{
			twitterButton.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

	}

	public void onStart()
	{
		super.onStart();

	}

	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Facebook sdk Logs 'app activate' App Event.
		AppEventsLogger.activateApp(getActivity());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Facebook sdk Logs 'app deactivate' App Event.
		AppEventsLogger.deactivateApp(getActivity());
	}

	@Override
	public void onClick(View v)
	{
		// Only the Facebook text is registered with this listener; the Twitter button handles its
		// own clicks.
		if (v.getId() == R.id.settingSocialConntectFacebookButtonTextView)
		{
			loginWithFacebook();
		}
	}

	private boolean isRequestingPublishPermission	= false;

	/**
	 * set up twitter sdk to connect with twitter Site.
	 * 
	 * @param rootView
	 */
	private void setUpTwitterButton(View rootView)
	{
		twitterButton = (TwitterLoginButton) rootView.findViewById(R.id.twitter_button);

		twitterButton.setCallback(new Callback<TwitterSession>() {
			@Override
			public void success(Result<TwitterSession> result)
			{

				// Do something with result, which provides a
				// TwitterSession for making API calls
				TwitterAuthToken authToken = result.data.getAuthToken();
				// Kept in fields as well as through commonObj, because postSocialsharingData reads
				// the fields when it builds its parameters.
				twitterToken = authToken.token;
				twitterSecret = authToken.secret;
				long twitterId = result.data.getUserId();

				commonObj.setStringValue(KEYTWITTERTOKEN, twitterToken);
				commonObj.setStringValue(KEYTWITTERSECRET, twitterSecret);
				commonObj.setStringValue(KEYTWITTERUSERNAME, result.data.getUserName());

				// Swap the login button for the user name with a tick, the same connected look
				// twitterSessionSetting applies.
				twitterButton.setVisibility(View.GONE);

				((TextView) getView().findViewById(R.id.settingSocialConntectTwitterUserNameTextView)).setVisibility(View.VISIBLE);

				((TextView) getView().findViewById(R.id.settingSocialConntectTwitterUserNameTextView)).setText(commonObj.getStringValue(KEYTWITTERUSERNAME));

				((TextView) getView().findViewById(R.id.settingSocialConntectTwitterUserNameTextView)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_social, 0,
						0, 0);

				// With no fetched record (request failed, empty array, or response not yet back)
				// nothing is posted; when the record already has Twitter posting on, the post is
				// skipped as well.
				if (socialSharingData != null)
				{

					if (!socialSharingData.isIsFeedPostInTwitter())
					{
						// for new twitter login
						postSocialsharingData("twitter", String.valueOf(twitterId));
					}
				}

			}

			// A failed login leaves the button visible and stores nothing.
			@Override
			public void failure(TwitterException exception)
			{

			}
		});

	}

	/**
	 * Fetch Social media data.
	 */
	private void fetchSocialsharingData()
	{
		StringRequest sr = null;

		try
		{

			// A POST whose body holds only the user's email; the response is parsed as a JSON
			// array of records.
			final String uri = Common.BASE_URL + "Socialmedia/0/0/0";

			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response)
				{

					// Hidden before parsing, so the spinner goes away even when parsing fails.
					mLoadingView.hide();

					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("yyyy-MM-dd kk:mm:ss");
					gsonb.create();

					try
					{
						JSONArray jsonArray = new JSONArray(response);

						// An empty array leaves socialSharingData null and the Twitter button as
						// laid out; only the first element is used.
						if (jsonArray.length() > 0)
						{

							socialSharingData = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), SocialSharingData.class);

							// Called here because the connected state depends on the fetched
							// record, which exists only once this response has arrived.
							twitterSessionSetting();

						}

					} catch (JSONException e)
					{
						e.printStackTrace();
					}

					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error)
				{

					mLoadingView.hide();
					CommonApplication.logErrorAPI(uri, error);

				}
			}) {

				@Override
				protected Map<String, String> getParams()
				{
					// Posting params
					Map<String, String> params = new HashMap<String, String>();

					// String.valueOf turns a null email into the text "null" instead of failing.
					params.put("EmailId", String.valueOf(mUserData.getEmail()));

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError
				{

					return LoginManager.getInstance(getActivity()).getDefaultHeaders();

				}

			};

		} catch (Exception e)
		{
			mLoadingView.hide();

			e.printStackTrace();
		}

		// The retry policy sets this request's timeout and retry behaviour in Volley.
		sr.setRetryPolicy(new ModelQRetryPolicy());

		// When offline the request is never queued, and the message view is shown instead of the
		// spinner.
		if (commonObj.isNetworkAvailable())
		{
			mLoadingView.show();
			requestQueue.add(sr);
		} else
		{
			mMessageView.show();
		}

	}

	/**
	 * Post social media data .
	 * 
	 * @param ExternalSiteType
	 *            external site type
	 * @param externalSiteId
	 *            external site user id
	 */
	private void postSocialsharingData(final String ExternalSiteType, final String externalSiteId)
	{

		StringRequest sr = null;

		try
		{

			// Unlike the fetch endpoint, this path has no trailing /0.
			final String uri = Common.BASE_URL + "Socialmedia/0/0";

			// The response is only logged; the screen does not change whether the post succeeds or
			// fails.
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response)
				{

					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("yyyy-MM-dd kk:mm:ss");
					gsonb.create();

					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error)
				{

					CommonApplication.logErrorAPI(uri, error);

				}
			}) {

				@Override
				protected Map<String, String> getParams()
				{
					// Posting params
					Map<String, String> params = new HashMap<String, String>();

					params.put("EmailId", String.valueOf(mUserData.getEmail()));

					params.put("UserId", String.valueOf(mUserData.getUserId()));

					params.put("ExternalSiteUserID", String.valueOf(externalSiteId));
					params.put("ExternalSiteType", ExternalSiteType);

					// Each flag pair follows ExternalSiteType: for "twitter" the Twitter flags are
					// "true" and the Facebook ones "false", and any type other than the two sends
					// all four as "false".
					params.put("IsFeedPostInFaceBook", ExternalSiteType.equals("facebook") ? "true" : "false");
					params.put("IsFeedPostInTwitter", ExternalSiteType.equals("twitter") ? "true" : "false");

					// All three tokens go out on every call, so a Facebook post from a fresh
					// fragment sends an empty Twitter token and secret, and the reverse.
					params.put("FaceBookAccessToken", facebookAcessToken);
					params.put("Token", twitterToken);
					params.put("TokenSecret", twitterSecret);

					params.put("IsShowFacebookActivity", ExternalSiteType.equals("facebook") ? "true" : "false");
					params.put("IsShowTwitterActivity", ExternalSiteType.equals("twitter") ? "true" : "false");

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError
				{

					return LoginManager.getInstance(getActivity()).getDefaultHeaders();

				}

			};

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());

		// When offline the link is not sent or queued for later; the user only sees the message
		// view.
		if (commonObj.isNetworkAvailable())
		{
			requestQueue.add(sr);
		} else
		{
			mMessageView.show();
		}
	}

	/**
	 * Shows Twitter as connected when the fetched server record has Twitter feed posting on.
	 * Otherwise the login button stays as laid out. It uses getView(), so it does nothing once the
	 * fragment's view is gone.
	 */
	private void twitterSessionSetting()
	{
		if (socialSharingData != null && getView() != null)
		{
			if (socialSharingData.isIsFeedPostInTwitter())
			{
				twitterButton.setVisibility(View.GONE);
				((TextView) getView().findViewById(R.id.settingSocialConntectTwitterUserNameTextView)).setVisibility(View.VISIBLE);

				((TextView) getView().findViewById(R.id.settingSocialConntectTwitterUserNameTextView)).setText(commonObj.getStringValue(KEYTWITTERUSERNAME));

				((TextView) getView().findViewById(R.id.settingSocialConntectTwitterUserNameTextView)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_social,
						0, 0, 0);

				// connected on the server but no user name stored locally
				if (commonObj.getStringValue(KEYTWITTERUSERNAME).equals(""))
				{
					// Starts the Twitter login flow so the user name can be stored again; its
					// success callback then fills the label.
					twitterButton.performClick();
				}

			}

		}

	}

	/**
	 * Connect to Facebook Site.
	 */

	public void loginWithFacebook()
	{
		// Only read permissions are requested; the Graph request below reads id, email, name,
		// gender and birthday.
		String[] permission =
		{ "email", "user_birthday", "public_profile" };

		com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(permission));
		// The callback is registered on callbackManager, which receives the login result through
		// onActivityResult.
		com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult)
			{

				final AccessToken accessToken = loginResult.getAccessToken();
				// Stored before the Graph request so postSocialsharingData sends it as
				// FaceBookAccessToken.
				facebookAcessToken = accessToken.getToken();
				GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject user, GraphResponse graphResponse)
					{
						Common.LOG(graphResponse.toString());
						if (user != null)
						{
							String gender = "";
							String lname = "";
							String fname = "";
							String name = "";
							String email = "";
							String fb_id = "";

							try
							{
								fb_id = user.getString("id");
								email = user.getString("email");
								name = user.getString("name");
								// The name is split on spaces: "Ann Marie Lee" gives fname "Ann"
								// and lname "Marie Lee"; "Ann Lee" gives "Ann" and "Lee"; one
								// word, or four or more, leaves both empty.
								String str[] = name.split(" ");

								if (str.length == 3)
								{
									fname = str[0];
									lname = str[1] + " " + str[2];
								}

								else if (str.length == 2)
								{
									fname = str[0];
									lname = str[1];

								}

								// getString throws JSONException for any field missing from the
								// response, and the empty catch then ends the step with nothing
								// stored or posted.
								gender = user.getString("gender");
								String birthday = user.getString("birthday");

								if (email != null)
								{
									commonObj.setStringValue(FACEBOOKLOGINFBEMAIL, email);

									// The Facebook user id becomes ExternalSiteUserID, and the
									// type "facebook" sets the Facebook flags to "true".
									postSocialsharingData("facebook", fb_id);
								}

							} catch (JSONException e)
							{
							}
						}
					}
				});

				request.executeAsync();
			}

			@Override
			public void onCancel()
			{
			}

			@Override
			public void onError(FacebookException exception)
			{
			}
		});

	}

}
