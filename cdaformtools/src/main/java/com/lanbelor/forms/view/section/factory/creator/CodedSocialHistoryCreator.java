/*
 * Builds a CodedSocialHistorySection view over a SimpleEntrySection holding the same title, the
 * template identifiers, a ConceptDescriptor made from the code and the CodedSocialHistory entry
 * category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.CodedSocialHistorySection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class CodedSocialHistoryCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new CodedSocialHistorySection(title, isMandatory, isMulti,
								 new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.CodedSocialHistory));
	}

	/**
	 * This string is the lookup key SectionFactory stores at registration, compared exactly with
	 * the configured section type.
	 */
	@Override
	public String getType() {
		return "CodedSocialHistorySection";
	}

}
