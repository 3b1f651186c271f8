// Stand-in for the maker's CDA data library: the person an observation is about (e.g. a family member).
package com.lanbelor.cda.base.data.entry;

import java.io.Serializable;

import com.lanbelor.cda.base.data.ConceptDescriptor;

public class HumanSubject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Relation to the patient. */
	private ConceptDescriptor subjectType;
	private ConceptDescriptor genderCode;
	private String name;

	public HumanSubject() {
	}

	public ConceptDescriptor getSubjectType() {
		return subjectType;
	}

	public void setSubjectType( ConceptDescriptor subjectType ) {
		this.subjectType = subjectType;
	}

	public ConceptDescriptor getGenderCode() {
		return genderCode;
	}

	public void setGenderCode( ConceptDescriptor genderCode ) {
		this.genderCode = genderCode;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}
}
