// Stand-in for the maker's CDA data library: a coded concept (code, display, code system).
package com.lanbelor.cda.base.data;

import java.io.Serializable;

public class ConceptDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String display;
	private String codeSystem;
	private String codeSystemName;

	public ConceptDescriptor() {
	}

	public ConceptDescriptor( String code ) {
		this.code = code;
	}

	public ConceptDescriptor( String code, String display ) {
		this.code = code;
		this.display = display;
	}

	/**
	 * @param codeSystem the OID of the code system
	 * @param codeSystemName the name of the code system
	 */
	public ConceptDescriptor( String code, String display, String codeSystem, String codeSystemName ) {
		this.code = code;
		this.display = display;
		this.codeSystem = codeSystem;
		this.codeSystemName = codeSystemName;
	}

	public String getCode() {
		return code;
	}

	public void setCode( String code ) {
		this.code = code;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay( String display ) {
		this.display = display;
	}

	/** The OID of the code system. */
	public String getCodeSystem() {
		return codeSystem;
	}

	public String getCodeSystemName() {
		return codeSystemName;
	}

	/** True when the code or the display holds text (a code-only or a text-only descriptor counts). */
	public boolean hasValue() {
		return !isBlank( code ) || !isBlank( display );
	}

	private static boolean isBlank( String s ) {
		return s == null || s.trim().isEmpty();
	}
}
