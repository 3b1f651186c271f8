// Stand-in for the maker's CDA data library: the coded family medical history section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.ObservationOrganizer;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class CodedFamilyMedicalHistorySection extends EntrySection<ObservationOrganizer> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 10157-6 "History of family member diseases". */
	public CodedFamilyMedicalHistorySection() {
		super( "History of family member diseases", new ConceptDescriptor( "10157-6", "History of family member diseases", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
