/*
 * Builds an AssessmentsSection view over a SimpleEntrySection that carries the same title, the
 * template identifiers, a ConceptDescriptor of the code and the Assessments entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.AssessmentsSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class AssessmentsCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new AssessmentsSection(title, isMandatory, isMulti,
								new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.Assessments));
	}
			
	/**
	 * SectionFactory registers this creator under this string and matches it exactly against the
	 * section type from configuration.
	 */
	@Override
	public String getType() {
		return "AssessmentsSection";
	}

}
