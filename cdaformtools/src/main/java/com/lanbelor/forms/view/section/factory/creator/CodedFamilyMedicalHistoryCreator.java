/*
 * Builds a CodedFamilyMedicalHistorySection view backed by a SimpleEntrySection holding the same
 * title, the template identifiers, a ConceptDescriptor of the code and the
 * CodedFamilyMedicalHistory entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.CodedFamilyMedicalHistorySection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class CodedFamilyMedicalHistoryCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new CodedFamilyMedicalHistorySection(title, isMandatory, isMulti,
										new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.CodedFamilyMedicalHistory));
	}

	/**
	 * The returned key is read once when SectionFactory registers this creator and must match the
	 * configured section type exactly.
	 */
	@Override
	public String getType() {
		return "CodedFamilyMedicalHistorySection";
	}

}
