package com.norravan.librarymultipickerimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The device's photos, newest first, in a grid. ACTION_PICK: a tap returns that path as
 * "single_path". ACTION_MULTIPLE_PICK: taps mark up to getMax() photos and Done returns their paths
 * as "all_path".
 */
public class GalleryListFragment extends GalleryBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
	private GalleryAdapter adapter;
	private Button doneButton;
	private boolean isMultiplePick;
	private int maxSelect;
	private DisplayImageOptions displayImageOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gallery_list, container, false);
		CustomGalleryActivity activity = (CustomGalleryActivity) getActivity();
		isMultiplePick = Action.ACTION_MULTIPLE_PICK.equals(activity.getAction());
		maxSelect = activity.getMax();
		displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();

		GridView gridView = (GridView) rootView.findViewById(R.id.galleryListGridView);
		adapter = new GalleryAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		doneButton = (Button) rootView.findViewById(R.id.galleryListDoneButton);
		doneButton.setOnClickListener(this);
		doneButton.setVisibility(isMultiplePick ? View.VISIBLE : View.GONE);

		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			getPhotoList();
		}
		return rootView;
	}

	@Override
	public void getPhotoList() {
		galleryList.clear();
		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor != null) {
			int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(dataColumnIndex);
				galleryList.add(item);
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CustomGallery item = galleryList.get(position);
		if (!isMultiplePick) {
			Intent data = new Intent().putExtra(Action.KEY_SINGLE_IMAGE_PATH, item.sdcardPath);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		} else if (item.isSeleted) {
			item.isSeleted = false;
			adapter.notifyDataSetChanged();
		} else if (getSelectedCount() < maxSelect) {
			item.isSeleted = true;
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(), getString(R.string.picker_max_selected, maxSelect), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.galleryListDoneButton) {
			ArrayList<String> paths = new ArrayList<String>();
			for (CustomGallery item : galleryList) {
				if (item.isSeleted) {
					paths.add(item.sdcardPath);
				}
			}
			String[] allPath = new String[paths.size()];
			paths.toArray(allPath);
			Intent data = new Intent().putExtra(Action.KEY_MULTIPLE_IMAGE_PATH, allPath);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	private int getSelectedCount() {
		int count = 0;
		for (CustomGallery item : galleryList) {
			if (item.isSeleted) {
				count++;
			}
		}
		return count;
	}

	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return galleryList.size();
		}

		@Override
		public Object getItem(int position) {
			return galleryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_list_item, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.galleryListItemImageView);
				holder.selectedView = convertView.findViewById(R.id.galleryListItemSelectedView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CustomGallery item = galleryList.get(position);
			ImageLoader.getInstance().displayImage("file://" + item.sdcardPath, holder.imageView, displayImageOptions);
			holder.selectedView.setVisibility(isMultiplePick && item.isSeleted ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView imageView;
		View selectedView;
	}
}
