package com.ralvimex.datamodel;

/**
 * Pairs an image path with its upload source. Both are null until set, and neither value is
 * checked.
 */
public class PhotoUploadSourceData {
	String imagePath;
	String uploadSource;
	/**
	 * @return the imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}
	/**
	 * @param imagePath the imagePath to set
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	/**
	 * @return the uploadSource
	 */
	public String getUploadSource() {
		return uploadSource;
	}
	/**
	 * @param uploadSource the uploadSource to set
	 */
	public void setUploadSource(String uploadSource) {
		this.uploadSource = uploadSource;
	}

}
