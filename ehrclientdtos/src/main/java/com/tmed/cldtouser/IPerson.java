package com.tmed.cldtouser;

/**
 * A user (person) as seen by the client. The attributes are multi-valued; readers use element 0.
 */
public interface IPerson {

	String[] getUid();

	String[] getSurname();

	String[] getGivenName();

	/** The organisation the user is logged in for, or null. */
	IOrganization getLoginOrganisation();
}
