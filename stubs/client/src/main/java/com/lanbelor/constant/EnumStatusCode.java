// Stand-in for the maker's constants library: the status of an act (HL7 ActStatus).
package com.lanbelor.constant;

/**
 * The constants' string form (toString()) is the lower-case HL7 ActStatus code, which is the key
 * of the code in the status value sets.
 */
public enum EnumStatusCode {
	Normal( "normal" ),
	New( "new" ),
	Active( "active" ),
	Held( "held" ),
	Suspended( "suspended" ),
	Completed( "completed" ),
	Aborted( "aborted" ),
	Cancelled( "cancelled" ),
	Nullified( "nullified" ),
	Obsolete( "obsolete" );

	private final String key;

	private EnumStatusCode( String key ) {
		this.key = key;
	}

	/** The status for a value-set key; null for null or an unknown key. */
	public static EnumStatusCode getStatusCode( String key ) {
		if( key == null ) return null;
		for( EnumStatusCode status : values() ) {
			if( status.key.equals( key ) ) return status;
		}
		return null;
	}

	@Override
	public String toString() {
		return key;
	}
}
