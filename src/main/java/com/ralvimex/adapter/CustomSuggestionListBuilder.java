/*
 * Supplies the row view for each mention suggestion in spyglass's suggestion list. Photos load
 * through the image loader and display options given at construction. Rows are recycled through
 * convertView, so every call sets both the name and the image again.
 */
package com.ralvimex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.datamodel.StatusMentionSearchData;

/**
 * Mention suggestions as rows of the person's round photo and name. The list itself is built as
 * spyglass's basic builder does.
 */
public class CustomSuggestionListBuilder extends BasicSuggestionsListBuilder {

	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;

	/**
	 * Loader and options are kept as given and used for every row; neither is checked for null.
	 */
	public CustomSuggestionListBuilder(ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
		mImageLoader = imageLoader;
		mDisplayImageOptions = displayImageOptions;
	}

	@Override
	public View getView(Suggestible suggestion, View convertView, ViewGroup parent, Context context,
			LayoutInflater inflater, Resources resources) {
		View view = convertView;
		// A recycled row is reused as is; only a fresh one is inflated.
		if (view == null) {
			view = inflater.inflate(R.layout.mention_suggestion_row, parent, false);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.mentionSuggestionImageView);
		TextView nameTextView = (TextView) view.findViewById(R.id.mentionSuggestionNameTextView);
		nameTextView.setText(suggestion.getSuggestiblePrimaryText());
		String photoUrl = null;
		// Only StatusMentionSearchData carries a photo address. For any other Suggestible it stays
		// null, so Common.getImageUrl returns null and the loader is handed a null address.
		if (suggestion instanceof StatusMentionSearchData) {
			photoUrl = ((StatusMentionSearchData) suggestion).getRealPhotoURL();
		}
		// One dimension serves as both width and height, so the server is asked for a square image
		// of the row's size, e.g. 40 px gives the address plus ".ashx?w=40&h=40".
		int size = resources.getDimensionPixelSize(R.dimen.mention_suggestion_image_size);
		mImageLoader.displayImage(Common.getImageUrl(photoUrl, size, size), imageView, mDisplayImageOptions);
		return view;
	}
}
