// Stand-in for the maker's CDA data library: the immunization recommendations section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.ImmunizationRecommendation;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class ImmunizationRecommendationsSection extends EntrySection<ImmunizationRecommendation> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 18776-5 "Plan of care". */
	public ImmunizationRecommendationsSection() {
		super( "Plan of care", new ConceptDescriptor( "18776-5", "Plan of care", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
