// Stand-in for the maker's CDA data library: the allergies and adverse reactions section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Allergy;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class AllergiesSection extends EntrySection<Allergy> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 48765-2 "Allergies and adverse reactions". */
	public AllergiesSection() {
		super( "Allergies and adverse reactions", new ConceptDescriptor( "48765-2", "Allergies and adverse reactions", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
