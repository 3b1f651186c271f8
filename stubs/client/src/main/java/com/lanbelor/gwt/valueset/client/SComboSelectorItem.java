// Stand-in for the maker's GWT value-set widget library: one combo of a group of linked value-set combos.
package com.lanbelor.gwt.valueset.client;

import java.util.ArrayList;
import java.util.List;

import com.lanbelor.gwt.valueset.client.dataprov.AbstractValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;

/**
 * Names the combos this one drives (childs) and the combos it depends on; its filters decide which
 * codes it offers from the parents' selections.
 */
public class SComboSelectorItem {

	private final SValueSetCombo combo;
	private final List<SValueSetCombo> childs;
	private final List<SValueSetCombo> dependsOn;
	private final List<Filter> filters = new ArrayList<Filter>();

	/** The last flag's meaning is not known here (the forms always pass false); it is not used. */
	public SComboSelectorItem( SValueSetCombo combo, List<SValueSetCombo> childs, List<SValueSetCombo> dependsOn, boolean bolFlag ) {
		this.combo = combo;
		this.childs = childs != null ? childs : new ArrayList<SValueSetCombo>();
		this.dependsOn = dependsOn != null ? dependsOn : new ArrayList<SValueSetCombo>();
	}

	/** The combos whose offer depends on this combo's selection (mutable). */
	public List<SValueSetCombo> childs() {
		return childs;
	}

	/** The combos this combo depends on (mutable). */
	public List<SValueSetCombo> dependsOn() {
		return dependsOn;
	}

	/**
	 * This combo only offers codes whose attribute childAttr (a value or a comma-separated list)
	 * holds the parent's selected value of parentAttr; the parent code's key stands in when it has
	 * no such attribute. While the parent has no selection, nothing is offered.
	 */
	public void addFilter( SValueSetCombo parent, String parentAttr, String childAttr ) {
		filters.add( new Filter( parent, parentAttr, childAttr ) );
	}

	SValueSetCombo combo() {
		return combo;
	}

	/** Sets this combo's offer from the parents' current selections. */
	void applyFilters() {
		for (Filter filter : filters) {
			Code parentCode = filter.parent.selected();
			String value = null;
			if (parentCode != null) {
				value = parentCode.getAttrVal( filter.parentAttr );
				if (value == null) {
					value = parentCode.getCode();
				}
			}
			((AbstractValueSetDataProvider<?>) combo.getDataProvider()).setLinkFilter( filter.childAttr, value );
		}
	}

	private static class Filter {
		final SValueSetCombo parent;
		final String parentAttr;
		final String childAttr;

		Filter( SValueSetCombo parent, String parentAttr, String childAttr ) {
			this.parent = parent;
			this.parentAttr = parentAttr;
			this.childAttr = childAttr;
		}
	}
}
