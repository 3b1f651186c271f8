// Stand-in for the maker's CDA data library: a cancer diagnosis entry (diagnosis, histology, qualifiers, site).
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Qualifier;
import com.lanbelor.cda.base.data.Value;

public class CancerDiagnosis extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor cancerDiagnosis;
	private Value histologicType;
	private Qualifier behavior;
	private Qualifier bestMethod;
	private Qualifier laterality;
	private ConceptDescriptor targetSiteCode;

	public CancerDiagnosis() {
	}

	public ConceptDescriptor getCancerDiagnosis() {
		return cancerDiagnosis;
	}

	public void setCancerDiagnosis( ConceptDescriptor cancerDiagnosis ) {
		this.cancerDiagnosis = cancerDiagnosis;
	}

	public Value getHistologicType() {
		return histologicType;
	}

	public void setHistologicType( Value histologicType ) {
		this.histologicType = histologicType;
	}

	public Qualifier getBehavior() {
		return behavior;
	}

	public void setBehavior( Qualifier behavior ) {
		this.behavior = behavior;
	}

	public Qualifier getBestMethod() {
		return bestMethod;
	}

	public void setBestMethod( Qualifier bestMethod ) {
		this.bestMethod = bestMethod;
	}

	public Qualifier getLaterality() {
		return laterality;
	}

	public void setLaterality( Qualifier laterality ) {
		this.laterality = laterality;
	}

	public ConceptDescriptor getTargetSiteCode() {
		return targetSiteCode;
	}

	public void setTargetSiteCode( ConceptDescriptor targetSiteCode ) {
		this.targetSiteCode = targetSiteCode;
	}
}
