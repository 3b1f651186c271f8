// Stand-in for the maker's CDA data library: a pregnancy-history observation entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

public class Pregnancy extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor event;
	private Value detail;

	public Pregnancy() {
	}

	public ConceptDescriptor getEvent() {
		return event;
	}

	public void setEvent( ConceptDescriptor event ) {
		this.event = event;
	}

	public Value getDetail() {
		return detail;
	}

	public void setDetail( Value detail ) {
		this.detail = detail;
	}
}
