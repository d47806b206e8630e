/*
 * Builds the sliding left menu: a "ModelQ" section header at position 0, a profile row at position
 * 1, and then one row per icon in itemImageIds, labelled from R.array.left_menu_list.
 * MyCustomAdapter keeps parallel label and icon lists plus a set of separator positions, and
 * renders two row types from them. The highlighted row is tracked in the adapter's selectedIndex
 * (2 at start), and setSelected repaints the on-screen rows directly. A tap is forwarded as its
 * raw list position to the MenuItemClickListner, which must be registered with
 * setMenuItemClickListener first. refreshAdapter and updatenotification redraw the rows after
 * profile data or badge counts change.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;

import java.util.ArrayList;
import java.util.TreeSet;

public class LeftMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    //Icons of the menu rows, in the same order as R.array.left_menu_list.
    private static final int[] itemImageIds = {
            R.drawable.leftmenu_myqueue,
            R.drawable.leftmenu_notification,
            R.drawable.leftmenu_circle_icon,
            R.drawable.leftmenu_gallery,
            R.drawable.leftmenu_jobs,
            R.drawable.leftmenu_event,
            R.drawable.leftmenu_search,
            R.drawable.leftmenu_setting,
            R.drawable.leftmenu_help,
            R.drawable.leftmenu_signout
    };

    private MyCustomAdapter mAdapter;
    private String username;
    private String smallImageUrlString;
    private ListView slidingMenuListView;
    /**
     * Action bar height in pixels, used as the minimum height of the section header row.
     */
    private int height;
    private MenuItemClickListner mMenuItemClickListner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Resolves the theme's actionBarSize and converts it to pixels; if the attribute does
            // not resolve, height stays 0.
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        } else {
            height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // The name and image URL are cached so refreshAdapter can tell whether the profile has
        // changed since the menu was built.
        username = mUserData.getUserName();
        smallImageUrlString = mUserData.getUserSmallImageUrl();
        // Labels are read with the same index as itemImageIds, so the array needs at least as many
        // entries as there are icons (10).
        String[] itemNames = getResources().getStringArray(R.array.left_menu_list);
        View view = inflater.inflate(R.layout.fragment_left_menu, container, false);
        slidingMenuListView = (ListView) view.findViewById(R.id.slidingMenuListView);
        mAdapter = new MyCustomAdapter();

        // The order of the adds fixes the positions: the header at 0, the profile placeholder at
        // 1, and the menu rows at 2 to 11, so that getView, setSelected and the click listener all
        // agree.
        mAdapter.addSeparatorItem("ModelQ");
        // The empty label and the icon 0 are never drawn, because getView builds position 1 from
        // the user data.
        mAdapter.addItem("", 0);
        for (int i = 0; i < itemImageIds.length; i++) {
            mAdapter.addItem(itemNames[i], itemImageIds[i]);
        }
        slidingMenuListView.setAdapter(mAdapter);
        slidingMenuListView.setOnItemClickListener(this);
        // A divider height of 0 removes the gaps between rows; the row backgrounds separate them
        // instead.
        slidingMenuListView.setDividerHeight(0);
        return view;
    }

    private class MyCustomAdapter extends BaseAdapter {

        /**
         * Position of the highlighted row; 2 is the first menu row, the one with the
         * leftmenu_myqueue icon.
         */
        int selectedIndex = 2;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

        /**
         * mData and mImageData always grow together, so one index addresses both; header entries
         * store a null icon.
         */
        private ArrayList<String> mData = new ArrayList<String>();
        private ArrayList<Integer> mImageData = new ArrayList<Integer>();
        private LayoutInflater mInflater;

        /**
         * Positions of the header rows; getItemViewType and isEnabled check membership here.
         */
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

        public MyCustomAdapter() {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(final String item, int imageId) {
            mData.add(item);
            mImageData.add(imageId);
            notifyDataSetChanged();
        }

        /**
         * After the add, size minus 1 is the index of the new entry; the first call, for example,
         * records position 0.
         */
        public void addSeparatorItem(final String item) {
            mData.add(item);
            mImageData.add(null);
            // save separator position
            mSeparatorsSet.add(mData.size() - 1);
            notifyDataSetChanged();
        }

        /**
         * Only stores the index; setSelected does the repainting of rows already on screen.
         */
        public void setSelectedIndex(int ind) {
            selectedIndex = ind;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public int getItemViewType(int position) {
            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two types make the ListView keep separate recycle pools, so a recycled convertView
            // always matches the holder fields set up for its type.
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                // A header holder fills only textView, which is why the bind step below touches
                // only the fields of the item type.
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.sliding_menu_row, parent, false);
                        holder.textView = (TextView) convertView.findViewById(R.id.rowTextView);
                        holder.rowCountTextView = (TextView) convertView.findViewById(R.id.rowCountTextView);
                        holder.imageView = (ImageView) convertView.findViewById(R.id.rowImageView);
                        holder.cimageView = (ImageView) convertView.findViewById(R.id.rowRoundImageView);
                        holder.layout = (LinearLayout) convertView.findViewById(R.id.rowRelativeLayout);

                        // Item rows take their own natural height, while the header row below is
                        // forced to at least the action bar height.
                        convertView.setMinimumHeight(0);
                        break;
                    case TYPE_SEPARATOR:
                        convertView = mInflater.inflate(R.layout.sliding_menu_section, parent, false);
                        convertView.setMinimumHeight(height);
                        holder.textView = (TextView) convertView.findViewById(R.id.sectionTextView);
                        break;
                }
                // Both layouts supply textView, so the font can be set once for either type.
                holder.textView.setTypeface(commonObj.getDefaultFontOne());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (type) {
                case TYPE_ITEM:
                    // The background is reset on every bind so a recycled row does not keep an old
                    // highlight: with selectedIndex 2, only position 2 gets the selected color.
                    holder.layout.setBackgroundColor(getResources().getColor(position == selectedIndex ? R.color.sliding_row_selected_color : R.color.sliding_row_color));
                    // Position 1 is the profile row: it shows the round avatar and the current
                    // user name, and hides the icon and the badge.
                    if (position == 1) {
                        holder.cimageView.setVisibility(View.VISIBLE);
                        holder.imageView.setVisibility(View.GONE);
                        holder.rowCountTextView.setVisibility(View.GONE);
                        holder.textView.setText(mUserData.getUserName());
                        // The avatar URL is sized to the small round image dimension for both
                        // width and height, and is loaded with the memory-cache display options.
                        mImageLoader.displayImage(
                                Common.getImageUrl(mUserData.getUserSmallImageUrl(),
                                        (int) getResources().getDimension(R.dimen.image_size_round_small),
                                        (int) getResources().getDimension(R.dimen.image_size_round_small)),
                                holder.cimageView, mDisplayImageOptionsWithMemoryCahe);

                    } else {
                        holder.cimageView.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.textView.setText(mData.get(position));

                        // Header entries store a null icon, and unboxing null into
                        // setImageResource would throw.
                        if(mImageData.get(position)!=null)
                            holder.imageView.setImageResource(mImageData.get(position));
                        // The badge is hidden by default so a recycled row from position 3 or 6
                        // does not keep an old count.
                        holder.rowCountTextView.setVisibility(View.GONE);
                        if (position == 3) {
                            // Position 3 (the notification icon row) shows the sum of three
                            // counters: for example, 2 job + 1 circle + 0 new gives "3". The badge
                            // appears only if at least one counter is above 0.
                            if (commonObj.getJobNotificationCount() > 0 || commonObj.getNewNotificationCount() > 0 || commonObj.getNewCircleNotificationCount() > 0) {
                                holder.rowCountTextView.setVisibility(View.VISIBLE);
                                holder.rowCountTextView.setText(String.valueOf(commonObj.getJobNotificationCount()+commonObj.getNewCircleNotificationCount()+commonObj.getNewNotificationCount()));
                            } else {
                                holder.rowCountTextView.setVisibility(View.GONE);
                            }
                        }
                        // Position 6 (the jobs icon row) shows only the job notification count.
                        if (position == 6) {
                            if (commonObj.getJobNotificationCount() > 0) {

                                holder.rowCountTextView.setVisibility(View.VISIBLE);
                                holder.rowCountTextView.setText(String.valueOf(commonObj.getJobNotificationCount()));
                            } else {
                                holder.rowCountTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only header rows are disabled, so the profile row and every menu row can be tapped.
            boolean returnValue = false;
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ITEM:
                    returnValue = true;
                    break;
                case TYPE_SEPARATOR:
                    returnValue = false;
                    break;
            }
            return returnValue;
        }
    }

    /**
     * One holder class serves both row types; header rows leave every field but textView null.
     */
    public static class ViewHolder {
        public LinearLayout layout;
        public TextView textView, rowCountTextView;
        public ImageView imageView;
        public ImageView cimageView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = false;

        return toReturn;
    }

    public void refreshAdapter() {

        // The stored user data is reloaded from LoginManager only when the current small image URL
        // is non-null, and rows are redrawn only when the name or URL differs from the cached
        // values.
        if (mUserData.getUserSmallImageUrl() != null) {
            mUserData = LoginManager.getInstance(getActivity()).getUserData();
            if (!(mUserData.getUserName().equals(username)) || !(mUserData.getUserSmallImageUrl().equals(smallImageUrlString))) {
                username = mUserData.getUserName();
                smallImageUrlString = mUserData.getUserSmallImageUrl();
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Both branches redraw every row, and getView re-reads the badge counts from commonObj, so
     * either flag value gives the same result.
     */
    public void updatenotification(Boolean resetNotofication) {

        if (resetNotofication) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Receives the raw list position, so the first menu row arrives as 2, since the header and
     * profile rows fill positions 0 and 1.
     */
    public interface MenuItemClickListner {
        public void setItem(int index);
    }

    public void setMenuItemClickListener(MenuItemClickListner menuItemClickListner) {
        mMenuItemClickListner = menuItemClickListner;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {

        // setMenuItemClickListener must have been called before the first tap, since the listener
        // is used without a null check.
        mMenuItemClickListner.setItem(position);
    }

    /**
     * Child views are indexed from the first visible row: with a row selected at 5 and the first
     * visible row at 2, the old row is child 3. The old highlight is cleared only if that row is
     * on screen; newSelected must itself be on screen, because its child view is used directly.
     */
    public void setSelected(int newSelected) {

        Common.LOG("here :" + mAdapter.getSelectedIndex() + "-" + slidingMenuListView.getFirstVisiblePosition());
        if (mAdapter.getSelectedIndex() >= slidingMenuListView.getFirstVisiblePosition() && mAdapter.getSelectedIndex() <= slidingMenuListView.getLastVisiblePosition()) {
            View v = slidingMenuListView.getChildAt(mAdapter.getSelectedIndex() - slidingMenuListView.getFirstVisiblePosition());
            LinearLayout rl = (LinearLayout) v.findViewById(R.id.rowRelativeLayout);
            rl.setBackgroundColor(getResources().getColor(R.color.sliding_row_color));
        }

        View v = slidingMenuListView.getChildAt(newSelected - slidingMenuListView.getFirstVisiblePosition());
        LinearLayout rl = (LinearLayout) v.findViewById(R.id.rowRelativeLayout);
        rl.setBackgroundColor(getResources().getColor(R.color.sliding_row_selected_color));
        mAdapter.setSelectedIndex(newSelected);

    }
}
