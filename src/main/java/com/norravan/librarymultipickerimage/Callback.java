/*
 * Hook through which a fragment asks its host activity to swap in another fragment or go back.
 */
package com.norravan.librarymultipickerimage;

import android.support.v4.app.Fragment;

//interface callback
public interface Callback {
   public void onButtonClick(Fragment NewFragment, Boolean isCommingBack);
}
