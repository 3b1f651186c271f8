package com.lanbelor.forms.listener;

/**
 * The listener interface for receiving spiritRange events.
 */
public interface SpiritRangeListener
{
    
    /**
     * On range change.
     *
     * @param bolItemIsInPast the bol item is in past
     */
    void onRangeChange(boolean bolItemIsInPast);
}
