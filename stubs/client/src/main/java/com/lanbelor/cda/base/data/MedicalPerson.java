// Stand-in for the maker's CDA data library: a person taking part in an act (author, performer, payer ...).
package com.lanbelor.cda.base.data;

import java.io.Serializable;
import java.util.Date;

import com.tmed.cldtouser.IOrganization;
import com.tmed.cldtouser.IPerson;

public class MedicalPerson implements Serializable {

	private static final long serialVersionUID = 1L;

	private IPerson person;
	private String universalId;
	private Date effectiveTime;
	private Date endTime;
	/** Role of the participant, e.g. "PAYOR". */
	private ConceptDescriptor code;

	public MedicalPerson() {
	}

	public IPerson getPerson() {
		return person;
	}

	public void setPerson( IPerson person ) {
		this.person = person;
	}

	/** Given name(s) and surname of the person joined by a space; "" when none is known. */
	public String getPersonName() {
		if( person == null ) return "";
		String given = first( person.getGivenName() );
		String surname = first( person.getSurname() );
		if( given == null ) return surname == null ? "" : surname;
		if( surname == null ) return given;
		return given + " " + surname;
	}

	public void setUniversalId( String universalId ) {
		this.universalId = universalId;
	}

	public Date getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime( Date effectiveTime ) {
		this.effectiveTime = effectiveTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime( Date endTime ) {
		this.endTime = endTime;
	}

	public void setCode( ConceptDescriptor code ) {
		this.code = code;
	}

	/**
	 * True when a person is set and it carries an id, a name or an organisation (id or name). The
	 * universal id, dates and role code alone do not count.
	 */
	public boolean hasValue() {
		if( person == null ) return false;
		if( first( person.getUid() ) != null || first( person.getGivenName() ) != null || first( person.getSurname() ) != null ) return true;
		IOrganization org = person.getLoginOrganisation();
		return org != null && ( !isBlank( org.getOid() ) || !isBlank( org.getOrganisationName() ) );
	}

	/** The first element when it holds text, otherwise null. */
	private static String first( String[] values ) {
		if( values == null || values.length == 0 || isBlank( values[0] ) ) return null;
		return values[0];
	}

	private static boolean isBlank( String s ) {
		return s == null || s.trim().isEmpty();
	}
}
