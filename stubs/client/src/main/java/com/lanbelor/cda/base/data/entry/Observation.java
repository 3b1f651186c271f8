// Stand-in for the maker's CDA data library: an observation entry (type, values, interpretations, comment).
package com.lanbelor.cda.base.data.entry;

import java.util.ArrayList;
import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

public class Observation extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor observationType;
	private List<Value> observationValueList = new ArrayList<Value>();
	private List<ConceptDescriptor> interpretationCodeList = new ArrayList<ConceptDescriptor>();
	private String comment;

	public Observation() {
	}

	public ConceptDescriptor getObservationType() {
		return observationType;
	}

	public void setObservationType( ConceptDescriptor observationType ) {
		this.observationType = observationType;
	}

	public List<Value> getObservationValueList() {
		return observationValueList;
	}

	public List<ConceptDescriptor> getInterpretationCodeList() {
		return interpretationCodeList;
	}

	public String getComment() {
		return comment;
	}

	public void setComment( String comment ) {
		this.comment = comment;
	}
}
