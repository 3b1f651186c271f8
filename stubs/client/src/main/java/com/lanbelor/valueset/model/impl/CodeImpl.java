// Stand-in for the maker's value-set model library: a code of a scheme set as the terminology server delivers it.
package com.lanbelor.valueset.model.impl;

import java.util.Map;

import com.lanbelor.codesystem.model.CodeSystemRef;
import com.lanbelor.valueset.model.interfaces.Code;

public class CodeImpl implements Code {

	private String code;
	private String display;
	private CodeSystemRef codeSystem;
	private Map<String, String> attributes;

	/**
	 * @param attributes the code's attributes by name; null when it has none
	 */
	public CodeImpl( String code, String display, CodeSystemRef codeSystem, Map<String, String> attributes ) {
		this.code = code;
		this.display = display;
		this.codeSystem = codeSystem;
		this.attributes = attributes;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDisplay() {
		return display;
	}

	@Override
	public CodeSystemRef codeSystem() {
		return codeSystem;
	}

	@Override
	public String getAttrVal( String attr ) {
		return attributes != null ? attributes.get( attr ) : null;
	}
}
