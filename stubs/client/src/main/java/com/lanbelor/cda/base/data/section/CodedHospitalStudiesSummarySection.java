// Stand-in for the maker's CDA data library: the coded hospital studies summary section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.CodedResult;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class CodedHospitalStudiesSummarySection extends EntrySection<CodedResult> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 11493-4 "Hospital discharge studies summary". */
	public CodedHospitalStudiesSummarySection() {
		super( "Hospital discharge studies summary", new ConceptDescriptor( "11493-4", "Hospital discharge studies summary", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
