// Stand-in for the maker's CDA data library: a problem (condition) entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

public class Problem extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor problem;
	private Value observation;
	private Value severity;
	private Value status;

	public Problem() {
	}

	public ConceptDescriptor getProblem() {
		return problem;
	}

	public void setProblem( ConceptDescriptor problem ) {
		this.problem = problem;
	}

	public Value getObservation() {
		return observation;
	}

	public void setObservation( Value observation ) {
		this.observation = observation;
	}

	public Value getSeverity() {
		return severity;
	}

	public void setSeverity( Value severity ) {
		this.severity = severity;
	}

	public Value getStatus() {
		return status;
	}

	public void setStatus( Value status ) {
		this.status = status;
	}
}
