// Stand-in for the maker's CDA data library: the emergency department disposition section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.EncounterDisposition;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class EDDispositionSection extends EntrySection<EncounterDisposition> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 11302-7 "ED disposition". */
	public EDDispositionSection() {
		super( "ED disposition", new ConceptDescriptor( "11302-7", "ED disposition", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
