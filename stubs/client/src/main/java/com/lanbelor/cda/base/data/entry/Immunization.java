// Stand-in for the maker's CDA data library: an immunization (substance administration) entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

public class Immunization extends Entry {

	private static final long serialVersionUID = 1L;

	private Product immunization;
	private ConceptDescriptor noImmunization;
	private ConceptDescriptor routeOfAdministration;
	private ConceptDescriptor approachSiteCode;
	private Value doseQuantity;
	private boolean negationInd;

	public Immunization() {
	}

	public Product getImmunization() {
		return immunization;
	}

	public void setImmunization( Product immunization ) {
		this.immunization = immunization;
	}

	public ConceptDescriptor getNoImmunization() {
		return noImmunization;
	}

	public void setNoImmunization( ConceptDescriptor noImmunization ) {
		this.noImmunization = noImmunization;
	}

	public ConceptDescriptor getRouteOfAdministration() {
		return routeOfAdministration;
	}

	public void setRouteOfAdministration( ConceptDescriptor routeOfAdministration ) {
		this.routeOfAdministration = routeOfAdministration;
	}

	public ConceptDescriptor getApproachSiteCode() {
		return approachSiteCode;
	}

	public void setApproachSiteCode( ConceptDescriptor approachSiteCode ) {
		this.approachSiteCode = approachSiteCode;
	}

	public Value getDoseQuantity() {
		return doseQuantity;
	}

	public void setDoseQuantity( Value doseQuantity ) {
		this.doseQuantity = doseQuantity;
	}

	public boolean isNegationInd() {
		return negationInd;
	}

	public void setNegationInd( boolean negationInd ) {
		this.negationInd = negationInd;
	}
}
