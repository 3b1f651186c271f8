// Stand-in for the maker's CDA data library: the acuity assessment section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class AcuityAssessmentSection extends EntrySection<Observation> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 11283-9 "Acuity assessment". */
	public AcuityAssessmentSection() {
		super( "Acuity assessment", new ConceptDescriptor( "11283-9", "Acuity assessment", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
