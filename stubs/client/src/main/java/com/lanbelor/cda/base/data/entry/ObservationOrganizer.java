// Stand-in for the maker's CDA data library: an organizer entry that groups observations.
package com.lanbelor.cda.base.data.entry;

import java.util.ArrayList;
import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.MedicalPerson;

public class ObservationOrganizer extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor type;
	private ArrayList<Observation> observationList = new ArrayList<Observation>();
	private List<MedicalPerson> authorList = new ArrayList<MedicalPerson>();
	private List<Identifier> orderIdList = new ArrayList<Identifier>();
	/** The subject the observations are about (family history), or null. */
	private HumanSubject subject;

	public ObservationOrganizer() {
	}

	public void setType( ConceptDescriptor type ) {
		this.type = type;
	}

	public ArrayList<Observation> getObservationList() {
		return observationList;
	}

	/** Takes over the observations of the given list (a copy of it). */
	public void setObservationList( List<Observation> observationList ) {
		this.observationList = new ArrayList<Observation>( observationList );
	}

	public List<MedicalPerson> getAuthorList() {
		return authorList;
	}

	public List<Identifier> getOrderIdList() {
		return orderIdList;
	}

	public HumanSubject getSubject() {
		return subject;
	}

	public void setSubject( HumanSubject subject ) {
		this.subject = subject;
	}
}
