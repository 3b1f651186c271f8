// Stand-in for the maker's CDA data library: an entry section built from a section configuration.
package com.lanbelor.cda.base.data.section.base;

import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Entry;

public class SimpleEntrySection<E extends Entry> extends EntrySection<E> {

	private static final long serialVersionUID = 1L;

	private EntryCategories category;

	public SimpleEntrySection() {
	}

	public SimpleEntrySection( String title, ConceptDescriptor code, List<Identifier> templateIds, EntryCategories category ) {
		super( title, code, templateIds );
		this.category = category;
	}
}
