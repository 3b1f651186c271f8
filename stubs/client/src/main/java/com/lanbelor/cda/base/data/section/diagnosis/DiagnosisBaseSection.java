// Stand-in for the maker's CDA data library: the base of the sections whose entries are diagnoses.
package com.lanbelor.cda.base.data.section.diagnosis;

import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Diagnosis;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public abstract class DiagnosisBaseSection extends EntrySection<Diagnosis> {

	private static final long serialVersionUID = 1L;

	protected DiagnosisBaseSection() {
	}

	protected DiagnosisBaseSection( String title, ConceptDescriptor code, List<Identifier> templateIds ) {
		super( title, code, templateIds );
	}
}
