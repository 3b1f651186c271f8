/*
 * Builds a DiagnosisSection view whose backing SimpleEntrySection reuses the title and template
 * identifiers, wraps the code in a ConceptDescriptor and is tagged with the DiagnosticResults
 * entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.DiagnosisSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class DiagnosticResultsCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		return new DiagnosisSection(title, isMandatory, isMulti,
								new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.DiagnosticResults));
	}

	/**
	 * SectionFactory registers this creator under "DiagnosticResultsSection", so only that exact
	 * section type selects it.
	 */
	@Override
	public String getType() {
		return "DiagnosticResultsSection";
	}

}
