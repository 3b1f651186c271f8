// Stand-in for the maker's CDA data library: the frequency (timing) of a substance administration.
package com.lanbelor.cda.base.data.entry;

import java.io.Serializable;
import java.util.Date;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

/**
 * How often (a PQ value per time unit), at which timing event and from when a substance is
 * administered; the frequency widget of the forms builds and reads it.
 */
public class Frequency implements Serializable {

	private static final long serialVersionUID = 1L;

	private Value value;
	private ConceptDescriptor timingEvent;
	private Date startTime;

	public Frequency() {
	}

	public Value getValue() {
		return value;
	}

	public void setValue( Value value ) {
		this.value = value;
	}

	public ConceptDescriptor getTimingEvent() {
		return timingEvent;
	}

	public void setTimingEvent( ConceptDescriptor timingEvent ) {
		this.timingEvent = timingEvent;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime( Date startTime ) {
		this.startTime = startTime;
	}
}
