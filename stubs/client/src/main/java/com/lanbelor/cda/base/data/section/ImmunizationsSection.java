// Stand-in for the maker's CDA data library: the immunizations section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Immunization;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class ImmunizationsSection extends EntrySection<Immunization> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 11369-6 "History of immunization". */
	public ImmunizationsSection() {
		super( "History of immunization", new ConceptDescriptor( "11369-6", "History of immunization", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
