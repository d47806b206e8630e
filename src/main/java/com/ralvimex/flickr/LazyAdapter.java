/*
 * Feeds a grid of Flickr photos. Each cell inflates the grid layout once and keeps its two image
 * views in a holder stored as the view's tag. Every bind starts a background download of the
 * photo's small-size URL into the main image, and the second image is shown only for items whose
 * selected flag is set.
 */
package com.ralvimex.flickr;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.googlecode.flickrjandroid.photos.Photo;
import com.ralvimex.R;
import com.ralvimex.datamodel.FlickrData;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {
	
	private ArrayList<FlickrData> photos; 	
    private Activity activity;
    /**
     * Static, so every adapter instance shares it, and each constructor call replaces it.
     */
    private static LayoutInflater inflater=null;
    
    public LazyAdapter(Activity a,ArrayList<FlickrData> d) {
        activity = a;
        photos=d;
                
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return photos.size();
    }

    public Object getItem(int position) {
		return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View vi = convertView;
    	ViewHolder holder;
		// A recycled view already carries its holder in the tag, so the view lookups happen only
		// when a cell is first inflated.
		if (vi == null) {
			vi = inflater.inflate(R.layout.instagram_grid_layout, parent, false);
			holder = new ViewHolder();
			
			holder.mMainImageView = (ImageView) vi.findViewById(R.id.galleryGridDetailImageView);
			holder.mSelectedImageView = (ImageView) vi.findViewById(R.id.galleryGridDeleteImageView);
			
			vi.requestLayout();
			vi.setTag(holder);
       } else {
            holder = (ViewHolder)vi.getTag();
       }
		FlickrData item = photos.get(position);
		Photo flickrPhoto = item.getFlickPhoto();
		
	       // Load the thumbnail in the background
	       if(holder.mMainImageView != null)
	       {
	    	   
	    	   // A new task starts on every bind, including rebinds of recycled cells. The
	    	   // drawable holding the task is set on the view before execute, so it is in place
	    	   // when the download begins.
	    	   ImageDownloadTask task = new ImageDownloadTask(holder.mMainImageView);
	  		   Drawable dw = new ImageUtils.DownloadedDrawable(task);
	           holder.mMainImageView.setImageDrawable(dw);
	           task.execute(flickrPhoto.getSmallUrl());
	       }
	       
	       
	       if(item.isSelected())
	    	   holder.mSelectedImageView.setVisibility(View.VISIBLE);
	       else
	    	   holder.mSelectedImageView.setVisibility(View.GONE);
		return vi;
    }
    
    private class ViewHolder {
        ImageView mMainImageView;
        ImageView mSelectedImageView;
    }
}
