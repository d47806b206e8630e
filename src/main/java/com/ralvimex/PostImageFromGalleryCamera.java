/*
 * Lets a signed-in user post a status that is either an image with a caption and tagged profiles
 * or plain text. Input arrives from a share intent (an image stream or shared text) or from an
 * in-app extra holding an image path. Typing a mention token starts a Volley search, and its reply
 * fills the editor's suggestion list. The Post menu item reads the path field set in onCreate. A
 * non-empty path goes to an AsyncTask that uploads a compressed temporary copy as multipart HTTP.
 * Otherwise the text goes through Volley, and replies without a server or logout error return the
 * user to MainActivity.
 */
package com.ralvimex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.adapter.CustomSuggestionListBuilder;
import com.ralvimex.common.Common;
import com.ralvimex.common.ImageUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQResponseHandler.ModelQErrorCode;
import com.ralvimex.common.ModelQResponseHandler.ModelQResponseError;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.datamodel.UserData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the editor's query receiver, so mention lookups for the RichEditorView come back to
 * this activity.
 */
public class PostImageFromGalleryCamera extends ActionBarActivity implements QueryTokenReceiver 
{
	/**
	 * Holds the caption and its mention spans; each span's mention is a StatusMentionSearchData
	 * whose profile id becomes part of the TagProfileID list.
	 */
	private RichEditorView mEditTextMessageEditText;
	private DisplayImageOptions mDisplayImageOptions;
	private UserData mUserData;
	private Common commonObj;
	private ImageLoader mImageLoader = null;
	private ImageView mPostStatusImageView;
	private LoadingView mLoadingView;
	private MessageView	mMessageView;
	private RequestQueue	requestQueue;
	private LoginManager	mLoginManager;
	/**
	 * Extra names used when handing an image path to LoginActivity; KEYIMAGEPATH is read again in
	 * onCreate when this screen is opened with that extra.
	 */
	private String KEYCOMINGFROMOUTSIDEGALLERY="keycomingfromoutsidegallery";
	private String KEYIMAGEPATH="keyimagepath";
	/**
	 * Local file path of the image to post; null or empty makes Post send a text-only status
	 * instead of an upload.
	 */
	private String path;
	private ActionBar actionBar;
	/**
	 * Written by uploadSelectedImage on the background thread and read in onPostExecute on the UI
	 * thread.
	 */
	private boolean mImageUploaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar	=	getSupportActionBar();
		actionBar.setTitle("Post Status");
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		
		commonObj	=	Common.getInstance(this);
		mLoginManager	=	LoginManager.getInstance(this);
		mUserData	=mLoginManager.getUserData();
		// Shows the same placeholder drawable while loading, for an empty URI and on failure, and
		// caches on disk only; RGB_565 stores two bytes per pixel instead of four.
		mDisplayImageOptions			=	new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.modellingcorner)
		.showImageForEmptyUri(R.drawable.modellingcorner)
		.showImageOnFail(R.drawable.modellingcorner)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();		

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(mDisplayImageOptions)
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().threadPriority(Thread.MIN_PRIORITY).build();
		mImageLoader	=	ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only the first time any
		// screen uses it.
		if(!mImageLoader.isInited()){
			ImageLoader.getInstance().init(config); 
		}


		setContentView(R.layout.activity_queue_status_post_image);
		mEditTextMessageEditText	=	(RichEditorView) findViewById(R.id.myQueueRightEditProfile);
		mPostStatusImageView	=	(ImageView) findViewById(R.id.myQueueImageView);


		mEditTextMessageEditText.setSuggestionsListBuilder(new CustomSuggestionListBuilder(mImageLoader, mDisplayImageOptions));
		mEditTextMessageEditText.setEditTextBackground(R.drawable.white_edittext_background);
		mEditTextMessageEditText.setQueryTokenReceiver(this);
		mEditTextMessageEditText.setHint(getResources().getString(R.string.checkin_detail_editText_hint));
		mEditTextMessageEditText.displayTextCounter(false);
		mEditTextMessageEditText.setEditTextShouldWrapContent(true);

		mMessageView	=	(MessageView) findViewById(R.id.messageView);
		mLoadingView	=	(LoadingView) findViewById(R.id.loadingView);
		requestQueue	=	VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
		Intent intent	=	getIntent();
		Bundle extras	= intent.getExtras();
		String action = intent.getAction();

		// Share-sheet launch: an image arrives as EXTRA_STREAM and plain text as EXTRA_TEXT.
		if (Intent.ACTION_SEND.equals(action)) 
		{
			if (extras.containsKey(Intent.EXTRA_STREAM)) 
			{
				try 
				{
					Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
					path = null;
					String[] proj = { MediaStore.Images.Media.DATA };
					// Asks the media provider for the DATA column to turn a content URI into a
					// file path.
					Cursor cursor =getContentResolver().query(uri, proj, null, null, null);
					if (cursor == null && uri.toString().startsWith("file")) 
					{
						String filePath = uri.toString().split("file:///")[1];
						if (!isInsideAppDataDir(filePath)) 
						{
							mImageLoader.displayImage(uri.toString(), mPostStatusImageView , mDisplayImageOptions);
							path = filePath;
						}
					} 
					else 
					{
						if (cursor != null && cursor.moveToFirst()) 
						{
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							path = cursor.getString(column_index);
						}
						if (cursor != null) 
						{
							cursor.close();
						}
						// A resolved path inside the app's own data directory is dropped, so Post
						// falls back to a text status.
						if (path != null && isInsideAppDataDir(path)) 
						{
							path = null;
						}
						// A user who is not signed in is sent to LoginActivity with the path and
						// the outside-gallery flag, and this screen closes.
						if (mUserData == null) 
						{
							Intent intents = new Intent(PostImageFromGalleryCamera.this, LoginActivity.class);
							intents.putExtra(KEYIMAGEPATH, path);
							intents.putExtra(KEYCOMINGFROMOUTSIDEGALLERY, true);
							startActivity(intents);
							finish();
						}
						else
						{
							mImageLoader.displayImage("file://" + path, mPostStatusImageView , mDisplayImageOptions);
						}
					}

				} 
				catch (Exception e) 
				{
					// Any failure while resolving the URI is only logged; path keeps whatever
					// value it had reached.
					Log.e(getClass().getName(), e.toString());
				}
			}
			else if(extras.containsKey(Intent.EXTRA_TEXT))
			{
				// Shared text prefills the editor; a signed-out user is sent to login without
				// carrying the text along.
				String linkDataString=extras.getString(Intent.EXTRA_TEXT);
				mEditTextMessageEditText.setText(linkDataString);
				if (mUserData == null) 
				{
					startActivity(new Intent(PostImageFromGalleryCamera.this, LoginActivity.class));
					finish();
				}
			}
		}
		else if (intent!=null) 
		{
			// In-app launch: the image path comes from the KEYIMAGEPATH extra and passes the same
			// data-directory check.
			path = intent.getStringExtra(KEYIMAGEPATH);
			if (path != null && isInsideAppDataDir(path)) 
			{
				path = null;
			}
			mImageLoader.displayImage("file://" + path, mPostStatusImageView , mDisplayImageOptions);
		}
	}
	/**
	 * Compares canonical paths so ".." segments and symlinks are resolved first, and the separator
	 * suffix keeps a sibling from matching. For example, with a data dir of /d/app, /d/app/cache/x
	 * matches but /d/appx/y does not. An IOException counts as inside, so a path that cannot be
	 * resolved is rejected.
	 */
	private boolean isInsideAppDataDir(String filePath)
	{
		try 
		{
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} 
		catch (IOException e) 
		{
			return true;
		}
	}

	/**
	 * Returns the bucket name at once; it must equal the bucket passed in parseResponse so the
	 * editor attaches the later results to this query.
	 */
	@Override
	public List<String> onQueryReceived(QueryToken queryToken) 
	{
		List<String> buckets = Collections.singletonList("cities-memory");
		// Suggestions are loaded asynchronously
		getSearchData(queryToken);

		return buckets;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.modelqmain, menu);
		// Adds the Post item on top of the inflated menu; its click picks the upload route when
		// path is non-empty, otherwise the text route.
		menu.add("Submit").setTitle("Post").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
		{	
			@Override
			public boolean onMenuItemClick(MenuItem item) 
			{
				if (path != null  && path.length()>0) 
				{
					new SelectedImage().execute(path);
				}
				else
				{
					String postMessageString="";
					String tagProfileIdString="";
					// A blank editor sends an empty message and no tags; otherwise mentions become
					// placeholders and their profile ids are joined with commas.
					if (mEditTextMessageEditText.getText().toString().trim().length()>0) 
					{
						MentionsEditable text = mEditTextMessageEditText.getText();
						List<MentionSpan> list = mEditTextMessageEditText.getMentionSpans();
						postMessageString	=	Common.mentionsToPlaceholders(text, list);
						StringBuilder tagProfileId	=	new StringBuilder();
						for (MentionSpan span : list) 
						{
							int id = ((StatusMentionSearchData)span.getMention()).getUserProfileID();
							tagProfileId.append(String.valueOf(id));
							tagProfileId.append(",");
						}
						// Trims the trailing comma, so spans for profiles 5 and 9 give "5,9".
						if (tagProfileId.length()>0) 
						{
							tagProfileIdString  = tagProfileId.substring(0, tagProfileId.length()-1);
						}
						else
						{
							tagProfileIdString =  "";
						}

					}
					postTextStatus(postMessageString,tagProfileIdString);
				}
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home/up item is handled; other items return false so the framework keeps
		// dispatching them.
		boolean b = false;
		switch (item.getItemId()) 
		{

		case android.R.id.home:
			onBackPressed();
			b = true;
			break;
			
		}
		return b;

	}

	/**
	 * Shows the loading view on the UI thread, runs the blocking upload off it, and reads the
	 * outcome from mImageUploaded, since doInBackground returns null.
	 */
	private class SelectedImage extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingView.show();
		}
		@Override
		protected String doInBackground(String... path) {
			uploadSelectedImage(path[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mLoadingView.hide();
			// On failure the user stays on this screen with an alert and can press Post again; on
			// success MainActivity opens and this screen closes.
			if (!mImageUploaded) 
			{
				commonObj.showSingleAlertDialog("Unable to post the image. Please try again.");
				return;
			}
			Intent intent	=	new Intent(PostImageFromGalleryCamera.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Performs blocking network I/O, so it must run off the main thread, as SelectedImage does.
	 */
	public  void uploadSelectedImage(String imageSelectedPath)
	{
		

		// The fixed suffix is part of the endpoint; the caption, profile id and tags travel in the
		// multipart body.
		String   url  = Common.BASE_URL +"activity/PostUserFeedImage/0/0/0";
		String postMessageString;
		String tagProfileIdString;
		if (mEditTextMessageEditText.getText().toString().trim().length()>0) 
		{
			MentionsEditable text = mEditTextMessageEditText.getText();
			List<MentionSpan> list = mEditTextMessageEditText.getMentionSpans();
			postMessageString	=	Common.mentionsToPlaceholders(text, list);
			StringBuilder tagProfileId	=	new StringBuilder();
			for (MentionSpan span : list) 
			{
				int id = ((StatusMentionSearchData)span.getMention()).getUserProfileID();
				tagProfileId.append(String.valueOf(id));
				tagProfileId.append(",");
			}
			if (tagProfileId.length()>0) 
			{
				tagProfileIdString  = tagProfileId.substring(0, tagProfileId.length()-1);
			}
			else
			{
				tagProfileIdString =  "";
			}

		}
		else
		{
			postMessageString	=	"";
			tagProfileIdString	= "" ;
		}
		// Reset before each attempt, so an early exit, a failed compression or an exception all
		// report failure.
		mImageUploaded = false;
		File outputFile = null;
		HttpClient httpclient = null;
		try 
		{
			File file = new File(imageSelectedPath);
			File outputDir = getCacheDir();
			// The compressed copy is written to a temporary file in the cache directory and
			// uploaded in place of the original, which is left unchanged.
			outputFile = File.createTempFile("temp", ".png", outputDir);

			boolean isDone = ImageUtils.compressImage(file.getAbsolutePath(), outputFile.getAbsolutePath());
			if (isDone) 
			{
				httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);

				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				// The body has four parts: the compressed image file, PhotoTitle, UserProfileId
				// and TagProfileID.
				builder.addBinaryBody("image", outputFile,ContentType.MULTIPART_FORM_DATA, outputFile.getName());
				builder.addTextBody("PhotoTitle", postMessageString);
				builder.addTextBody("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
				builder.addTextBody("TagProfileID",tagProfileIdString);

				HttpEntity entity = builder.build();

				httppost.setEntity(entity);

				LoginManager.getInstance(this).addDefaultHeadersToPost(httppost);
				System.out.println("executing request " + httppost.getRequestLine());
				ResponseHandler<String> responsehandler = new BasicResponseHandler();
				// BasicResponseHandler throws for any HTTP status of 300 or above, so such replies
				// land in the catch and count as a failed upload.
				String s = httpclient.execute(httppost, responsehandler);
				// Success means only that the reply's extracted error code is NO_ERROR.
				mImageUploaded = ModelQResponseHandler.extractResponseError(new JSONObject(s)).errorCode == ModelQErrorCode.NO_ERROR;
			}
		} 
		catch (Exception e) 
		{
			Log.d("readJSONFeed",e.toString());
		}
		finally 
		{
			// Runs on every outcome: the connection manager shutdown releases its connections, and
			// the temporary file is deleted.
			if (httpclient != null) 
			{
				httpclient.getConnectionManager().shutdown();
			}
			if (outputFile != null) 
			{
				outputFile.delete();
			}
		}
	}

	/**
	 * Form-encoded Volley POST; getParams and getHeaders run when Volley builds the request,
	 * reading the captured final arguments and the current user data.
	 */
	private void postTextStatus(final String postMessageString,final String tagProfileIdString)
	{
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL+"activity/PostUserStatus/0";

			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					mLoadingView.hide();
					parseRespose(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A network error only hides the loading view; the user stays on the screen
					// with the text intact.
					mLoadingView.hide();
				}
			})
			{
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserId", String.valueOf(mUserData.getUserId()));
					params.put("Message", postMessageString);
					params.put("TagProfileID", tagProfileIdString);
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError 	{
					return LoginManager.getInstance(PostImageFromGalleryCamera.this).getDefaultHeaders();
				};
			};
		} 
		catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());	 
		// When offline the request is never queued and the message view is shown instead.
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
	 * Only SERVER_ERROR and LOGOUT_ERROR keep the user here. Any other code, or a reply that is
	 * not valid JSON, is logged and still leads to MainActivity.
	 */
	private void parseRespose(String response)
	{

		try
		{
			JSONObject resultJsonObject	=	new JSONObject(response);
			ModelQResponseError mQResponseError	=	com.ralvimex.common.ModelQResponseHandler.extractResponseError(resultJsonObject);
			if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR)
			{
				commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				return;
			}
			else if(mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR)
			{
				logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			}
			else
			{ 
				// The response is replaced with the result object's string, which is what gets
				// logged below.
				response	=	resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Common.LOG(response.toString());
		Intent intent	=	new Intent(PostImageFromGalleryCamera.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/** Signs the user out after the reply's message, as the main screen does for a logout error. */
	private void logoutAfterAlertMessage(String message)
	{
		// The dialog cannot be cancelled, so the only way on is OK, which logs out and opens login
		// flagged as an inactive account.
		new AlertDialog.Builder(this).setTitle(R.string.modelq_text).setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						LoginManager.getInstance(PostImageFromGalleryCamera.this).logout();
						startActivity(new Intent(PostImageFromGalleryCamera.this, LoginActivity.class).putExtra(Common.KEY_INACTIVE_ACCOUNT, true));
						finish();
					}
				}).show();
	}

	/**
	 * Runs once per query token and asks for the first page of ten matches for the token's
	 * keywords; network errors are ignored, so no suggestions appear.
	 */
	public void getSearchData(final QueryToken queryToken)
	{
		StringRequest sr = null;
		try {

			String uri = Common.BASE_URL+"mention/0/0/0";

			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					com.ralvimex.common.Common.LOG("comon"+response);
					parseResponse(response,queryToken);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			})
			{
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("Searchkeyword", queryToken.getKeywords());
					params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
					params.put("PageSize", String.valueOf(10));
					params.put("PageIndex", String.valueOf(0));
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError 	{
					return LoginManager.getInstance(getApplicationContext()).getDefaultHeaders();
				}
			};
		}
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());	 
		if(commonObj.isNetworkAvailable())
		{
			VolleySingleton.getInstance(this).getRequestQueue().add(sr);
		}
		else
		{
			mMessageView.show();
		}
	}

	/**
	 * Gson parses the result object string into an array; if error extraction throws
	 * JSONException, the raw reply is handed to Gson instead.
	 */
	private void parseResponse(String response,QueryToken paramqueryToken)	
	{
		try
		{
			JSONObject resultJsonObject	=	new JSONObject(response);
			ModelQResponseError mQResponseError	=	com.ralvimex.common.ModelQResponseHandler.extractResponseError(resultJsonObject);
			if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR)
			{
				commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				return;
			}
			else if(mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR)
			{
				logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			}
			else
			{ 
				response	=	resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		try 
		{
			StatusMentionSearchData[] searchData	=	new Gson().fromJson(response,StatusMentionSearchData[].class);

			// An empty result leaves the editor's current suggestions untouched.
			if(searchData.length>0)
			{
				List<StatusMentionSearchData> suggestions	=new ArrayList<StatusMentionSearchData>(); 
				suggestions.addAll(Arrays.asList(searchData));

				List<MentionSpan>	mentionData	=	mEditTextMessageEditText.getMentionSpans();
				// Drops suggestions for profiles already tagged. For example, results for profiles
				// 3, 5 and 7 with profile 5 already mentioned leave 3 and 7.
				for (MentionSpan data : mentionData) 
				{
					int profileId	=	((StatusMentionSearchData) data.getMention()).getUserProfileID();
					int  index	=	commonObj.indexOfSearchData(suggestions, String.valueOf(profileId) );
					if (index != -1)
					{
						suggestions.remove(index);
					}
				}
				SuggestionsResult result = new SuggestionsResult(paramqueryToken, suggestions);
				// Uses the same bucket name returned by onQueryReceived; any exception in this
				// block is swallowed, so a malformed reply just shows no suggestions.
				mEditTextMessageEditText.onReceiveSuggestionsResult(result, "cities-memory");
			}
		} 
		catch (Exception e)
		{
		}
	}
}
