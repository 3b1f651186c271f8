package com.tmed.cldtoehr.pat;

import java.io.Serializable;

/**
 * A patient ID within its domain. The domain is always present.
 */
public class EhrPIDClientDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String patientID;
	private EhrPIDDomainClientDto domain = new EhrPIDDomainClientDto();

	public EhrPIDClientDto() {
	}

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID( String patientID ) {
		this.patientID = patientID;
	}

	/** Never null. */
	public EhrPIDDomainClientDto getDomain() {
		return domain;
	}
}
