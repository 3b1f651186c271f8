// Stand-in for the maker's code-system library: the code-system families that scheme sets belong to.
package com.lanbelor.codesystem.model;

public enum CSDefinition {
	CDA, UserOrgs, PatientDemographics, Base
}
