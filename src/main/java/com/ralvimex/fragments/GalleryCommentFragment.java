/*
 * Shows the comments on one gallery photo in a swipeable list and lets the user post a comment
 * with @-mentions, like or unlike a comment, and open user profiles. onCreateView reads the photo
 * from its arguments, builds the views and starts getCommmentData, whose response replaces
 * galleryCommentDataList, the list the adapter reads by reference. Posting turns mention spans
 * into numbered placeholders plus comma-joined id and name lists, adds a local row at once, sends
 * postCommentCall, and on success reloads with the flag that writes the new comment count back to
 * GalleryDataManager. When the list is drawn, getSpannableString turns the placeholders back into
 * highlighted, clickable names. Mention suggestions run from onQueryReceived through getSearchData
 * to parseResponse, and mposition tracks the single swiped-open row.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.adapter.CustomSuggestionListBuilder;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.GalleryDataManager;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.datamodel.GalleryCommentData;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the post button, pull-to-refresh and mention queries; the host
 * activity must implement ToolbarListner, which onAttach checks, because every navigation and
 * logout goes through that callback.
 */
public class GalleryCommentFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QueryTokenReceiver {

    /**
     * Owned by the fragment and handed to the adapter by reference, so any clear, add or set here
     * shows up in the list after notifyDataSetChanged.
     */
    private ArrayList<GalleryCommentData> galleryCommentDataList = new ArrayList<GalleryCommentData>();
    private SwipeListView galleryCommentListView;
    private ItemsAdapter galleryCommentItemsAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Checked together with the list size in getCommmentData: the full loading overlay appears
     * only while this is false and no comments are held yet.
     */
    private Boolean topRefresh = false;
    /**
     * Both paging values go straight into the load URL; pageIndex is only ever 0 here, so each
     * load asks for the first page of up to 2000 comments and replaces the whole list.
     */
    private int pageSize = 2000;
    private int pageIndex = 0;

    private RichEditorView galleryCommentEdittext;
    private TextView galleryCommentPost;
    /**
     * Right offset for the swipe list, three quarters of the screen width; at 1080 px wide it is
     * 1080 - 270 = 810 px.
     */
    private float widthSwipe;

    private boolean result = false;
    private LoadingView loadingView;
    private MessageView mMessageView;
    private GalleryCategoryData galleryCategoryData;
    private ActionBar actionBar;
    private ToolbarListner activityCallback;
    private MyQueueData myQueueData;
    /**
     * Taken from galleryCategoryData in onCreateView and used in the load URL and the PhotoID post
     * parameter.
     */
    private int photoId;
    /**
     * One drawable shared by every row's like count; its bounds are set once in onCreateView
     * because setCompoundDrawables draws a drawable at the bounds it already has.
     */
    private Drawable likeImageGrey;

    /**
     * Static pixel sizes read from dimension resources on each onCreateView; they size and pad the
     * shared like drawable.
     */
    private static int smallImageSize;
    private static int smallImagepadding;
    private String KEY_GALLERY_SINGLE_DATA = "gallerysingledata";
    private String KEY_MY_QUEUE_DATA = "myqueuedata";
    private String KEY_LIST_POSITION = "listPosition";
    /**
     * Bundle keys read by CommentLikedUsersListFragment when the like count of a comment is
     * tapped.
     */
    private String KEY_CONTENT_COMMENT_ID_GALLRYCOMMNT = "keycontentcommentidfromgallery";
    private String KEY_USER_ACTIVITY_ID_GALLRYCOMMNT = "keyactivityidfromgallery";
    /**
     * Index of this photo in the gallery list, from the "GalleryPosition" argument;
     * getCommmentData uses it to store the updated comment count at the same index.
     */
    private int position;

