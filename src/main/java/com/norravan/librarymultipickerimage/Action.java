/*
 * Holds the string constants used as intent actions and extra keys; CustomGalleryActivity reads
 * ACTION_MAX as the integer extra it stores and returns from getMax.
 */
package com.norravan.librarymultipickerimage;

	public class Action {
		public static final String KEY_MULTIPLE_IMAGE_PATH = "all_path";
		public static final String KEY_SINGLE_IMAGE_PATH = "single_path";
		public static final String ACTION_MAX = "modelq.ACTION_MAX";
		public static final String ACTION_MULTIPLE_PICK = "modelq.ACTION_MULTIPLE_PICK";
		public static final String ACTION_PICK = "modelq.ACTION_PICK";
	}
