// Stand-in for the maker's CDA data library: a health plan of a payer (id and name).
package com.lanbelor.cda.base.data.entry;

import java.io.Serializable;

import com.lanbelor.cda.base.data.Identifier;

public class HealthPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private Identifier id;
	private String name;

	public HealthPlan() {
	}

	public HealthPlan( Identifier id, String name ) {
		this.id = id;
		this.name = name;
	}

	public Identifier getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
