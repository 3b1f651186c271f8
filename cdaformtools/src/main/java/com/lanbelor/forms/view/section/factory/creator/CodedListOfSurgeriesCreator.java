/*
 * Builds a CodedListOfSurgeriesSection view whose backing SimpleEntrySection takes the title, the
 * template identifiers, a ConceptDescriptor from the code and the CodedListOfSurgeries entry
 * category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.CodedListOfSurgeriesSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class CodedListOfSurgeriesCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new CodedListOfSurgeriesSection(title, isMandatory, isMulti,
										  new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.CodedListOfSurgeries));
	}

	/**
	 * The key must match the section type in configuration exactly, because SectionFactory looks
	 * creators up by this string.
	 */
	@Override
	public String getType() {
		return "CodedListOfSurgeriesSection";
	}

}
