// Stands in for com.linkedin.android.spyglass.ui.RichEditorView of Spyglass 3.0.1, whose RichEditorView
// lacks setListView, setEditTextBackground, setMaxLines and setTypeface, which the app calls. It holds only the
// members the app calls. Typing, @-queries and mentions are Spyglass's own MentionsEditText (a child
// view); suggestions come through Spyglass's SuggestionsAdapter and show in the ListView handed in with
// setListView, or else in a list of this view's own under the text.
// This class replaces the library's RichEditorView.class; of Spyglass's classes only its unused
// ui.wrappers.RichEditorFragment refers to RichEditorView.
package com.linkedin.android.spyglass.ui;

import java.util.List;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.SuggestionsAdapter;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

public class RichEditorView extends RelativeLayout {

	private final MentionsEditText mMentionsEditText;
	private final TextView mTextCounterView;
	private final SuggestionsAdapter mSuggestionsAdapter;
	private ListView mSuggestionsList;
	private QueryTokenReceiver mHostQueryTokenReceiver;

	public RichEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMentionsEditText = new MentionsEditText(context);
		mMentionsEditText.setId(View.generateViewId());
		mMentionsEditText.setTokenizer(new WordTokenizer(new WordTokenizerConfig.Builder().build()));
		mMentionsEditText.setSuggestionsVisibilityManager(mVisibilityManager);
		mMentionsEditText.setQueryTokenReceiver(mQueryTokenReceiver);
		addView(mMentionsEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mTextCounterView = new TextView(context);
		LayoutParams counterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		counterParams.addRule(ALIGN_BOTTOM, mMentionsEditText.getId());
		counterParams.addRule(ALIGN_PARENT_RIGHT);
		addView(mTextCounterView, counterParams);
		mMentionsEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mTextCounterView.setText(String.valueOf(s.length()));
			}
		});

		mSuggestionsAdapter = new SuggestionsAdapter(context, mVisibilityManager, new BasicSuggestionsListBuilder());
		ListView ownList = new ListView(context);
		LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listParams.addRule(BELOW, mMentionsEditText.getId());
		addView(ownList, listParams);
		useList(ownList);
	}

	/** Shows the suggestions in the given list instead of this view's own. */
	public void setListView(ListView listView) {
		// Only this view's own list is a child, so only it is dropped; a list handed in earlier is
		// left where its caller placed it, and from now on the visibility manager shows and hides
		// just the given list.
		removeView(mSuggestionsList);
		useList(listView);
	}

	private void useList(ListView listView) {
		mSuggestionsList = listView;
		// The given list starts hidden even if suggestions were showing, and it takes over the
		// shared adapter and the click handling that inserts a picked Mentionable.
		mSuggestionsList.setVisibility(View.GONE);
		mSuggestionsList.setAdapter(mSuggestionsAdapter);
		mSuggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof Mentionable) {
					mMentionsEditText.insertMention((Mentionable) item);
					mSuggestionsAdapter.clear();
				}
			}
		});
	}

	public void setSuggestionsListBuilder(SuggestionsListBuilder suggestionsListBuilder) {
		mSuggestionsAdapter.setSuggestionsListBuilder(suggestionsListBuilder);
	}

	public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
		mHostQueryTokenReceiver = queryTokenReceiver;
	}

	/** Hands the app's answer to a query to the suggestions list. */
	public void onReceiveSuggestionsResult(SuggestionsResult result, String bucket) {
		mSuggestionsAdapter.addSuggestions(result, bucket, mMentionsEditText);
	}

	public void setEditTextBackground(int resId) {
		mMentionsEditText.setBackgroundResource(resId);
	}

	public void setEditTextShouldWrapContent(boolean wrapContent) {
		ViewGroup.LayoutParams params = mMentionsEditText.getLayoutParams();
		params.height = wrapContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
		mMentionsEditText.setLayoutParams(params);
	}

	public void displayTextCounter(boolean display) {
		mTextCounterView.setVisibility(display ? View.VISIBLE : View.GONE);
	}

	public void setHint(CharSequence hint) {
		mMentionsEditText.setHint(hint);
	}

	public void setText(CharSequence text) {
		mMentionsEditText.setText(text);
	}

	public void setTypeface(Typeface typeface) {
		mMentionsEditText.setTypeface(typeface);
	}

	public void setInputType(int type) {
		mMentionsEditText.setInputType(type);
	}

	public void setMaxLines(int maxLines) {
		mMentionsEditText.setMaxLines(maxLines);
	}

	public MentionsEditable getText() {
		return mMentionsEditText.getMentionsText();
	}

	public List<MentionSpan> getMentionSpans() {
		return mMentionsEditText.getMentionsText().getMentionSpans();
	}

	// A query typed in the text goes to the app, which answers through onReceiveSuggestionsResult.
	private final QueryTokenReceiver mQueryTokenReceiver = new QueryTokenReceiver() {
		@Override
		public List<String> onQueryReceived(QueryToken queryToken) {
			if (mHostQueryTokenReceiver == null) {
				return null;
			}
			List<String> buckets = mHostQueryTokenReceiver.onQueryReceived(queryToken);
			mSuggestionsAdapter.notifyQueryTokenReceived(queryToken, buckets);
			return buckets;
		}
	};

	private final SuggestionsVisibilityManager mVisibilityManager = new SuggestionsVisibilityManager() {
		@Override
		public void displaySuggestions(boolean display) {
			mSuggestionsList.setVisibility(display ? View.VISIBLE : View.GONE);
		}

		@Override
		public boolean isDisplayingSuggestions() {
			return mSuggestionsList.getVisibility() == View.VISIBLE;
		}
	};
}
