/*
 * Builds a CancerDiagnosisSection view over a SimpleEntrySection that carries the title, the
 * template identifiers, a ConceptDescriptor from the code and the CancerDiagnosis entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.CancerDiagnosisSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class CancerDiagnosisCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new CancerDiagnosisSection(title, isMandatory, isMulti,
						new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.CancerDiagnosis));
	}

	/**
	 * The key must equal the configured section type character for character; a different spelling
	 * makes SectionFactory report no creator found.
	 */
	@Override
	public String getType() {
		return "CancerDiagnosisSection";
	}

}
