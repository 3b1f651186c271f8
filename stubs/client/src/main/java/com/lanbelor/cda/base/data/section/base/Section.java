// Stand-in for the maker's CDA data library: the base of all document sections (code, title, template ids).
package com.lanbelor.cda.base.data.section.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;

public abstract class Section implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The section code (LOINC). */
	private ConceptDescriptor code;
	private String title;
	private List<Identifier> templateIds = new ArrayList<Identifier>();

	protected Section() {
	}

	protected Section( String title, ConceptDescriptor code, List<Identifier> templateIds ) {
		this.title = title;
		this.code = code;
		this.templateIds = templateIds;
	}

	public ConceptDescriptor getCode() {
		return code;
	}

	public void setCode( ConceptDescriptor code ) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}
}
