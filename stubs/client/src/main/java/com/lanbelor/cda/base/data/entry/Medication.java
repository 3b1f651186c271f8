// Stand-in for the maker's CDA data library: a medication (substance administration) entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.ValueInterval;

public class Medication extends Entry {

	private static final long serialVersionUID = 1L;

	private Product medication;
	private ConceptDescriptor noMedication;
	private ConceptDescriptor routeOfAdministration;
	private ConceptDescriptor medicationSite;
	private ValueInterval doseQuantity;
	private ValueInterval rateQuantity;
	private Frequency frequency;
	private String medicalInstructions;
	private Identifier medicationDosing;

	public Medication() {
	}

	public Product getMedication() {
		return medication;
	}

	public void setMedication( Product medication ) {
		this.medication = medication;
	}

	public ConceptDescriptor getNoMedication() {
		return noMedication;
	}

	public void setNoMedication( ConceptDescriptor noMedication ) {
		this.noMedication = noMedication;
	}

	public ConceptDescriptor getRouteOfAdministration() {
		return routeOfAdministration;
	}

	public void setRouteOfAdministration( ConceptDescriptor routeOfAdministration ) {
		this.routeOfAdministration = routeOfAdministration;
	}

	public ConceptDescriptor getMedicationSite() {
		return medicationSite;
	}

	public void setMedicationSite( ConceptDescriptor medicationSite ) {
		this.medicationSite = medicationSite;
	}

	public ValueInterval getDoseQuantity() {
		return doseQuantity;
	}

	public void setDoseQuantity( ValueInterval doseQuantity ) {
		this.doseQuantity = doseQuantity;
	}

	public ValueInterval getRateQuantity() {
		return rateQuantity;
	}

	public void setRateQuantity( ValueInterval rateQuantity ) {
		this.rateQuantity = rateQuantity;
	}

	public Frequency getFrequency() {
		return frequency;
	}

	public void setFrequency( Frequency frequency ) {
		this.frequency = frequency;
	}

	public String getMedicalInstructions() {
		return medicalInstructions;
	}

	public void setMedicalInstructions( String medicalInstructions ) {
		this.medicalInstructions = medicalInstructions;
	}

	public void setMedicationDosing( Identifier medicationDosing ) {
		this.medicationDosing = medicationDosing;
	}
}
