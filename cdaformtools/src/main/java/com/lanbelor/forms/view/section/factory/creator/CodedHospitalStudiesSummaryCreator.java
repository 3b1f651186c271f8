/*
 * Builds a CodedHospitalStudiesSummarySection view over a SimpleEntrySection with the shared
 * title, the template identifiers, a ConceptDescriptor made from the code and the
 * CodedHospitalStudiesSummary entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.CodedHospitalStudiesSummarySection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class CodedHospitalStudiesSummaryCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new CodedHospitalStudiesSummarySection(title, isMandatory, isMulti,
											new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.CodedHospitalStudiesSummary));
	}

	/**
	 * SectionFactory maps this exact string to this creator; a later creator reporting the same
	 * key would replace it.
	 */
	@Override
	public String getType() {
		return "CodedHospitalStudiesSummarySection";
	}

}
