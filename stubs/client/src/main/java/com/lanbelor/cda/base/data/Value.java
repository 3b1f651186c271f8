// Stand-in for the maker's CDA data library: a typed value (data type, value and unit as concepts).
package com.lanbelor.cda.base.data;

import java.io.Serializable;

public class Value implements Serializable {

	private static final long serialVersionUID = 1L;

	/** HL7 data type, e.g. "CD", "CO", "ST", "ED", "BL", "PQ", "TS", "INT". */
	private String dataType;
	private ConceptDescriptor value;
	private ConceptDescriptor unit;

	public Value() {
	}

	public Value( String dataType, ConceptDescriptor value ) {
		this.dataType = dataType;
		this.value = value;
	}

	/**
	 * A plain value (date string, number, ...): the text becomes both code and display of the
	 * value's descriptor, which is always present (also for null or "").
	 */
	public Value( String dataType, String value ) {
		this.dataType = dataType;
		this.value = new ConceptDescriptor( value, value );
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType( String dataType ) {
		this.dataType = dataType;
	}

	public ConceptDescriptor getValue() {
		return value;
	}

	public void setValue( ConceptDescriptor value ) {
		this.value = value;
	}

	public ConceptDescriptor getUnit() {
		return unit;
	}

	public void setUnit( ConceptDescriptor unit ) {
		this.unit = unit;
	}

	/** True when the value descriptor holds a value. */
	public boolean hasValue() {
		return value != null && value.hasValue();
	}
}
