// Stand-in for the maker's CDA data library: a narrative-text section built from a section configuration.
package com.lanbelor.cda.base.data.section.base;

import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;

public class SimpleNarrativeTextSection extends NarrativeTextSection {

	private static final long serialVersionUID = 1L;

	public SimpleNarrativeTextSection() {
	}

	public SimpleNarrativeTextSection( String title, ConceptDescriptor code, List<Identifier> templateIds ) {
		super( title, code, templateIds );
	}
}
