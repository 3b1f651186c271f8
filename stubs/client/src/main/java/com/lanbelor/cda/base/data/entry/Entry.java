// Stand-in for the maker's CDA data library: the base of all section entries (clinical statements).
package com.lanbelor.cda.base.data.entry;

import java.io.Serializable;
import java.util.Date;

import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.constant.EnumStatusCode;

/**
 * What the entry types have in common: id, status, time interval and free-text description. Each
 * entry type uses the part of these that fits it.
 */
public abstract class Entry implements Serializable {

	private static final long serialVersionUID = 1L;

	private Identifier id;
	private EnumStatusCode statusCode;
	private Date effectiveTime;
	private Date endTime;
	private String description;

	public Identifier getId() {
		return id;
	}

	public void setId( Identifier id ) {
		this.id = id;
	}

	public EnumStatusCode getStatusCode() {
		return statusCode;
	}

	public void setStatusCode( EnumStatusCode statusCode ) {
		this.statusCode = statusCode;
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

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}

	/** True for text that is not null and not blank. */
	protected static boolean hasText( String s ) {
		return s != null && !s.trim().isEmpty();
	}
}
