// Stand-in for the maker's CDA data library: the pain scale assessment section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class PainScaleAssessment extends EntrySection<Observation> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 38212-7 "Pain assessment". */
	public PainScaleAssessment() {
		super( "Pain assessment", new ConceptDescriptor( "38212-7", "Pain assessment", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
