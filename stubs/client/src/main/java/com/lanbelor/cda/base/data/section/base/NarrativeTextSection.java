// Stand-in for the maker's CDA data library: a section whose content is narrative text only.
package com.lanbelor.cda.base.data.section.base;

import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;

public abstract class NarrativeTextSection extends Section {

	private static final long serialVersionUID = 1L;

	private String narrativeText;

	protected NarrativeTextSection() {
	}

	protected NarrativeTextSection( String title, ConceptDescriptor code, List<Identifier> templateIds ) {
		super( title, code, templateIds );
	}

	public String getNarrativeText() {
		return narrativeText;
	}

	public void setNarrativeText( String narrativeText ) {
		this.narrativeText = narrativeText;
	}
}
