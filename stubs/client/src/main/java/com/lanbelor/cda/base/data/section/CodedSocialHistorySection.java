// Stand-in for the maker's CDA data library: the coded social history section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.CodedSocialHistory;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class CodedSocialHistorySection extends EntrySection<CodedSocialHistory> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 29762-2 "Social history". */
	public CodedSocialHistorySection() {
		super( "Social history", new ConceptDescriptor( "29762-2", "Social history", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
