/*
 * Feeds an ExpandableListView from a list of header texts and a map from header text to child
 * texts. Group order comes from the list, and a group's children are found by looking up its
 * header string in the map. Both collections are kept by reference, not copied. Headers and
 * children each use their own layout holding a single text view.
 */
package com.ralvimex.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralvimex.R;

import java.util.HashMap;
import java.util.List;

/**
 * Two-level list of texts: the group headers, and for each header the child texts the map holds
 * for it (none when it holds nothing).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A header with no entry in the map counts as having no children, e.g. a header absent
		// from the map gives 0.
		List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Expects the header to have an entry with more than childPosition items; getChildrenCount
		// keeps the list from asking past the end.
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	/**
	 * Ids are plain positions, so they shift whenever the lists change.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * False tells the list not to rely on the position-based ids across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled view is reused and only its text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expandable_list_group, parent, false);
		}
		TextView headerTextView = (TextView) convertView.findViewById(R.id.expandableListGroupTextView);
		headerTextView.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expandable_list_item, parent, false);
		}
		TextView childTextView = (TextView) convertView.findViewById(R.id.expandableListItemTextView);
		childTextView.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child accepts clicks and selection.
		return true;
	}
}
