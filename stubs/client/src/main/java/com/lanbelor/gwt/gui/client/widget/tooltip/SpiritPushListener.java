// Stand-in for the maker's GWT widget toolkit: listener of SpiritTooltipPushButton clicks.
package com.lanbelor.gwt.gui.client.widget.tooltip;

public interface SpiritPushListener {

	/**
	 * Called when the button is clicked. An exception is shown to the user in a
	 * SpiritMessagePopup by the button.
	 */
	void onClick( SpiritTooltipPushButton objPushButton ) throws Exception;
}
