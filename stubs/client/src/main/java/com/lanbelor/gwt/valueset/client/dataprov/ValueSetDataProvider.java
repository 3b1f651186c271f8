// Stand-in for the maker's GWT value-set widget library: the data behind a value-set combo (codes, selection, listeners).
package com.lanbelor.gwt.valueset.client.dataprov;

import java.util.List;
import java.util.Map;

import com.lanbelor.valueset.model.interfaces.Code;

/**
 * T is the custom type the combo hands out for a selection (through the provider's converter).
 * The selection itself is always a Code.
 */
public interface ValueSetDataProvider<T> {

	/** The listener hears of every selection change, by the user or by code. */
	void addSelectionListener( DataProviderSelectionListenerValueSetCustom<T> listener );

	/** Selects the offered code with this key, as a programmatic change. An empty or unknown key clears the selection. */
	void setSelected( String key );

	/** Clears the selection; listeners get null as the new selection. */
	void clearSelection();

	/** The selected code, or null when nothing is selected. */
	Code selected();

	/** The display text of the set's code with this key, or null when the set has no such code. */
	String textForKey( String key );

	/** The set's code with this key, or null when the set has no such code. */
	Code objForKey( String key );

	/** Only codes whose attributes have all the given values are offered. */
	void setAttributeFilter( Map<String, String> filter );

	/** Names of further code attributes the provider is asked to load (mutable). */
	List<String> otherOrAttributes();
}
