package com.lanbelor.forms.listener;

/**
 * The listener interface for receiving spiritStatusContext events.
 */
public interface SpiritStatusContextListener
{

    /**
     * On status context select.
     *
     * @param strStatusCode the str status code
     */
    void onStatusContextSelect(String strStatusCode);
}
