// Stand-in for the maker's CDA data library: the coded results section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.CodedResult;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class CodedResultsSection extends EntrySection<CodedResult> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 30954-2 "Relevant diagnostic tests and laboratory data". */
	public CodedResultsSection() {
		super( "Relevant diagnostic tests and laboratory data", new ConceptDescriptor( "30954-2", "Relevant diagnostic tests and laboratory data", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
