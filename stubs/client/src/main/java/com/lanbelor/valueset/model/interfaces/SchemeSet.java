// Stand-in for the maker's value-set model library: a scheme set (value set) and its codes.
package com.lanbelor.valueset.model.interfaces;

import java.util.List;

import com.lanbelor.codesystem.exception.CodeSystemException;

public interface SchemeSet {

	/** The codes of the set, in the set's order. */
	List<Code> getChilds();

	/** The code with the given key; never null: an unknown code throws. */
	Code getCodeNN( String code ) throws CodeSystemException;
}
