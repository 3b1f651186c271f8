// Stand-in for the maker's CDA data library: a (medicinal) product given by its code and brand name.
package com.lanbelor.cda.base.data.entry;

import java.io.Serializable;

import com.lanbelor.cda.base.data.ConceptDescriptor;

public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor medication;
	/** Brand name, may be null. */
	private String medicationName;

	public Product() {
	}

	public Product( ConceptDescriptor medication, String medicationName ) {
		this.medication = medication;
		this.medicationName = medicationName;
	}

	public ConceptDescriptor getMedication() {
		return medication;
	}

	public String getMedicationName() {
		return medicationName;
	}

	/** True when the product code holds a value (the brand name alone does not count). */
	public boolean hasValue() {
		return medication != null && medication.hasValue();
	}
}
