/*
 * Builds a CodedAdvanceDirectivesSection view whose SimpleEntrySection reuses the title, keeps the
 * template identifiers, wraps the code in a ConceptDescriptor and uses the CodedAdvanceDirectives
 * entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.CodedAdvanceDirectivesSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class CodedAdvanceDirectivesCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new CodedAdvanceDirectivesSection(title, isMandatory, isMulti,
							new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.CodedAdvanceDirectives));
	}

	/**
	 * SectionFactory keys this creator by the returned string, so only a section type of exactly
	 * "CodedAdvanceDirectivesSection" reaches it.
	 */
	@Override
	public String getType() {
		return "CodedAdvanceDirectivesSection";
	}
	
}
