// Stand-in for the maker's CDA data library: an intravenous-fluid administration entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.ValueInterval;

public class IntravenousFluid extends Entry {

	private static final long serialVersionUID = 1L;

	private Product intravenousFluid;
	private ConceptDescriptor noIntravenousFluid;
	private ConceptDescriptor routeOfAdministration;
	private ConceptDescriptor medicationSite;
	private ValueInterval doseQuantity;
	private ValueInterval rateQuantity;
	private Frequency frequency;

	public IntravenousFluid() {
	}

	public Product getIntravenousFluid() {
		return intravenousFluid;
	}

	public void setIntravenousFluid( Product intravenousFluid ) {
		this.intravenousFluid = intravenousFluid;
	}

	public ConceptDescriptor getNoIntravenousFluid() {
		return noIntravenousFluid;
	}

	public void setNoIntravenousFluid( ConceptDescriptor noIntravenousFluid ) {
		this.noIntravenousFluid = noIntravenousFluid;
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
}