    /**
     * Position of the row now swiped open, or -1 when none is, so that opening a row can close the
     * previous one first.
     */
    private int mposition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here makes a host that lacks ToolbarListner fail as soon as it attaches, with a
        // message naming the interface, instead of at the first click.
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the activity's two menu items would
        // stay visible on this screen.
        setHasOptionsMenu(true);
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Comments");
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
        if (getArguments() != null) {
            // The photo arrives as a JSON string in the arguments and is rebuilt with Gson; the
            // code below needs it, since photoId is read from it with no null check.
            if (getArguments().containsKey(KEY_GALLERY_SINGLE_DATA)) {
                galleryCategoryData = new Gson().fromJson(getArguments().getString(KEY_GALLERY_SINGLE_DATA),
                        GalleryCategoryData.class);
            }
            if (getArguments().containsKey("GalleryPosition")) {
                position = getArguments().getInt("GalleryPosition");
            }
        }

        likeImageGrey = getResources().getDrawable(R.drawable.myque_like);
        smallImageSize = getResources().getDimensionPixelOffset(R.dimen.comments_like_image_size);
        smallImagepadding = getResources().getDimensionPixelOffset(R.dimen.my_queue_like_image_padding);
        // Bounds must be set before the drawable is given to setCompoundDrawables in getView, or
        // it would draw with empty bounds.
        likeImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);

        photoId = galleryCategoryData.getPhotoID();
        // Computed in floating point so a width not divisible by 4 keeps its fraction before the
        // float cast.
        widthSwipe = (float) (metrics.widthPixels - (metrics.widthPixels / 4.0));

        topRefresh = false;
        View view = inflater.inflate(R.layout.fragment_galley_comment, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
        galleryCommentListView = (SwipeListView) view.findViewById(R.id.fragment_gallery_comment_listview);
        galleryCommentEdittext = (RichEditorView) view.findViewById(R.id.fragment_gallery_comment_edittext);
        galleryCommentPost = (TextView) view.findViewById(R.id.fragment_gallery_comment_post);

        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        mMessageView = (MessageView) view.findViewById(R.id.messageView);

        galleryCommentEdittext.setSuggestionsListBuilder(new CustomSuggestionListBuilder(mImageLoader, mDisplayImageOptions));
        galleryCommentEdittext.setEditTextBackground(R.drawable.my_queue_edittext_custom_background);
        galleryCommentEdittext.setQueryTokenReceiver(this);
        galleryCommentEdittext.setHint(getResources().getString(R.string.my_queue_comment_edittext_hint));
        galleryCommentEdittext.displayTextCounter(false);
        galleryCommentEdittext.setEditTextShouldWrapContent(true);
        galleryCommentEdittext.setListView((ListView) view.findViewById(R.id.suggestions_list1));

        galleryCommentListView.setOffsetRight(widthSwipe);
        galleryCommentItemsAdapter = new ItemsAdapter(getActivity(), galleryCommentDataList);

        // Keeps at most one row swiped open and turns pull-to-refresh off while a row is open, so
        // the refresh gesture and the row swipe do not both act on one drag.
        galleryCommentListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public int onChangeSwipeMode(int position) {
                // Rows can only be swiped in the right-hand mode, whatever the position.
                return SwipeListView.SWIPE_MODE_RIGHT;
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                super.onStartOpen(position, action, right);

                mSwipeRefreshLayout.setEnabled(false);
                // A row is already open: it is closed with a short 100 ms animation before the new
                // position is recorded.
                if (mposition != -1) {
                    galleryCommentListView.setAnimationTime(100);
                    galleryCommentListView.closeAnimate(mposition);
                }
                mposition = position;
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                mSwipeRefreshLayout.setEnabled(true);
                // Only clears the tracker when the closed row is the one it holds; closing the
                // previous row during onStartOpen happens after mposition was moved on, so the new
                // row stays tracked.
                if (mposition == position)
                    mposition = -1;
            }

            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                super.onDismiss(reverseSortedPositions);
            }

            @Override
            public void onClickBackView(int position) {
                // Tapping the back view of a row closes it and clears the open-row tracker.
                mposition = -1;

                galleryCommentListView.closeAnimate(position);
            }

        });

        galleryCommentListView.setAdapter(galleryCommentItemsAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar_background);
        galleryCommentPost.setOnClickListener(this);
        // The first load passes false, so it does not rewrite the comment count held by
        // GalleryDataManager.
        getCommmentData(false);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both activity menu items are hidden on this screen; findItem must find them, since the
        // results are used without a null check.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //On click on back button from actionbar, pop the current fragment from back stack
        activityCallback.onButtonClick(this, true);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches one row's child views in the row's tag so a recycled row is bound without another
     * findViewById pass.
     */
    public class ViewHolder {
        TextView NameTextView;
        TextView likecountTextview;
        ImageView likeImageViewComments;
        TextView DescriptionTextView;
        TextView TimeTextView;
        CircularImageView circularImageView;
        RelativeLayout myQueueCommentRowLayout;

    }

    /**
     * Binds comment rows from the list it is given; getItemId returns the position, so ids only
     * stay valid until the list is reloaded.
     */
    public class ItemsAdapter extends BaseAdapter {

        ArrayList<GalleryCommentData> list;
        Context context;
        int commentId;

        public ItemsAdapter(FragmentActivity activity, ArrayList<GalleryCommentData> listCommentData) {
            list = listCommentData;
            context = activity;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and given their fixed settings (fonts, like drawable and
            // padding, link handling) once; recycled rows reuse them through the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_my_queue_comment_row_list, parent, false);
                holder = new ViewHolder();
                holder.NameTextView = (TextView) convertView.findViewById(R.id.leftCommentNameTextView);
                holder.likecountTextview = (TextView) convertView.findViewById(R.id.likecount_textview);
                holder.likeImageViewComments = (ImageView) convertView.findViewById(R.id.like_image_viewComments);
                holder.DescriptionTextView = (TextView) convertView.findViewById(R.id.leftCommentDescriptionTextView);
                // Needed so the ClickableSpan names set by getSpannableString react to taps inside
                // the description.
                holder.DescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.circularImageView = (CircularImageView) convertView.findViewById(R.id.leftCommentImageView);
                holder.TimeTextView = (TextView) convertView.findViewById(R.id.rightTimeTextView);
                holder.myQueueCommentRowLayout = (RelativeLayout) convertView.findViewById(R.id.front_view);

                holder.NameTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.DescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.TimeTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.likecountTextview.setCompoundDrawables(likeImageGrey, null, null, null);
                holder.likecountTextview.setCompoundDrawablePadding(smallImagepadding);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set a colour because a recycled row still carries whatever colour its
            // last position gave it; even positions use list_color2 and odd ones list_color1.
            if (position % 2 == 0) {
                holder.myQueueCommentRowLayout.setBackgroundColor(getResources().getColor(R.color.list_color2));

            } else {
                holder.myQueueCommentRowLayout.setBackgroundColor(getResources().getColor(R.color.list_color1));
            }
            final GalleryCommentData data = list.get(position);
            holder.NameTextView.setText(data.getUserProfileName());
            holder.likecountTextview.setText(String.valueOf(data.getCommentLikeCount()));

            // A liked flag of 1 shows the selected icon; any other value shows the plain one.
            if (data.getCommentLiked() == 1) {
                holder.likeImageViewComments.setImageResource(R.drawable.swipe_like_selected);
            } else {
                holder.likeImageViewComments.setImageResource(R.drawable.swipe_like);
            }
            String finalString = data.getDescription();
            // Names are turned into spans only when tagged names exist; otherwise the description
            // is shown as plain text.
            if (data.getTagProfileNameFeed() != null && data.getTagProfileNameFeed().length() > 0)
                holder.DescriptionTextView
                        .setText(getSpannableString(finalString, data.getTagProfileIDFeed(),
                                data.getTagProfileNameFeed()));
            else
                holder.DescriptionTextView.setText(finalString);

            holder.TimeTextView.setText(data.getCreatedDate());

            // The avatar is only requested when the URL is non-null; the size values from
            // MainActivity are passed to Common.getImageUrl for both dimensions.
            if (data.getRealPhotoURL() != null) {
                mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
                        holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);
            }

            // The avatar and the name open the same profile screen with the commenter's role and
            // profile id, through the activity callback.
            holder.circularImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new DetailProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, data.getUserRole());
                    bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getUserProfileID());
                    bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
            });
            holder.NameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new DetailProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, data.getUserRole());
                    bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getUserProfileID());
                    bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
            });

            // Like toggles use the row's data and position, which the request callback writes back
            // into the list.
            holder.likeImageViewComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    likeCallForComments(data, position);
                }
            });

            // The count opens the list of users who liked this comment, keyed by the comment id
            // and a fixed activity id of 4.
            holder.likecountTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new CommentLikedUsersListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong(KEY_CONTENT_COMMENT_ID_GALLRYCOMMNT, data.getPhotoCommentID());
                    bundle.putInt(KEY_USER_ACTIVITY_ID_GALLRYCOMMNT, 4);
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
            });

            // The overlay is hidden every time a row is bound, so it is gone once any row is
            // drawn.
            loadingView.hide();
            return convertView;
        }

    }

    /***
     * ModelQ calls to load comments data for the gallery listview with paggination
     **/
    private void getCommmentData(final Boolean checkPostBoolean) {
        // Builds a GET for every comment on the photo, adds it to the shared request queue and, on
        // success, replaces the list with the parsed array; checkPostBoolean also writes the new
        // array length back as the photo's comment count.
        StringRequest sr = null;
        // For photoId 55 this gives BASE_URL + "comment/55/0/2000/0/0/0/0/0/0/0": photo id, page
        // index, page size, then fixed zeros.
        String uri = Common.BASE_URL + "comment/" + photoId + "/" + pageIndex + "/" + pageSize + "/0/0/0/0/0/0/0";
        try {
            sr = new StringRequest(Request.Method.GET, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Common.LOG(response);

                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                // The server wraps results in an error envelope: a server error
                                // shows an alert and a logout error hands off to the activity, and
                                // both stop before the list is touched.
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;

                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }

                                // On success only the result field is kept; if the body is not a
                                // JSON object, response stays as raw text and the steps below
                                // still run on it.
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            loadingView.hide();

                            /*****Just for seting updated comment count at gallery listview****/
                            if (checkPostBoolean) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    galleryCategoryData.setCommentCount(jsonArray.length());
                                    GalleryDataManager.getInstance().setCategoryDataAtIndex(galleryCategoryData.getUserProfileID(), galleryCategoryData, position);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            mSwipeRefreshLayout.setRefreshing(false);

                            try {
                                // Date pattern with kk, the 1-24 hour field, matching how the
                                // server's timestamps are read into the data model.
                                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

                                // Clearing before adding makes each load a full replacement, so
                                // the local row added on posting gives way to the server's list
                                // rather than being duplicated; an empty response leaves the list
                                // as it was.
                                if (response.length() > 0) {
                                    galleryCommentDataList.clear();
                                    GalleryCommentData[] galleryCategoryDatas = mGson.fromJson(response.toString(), GalleryCommentData[].class);
                                    galleryCommentDataList.addAll(Arrays.asList(galleryCategoryDatas));
                                    galleryCommentItemsAdapter.notifyDataSetChanged();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            topRefresh = false;

                            // When no comments come back, the overlay is not hidden here.
                            if (galleryCommentDataList.size() > 0) {
                                loadingView.hide();
                                galleryCommentItemsAdapter.notifyDataSetChanged();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure stops both the overlay and the refresh spinner,
                    // then logs the URL and error through the application.
                    loadingView.hide();
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }

            };

        } catch (Exception e1) {
            loadingView.hide();
            mSwipeRefreshLayout.setRefreshing(false);
            e1.printStackTrace();
        }
        // The retry policy is set before queueing, so retries follow ModelQRetryPolicy instead of
        // the library defaults.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            // The overlay is shown only for a load with nothing on screen yet; a pull-to-refresh
            // already shows its own spinner.
            if (!topRefresh && galleryCommentDataList.size() == 0) {
                loadingView.showWithText("Loading...");
            }
            requestQueue.add(sr);
        } else {
            // With no network nothing is queued and the message view is shown instead.
            mMessageView.show();
        }
    }

    /***
     * ModelQ calls to post a comment on the gallery photo
     **/
    private void postCommentCall(final String postMessageString, final String tagProfileIdString) {

        // Sends the new comment as form parameters; the URL carries no photo id, which goes in
        // PhotoID instead.
        StringRequest sr = null;
        String uri = Common.BASE_URL + "comment/" + "0/0/0/0/0/0";
        try {
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;

                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }

                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The response may arrive after the fragment's view is gone; getView()
                            // returning null skips every view update and the reload.
                            if (getView() != null) {
                                galleryCommentEdittext.setText("");
                                try {
                                    // A result of "0" skips the reload; any other result reloads
                                    // with true, which replaces the local row with server data and
                                    // updates the stored comment count.
                                    if (!response.equals("0"))
                                        getCommmentData(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loadingView.hide();
                                }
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
                    // CommentDesc holds the text with "para:i" placeholders and TagProfileIDFeed
                    // the comma-joined ids in the same order, which is how getSpannableString
                    // later reads them back.
                    params.put("CommentDesc", postMessageString);
                    params.put("TagProfileIDFeed", tagProfileIdString);
                    params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                    params.put("PhotoID", String.valueOf(photoId));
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
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    @Override
    public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
        List<String> buckets = Collections.singletonList("cities-memory");
        getSearchData(queryToken);
        return buckets;
    }

    /*****
     * Method to do likes on comments
     ****/
    private void likeCallForComments(final GalleryCommentData data,
                                     final int position) {
        // Sends a like or unlike for one comment and, on Status 1, flips the local liked flag and
        // count so the row updates without a reload.
        StringRequest sr = null;
        try {
            String uri = Common.BASE_URL + "likes/" + "0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showAlertDialog(mQResponseError.errorMessage);
                                    return;

                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("Status");
                                if (status == 1) {

                                    // Flips from the state that chose the request: with liked 0
                                    // and count 3, "Like" was sent and the row becomes liked 1,
                                    // count 4; from liked 1, count 4 it goes back to 0 and 3.
                                    if (data.getCommentLiked() == 1) {
                                        data.setCommentLikeCount((data.getCommentLikeCount() - 1));
                                        data.setCommentLiked(0);
                                    } else {
                                        data.setCommentLikeCount((data.getCommentLikeCount() + 1));
                                        data.setCommentLiked(1);
                                    }
                                }
                                // Writes the updated object back at the row's position and
                                // redraws; this runs even when Status is not 1, which just redraws
                                // the unchanged row.
                                galleryCommentDataList.set(position, data);

                                galleryCommentItemsAdapter.notifyDataSetChanged();
                                loadingView.hide();
                                // Closes any swiped-open rows once the list reflects the new like
                                // state.
                                galleryCommentListView.closeOpenedItems();
                            } catch (JSONException e) {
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
                    params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                    params.put("ContentID", String.valueOf(data.getPhotoCommentID()));
                    // Like or Unlike is picked from the liked flag at the time the parameters are
                    // built, which is before the response flips it.
                    if (data.getCommentLiked() == 1) {
                        params.put("LikeUnlike", "Unlike");
                    } else {
                        params.put("LikeUnlike", "Like");
                    }
                    params.put("ContentTypeID", "9");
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
        if (commonObj.isNetworkAvailable()) {
            // The overlay stays up until the response or error callback hides it.
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    /**
     * Reverses the posting format: "para:i" is replaced by names[i-1] and that span is coloured
     * and made clickable with ids[i-1]. With "hi para:2 and para:1" and names "Ann,Bo", para:1
     * sits at 14 and becomes Ann; para:2 then sits at 3 and becomes Bo, moving Ann's start by 2 -
     * 6 to 10 in "hi Bo and Ann". ids must hold a numeric entry for every name that was placed.
     */
    private SpannableString getSpannableString(String paraString, String profileIDs, String profileNames) {
        String finalString = paraString;
        String[] ids = profileIDs.split(",");
        String[] names = profileNames.split(",");
        int[] positions = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // The position is taken in the string after the earlier placeholders were already
            // replaced. Earlier names after this placeholder move by its change in length.
            Matcher placeholder = Pattern.compile("para:" + (i + 1) + "(?!\\d)").matcher(finalString);
            positions[i] = placeholder.find() ? placeholder.start() : -1;
            if (positions[i] >= 0) {
                for (int earlier = 0; earlier < i; earlier++) {
                    if (positions[earlier] > positions[i]) {
                        positions[earlier] += names[i].length() - placeholder.group().length();
                    }
                }
                // quoteReplacement makes any "$" or "\" in a name literal text instead of a group
                // reference.
                finalString = placeholder.replaceAll(Matcher.quoteReplacement(names[i]));
            }
        }
        SpannableString spannableString = new SpannableString(finalString);
        for (int i = 0; i < names.length; i++) {
            if (positions[i] >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)),
                        positions[i], positions[i] + names[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new UserNameClickableSpan(Long.valueOf(ids[i].trim()), names[i]), positions[i], positions[i]
                                + names[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Opens the tagged user's profile from a tap on a highlighted name in a comment.
     */
    private class UserNameClickableSpan extends ClickableSpan {
        long userIdOrPosition;
        String name;

        public UserNameClickableSpan(long userIdOrPosition, String name) {
            this.userIdOrPosition = userIdOrPosition;
            this.name = name;
        }

        @Override
        public void onClick(View tv) {
            // A span whose name is empty does nothing when tapped.
            if (name.length() != 0) {
                Fragment fragment = new DetailProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
                bundle.putLong(Common.ARG_OTHER_PROFILE_ID, userIdOrPosition);
                bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The underline that ClickableSpan draws by default is turned off; the colour span
            // alone marks the name.
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the disk and the memory caches of the image loader are cleared when this fragment
        // is destroyed.
        mImageLoader.clearDiscCache();
        mImageLoader.clearMemoryCache();
    }

    @Override
    public void onClick(View v) {

        // Any click first closes the row tracked as open.
        galleryCommentListView.closeAnimate(mposition);

        if (v.getId() == R.id.fragment_gallery_comment_post) {

            String postMessageString = "";
            String tagProfileIdString = "";
            String tagProfileNameString = "";

            // An empty box shows an alert and sends nothing.
            if (galleryCommentEdittext.getText().length() > 0) {

                List<MentionSpan> list = galleryCommentEdittext.getMentionSpans();

                postMessageString = Common.mentionsToPlaceholders(galleryCommentEdittext.getText(), list).trim();
                StringBuilder tagProfileId = new StringBuilder();
                StringBuilder tagProfileName = new StringBuilder();

                // Each mention is swapped, at its own span, for a 1-based placeholder "para:i". Ids
                // and names are appended in the same order, so the i-th entry of each list belongs
                // to "para:i". For example, "hi Ann and Bo" with Ann(7) and Bo(9) becomes "hi
                // para:1 and para:2", with ids "7,9" and names "Ann,Bo".
                for (MentionSpan span : list) {
                    // Each mention is cast to StatusMentionSearchData, the type that parseResponse
                    // gives the editor as suggestions.
                    int id = ((StatusMentionSearchData) span.getMention()).getUserProfileID();
                    String name = ((StatusMentionSearchData) span.getMention()).getUserName();
                    tagProfileId.append(String.valueOf(id));
                    tagProfileId.append(",");
                    tagProfileName.append(name);
                    tagProfileName.append(",");
                }
                // Drops the trailing comma the loop leaves: "7,9," becomes "7,9"; with no mentions
                // both strings stay empty.
                if (tagProfileId.length() > 0)
                    tagProfileIdString = tagProfileId.substring(0, tagProfileId.length() - 1);
                if (tagProfileName.length() > 0)
                    tagProfileNameString = tagProfileName.substring(0, tagProfileName.length() - 1);

                // A local row with "Just Now" and the current user's name and picture is shown at
                // once; the reload after a successful post replaces it.
                GalleryCommentData mGalleryCommentData = new GalleryCommentData();
                mGalleryCommentData.setDescription(postMessageString);
                mGalleryCommentData.setTagProfileIDFeed(tagProfileIdString);
                mGalleryCommentData.setTagProfileNameFeed(tagProfileNameString);
                mGalleryCommentData.setCreatedDate("Just Now");
                mGalleryCommentData.setRealPhotoURL(LoginManager.getInstance(getActivity()).getUserData().getUserSmallImageUrl());
                mGalleryCommentData.setUserProfileName(LoginManager.getInstance(getActivity()).getUserData().getUserName());


                galleryCommentDataList.add(mGalleryCommentData);
                galleryCommentItemsAdapter.notifyDataSetChanged();
                // Scrolls to the new last row so the user sees the comment just added.
                galleryCommentListView.setSelection((galleryCommentItemsAdapter.getCount()) - 1);

                if (tagProfileId.length() > 0) {
                    tagProfileIdString = tagProfileId.substring(0, tagProfileId.length() - 1);
                }
                postCommentCall(postMessageString, tagProfileIdString);
                // The box is cleared right after sending; the post's success callback clears it
                // again if the view still exists.
                galleryCommentEdittext.setText("");
            } else {
                commonObj.showAlertDialog(getActivity().getString(R.string.please_enter_comment_first));
            }

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without writing the comment count back.
        getCommmentData(false);
    }

    /*****
     * Method to get the suggested tag data while typing name after @ symbol in edittext
     ****/

    public void getSearchData(final QueryToken queryToken) {
        // Posts the typed keyword to the mention search and passes the response, with its query
        // token, to parseResponse; each search asks for page 0 with at most 10 results.
        StringRequest sr = null;

        try {
            String uri = Common.BASE_URL + "mention/" + "0/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Common.LOG("comon" + response);
                            parseResponse(response, queryToken);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri, error);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Searchkeyword", queryToken.getKeywords());
                    params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                    params.put("PageSize", "10");
                    params.put("PageIndex", "0");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }

            };
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());

        // With no network the search is not queued and the message view is shown, so the editor
        // receives no suggestions.
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    /*****
     * Parses the mention search response and shows the suggestions not yet tagged in the edittext
     ****/

    private void parseResponse(String response, final QueryToken queryToken) {

        try {
            // Same error envelope as the other calls: a server error shows an alert, a logout
            // error goes to the activity, and neither shows suggestions.
            JSONObject resultJsonObject = new JSONObject(response);
            ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

            if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                return;

            } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                return;
            }
            response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            Gson mGson = new Gson();
            // The result must be a JSON array of search entries; an empty array delivers nothing,
            // so the editor keeps what it last showed.
            StatusMentionSearchData[] status = mGson.fromJson(response, StatusMentionSearchData[].class);
            if (status.length > 0) {

                List<StatusMentionSearchData> suggestions = new ArrayList<StatusMentionSearchData>();
                suggestions.addAll(Arrays.asList(status));
                // Users already mentioned in the box are removed from the suggestions by profile
                // id; an index of -1 means that user was not among the results.
                List<MentionSpan> mentionData = galleryCommentEdittext.getMentionSpans();
                for (MentionSpan data : mentionData) {
                    int profileId = (((StatusMentionSearchData) data.getMention()).getUserProfileID());

                    int index = commonObj.indexOfSearchData(suggestions, String.valueOf(profileId));
                    if (index != -1) {
                        suggestions.remove(index);
                    }
                }
                // Suggestions are delivered under the same bucket name that onQueryReceived
                // returned for this token.
                SuggestionsResult result = new SuggestionsResult(queryToken, suggestions);
                galleryCommentEdittext.onReceiveSuggestionsResult(result, "cities-memory");

            }
        } catch (Exception e) {
        }
    }
}
