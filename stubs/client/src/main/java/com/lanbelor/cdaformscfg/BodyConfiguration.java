// Stand-in for the maker's forms-configuration library: display options of the form body.
package com.lanbelor.cdaformscfg;

import java.io.Serializable;

public class BodyConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Append the dose form to a medication's name. */
	private boolean appendForm;
	/** Append the package to a medication's name. */
	private boolean appendPackage;
	private boolean assessmentsOrganizationShowCode;
	private boolean edDispositionOrganizationShowCode;

	public BodyConfiguration() {
	}

	public boolean getAppendForm() {
		return appendForm;
	}

	public void setAppendForm( boolean appendForm ) {
		this.appendForm = appendForm;
	}

	public boolean getAppendPackage() {
		return appendPackage;
	}

	public void setAppendPackage( boolean appendPackage ) {
		this.appendPackage = appendPackage;
	}

	public boolean getAssessmentsOrganizationShowCode() {
		return assessmentsOrganizationShowCode;
	}

	public void setAssessmentsOrganizationShowCode( boolean assessmentsOrganizationShowCode ) {
		this.assessmentsOrganizationShowCode = assessmentsOrganizationShowCode;
	}

	public boolean getEdDispositionOrganizationShowCode() {
		return edDispositionOrganizationShowCode;
	}

	public void setEdDispositionOrganizationShowCode( boolean edDispositionOrganizationShowCode ) {
		this.edDispositionOrganizationShowCode = edDispositionOrganizationShowCode;
	}
}
