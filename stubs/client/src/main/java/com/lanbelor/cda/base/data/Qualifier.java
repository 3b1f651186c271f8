// Stand-in for the maker's CDA data library: a qualifier (name/value pair) of a coded observation.
package com.lanbelor.cda.base.data;

import java.io.Serializable;

public class Qualifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor name;
	private Value value;

	public Qualifier() {
	}

	public Qualifier( ConceptDescriptor name, Value value ) {
		this.name = name;
		this.value = value;
	}

	public Value getValue() {
		return value;
	}

	public boolean hasValue() {
		return value != null && value.hasValue();
	}
}
