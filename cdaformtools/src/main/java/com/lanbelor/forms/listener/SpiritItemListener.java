package com.lanbelor.forms.listener;

/**
 * The listener interface for receiving spiritItem events.
 */
public interface SpiritItemListener
{
	
	/**
	 * On item change.
	 *
	 * @param bolItemIsChanged the bol item is changed
	 */
	void onItemChange(boolean bolItemIsChanged);
}
