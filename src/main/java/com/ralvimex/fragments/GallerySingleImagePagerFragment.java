/*
 * Shows one gallery photo full size with pinch zoom, along with its title, like and comment counts
 * and a screening badge. init stores the photo's data as Gson JSON in the arguments, and
 * onCreateView decodes it, fills the text views and wires up the tap toggle. onResume then loads
 * the image through the inherited image loader, and when the bitmap arrives it hides the loading
 * view and refreshes the zoom attacher. Tagged names in the title become coloured clickable spans
 * that open a profile, and tapping the like count opens a likes list. Both of these navigate by
 * handing a new fragment to the activity's ToolbarListner, and the public setters update the
 * counts on the live view.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.MessageView;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GallerySingleImagePagerFragment extends BaseFragment implements View.OnClickListener{


	/**
	 * Serializes the category data to JSON and keeps it in the arguments, which the fragment
	 * framework restores on recreation, so onCreateView can always rebuild the same object.
	 */
	static GallerySingleImagePagerFragment init(GalleryCategoryData margList) {
		GallerySingleImagePagerFragment truitonList = new GallerySingleImagePagerFragment();
		Bundle mBundle = new Bundle();
		String jsonStr = new Gson().toJson(margList);
		mBundle.putString(KEY_GALLERY_DATA, jsonStr);
		truitonList.setArguments(mBundle);
		return truitonList;
	}

	public static String KEY_GALLERY_DATA = "GallerySingleImageData";
	public static String KEY_PROFILE_ID = "profileID";
	
	private TextView galleryPhotoTitleTextView;
	private TextView galleryPhotoCommentTextView;
	private TextView galleryPhotoLikeTextView;
	private ImageView galleryBigImageView;
	private GalleryCategoryData galleryCategoryData;
	private MessageView mMessageView; 
	private LoadingView mLoadingView;
	private ImageView underScreeningImageView;
	PhotoViewAttacher mAttacher;
	private ActionBar ab;
	/**
	 * True while the title is visible; the view-tap listener flips it on each tap.
	 */
	private Boolean checkBoolean=true;
	private ToolbarListner activityCallback;
	/**
	 * Argument key under which the like request is handed to MyQueueLikeFragment as JSON.
	 */
	private String KEY_MY_QUEUE_LIKE_DATA = "myqueuelikedata";
 	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every navigation in this fragment goes through this callback, so attaching to an
		// activity that lacks it fails at once with a message naming that activity.
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Requires the host to be an ActionBarActivity with a support action bar, otherwise the
		// cast or the call fails.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		View rootView = inflater.inflate(
				R.layout.fragment_gallery_single_image_pager_layout, container,
				false);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mLoadingView.show();
		underScreeningImageView = (ImageView) rootView.findViewById(R.id.galleryBigUnderScreeningImageView);
		galleryBigImageView = (ImageView) rootView.findViewById(R.id.galleryBigImageView);
		galleryPhotoTitleTextView = (TextView) rootView.findViewById(R.id.galleryPhotoTitle);
		galleryPhotoCommentTextView = (TextView) rootView.findViewById(R.id.galleryPhotoComment);
		galleryPhotoLikeTextView = (TextView) rootView.findViewById(R.id.galleryPhotoLike);
		galleryPhotoCommentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		galleryPhotoLikeTextView.setOnClickListener(this);
		
		if (getArguments().containsKey(KEY_GALLERY_DATA)) {
			String jsonStr = getArguments().getString(KEY_GALLERY_DATA);
			galleryCategoryData = new Gson().fromJson(jsonStr,GalleryCategoryData.class);
		}
		
		// Adds pinch zoom and pan to the image view; the attacher must be updated whenever the
		// drawable changes.
		mAttacher = new PhotoViewAttacher(galleryBigImageView);
		mAttacher.setOnViewTapListener( new PhotoViewAttacher.OnViewTapListener() {
            public void onViewTap(View view, float x, float y) {
                // The first tap hides the title, and the next one shows it again and also shows
                // the action bar.
                if(checkBoolean)
                {
                	galleryPhotoTitleTextView.setVisibility(View.GONE);
                    checkBoolean = false;
                }
                else
                {
                	galleryPhotoTitleTextView.setVisibility(View.VISIBLE);
                	ab.show();
                    checkBoolean = true;
                }
            }
        });
		
		String finalString = galleryCategoryData.getPhotoTitle();
		// Tagged names replace their placeholders and are highlighted; with no tags the raw title
		// is shown as is.
		if (galleryCategoryData.getTagProfileNameFeed()!=null && galleryCategoryData.getTagProfileNameFeed().length()>0) {
			galleryPhotoTitleTextView.setText(getSpannableString(finalString, galleryCategoryData.getTagProfileIDFeed(), galleryCategoryData.getTagProfileNameFeed()));
		}
		else {
			galleryPhotoTitleTextView.setText(finalString);
		}
		if (galleryCategoryData.getLikeCount()>0) {
			// One like reads "1 Like", three read "3 Likes"; a zero count hides the view instead.
			galleryPhotoLikeTextView.setText((galleryCategoryData.getLikeCount()>1)?galleryCategoryData.getLikeCount()+" Likes":galleryCategoryData.getLikeCount()+" Like");
		}
		else {
			galleryPhotoLikeTextView.setVisibility(View.GONE);
		}
		if (galleryCategoryData.getCommentCount()>0) {
			galleryPhotoCommentTextView.setVisibility(View.VISIBLE);
			galleryPhotoCommentTextView.setText((galleryCategoryData.getCommentCount()>1)?galleryCategoryData.getCommentCount()+" Comments":galleryCategoryData.getCommentCount()+" Comment");
		}
		else {
			galleryPhotoCommentTextView.setVisibility(View.GONE);
		}
		// Only the value 1 shows the screening overlay; any other value hides it.
		if (galleryCategoryData.getIsScreening()==1) {
			underScreeningImageView.setVisibility(View.VISIBLE);
		}
		else {
			underScreeningImageView.setVisibility(View.GONE);
		}
		
		galleryBigImageView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the photo reloads each time the fragment returns to the
		// foreground; only a completed load hides the loading view.
		mImageLoader.displayImage(galleryCategoryData.getRealPhotoURL(), galleryBigImageView, mDisplayImageOptionsWithNoCacheEmpty, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mLoadingView.hide();
				// Recomputes the zoom matrix for the newly set bitmap so the zoom bounds match its
				// size.
				mAttacher.update();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Looks views up through getView(), so this and the other setters only work while the view
	 * exists, between onCreateView and onDestroyView.
	 */
	public void setPhotoTitle(String photoTitle) {
		((TextView)getView().findViewById(R.id.galleryPhotoTitle)).setText(photoTitle);
	}
	
	public void setPhotoLike(int photoLike) {
		// Re-shows the view because onCreateView hides it when the initial count is zero.
		if (photoLike>0) {
			((TextView)getView().findViewById(R.id.galleryPhotoLike)).setVisibility(View.VISIBLE);
			((TextView)getView().findViewById(R.id.galleryPhotoLike)).setText((photoLike>1)?photoLike+" Likes":photoLike+" Like");
		}
		else {
			((TextView)getView().findViewById(R.id.galleryPhotoLike)).setVisibility(View.GONE);
		}
		
	}
	
	public void setProfilePicInvalidate(boolean isProfileImage){
		// Rebuilds the options menu so the menu callbacks run again.
		getActivity().invalidateOptionsMenu();
	}
	
	public void setPhotoComment(int photoCommentCount) {
		if (photoCommentCount>0) {
			((TextView)getView().findViewById(R.id.galleryPhotoComment)).setVisibility(View.VISIBLE);
			((TextView)getView().findViewById(R.id.galleryPhotoComment)).setText((photoCommentCount>1)?photoCommentCount+" Comments":photoCommentCount+" Comment");
		}
		else {
			((TextView)getView().findViewById(R.id.galleryPhotoComment)).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Forces the activity menu to be recreated each time this fragment becomes visible.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the bitmap and the view reference so the destroyed view no longer holds the
		// decoded image.
		galleryBigImageView.setImageBitmap(null);
		galleryBigImageView = null;
	};

	// like comment code start
	@Override
	public void onClick(View v) {
		// Only the like counter is handled; a click on any other registered view does nothing.
		if (v.getId() == R.id.galleryPhotoLike) {
			MyQueueData myQueueData = new MyQueueData();
			myQueueData.setPhotoID(galleryCategoryData.getPhotoID());
			myQueueData.setPhotoLikes(true);
			// The content ID sent is the photo owner's profile ID.
			myQueueData.setContentID(galleryCategoryData.getUserProfileID());
			MyQueueLikeFragment truiton = new MyQueueLikeFragment();
			Bundle bundle = new Bundle();
			bundle.putString(KEY_MY_QUEUE_LIKE_DATA, new Gson().toJson(myQueueData, MyQueueData.class).toString());
			truiton.setArguments(bundle);
			activityCallback.onButtonClick(truiton,false);
		}
	}
	// like comment code end
	
	/*
	 * Highlited Names color code start
	 */
	private SpannableString getSpannableString(String paraString,String tag_profile_ids,String tag_profile_names) {
		String finalString = paraString;
		// IDs and names are paired by position: the nth name replaces "para:n" and links to the
		// nth ID.
		String[] tagProfileIds = tag_profile_ids.split(",");
		String[] tagProfileNames = tag_profile_names.split(",");
		int positionOfPara[] = new int[tagProfileNames.length];
		// Highest number first, so "para:1" never matches inside "para:10".
		for (int index = tagProfileNames.length - 1; index >= 0; index--) {
			// The offset is taken after the higher-numbered placeholders have been replaced. A
			// placeholder that is missing stores -1 and gets no span.
			positionOfPara[index] = finalString.indexOf("para:" + (index + 1),0);
			// A missing placeholder is skipped, so its name is neither inserted nor highlighted.
			if (positionOfPara[index] >= 0) {
				String placeholder = "para:" + (index + 1);
				// Offsets found before move by the length change of each occurrence replaced before them.
				for (int earlier = index + 1; earlier < tagProfileNames.length; earlier++) {
					if (positionOfPara[earlier] >= 0) {
						// split with limit -1 keeps trailing empty pieces, so pieces minus one is
						// the count of placeholders before that offset. With "para:1 and para:2"
						// and names "Ann,Bob", Bob's stored offset is 11 and one "para:1" precedes
						// it, so the offset becomes 11 + 1*(3-6) = 8, Bob's place in "Ann and
						// Bob".
						int occurrences = finalString.substring(0, positionOfPara[earlier]).split(placeholder, -1).length - 1;
						positionOfPara[earlier] += occurrences * (tagProfileNames[index].length() - placeholder.length());
					}
				}
				// Replaces every occurrence, which is why the offsets shift per occurrence; only
				// the first occurrence's offset is kept, so only that one gets spans.
				finalString = finalString.replace(placeholder,tagProfileNames[index]);
			}
		}
		SpannableString  ss = new SpannableString(finalString);
		for (int index = 0; index < tagProfileNames.length; index++) {
			if (positionOfPara[index] >= 0) {
				// The colour and click spans share the same range: the name's length starting at
				// its final offset.
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)),positionOfPara[index],positionOfPara[index]+ tagProfileNames[index].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);				
				// The ID is trimmed before parsing, so a list such as "12, 34" still parses.
				ss.setSpan(new UserNameClickableSpan(Long.valueOf(tagProfileIds[index].trim()),tagProfileNames[index]),positionOfPara[index],positionOfPara[index]+tagProfileNames[index].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}
	
	/**
	 * Clickable span that opens the tagged user's profile, passing the stored ID and name.
	 */
	private class UserNameClickableSpan extends ClickableSpan {
		long userIdOrPosition;
		String name;

		public UserNameClickableSpan(long userIdOrPosition, String name) {
			this.userIdOrPosition = userIdOrPosition;
			this.name = name;
		}

		public void onClick(View tv) {
			// An empty name does nothing, so no profile screen opens for it.
			if (name.length()!=0) {
				DetailProfileFragment detailProfileRoll = new DetailProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
				bundle.putLong(Common.ARG_OTHER_PROFILE_ID,userIdOrPosition);
				bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
				detailProfileRoll.setArguments(bundle);
				activityCallback.onButtonClick(detailProfileRoll, false);
			}
		}

		/**
		 * Skipping the base implementation drops the underline and link colour, leaving the colour
		 * to the ForegroundColorSpan.
		 */
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}
	/*
	 * Highlited Names color code end
	 */
	
}
