/*
 * Serializable, mutable implementation of IPerson that also carries address and phone attributes.
 * Each attribute is a String array that the setters store and the getters return by reference, so
 * changing a passed-in array later changes this DTO.
 */
package com.tmed.cldtouser;

import java.io.Serializable;

/**
 * Client DTO of a user. Every attribute is an array of values; unset attributes are null.
 */
public class SpiritUserClientDto implements IPerson, Serializable {

	private static final long serialVersionUID = 1L;

	private String[] uid;
	private String[] givenName;
	private String[] surname;
	private String[] street;
	private String[] postalCode;
	private String[] locality;
	private String[] telephoneNumber;
	/**
	 * Declared with the concrete type, so getLoginOrganisation narrows IPerson's IOrganization
	 * return type, and callers get the setters too.
	 */
	private SpiritOrganisationClientDto loginOrganisation;

	public SpiritUserClientDto() {
	}

	@Override
	public String[] getUid() {
		return uid;
	}

	/**
	 * Nothing here checks length, so a null or empty array is stored as it is.
	 */
	public void setUid( String[] uid ) {
		this.uid = uid;
	}

	@Override
	public String[] getGivenName() {
		return givenName;
	}

	public void setGivenName( String[] givenName ) {
		this.givenName = givenName;
	}

	@Override
	public String[] getSurname() {
		return surname;
	}

	public void setSurname( String[] surname ) {
		this.surname = surname;
	}

	public String[] getStreet() {
		return street;
	}

	public void setStreet( String[] street ) {
		this.street = street;
	}

	public String[] getPostalCode() {
		return postalCode;
	}

	public void setPostalCode( String[] postalCode ) {
		this.postalCode = postalCode;
	}

	public String[] getLocality() {
		return locality;
	}

	public void setLocality( String[] locality ) {
		this.locality = locality;
	}

	public String[] getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber( String[] telephoneNumber ) {
		this.telephoneNumber = telephoneNumber;
	}

	@Override
	public SpiritOrganisationClientDto getLoginOrganisation() {
		return loginOrganisation;
	}

	public void setLoginOrganisation( SpiritOrganisationClientDto loginOrganisation ) {
		this.loginOrganisation = loginOrganisation;
	}
}
