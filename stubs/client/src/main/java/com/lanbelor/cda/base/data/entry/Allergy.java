// Stand-in for the maker's CDA data library: an allergy or intolerance entry.
package com.lanbelor.cda.base.data.entry;

import java.util.ArrayList;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

public class Allergy extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor intoleranceType;
	private Value allergyDescription;
	private ConceptDescriptor agent;
	private Value severity;
	private Value status;
	private ArrayList<Reaction> manifestedReactionList = new ArrayList<Reaction>();

	public Allergy() {
	}

	public ConceptDescriptor getIntoleranceType() {
		return intoleranceType;
	}

	public void setIntoleranceType( ConceptDescriptor intoleranceType ) {
		this.intoleranceType = intoleranceType;
	}

	public Value getAllergyDescription() {
		return allergyDescription;
	}

	public void setAllergyDescription( Value allergyDescription ) {
		this.allergyDescription = allergyDescription;
	}

	public ConceptDescriptor getAgent() {
		return agent;
	}

	public void setAgent( ConceptDescriptor agent ) {
		this.agent = agent;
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

	public ArrayList<Reaction> getManifestedReactionList() {
		return manifestedReactionList;
	}
}
