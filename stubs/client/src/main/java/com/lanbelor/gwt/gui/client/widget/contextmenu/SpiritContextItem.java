// Stand-in for the maker's GWT widget toolkit: one item of a context menu.
package com.lanbelor.gwt.gui.client.widget.contextmenu;

/**
 * Item of a context menu: the text shown to the user and the value reported when it is chosen.
 */
public class SpiritContextItem {

	private String strText;
	private String strValue;

	/**
	 * @param objIcon icon of the item; this stand-in shows no icons (callers pass null)
	 * @param strText text shown in the menu
	 * @param strValue value reported when the item is chosen
	 */
	public SpiritContextItem( Object objIcon, String strText, String strValue ) {
		this.strText = strText;
		this.strValue = strValue;
	}

	public String getText() {
		return strText;
	}

	public String getValue() {
		return strValue;
	}
}
