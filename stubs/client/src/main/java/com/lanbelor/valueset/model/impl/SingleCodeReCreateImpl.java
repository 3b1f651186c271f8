// Stand-in for the maker's value-set model library: a code recreated from a stored CDA code.
package com.lanbelor.valueset.model.impl;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CodeSystemRef;

/**
 * A code rebuilt from the code system OID and name, code and display of a stored CDA code, without
 * a lookup in a scheme set. It carries no attributes.
 */
public class SingleCodeReCreateImpl extends CodeImpl {

	public SingleCodeReCreateImpl( String codeSystem, String codeSystemName, String code, String display ) throws CodeSystemException {
		super( code, display, new CodeSystemRef( codeSystem, codeSystemName ), null );
	}
}
