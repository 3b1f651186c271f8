// Stand-in for the maker's CDA data library: the pregnancy history section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Pregnancy;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class PregnancyHistorySection extends EntrySection<Pregnancy> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 10162-6 "History of pregnancies". */
	public PregnancyHistorySection() {
		super( "History of pregnancies", new ConceptDescriptor( "10162-6", "History of pregnancies", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
