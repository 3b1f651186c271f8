// Stand-in for the maker's GWT value-set widget library: display settings of a value-set combo.
package com.lanbelor.gwt.valueset.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Read when the combo is built. The forms pass true as the first flag and, as the second, true for
 * remote and false for client providers; this stand-in takes the search behaviour from the
 * provider and does not use either flag.
 */
public class SComboCfg {

	private boolean showCodeAndText;
	private boolean mandatory;
	private boolean showTableHeader;
	private final List<String> additionalListColumns = new ArrayList<String>();

	/** Shows code and text, not mandatory. */
	public SComboCfg( boolean bolFirst, boolean bolSecond ) {
		this( bolFirst, bolSecond, true, false );
	}

	/**
	 * @param bolShowCodeAndText true: entries show "code - text"; false: text only
	 * @param bolMandatory marks the combo as a required input (style)
	 */
	public SComboCfg( boolean bolFirst, boolean bolSecond, boolean bolShowCodeAndText, boolean bolMandatory ) {
		this.showCodeAndText = bolShowCodeAndText;
		this.mandatory = bolMandatory;
	}

	/** A list-box entry is always one line, so this stand-in has nothing to wrap. */
	public void setTableWrap( boolean bolWrap ) {
	}

	/** Shows a caption line naming the columns above the list. */
	public void setShowTableHeader( boolean bolShow ) {
		this.showTableHeader = bolShow;
	}

	/** Code attributes shown after the text, in the order added (mutable). */
	public List<String> additionalListColumns() {
		return additionalListColumns;
	}

	boolean isShowCodeAndText() {
		return showCodeAndText;
	}

	boolean isMandatory() {
		return mandatory;
	}

	boolean isShowTableHeader() {
		return showTableHeader;
	}
}
