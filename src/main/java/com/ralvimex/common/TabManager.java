package com.ralvimex.common;

import android.app.ActionBar;

/**
 * This class is intended to provide simple support for creating tabs in an ActionBar.
 */
public class TabManager {
	
	private ActionBar actionBar;
	
	/*
	 * Creates a new TabManager and associates it with the specified ActionBar
	 */
	public TabManager(ActionBar actionBar) {
		this.actionBar = actionBar;
		// The mode is switched to tabs as soon as the manager is built, before any tab exists.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}
	
	
	/*
	 * Adds a new tab to the ActionBar.
	 * @param title - Title to be associated with this tab
	 * @param tag - A tag for this tab
	 * @param listener - the listener to be associated with this tab. 
	 */
	public void addTab(String title, String tag, ActionBar.TabListener listener) {
        final ActionBar.Tab concreteTab = actionBar.newTab();
        concreteTab.setText(title);
        concreteTab.setTag(tag);
        concreteTab.setTabListener(listener);
        // Tabs are appended in call order, so a tab's index in setActiveTab and getActiveTab is
        // the order in which it was added.
        actionBar.addTab(concreteTab);
	}
	
	/*
	 * Sets the active tab
	 * @param which - numbered index of the tabs, starting from 0 going left to right. Use getActiveTab to get the current active tab
	 */
	public void setActiveTab(int which) {
		actionBar.setSelectedNavigationItem(which);
	}
	
	
	/*
	 * gets the active tab - numbering is from left to right starting with 0
	 * @return - the current active tab.  Returns a numbered index of the tabs, starting from 0 going left to right.
	 */
	public int getActiveTab() {
		return actionBar.getSelectedNavigationIndex();
	}
}
