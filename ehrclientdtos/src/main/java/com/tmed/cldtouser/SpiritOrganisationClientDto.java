/*
 * Serializable, mutable implementation of IOrganization. The setters store the OID and name as
 * given, and the getters return them unchanged, so both are null until set.
 */
package com.tmed.cldtouser;

import java.io.Serializable;

/**
 * Client DTO of an organisation: its OID and name.
 */
public class SpiritOrganisationClientDto implements IOrganization, Serializable {

	private static final long serialVersionUID = 1L;

	private String oid;
	private String organisationName;

	public SpiritOrganisationClientDto() {
	}

	@Override
	public String getOid() {
		return oid;
	}

	public void setOid( String oid ) {
		this.oid = oid;
	}

	@Override
	public String getOrganisationName() {
		return organisationName;
	}

	public void setOrganisationName( String organisationName ) {
		this.organisationName = organisationName;
	}
}
