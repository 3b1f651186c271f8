/*
 * Builds the physical examination form section. Unlike the entry-based creators, it backs the view
 * with a SimpleSectionWithSubSection in the PhysicalExamination category, so its data object is
 * typed by SectionWithSubSection.SubSectionCategories instead of EntrySection.EntryCategories.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.SectionWithSubSection;
import com.lanbelor.cda.base.data.section.base.SimpleSectionWithSubSection;
import com.lanbelor.forms.view.section.PhysicalExaminationSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class PhysicalExaminationCreator implements SectionFactory.SectionCreator
{
    /**
     * Arguments are routed the same way as elsewhere: the title goes to both objects, code (as a
     * ConceptDescriptor) and templateIdList go to the data section, and the flags go to the view.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new PhysicalExaminationSection(title, isMandatory, isMulti,new SimpleSectionWithSubSection(title,new ConceptDescriptor(code),templateIdList, SectionWithSubSection.SubSectionCategories.PhysicalExamination));
    }

    public String getType()
    {
        return "PhysicalExaminationSection";
    }
}
