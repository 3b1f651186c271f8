package com.tmed.cldtoehr.pat;

import java.io.Serializable;

/**
 * The assigning authority (domain) of a patient ID, given by its universal ID (OID).
 */
public class EhrPIDDomainClientDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String authUniversalID;

	public EhrPIDDomainClientDto() {
	}

	public String getAuthUniversalID() {
		return authUniversalID;
	}

	public void setAuthUniversalID( String authUniversalID ) {
		this.authUniversalID = authUniversalID;
	}
}
