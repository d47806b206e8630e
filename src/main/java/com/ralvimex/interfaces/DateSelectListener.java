/*
 * Callback for a chosen date, with the id of the view that asked.
 */
package com.ralvimex.interfaces;

public interface DateSelectListener
{
    void dateSelected(int day, int month, int year, int viewid);
}
