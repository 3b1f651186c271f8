// Stand-in for the maker's value-set model library: a scheme set as the terminology server delivers it.
package com.lanbelor.valueset.model.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSet;

public class SchemeSetImpl implements SchemeSet {

	private String name;
	private List<Code> codes = new ArrayList<Code>();
	private Map<String, Code> codesByKey = new HashMap<String, Code>();

	/**
	 * @param name the set's name, used in error messages
	 */
	public SchemeSetImpl( String name ) {
		this.name = name;
	}

	/** Appends a code; the set keeps the order in which codes are added. */
	public void add( Code code ) {
		codes.add( code );
		codesByKey.put( code.getCode(), code );
	}

	@Override
	public List<Code> getChilds() {
		return codes;
	}

	@Override
	public Code getCodeNN( String code ) throws CodeSystemException {
		Code found = codesByKey.get( code );
		if( found == null ) {
			throw new CodeSystemException( "Code '" + code + "' is not in scheme set " + name );
		}
		return found;
	}
}
