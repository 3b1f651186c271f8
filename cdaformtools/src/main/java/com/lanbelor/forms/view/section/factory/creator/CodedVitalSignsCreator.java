/*
 * Builds a CodedVitalSignsSection view whose SimpleEntrySection carries the title, the template
 * identifiers, a ConceptDescriptor of the code and the CodedVitalSigns entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.CodedVitalSignsSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class CodedVitalSignsCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new CodedVitalSignsSection(title, isMandatory, isMulti,
							 new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.CodedVitalSigns));
	}

	/**
	 * SectionFactory routes a section type to this creator only when it equals
	 * "CodedVitalSignsSection" exactly.
	 */
	@Override
	public String getType() {
		return "CodedVitalSignsSection";
	}

}
