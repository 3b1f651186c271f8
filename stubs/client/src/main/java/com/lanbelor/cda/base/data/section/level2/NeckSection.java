// Stand-in for the maker's CDA data library: the physical examination subsection on the neck.
package com.lanbelor.cda.base.data.section.level2;

import com.lanbelor.cda.base.data.section.base.NarrativeTextSection;

/**
 * Narrative subsection of the physical examination; whoever creates it sets code, title and text.
 */
public class NeckSection extends NarrativeTextSection {

	private static final long serialVersionUID = 1L;

	public NeckSection() {
	}
}
