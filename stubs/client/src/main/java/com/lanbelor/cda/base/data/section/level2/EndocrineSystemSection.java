// Stand-in for the maker's CDA data library: the physical examination subsection on the endocrine system.
package com.lanbelor.cda.base.data.section.level2;

import com.lanbelor.cda.base.data.section.base.NarrativeTextSection;

/**
 * Narrative subsection of the physical examination; whoever creates it sets code, title and text.
 */
public class EndocrineSystemSection extends NarrativeTextSection {

	private static final long serialVersionUID = 1L;

	public EndocrineSystemSection() {
	}
}
