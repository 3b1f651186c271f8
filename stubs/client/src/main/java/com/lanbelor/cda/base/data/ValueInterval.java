// Stand-in for the maker's CDA data library: an interval of physical quantities (IVL_PQ).
package com.lanbelor.cda.base.data;

import java.io.Serializable;

public class ValueInterval implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Either bound may be null. */
	private Value low;
	private Value high;

	public ValueInterval() {
	}

	public Value getLow() {
		return low;
	}

	public void setLow( Value low ) {
		this.low = low;
	}

	public Value getHigh() {
		return high;
	}

	public void setHigh( Value high ) {
		this.high = high;
	}
}
