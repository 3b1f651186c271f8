// Stand-in for the maker's CDA data library: a payer (coverage) entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.MedicalPerson;

public class Payer extends Entry {

	private static final long serialVersionUID = 1L;

	private Identifier policyId;
	private ConceptDescriptor coverageType;
	private MedicalPerson coveragePayer;
	private MedicalPerson policyMember;
	private MedicalPerson policySubscriber;
	private HealthPlan healthPlan;

	public Payer() {
	}

	public Identifier getPolicyId() {
		return policyId;
	}

	public void setPolicyId( Identifier policyId ) {
		this.policyId = policyId;
	}

	public ConceptDescriptor getCoverageType() {
		return coverageType;
	}

	public void setCoverageType( ConceptDescriptor coverageType ) {
		this.coverageType = coverageType;
	}

	public MedicalPerson getCoveragePayer() {
		return coveragePayer;
	}

	public void setCoveragePayer( MedicalPerson coveragePayer ) {
		this.coveragePayer = coveragePayer;
	}

	public MedicalPerson getPolicyMember() {
		return policyMember;
	}

	public void setPolicyMember( MedicalPerson policyMember ) {
		this.policyMember = policyMember;
	}

	public MedicalPerson getPolicySubscriber() {
		return policySubscriber;
	}

	public void setPolicySubscriber( MedicalPerson policySubscriber ) {
		this.policySubscriber = policySubscriber;
	}

	public HealthPlan getHealthPlan() {
		return healthPlan;
	}

	public void setHealthPlan( HealthPlan healthPlan ) {
		this.healthPlan = healthPlan;
	}
}
