/*
 * Builds an EDDispositionSection view over a SimpleEntrySection carrying the same title, the
 * template identifiers, a ConceptDescriptor from the code and the EDDisposition entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.EDDispositionSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class EDDispositionCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory,
			boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new EDDispositionSection(title, isMandatory, isMulti,
									new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.EDDisposition));
	}
	
	/**
	 * SectionFactory uses this exact string as the key, so the configured section type must be
	 * "EDDispositionSection" to reach this creator.
	 */
	@Override
	public String getType() {
		return "EDDispositionSection";
	}

}
