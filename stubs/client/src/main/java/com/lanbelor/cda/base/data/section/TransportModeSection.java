// Stand-in for the maker's CDA data library: the transport mode section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.TransportMode;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class TransportModeSection extends EntrySection<TransportMode> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 11459-5 "Transport mode". */
	public TransportModeSection() {
		super( "Transport mode", new ConceptDescriptor( "11459-5", "Transport mode", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
