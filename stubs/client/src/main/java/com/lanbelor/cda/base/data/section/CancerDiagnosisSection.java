// Stand-in for the maker's CDA data library: the cancer diagnosis section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.CancerDiagnosis;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class CancerDiagnosisSection extends EntrySection<CancerDiagnosis> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 22637-3 "Pathology report final diagnosis". */
	public CancerDiagnosisSection() {
		super( "Pathology report final diagnosis", new ConceptDescriptor( "22637-3", "Pathology report final diagnosis", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
