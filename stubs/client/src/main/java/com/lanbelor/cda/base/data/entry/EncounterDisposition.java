// Stand-in for the maker's CDA data library: an encounter disposition entry (disposition, performer, receiver, transport).
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.MedicalPerson;

public class EncounterDisposition extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor dispositionCode;
	private MedicalPerson performer;
	private MedicalPerson receivingParticipant;
	private TransportMode transport;

	public EncounterDisposition() {
	}

	public ConceptDescriptor getDispositionCode() {
		return dispositionCode;
	}

	public void setDispositionCode( ConceptDescriptor dispositionCode ) {
		this.dispositionCode = dispositionCode;
	}

	public MedicalPerson getPerformer() {
		return performer;
	}

	public void setPerformer( MedicalPerson performer ) {
		this.performer = performer;
	}

	public MedicalPerson getReceivingParticipant() {
		return receivingParticipant;
	}

	public void setReceivingParticipant( MedicalPerson receivingParticipant ) {
		this.receivingParticipant = receivingParticipant;
	}

	public TransportMode getTransport() {
		return transport;
	}

	public void setTransport( TransportMode transport ) {
		this.transport = transport;
	}

	/** True when any field other than the id holds a value. */
	public boolean hasValue() {
		return ( dispositionCode != null && dispositionCode.hasValue() ) || hasText( getDescription() ) || getEffectiveTime() != null || getEndTime() != null
				|| ( performer != null && performer.hasValue() ) || ( receivingParticipant != null && receivingParticipant.hasValue() )
				|| ( transport != null && transport.hasValue() );
	}
}
