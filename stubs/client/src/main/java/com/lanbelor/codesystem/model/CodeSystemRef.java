// Stand-in for the maker's code-system library: the code system of a code, by OID and name.
package com.lanbelor.codesystem.model;

public final class CodeSystemRef {

	private String code;
	private String name;

	public CodeSystemRef( String code, String name ) {
		this.code = code;
		this.name = name;
	}

	/** The OID of the code system. */
	public String code() {
		return code;
	}

	public String name() {
		return name;
	}
}
