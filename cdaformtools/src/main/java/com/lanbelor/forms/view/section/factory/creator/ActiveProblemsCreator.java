/*
 * Builds an ActiveProblemsSection view backed by a SimpleEntrySection. The backing section gets
 * the same title, the template identifiers and a ConceptDescriptor made from the code, and is
 * tagged with the ActiveProblems entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection.EntryCategories;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.ActiveProblemsSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class ActiveProblemsCreator implements SectionFactory.SectionCreator {

	@Override
	public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code)
			throws Exception {
		
		return new ActiveProblemsSection(title, isMandatory, isMulti,
				new SimpleEntrySection(title, new ConceptDescriptor(code), templateIdList, EntryCategories.ActiveProblems));
	
	}
	
	/**
	 * SectionFactory stores this creator under the returned key, so only a section type of exactly
	 * "ActiveProblemsSection" is routed here.
	 */
	@Override
	public String getType() {
		return "ActiveProblemsSection";
	}
	
}
