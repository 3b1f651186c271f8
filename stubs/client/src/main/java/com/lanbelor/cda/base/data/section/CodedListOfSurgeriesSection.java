// Stand-in for the maker's CDA data library: the coded list of surgeries section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.CodedResult;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class CodedListOfSurgeriesSection extends EntrySection<CodedResult> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 47519-4 "History of procedures". */
	public CodedListOfSurgeriesSection() {
		super( "History of procedures", new ConceptDescriptor( "47519-4", "History of procedures", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
