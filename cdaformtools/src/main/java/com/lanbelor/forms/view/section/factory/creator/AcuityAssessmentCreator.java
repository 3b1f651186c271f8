/*
 * Builds an AcuityAssessmentSection view backed by a SimpleEntrySection. The backing section
 * shares the title, holds the template identifiers and a ConceptDescriptor built from the code,
 * and carries the AcuityAssessment entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.AcuityAssessmentSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

// TODO Does this class need to be SectionType specific, if SimpleEntrySection can be used for all?
public class AcuityAssessmentCreator implements SectionFactory.SectionCreator {

	/**
	 * isMandatory and isMulti go only to the view section, while the title is given to both the
	 * view and the backing entry section.
	 */
	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new AcuityAssessmentSection(title, isMandatory, isMulti,
					new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.AcuityAssessment));
	}
		
	/**
	 * This key must match the configured section type exactly for SectionFactory to pick this
	 * creator.
	 */
	@Override
	public String getType() {
		return "AcuityAssessmentSection";
	}

}
