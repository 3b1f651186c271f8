// Stand-in for the maker's CDA data library: an estimated-delivery-date observation entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.MedicalPerson;
import com.lanbelor.cda.base.data.Value;

public class EDDObservation extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor estimationMethod;
	private Value estimatedDate;
	private ConceptDescriptor derivedEvent;
	private Value derivedValue;
	private MedicalPerson authorPerson;

	public EDDObservation() {
	}

	public ConceptDescriptor getEstimationMethod() {
		return estimationMethod;
	}

	public void setEstimationMethod( ConceptDescriptor estimationMethod ) {
		this.estimationMethod = estimationMethod;
	}

	public Value getEstimatedDate() {
		return estimatedDate;
	}

	public void setEstimatedDate( Value estimatedDate ) {
		this.estimatedDate = estimatedDate;
	}

	public ConceptDescriptor getDerivedEvent() {
		return derivedEvent;
	}

	public void setDerivedEvent( ConceptDescriptor derivedEvent ) {
		this.derivedEvent = derivedEvent;
	}

	public Value getDerivedValue() {
		return derivedValue;
	}

	public void setDerivedValue( Value derivedValue ) {
		this.derivedValue = derivedValue;
	}

	public void setAuthorPerson( MedicalPerson authorPerson ) {
		this.authorPerson = authorPerson;
	}
}
