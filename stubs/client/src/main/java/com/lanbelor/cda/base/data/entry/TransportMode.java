// Stand-in for the maker's CDA data library: a transport-mode entry (how the patient arrived or left).
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;

public class TransportMode extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor transportMode;

	public TransportMode() {
	}

	public ConceptDescriptor getTransportMode() {
		return transportMode;
	}

	public void setTransportMode( ConceptDescriptor transportMode ) {
		this.transportMode = transportMode;
	}

	/** True when any field other than the id is set. */
	public boolean hasValue() {
		return ( transportMode != null && transportMode.hasValue() ) || hasText( getDescription() ) || getEffectiveTime() != null || getEndTime() != null;
	}
}
