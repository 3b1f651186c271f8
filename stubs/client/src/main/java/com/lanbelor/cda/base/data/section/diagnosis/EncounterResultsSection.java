// Stand-in for the maker's CDA data library: the section of an encounter's results (diagnoses).
package com.lanbelor.cda.base.data.section.diagnosis;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;

public class EncounterResultsSection extends DiagnosisBaseSection {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 29548-5 "Diagnosis". */
	public EncounterResultsSection() {
		super( "Diagnosis", new ConceptDescriptor( "29548-5", "Diagnosis", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
