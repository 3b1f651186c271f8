/*
 * Builds an AllergiesSection view whose backing SimpleEntrySection reuses the title and template
 * identifiers, wraps the code in a ConceptDescriptor and uses the Allergies entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.AllergiesSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class AllergiesCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new AllergiesSection(title, isMandatory, isMulti,
				new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.Allergies));
	}
	
	/**
	 * The returned string is this creator's key in SectionFactory, so a section type of exactly
	 * "AllergiesSection" selects it.
	 */
	@Override
	public String getType() {
		return "AllergiesSection";
	}
	
}
