// Stand-in for the maker's GWT widget toolkit: the popup that shows an error message and its details.
package com.lanbelor.gwt.gui.client.widget.popup;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Modal dialog that shows an error message, optionally with details such as a stack trace, and a
 * button to close it.
 */
public class SpiritMessagePopup extends DialogBox {

	/**
	 * @param bolAutoHide <code>true</code> closes the popup also on a click outside of it
	 */
	public SpiritMessagePopup( boolean bolAutoHide ) {
		super( bolAutoHide, true );
		addStyleName( "spiritMessagePopup" );
		setGlassEnabled( true );
	}

	/** Shows the message alone. */
	public void showError( String strMessage ) {
		showError( strMessage, null );
	}

	/**
	 * Shows the message and below it the details in a read-only text area; null details are left
	 * out.
	 */
	public void showError( String strMessage, String strDetails ) {
		setText( "Error" );

		VerticalPanel pnlContent = new VerticalPanel();
		Label lblMessage = new Label( strMessage );
		lblMessage.setStyleName( "spiritMessagePopup-message" );
		pnlContent.add( lblMessage );

		if( strDetails != null ) {
			TextArea txaDetails = new TextArea();
			txaDetails.setStyleName( "spiritMessagePopup-details" );
			txaDetails.setReadOnly( true );
			txaDetails.setVisibleLines( 15 );
			txaDetails.setCharacterWidth( 80 );
			txaDetails.setText( strDetails );
			pnlContent.add( txaDetails );
		}

		Button btnClose = new Button( "OK", new ClickHandler() {
			public void onClick( ClickEvent event ) {
				hide();
			}
		} );
		pnlContent.add( btnClose );

		setWidget( pnlContent );
		center();
	}

	/**
	 * Text of a throwable as printStackTrace would print it: its toString(), one "at" line per
	 * stack frame, then the same for each cause.
	 */
	public static String convertStackTraceToString( Throwable objThrowable ) {
		StringBuilder sb = new StringBuilder();
		Throwable t = objThrowable;
		while( t != null ) {
			if( t != objThrowable ) {
				sb.append( "Caused by: " );
			}
			sb.append( t.toString() ).append( "\n" );
			for( StackTraceElement e : t.getStackTrace() ) {
				sb.append( "\tat " ).append( e.toString() ).append( "\n" );
			}
			// A throwable that is its own cause ends the chain.
			t = t.getCause() == t ? null : t.getCause();
		}
		return sb.toString();
	}
}
