/*
 * Builds a CodedResultsSection view backed by a SimpleEntrySection that reuses the title and
 * template identifiers, wraps the code in a ConceptDescriptor and uses the CodedResults entry
 * category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.CodedResultsSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class CodedResultsCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new CodedResultsSection(title, isMandatory, isMulti,
					new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.CodedResults));
	}

	/**
	 * SectionFactory selects this creator only for a section type of exactly
	 * "CodedResultsSection".
	 */
	@Override
	public String getType() {
		return "CodedResultsSection";
	}

}
