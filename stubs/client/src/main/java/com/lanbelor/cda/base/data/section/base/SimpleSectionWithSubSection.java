// Stand-in for the maker's CDA data library: a section with subsections built from a section configuration.
package com.lanbelor.cda.base.data.section.base;

import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;

public class SimpleSectionWithSubSection<S extends Section> extends SectionWithSubSection<S> {

	private static final long serialVersionUID = 1L;

	private SubSectionCategories category;

	public SimpleSectionWithSubSection() {
	}

	public SimpleSectionWithSubSection( String title, ConceptDescriptor code, List<Identifier> templateIds, SubSectionCategories category ) {
		super( title, code, templateIds );
		this.category = category;
	}
}
