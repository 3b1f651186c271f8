// Stand-in for the maker's CDA data library: the base of the sections whose entries are procedures.
package com.lanbelor.cda.base.data.section.procedures;

import com.lanbelor.cda.base.data.entry.Procedure;
import com.lanbelor.cda.base.data.section.base.EntrySection;

public abstract class ProceduresBaseSection extends EntrySection<Procedure> {

	private static final long serialVersionUID = 1L;

	protected ProceduresBaseSection() {
	}
}
