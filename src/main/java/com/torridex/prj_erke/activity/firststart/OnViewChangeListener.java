/*
 * Callback interface reporting a view change as one int value.
 */
package com.torridex.prj_erke.activity.firststart;

public interface OnViewChangeListener {
	public void OnViewChange(int view); 
}
