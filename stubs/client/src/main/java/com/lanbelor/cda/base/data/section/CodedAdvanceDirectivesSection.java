// Stand-in for the maker's CDA data library: the coded advance directives section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class CodedAdvanceDirectivesSection extends EntrySection<Observation> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 42348-3 "Advance directives". */
	public CodedAdvanceDirectivesSection() {
		super( "Advance directives", new ConceptDescriptor( "42348-3", "Advance directives", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
