// Stand-in for the maker's CDA data library: the base of the sections whose entries are medications.
package com.lanbelor.cda.base.data.section.medication;

import com.lanbelor.cda.base.data.entry.Medication;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public abstract class MedicationBaseSection extends EntrySection<Medication> {

	private static final long serialVersionUID = 1L;

	protected MedicationBaseSection() {
	}
}
