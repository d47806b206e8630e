/*
 * Keeps one process-wide store of gallery category lists keyed by profile id, plus a map of
 * current image positions keyed by an int. Callers must store a list with setCategoryData before
 * using the index or count methods, which read that list without a null check.
 */
package com.ralvimex.common;

import android.annotation.SuppressLint;

import com.ralvimex.datamodel.GalleryCategoryData;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class GalleryDataManager {
	private static GalleryDataManager mInstance;
	HashMap<Integer,ArrayList<GalleryCategoryData>> mGalleryCategoryDatas=new HashMap<Integer, ArrayList<GalleryCategoryData>>();
	HashMap<Integer, Integer> currentImagePosition = new HashMap<Integer, Integer>();
	private int position,galleryImageRes;

	public static GalleryDataManager getInstance() {
		if (mInstance == null) {
			mInstance = new GalleryDataManager();
		}
		return mInstance;
	}

	private GalleryDataManager() {

	}

	public void setCategoryData(int profileID,ArrayList<GalleryCategoryData> mCategoryDatas) {
		mGalleryCategoryDatas.put(profileID,mCategoryDatas);
	}

	/**
	 * The list is changed in place and the put stores the same list again. position must be within
	 * the list's current size.
	 */
	public void setCategoryDataAtIndex(Integer profileID,GalleryCategoryData data, int position) {
		ArrayList<GalleryCategoryData> mCategoryDatas = mGalleryCategoryDatas.get(profileID);
		mCategoryDatas.set(position,data);
		mGalleryCategoryDatas.put(profileID,mCategoryDatas);
	}

	public ArrayList<GalleryCategoryData> getCategoryData(int profileId) {
		return mGalleryCategoryDatas.get(profileId);
	}

	public GalleryCategoryData getCategoryDataAtIndex(int profileId,int position) {
		GalleryCategoryData data;
		// A position at or past the end gives null instead of throwing.
		if (mGalleryCategoryDatas.get(profileId).size()>position)
			 data= mGalleryCategoryDatas.get(profileId).get(position);
		else
			data=null;

		return data;
	}

	public int getGalleryGridCount(int profileId) {
		return 	mGalleryCategoryDatas.get(profileId).size();
	}

	public void setCurrentPosition(int key, int position){
		currentImagePosition.put(key, position);
	}

	/**
	 * Unboxing the stored Integer throws if no position was ever set for key.
	 */
	public int getCurrentPosition(int key){
		return currentImagePosition.get(key);
	}

	public int getGalleryImageRes() {
		return galleryImageRes;
	}

	public void setGalleryImageRes(int galleryImageRes) {
		this.galleryImageRes = galleryImageRes;
	}
	
	
}
