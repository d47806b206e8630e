/*
 * Shows chat images in a swipeable full-screen pager, starting at the page given by the "position"
 * argument within the "data" list of image URLs. The URL list is held in a static field so the
 * static SinglePagerAdapter can build one MessageChatSingleImagePagerFragment per URL. A
 * page-change listener keeps imageUrl in step with the visible page, and the share item sends that
 * image's disk-cached file. The host must implement ToolbarListner, which handles the home button.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralvimex.R;
import com.ralvimex.common.HackyViewPager;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;

public class MessageChatImageDetailFragment extends BaseFragment {

    HackyViewPager galleryPager;
    /**
     * Static so the static adapter can read it; each onCreateView replaces it from the arguments,
     * so the most recently created instance decides its contents.
     */
    static ArrayList<String> myList = new ArrayList<String>();
    String textCount;
    private SinglePagerAdapter mAdapter;
    private ActionBar actionBar;
    private ToolbarListner activityCallback;
    private int position = 0;
    private String imageUrl;
    private static final int MENU_ITEM_ICON = 0;
    private static final int ID_SHARE = 101;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);

        View view = inflater.inflate(R.layout.fragment_message_chat_image_detail, container, false);

        // The arguments must contain "data", because galleryPager is assigned only in this branch
        // and is used right after it.
        if (getArguments().containsKey("data")) {
            myList = getArguments().getStringArrayList("data");
            position = getArguments().getInt("position");
            // Set before any swipe so the share item works on the first page shown.
            imageUrl = myList.get(position);

            // The child fragment manager keeps the page fragments nested inside this fragment's
            // lifecycle.
            mAdapter = new SinglePagerAdapter(getChildFragmentManager());
            galleryPager = (HackyViewPager) view.findViewById(R.id.imagegalleryPager);
            galleryPager.setAdapter(mAdapter);


        }

        // Called after the adapter is set so the pager can jump straight to the requested page.
        galleryPager.setCurrentItem(position);

        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position)
            {
               // Keeps shareImage pointing at the image now on screen.
               imageUrl = myList.get(position);

            }
        });
        return view;
    }

    public static class SinglePagerAdapter extends FragmentStatePagerAdapter {
        public SinglePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Pages are created on demand: position 3, for example, gets myList.get(3), and
            // FragmentStatePagerAdapter may discard and recreate off-screen pages.
            return MessageChatSingleImagePagerFragment.init(position, myList.get(position));
        }


    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host reference once the fragment is destroyed.
        activityCallback = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared each time it is prepared, so only the share item is shown while this
        // fragment is active.
        menu.clear();

        // Group, ID and order are all MENU_ITEM_ICON (0); onOptionsItemSelected matches the ID 0
        // to start sharing.
        MenuItem item = menu.add(MENU_ITEM_ICON, MENU_ITEM_ICON, MENU_ITEM_ICON, "");
        item.setIcon(R.drawable.ic_menu_share);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        switch (item.getItemId()) {
            case MENU_ITEM_ICON:
                shareImage();
                break;

            case android.R.id.home:
                activityCallback.onButtonClick(this, true);
                break;
            default:
                toReturn = false;
                break;
        }
        return toReturn;
    }


    private void shareImage() {
        // only images already in the disk cache can be shared
        if(mImageLoader.getDiskCache().get(imageUrl)!=null){
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/*");
            // Shares the cached file itself through a file Uri, with the type declared as any
            // image.
            Uri uri = Uri.fromFile(mImageLoader.getDiskCache().get(imageUrl));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image!"));
        }

    }
}
