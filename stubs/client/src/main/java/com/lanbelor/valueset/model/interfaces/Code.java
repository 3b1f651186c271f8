// Stand-in for the maker's value-set model library: one code of a scheme set.
package com.lanbelor.valueset.model.interfaces;

import com.lanbelor.codesystem.model.CodeSystemRef;

public interface Code {

	String getCode();

	String getDisplay();

	/** The code system the code belongs to (OID and name). */
	CodeSystemRef codeSystem();

	/** The value of the named attribute, or null when the code does not carry it. */
	String getAttrVal( String attr );
}
