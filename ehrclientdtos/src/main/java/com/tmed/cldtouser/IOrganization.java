package com.tmed.cldtouser;

/**
 * An organisation as seen by the client.
 */
public interface IOrganization {

	/** The organisation's OID. */
	String getOid();

	String getOrganisationName();
}
