// Stand-in for the maker's GWT widget toolkit: a date field with a date picker popup.
package com.lanbelor.gwt.gui.client.widget.date;

import java.util.Date;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.datepicker.client.DateBox;

/**
 * Text box with a date picker popup. Dates are shown, read and written as text in the format of
 * {@link DateFormater#getDateFormater()}, looked up at each use so a later change of the shared
 * format applies.
 */
public class SpiritDateTimePicker extends Composite {

	private DateBox datBox;

	/**
	 * @param bolEditable <code>true</code> lets the user also type the date; <code>false</code>
	 * makes the text read-only, so the date can only be picked
	 */
	public SpiritDateTimePicker( boolean bolEditable ) {
		datBox = new DateBox();
		datBox.setFormat( new SharedFormat() );
		datBox.getTextBox().setReadOnly( !bolEditable );
		initWidget( datBox );
		addStyleName( "spiritDateTimePicker" );
	}

	/** The picked or typed date, or null when the field is empty or its text is no valid date. */
	public Date getDate() {
		return datBox.getValue();
	}

	/** The date in the shared format, or "" when no date is set. */
	public String getDateString() {
		Date objDate = getDate();
		return objDate == null ? "" : DateFormater.getDateFormater().format( objDate );
	}

	/**
	 * Sets the date from text in the shared format; null or "" clears the field. Text that does
	 * not parse throws an IllegalArgumentException.
	 */
	public void setDate( String strDate ) {
		if( strDate == null || strDate.length() == 0 ) {
			resetDate();
		} else {
			datBox.setValue( DateFormater.getDateFormater().parse( strDate ) );
		}
	}

	/** Clears the field. */
	public void resetDate() {
		datBox.setValue( null );
	}

	/** Format of the date box that delegates to the shared format current at each call. */
	private static class SharedFormat implements DateBox.Format {

		public String format( DateBox dateBox, Date date ) {
			return current().format( dateBox, date );
		}

		public Date parse( DateBox dateBox, String text, boolean reportError ) {
			return current().parse( dateBox, text, reportError );
		}

		public void reset( DateBox dateBox, boolean abandon ) {
			current().reset( dateBox, abandon );
		}

		private DateBox.DefaultFormat current() {
			return new DateBox.DefaultFormat( DateFormater.getDateFormater() );
		}
	}
}
