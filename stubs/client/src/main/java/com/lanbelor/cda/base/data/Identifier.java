// Stand-in for the maker's CDA data library: an instance identifier (II) given by its root.
package com.lanbelor.cda.base.data;

import java.io.Serializable;

public class Identifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private String root;

	public Identifier() {
	}

	public Identifier( String root ) {
		this.root = root;
	}

	public String getRoot() {
		return root;
	}

	/** False for a null or blank root. */
	public boolean hasValue() {
		return root != null && !root.trim().isEmpty();
	}
}
