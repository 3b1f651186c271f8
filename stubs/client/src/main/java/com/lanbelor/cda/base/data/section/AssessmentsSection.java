// Stand-in for the maker's CDA data library: the assessments section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.ObservationOrganizer;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class AssessmentsSection extends EntrySection<ObservationOrganizer> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 51848-0 "Assessment". */
	public AssessmentsSection() {
		super( "Assessment", new ConceptDescriptor( "51848-0", "Assessment", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
