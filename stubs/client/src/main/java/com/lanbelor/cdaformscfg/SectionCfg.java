// Stand-in for the maker's forms-configuration library: the configuration of one form section.
package com.lanbelor.cdaformscfg;

import java.io.Serializable;

public class SectionCfg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	/** Names the section creator, e.g. "AllergiesSection". */
	private String sectionType;
	private boolean mandatory;
	private boolean multi;
	private String[] templateIds = new String[0];
	/** The section code. */
	private String conceptdescriptor;

	public SectionCfg() {
	}

	public SectionCfg( String title, String sectionType, boolean mandatory, boolean multi, String[] templateIds, String conceptdescriptor ) {
		this.title = title;
		this.sectionType = sectionType;
		this.mandatory = mandatory;
		this.multi = multi;
		this.templateIds = templateIds;
		this.conceptdescriptor = conceptdescriptor;
	}

	public String getTitle() {
		return title;
	}

	public String getSectionType() {
		return sectionType;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isMulti() {
		return multi;
	}

	public String[] getTemplateIds() {
		return templateIds;
	}

	public String getConceptdescriptor() {
		return conceptdescriptor;
	}
}
