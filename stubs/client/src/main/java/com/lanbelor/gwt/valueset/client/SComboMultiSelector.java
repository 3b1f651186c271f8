// Stand-in for the maker's GWT value-set widget library: links value-set combos so that a parent's selection filters its children.
package com.lanbelor.gwt.valueset.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.Command;
import com.lanbelor.gwt.valueset.client.dataprov.AbstractValueSetDataProvider;

/**
 * Whenever a combo of the group changes, the combos that depend on it (or are its childs) filter
 * their offer again; a child selection the new filter does not offer is cleared.
 */
public class SComboMultiSelector {

	private final List<SComboSelectorItem> items = new ArrayList<SComboSelectorItem>();

	/** The flag's meaning is not known here (the forms always pass true); it is not used. */
	public SComboMultiSelector( boolean bolFlag ) {
	}

	public void add( final SComboSelectorItem item ) {
		items.add( item );
		((AbstractValueSetDataProvider<?>) item.combo().getDataProvider()).addChangeCommand( new Command() {
			@Override
			public void execute() {
				toggleState( item.combo() );
			}
		} );
	}

	/**
	 * Brings the combos that follow the changed combo up to date; null means all of them, which
	 * sets the starting state before anything is selected.
	 */
	public void toggleState( SValueSetCombo changed ) {
		for (SComboSelectorItem item : new ArrayList<SComboSelectorItem>( items )) {
			if (changed == null || item.dependsOn().contains( changed ) || isChildOf( item.combo(), changed )) {
				item.applyFilters();
			}
		}
	}

	private boolean isChildOf( SValueSetCombo combo, SValueSetCombo parent ) {
		for (SComboSelectorItem item : items) {
			if (item.combo() == parent && item.childs().contains( combo )) {
				return true;
			}
		}
		return false;
	}
}
