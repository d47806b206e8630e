/*
 * Callback for scroll changes of an ObservableScrollView, giving new and previous offsets.
 */
package com.ralvimex.interfaces;

import com.ralvimex.common.ObservableScrollView;

public interface ScrollViewListener
{
    void onScrollChanged(ObservableScrollView scrollView,int x, int y, int oldx, int oldy);
}
