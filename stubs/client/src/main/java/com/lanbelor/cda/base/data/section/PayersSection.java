// Stand-in for the maker's CDA data library: the payers section.
package com.lanbelor.cda.base.data.section;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Payer;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public class PayersSection extends EntrySection<Payer> {

	private static final long serialVersionUID = 1L;

	/** Carries its section code: LOINC 48768-6 "Payment sources". */
	public PayersSection() {
		super( "Payment sources", new ConceptDescriptor( "48768-6", "Payment sources", "2.16.840.1.113883.6.1", "LOINC" ), new ArrayList<Identifier>() );
	}
}
