// Stand-in for the maker's CDA data library: a section whose content is a list of subsections.
package com.lanbelor.cda.base.data.section.base;

import java.util.ArrayList;
import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;

public abstract class SectionWithSubSection<S extends Section> extends Section {

	private static final long serialVersionUID = 1L;

	/** The kinds of sections with subsections a section configuration can name. */
	public enum SubSectionCategories {
		PhysicalExamination
	}

	private List<S> subSectionList = new ArrayList<S>();

	protected SectionWithSubSection() {
	}

	protected SectionWithSubSection( String title, ConceptDescriptor code, List<Identifier> templateIds ) {
		super( title, code, templateIds );
	}

	/** The subsections: a live, mutable list. */
	public List<S> getSubSectionList() {
		return subSectionList;
	}
}
