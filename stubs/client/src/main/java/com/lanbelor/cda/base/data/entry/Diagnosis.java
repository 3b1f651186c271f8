// Stand-in for the maker's CDA data library: a diagnosis entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

public class Diagnosis extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor diagnosis;
	private Value observation;

	public Diagnosis() {
	}

	public ConceptDescriptor getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis( ConceptDescriptor diagnosis ) {
		this.diagnosis = diagnosis;
	}

	public Value getObservation() {
		return observation;
	}

	public void setObservation( Value observation ) {
		this.observation = observation;
	}

	/** True when any field other than the id is set. */
	public boolean hasValue() {
		return ( diagnosis != null && diagnosis.hasValue() ) || ( observation != null && observation.hasValue() ) || hasText( getDescription() )
				|| getEffectiveTime() != null || getEndTime() != null;
	}
}
