/*
 * Lets the user edit a gallery photo's title, with mentions of other users, and post it to the
 * server. onCreateView rebuilds the photo record and its list position from the arguments, shows
 * the thumbnail, and turns stored "para:N" placeholders into highlighted names. Typing a mention
 * query makes onQueryReceived start a mention search, and parseResponse turns the JSON reply into
 * suggestions, leaving out users already mentioned. The Save menu item runs postdata, which sends
 * placeholder text plus a comma list of profile IDs through changePhotoTitle. A successful reply
 * updates the GalleryDataManager entry at the saved position and leaves the screen through the
 * activity callback.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.adapter.CustomSuggestionListBuilder;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.GalleryDataManager;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements QueryTokenReceiver so the RichEditorView passes each typed mention query to
 * onQueryReceived.
 */
public class GalleryEditPhotoFragment extends BaseFragment implements QueryTokenReceiver {

    /**
     * Host activity seen as the toolbar callback; set in onAttach and used to go back and to force
     * a logout.
     */
    private ToolbarListner         activityCallback;
    /**
     * Photo record rebuilt from the arguments. Its title is overwritten locally after a successful
     * save.
     */
    private GalleryCategoryData    galleryCategoryData;
    private RichEditorView         meditPhototTitle;
    private Gson                   mGson;
    private MessageView            mMessageView;
    private LoadingView            loadingView;
    /**
     * Thumbnail edge in pixels, used for both the requested width and height.
     */
    private int                    size;
    private ActionBar              ab;
    /**
     * Users from the latest mention search. It is cleared and refilled on each reply, so it only
     * holds the newest query's results.
     */
    private ArrayList<StatusMentionSearchData> mSearchData = new ArrayList<StatusMentionSearchData>();
    /**
     * Index of the photo in the gallery list, passed to GalleryDataManager so the edited record
     * replaces the right entry. It stays 0 when the argument is absent.
     */
    private int                                position;
    private SpannableString setable;

    private SimpleGestureFilter detector;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast at attach time if the host does not implement ToolbarListner,
            // rather than later when a callback runs.
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Requires the host to be an ActionBarActivity.
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle("Edit Photo");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        // Dates in the record are parsed with this pattern, where kk is the hour of day from 1 to
        // 24.
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
        if (getArguments() != null) {
            if (getArguments().containsKey("GalleryCategorySingleData")) {
                // The photo record arrives as a JSON string and is rebuilt with the Gson
                // configured above.
                galleryCategoryData = mGson.fromJson(getArguments().getString("GalleryCategorySingleData"),
                        GalleryCategoryData.class);
            }
            if (getArguments().containsKey("GalleryPosition")) {
                position = getArguments().getInt("GalleryPosition");
            }
        }
        // getDimension returns pixels as a float, and the cast drops the fraction.
        size = (int) getActivity().getResources().getDimension(R.dimen.galley_grid_image_size);
        View rootView = inflater.inflate(R.layout.fragment_gallery_edit_photo, container, false);
        meditPhototTitle = (RichEditorView) rootView.findViewById(R.id.galleryRightEditProfile);
        ImageView userProfileImage = (ImageView) rootView.findViewById(R.id.galleryLeftProfileImageView);
        ImageView gridPhotoImage = (ImageView) rootView.findViewById(R.id.galleryBottomPhoto);

        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // Mention queries typed in the title editor are delivered to this fragment's
        // onQueryReceived.
        meditPhototTitle.setQueryTokenReceiver(this);
        meditPhototTitle.setHint(getResources().getString(R.string.checkin_detail_editText_hint));
        meditPhototTitle.displayTextCounter(false);
        meditPhototTitle.setEditTextShouldWrapContent(true);
        // Suggestions appear in this list view from the layout.
        meditPhototTitle.setListView((ListView) rootView.findViewById(R.id.suggestions_list1));
        meditPhototTitle.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        meditPhototTitle.setMaxLines(5);
        // Suggestion rows are built by CustomSuggestionListBuilder, given the same image loader
        // and display options the fragment uses.
        meditPhototTitle.setSuggestionsListBuilder(new CustomSuggestionListBuilder(mImageLoader, mDisplayImageOptions));
        meditPhototTitle.setEditTextBackground(R.drawable.white_edittext_background);
        mImageLoader.displayImage(mUserData.getUserSmallImageUrl(), userProfileImage, mDisplayImageOptionsWithGrayImage);

