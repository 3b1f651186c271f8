// Stand-in for the maker's GWT widget toolkit: the shared client date format.
package com.lanbelor.gwt.gui.client.widget.date;

import com.google.gwt.i18n.client.DateTimeFormat;

/**
 * Holds the date format shared by every date widget. Subclasses replace the static field to change
 * it for all users; until then it is DATE_LONG.
 */
public class DateFormater {

	protected static DateTimeFormat dateFormater = DateTimeFormat.getFormat( DateTimeFormat.PredefinedFormat.DATE_LONG );

	public static DateTimeFormat getDateFormater() {
		return dateFormater;
	}
}
