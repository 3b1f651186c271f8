/*
 * Serializable carrier for a patient: demographics kept as plain strings, plus the patient ID to
 * submit with. Each getter returns its field as stored, and each setter stores its argument as
 * given. No value is parsed, checked or defaulted, so a null passed in stays null. The submission
 * ID is a separate EhrPIDClientDto held by reference, and callers must set it before reading its
 * ID or domain.
 */
package com.tmed.cldtoehr.pat;

import java.io.Serializable;

/**
 * Client DTO of a patient: demographics as plain strings and the patient ID used for submission.
 */
public class EhrPatientClientDto implements Serializable {

	/**
	 * Sender and receiver must agree on this value for Java deserialization to accept the stream.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as null, unlike the domain inside EhrPIDClientDto, which is created up front.
	 */
	private EhrPIDClientDto xdsPIDForSubmit;
	private String familyName;
	private String givenName;
	private String streetAddress;
	private String zip;
	private String city;
	private String country;
	private String state;
	private String homePhone;
	/** The birth date as text. */
	private String birthdate;
	private String birthPlace;
	/** Name prefix (academic degree). */
	private String degree;
	/** Administrative gender code. */
	private String sex;
	private int subsetPatIdBehavior;
	private boolean allowRemoteSubmit;

	public EhrPatientClientDto() {
	}

	/** The patient ID to submit with, or null when none is set. */
	public EhrPIDClientDto getXDSPIDForSubmit() {
		// This is the held object itself, so changes made through it show in this DTO.
		return xdsPIDForSubmit;
	}

	public void setXDSPIDForSubmit( EhrPIDClientDto xdsPIDForSubmit ) {
		this.xdsPIDForSubmit = xdsPIDForSubmit;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName( String familyName ) {
		this.familyName = familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName( String givenName ) {
		this.givenName = givenName;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress( String streetAddress ) {
		this.streetAddress = streetAddress;
	}

	public String getZip() {
		return zip;
	}

	public void setZip( String zip ) {
		this.zip = zip;
	}

	public String getCity() {
		return city;
	}

	public void setCity( String city ) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry( String country ) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public void setState( String state ) {
		this.state = state;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone( String homePhone ) {
		this.homePhone = homePhone;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate( String birthdate ) {
		this.birthdate = birthdate;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace( String birthPlace ) {
		this.birthPlace = birthPlace;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree( String degree ) {
		this.degree = degree;
	}

	public String getSex() {
		return sex;
	}

	public void setSex( String sex ) {
		this.sex = sex;
	}

	public void setSubsetPatIdBehavior( int subsetPatIdBehavior ) {
		this.subsetPatIdBehavior = subsetPatIdBehavior;
	}

	public void setAllowRemoteSubmit( boolean allowRemoteSubmit ) {
		this.allowRemoteSubmit = allowRemoteSubmit;
	}
}