        String finalString = galleryCategoryData.getPhotoTitle();
        // Placeholders are expanded only when tag names exist. Otherwise the stored title is shown
        // exactly as saved.
        if (galleryCategoryData.getTagProfileNameFeed() != null && galleryCategoryData.getTagProfileNameFeed().length() > 0) {
            SpannableString setable = null;
            setable = getSpannableString(finalString, galleryCategoryData.getTagProfileIDFeed(),
                    galleryCategoryData.getTagProfileNameFeed());
            meditPhototTitle.setText(setable);

        } else {
            meditPhototTitle.setText(finalString);
        }
        // The photo URL is requested at size by size, the square thumbnail edge.
        mImageLoader.displayImage(Common.getImageUrl(galleryCategoryData.getRealPhotoURL(), size, size), gridPhotoImage,
                mDisplayImageOptionsWithGrayImage);
        return rootView;
    }

    private void setTextFont() {
    }

   @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's two menu items are hidden on this screen before the fragment's own menu
        // is inflated.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

        // The item is created with the label "Submit" and then retitled "Save". Both labels are
        // wrapped in the default font span.
        MenuItem submitItem = menu.add(wrapInSpan("Submit")).
                setTitle(wrapInSpan("Save")).
                setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The keyboard is hidden before the save request is sent.
                        Common.hideSoftKeyboard(getActivity());
                        postdata();
                        return true;
                    }
                });
        // Keeps Save visible in the action bar rather than in the overflow menu.
        submitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private CharSequence wrapInSpan(CharSequence value) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        // The span covers the whole value, from 0 to its length, with no flags.
        sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Common.hideSoftKeyboard(getActivity());
                // The same callback with true is used after a successful save to leave this
                // screen.
                activityCallback.onButtonClick(this, true);
                break;
            default:
                // Returning false lets other handlers, such as the activity, process the item.
                retVal = false;
                break;
        }
        return retVal;
    }

    // Replaces each mentioned user name with a "para:N" placeholder before saving.
    private void postdata() {

        MentionsEditable text = meditPhototTitle.getText();
        List<MentionSpan> mentions = meditPhototTitle.getMentionSpans();
        String tempGetParValue = Common.mentionsToPlaceholders(text, mentions);
        // Collects the mentioned users' profile IDs as one comma-separated list.
        StringBuilder tagProfileId = new StringBuilder();
        // Placeholders are numbered in the order getMentionSpans returns them. Two mentions give
        // "para:1" and "para:2". Each placeholder replaces the text at its own span's position.
        for (MentionSpan span : mentions) {
            int tempId = ((StatusMentionSearchData) span.getMention()).getUserProfileID();
            tagProfileId.append(String.valueOf(tempId));
            tagProfileId.append(",");
        }
        // The trailing comma is cut off. For IDs 12 and 7 the builder holds "12,7," and "12,7" is
        // sent. With no mentions the builder is empty and an empty string is sent.
        changePhotoTitle(tempGetParValue, tagProfileId.length() > 0 ? tagProfileId.substring(0, tagProfileId.length() - 1) : "");
    }

    private void changePhotoTitle(final String photoDescription, final String tagProfileIds) {
        StringRequest sr = null;
        try {
            // The title is sent as POST form fields to this profile endpoint.
            final String uri = Common.BASE_URL + "profile/0/0/0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        // Server and logout errors hide the spinner and stop here, without
                        // touching the local record.
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            loadingView.hide();
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            loadingView.hide();
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        } else {
                            // On success the result field replaces response, and its length
                            // decides success below.
                            response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                        }

                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or has no result field, counts as a
                        // failed update.
                        e.printStackTrace();
                        loadingView.hide();
                        commonObj.showShortToast("Photo title could not be updated.");
                        return;
                    }
                    // An empty result string also counts as failure.
                    if (response.length() > 0) {
                        // The local record keeps the placeholder form that was sent. This is the
                        // same form getSpannableString expands when the screen opens again.
                        galleryCategoryData.setPhotoTitle(photoDescription);
                        // The shared gallery list is updated, keyed by the owner's profile ID and
                        // the saved position.
                        GalleryDataManager.getInstance().setCategoryDataAtIndex(galleryCategoryData.getUserProfileID(), galleryCategoryData,
                                position);
                        commonObj.showShortToast("Photo title updated.");
                        activityCallback.onButtonClick(GalleryEditPhotoFragment.this, true);
                        loadingView.hide();
                    } else {
                        loadingView.hide();
                        commonObj.showShortToast("Photo title could not be updated.");
                    }
                    Common.LOG(response.toString());
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only hides the spinner and logs the failure; no message is
                    // shown to the user.
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("PhotoID", String.valueOf(galleryCategoryData.getPhotoID()));
                    params.put("PhotoDescription", photoDescription.trim());
                    params.put("TagProfileIDFeed", tagProfileIds);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request carries the logged-in user's default headers.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            loadingView.hide();
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // The spinner is shown only when the request is queued. Offline, the message view is shown
        // and nothing is sent.
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    // Expands "para:N" placeholders back into the tagged names and highlights them.
    private SpannableString getSpannableString(String paraString, String profileIDs, String profileNames) {
        String finalString = paraString;
        String[] tagIDs = profileIDs.split(",");
        // Names are paired with placeholders by position: the i-th name fills "para:(i+1)". Only
        // the names are used for matching.
        String[] tagNames = profileNames.split(",");
        int[] foundIndex = new int[tagNames.length];
        for (int i = 0; i < tagNames.length; i++) {
            // Each index is found after the earlier placeholders have been expanded. Earlier indexes
            // after this placeholder move by its change in length.
            // Only the first exact placeholder is swapped, so "para:1" does not match "para:10".
            String placeholder = "para:" + (i + 1);
            foundIndex[i] = indexOfPlaceholder(finalString, placeholder);
            // A missing placeholder leaves -1, so that name gets no replacement, no shift and no
            // span.
            if (foundIndex[i] >= 0) {
                for (int earlier = 0; earlier < i; earlier++) {
                    if (foundIndex[earlier] > foundIndex[i]) {
                        // Example: "Hi para:2 and para:1" with names "Ann,Bob". "para:1" is found
                        // at 14, giving "Hi para:2 and Ann". Then "para:2" is found at 3. Index 14
                        // is after 3, so it shifts by 3 minus 6 to 11, which is where "Ann" now
                        // sits in "Hi Bob and Ann".
                        foundIndex[earlier] += tagNames[i].length() - placeholder.length();
                    }
                }
                finalString = finalString.substring(0, foundIndex[i]) + tagNames[i]
                        + finalString.substring(foundIndex[i] + placeholder.length());
            }
        }
        // Spans are added only after every replacement, once all indexes are final.
        SpannableString spannableString = new SpannableString(finalString);
        for (int i = 0; i < tagNames.length; i++) {
            if (foundIndex[i] >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)),
                        foundIndex[i],
                        foundIndex[i] + tagNames[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Returns the index of the first match that is not followed by a digit, or -1 if there is
     * none. Example: for "para:10 para:1", the match at 0 is followed by '0' and is skipped, so
     * the search returns 8.
     */
    private static int indexOfPlaceholder(String text, String placeholder) {
        int index = text.indexOf(placeholder);
        // A match that ends exactly at the end of the text is accepted without looking at the next
        // character.
        while (index >= 0 && index + placeholder.length() < text.length()
                && Character.isDigit(text.charAt(index + placeholder.length()))) {
            index = text.indexOf(placeholder, index + 1);
        }
        return index;
    }

    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        // Returns the bucket name at once while the search runs in the background. parseResponse
        // must deliver results under the same name, "cities-memory".
        List<String> buckets = Collections.singletonList("cities-memory");
        // Each query received starts its own network request.
        getSearchData(queryToken);
        return buckets;
    }

    public void getSearchData(final QueryToken queryToken) {
        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "mention/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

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
                    // Asks for the first page of at most 10 users matching the keyword, on behalf
                    // of the current user.
                    params.put("PageSize", "10");
                    params.put("PageIndex", "0");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Mention searches show no spinner; offline, only the message view appears.
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    /**
     * Checks the reply for server or logout errors, takes the result field, parses it into users
     * and sends the editor the users not yet mentioned.
     */
    private void parseResponse(String response, QueryToken queryToken) {
        try {
            JSONObject resultJsonObject = new JSONObject(response);
            ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
            if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                return;
            } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                return;
            } else {
                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
            }

        } catch (JSONException e) {
            // If parsing fails, response still holds the raw reply text, and that text is handed
            // to Gson below.
            e.printStackTrace();
        }
        if (!mSearchData.isEmpty()) {
            // Previous results are dropped, so only the users from this reply are kept.
            mSearchData.clear();
        }
        try{
        Gson gson = new Gson();
        // The result is expected to be a JSON array of StatusMentionSearchData.
        StatusMentionSearchData[] searchData = gson.fromJson(response, StatusMentionSearchData[].class);

        // An empty array sends no suggestions result to the editor.
        if (searchData.length > 0) {

            mSearchData.addAll(Arrays.asList(searchData));
            List<StatusMentionSearchData> suggestions = new ArrayList<StatusMentionSearchData>();

            // Works on a copy, so removing mentioned users leaves mSearchData complete.
            suggestions.addAll(mSearchData);
            List<MentionSpan> mentionData = meditPhototTitle.getMentionSpans();

            // Drop users who are already mentioned in the text.
            for (MentionSpan data : mentionData) {

                int profileId = ((StatusMentionSearchData) data.getMention()).getUserProfileID();
                // This local position is separate from the field used when saving. A value of -1
                // means the user is not among the suggestions.
                int position = commonObj.indexOfSearchData(suggestions, String.valueOf(profileId));
                if (position != -1) {
                    suggestions.remove(position);
                }
            }
            SuggestionsResult result = new SuggestionsResult(queryToken, suggestions);
            // The bucket name matches the one returned by onQueryReceived, so the editor accepts
            // these suggestions.
            meditPhototTitle.onReceiveSuggestionsResult(result, "cities-memory");
        }
        }catch(Exception e){
            // Any parse or cast failure is logged, and no suggestions are shown.
            e.printStackTrace();
        }
    }

    /**
     * Turns displayed names back into placeholders. Each name that appears anywhere in the text
     * has every occurrence replaced with "para:N" for its position. Example: "Ann met Bob" with
     * names "Ann,Bob" becomes "para:1 met para:2".
     */
    private String getParaReplce(SpannableString paraString, String profileIDs, String profileNames) {
        String finalString = paraString.toString();
        String[] tagIDs = profileIDs.split(",");
        String[] tagNames = profileNames.split(",");
        int[] foundIndex = new int[tagNames.length];
        for (int i = 0; i < tagNames.length; i++) {
            // The index only checks that the name is present; the replace call below does not
            // start from it.
            foundIndex[i] = finalString.indexOf(tagNames[i], 0);
            if (foundIndex[i] >= 0) {
                finalString = finalString.replace(tagNames[i], "para:" + (i + 1));
            }
        }

        return finalString;
    }


}
