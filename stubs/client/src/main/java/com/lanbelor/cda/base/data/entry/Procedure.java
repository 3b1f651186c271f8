// Stand-in for the maker's CDA data library: a procedure entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;

public class Procedure extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor procedureType;
	private ConceptDescriptor approachSiteCode;
	private ConceptDescriptor targetSiteCode;
	private ConceptDescriptor priorityCode;

	public Procedure() {
	}

	public ConceptDescriptor getProcedureType() {
		return procedureType;
	}

	public void setProcedureType( ConceptDescriptor procedureType ) {
		this.procedureType = procedureType;
	}

	public ConceptDescriptor getApproachSiteCode() {
		return approachSiteCode;
	}

	public void setApproachSiteCode( ConceptDescriptor approachSiteCode ) {
		this.approachSiteCode = approachSiteCode;
	}

	public ConceptDescriptor getTargetSiteCode() {
		return targetSiteCode;
	}

	public void setTargetSiteCode( ConceptDescriptor targetSiteCode ) {
		this.targetSiteCode = targetSiteCode;
	}

	public ConceptDescriptor getPriorityCode() {
		return priorityCode;
	}

	public void setPriorityCode( ConceptDescriptor priorityCode ) {
		this.priorityCode = priorityCode;
	}
}
