// Stand-in for the maker's CDA data library: the physical examination section (its findings are subsections).
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.Section;
import com.lanbelor.cda.base.data.section.base.SectionWithSubSection;

public class PhysicalExaminationWithSubSection extends SectionWithSubSection<Section> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 29545-1 "Physical findings". */
	public PhysicalExaminationWithSubSection() {
		super( "Physical findings", new ConceptDescriptor( "29545-1", "Physical findings", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
