// Stand-in for the maker's code-system library: iteration over the codes of a scheme set.
package com.lanbelor.codesystem.model;

import java.util.Iterator;
import java.util.List;

import com.lanbelor.valueset.model.interfaces.Code;

public class IteratorCOBImpl implements IteratorCOB<Code> {

	private final List<Code> codes;

	public IteratorCOBImpl( List<Code> codes ) {
		this.codes = codes;
	}

	@Override
	public Iterator<Code> iterator() {
		return codes.iterator();
	}
}
