/*
 * UpdatePasswordFragment casts its host activity to this type in onAttach, then calls
 * onButtonClick and logoutAfterAlertMessage on it.
 */
package com.ralvimex.interfaces;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

public interface ToolbarListner
{
	void onButtonClick(Fragment fragment, Boolean addtoBackStack);

	void onupdateSlidingTop(Drawable drawable);

	void setFragmentAtIndex(int index);

	void onCallResetNotification(String value);

	void onButtonClickUpDown(Fragment fragment, Boolean addtoBackStack);

	void onBackButtonClick();

	void logoutAfterAlertMessage(String message);

}
