/*
 * Builds an EncounterResultsSection view backed by a SimpleEntrySection holding the title, the
 * template identifiers, a ConceptDescriptor made from the code and the EncounterResults entry
 * category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.EncounterResultsSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class EncounterResultsCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new EncounterResultsSection(title, isMandatory, isMulti,
										new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.EncounterResults));
	}

	/**
	 * This creator is found only when the configured section type equals this key exactly, as
	 * SectionFactory stores it at registration.
	 */
	@Override
	public String getType() {
		return "EncounterResultsSection";
	}

}
