// Stand-in for the maker's CDA data library: a result entry that wraps one procedure.
package com.lanbelor.cda.base.data.entry;

public class CodedResult extends Entry {

	private static final long serialVersionUID = 1L;

	private Procedure procedure;

	public CodedResult() {
	}

	public Procedure getProcedure() {
		return procedure;
	}

	public void setProcedure( Procedure procedure ) {
		this.procedure = procedure;
	}
}
