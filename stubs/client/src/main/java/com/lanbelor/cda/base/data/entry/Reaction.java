// Stand-in for the maker's CDA data library: a reaction manifested by an allergy.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

public class Reaction extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor problem;
	private Value reaction;

	public Reaction() {
	}

	public ConceptDescriptor getProblem() {
		return problem;
	}

	public void setProblem( ConceptDescriptor problem ) {
		this.problem = problem;
	}

	public Value getReaction() {
		return reaction;
	}

	public void setReaction( Value reaction ) {
		this.reaction = reaction;
	}
}
