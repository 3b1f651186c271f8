// Stand-in for the maker's CDA data library: the intravenous fluids administered section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.IntravenousFluid;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class IntravenousFluidsAdministeredSection extends EntrySection<IntravenousFluid> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 57072-1 "Intravenous fluids administered". */
	public IntravenousFluidsAdministeredSection() {
		super( "Intravenous fluids administered", new ConceptDescriptor( "57072-1", "Intravenous fluids administered", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
