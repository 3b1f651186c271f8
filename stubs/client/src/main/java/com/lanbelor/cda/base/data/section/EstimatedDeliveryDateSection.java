// Stand-in for the maker's CDA data library: the estimated delivery date section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.EDDObservation;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class EstimatedDeliveryDateSection extends EntrySection<EDDObservation> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 57060-6 "Estimated date of delivery". */
	public EstimatedDeliveryDateSection() {
		super( "Estimated date of delivery", new ConceptDescriptor( "57060-6", "Estimated date of delivery", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
