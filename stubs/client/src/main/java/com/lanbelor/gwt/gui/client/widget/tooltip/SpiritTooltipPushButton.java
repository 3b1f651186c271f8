// Stand-in for the maker's GWT widget toolkit: a push button with a tooltip that carries an id and an action.
package com.lanbelor.gwt.gui.client.widget.tooltip;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.PushButton;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;

/**
 * Push button that tells its listener which entry (id) and which action it stands for.
 */
public class SpiritTooltipPushButton extends PushButton {

	private String strId;
	private String strAction;

	/**
	 * @param strId id of the entry the button belongs to
	 * @param strAction action the button stands for, e.g. "edit"
	 * @param strStyleName style name added to the button
	 * @param strTooltip text of the tooltip, also shown on the button
	 * @param objListener informed on every click
	 */
	public SpiritTooltipPushButton( String strId, String strAction, String strStyleName,
			String strTooltip, final SpiritPushListener objListener ) {
		super( strTooltip );
		this.strId = strId;
		this.strAction = strAction;
		addStyleName( strStyleName );
		setTitle( strTooltip );

		addClickHandler( new ClickHandler() {
			public void onClick( ClickEvent event ) {
				try {
					objListener.onClick( SpiritTooltipPushButton.this );
				} catch( Exception e ) {
					new SpiritMessagePopup( true ).showError( "Error on action '" + SpiritTooltipPushButton.this.strAction + "'!",
							SpiritMessagePopup.convertStackTraceToString( e ) );
				}
			}
		} );
	}

	/** The entry id given to the constructor. */
	public String getId() {
		return strId;
	}

	/** The action given to the constructor. */
	public String getAction() {
		return strAction;
	}
}
