// Stand-in for the maker's CDA data library: the section of the patient's active problems.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Problem;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class ActiveProblemsSection extends EntrySection<Problem> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 11450-4 "Problem list". */
	public ActiveProblemsSection() {
		super( "Problem list", new ConceptDescriptor( "11450-4", "Problem list", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
