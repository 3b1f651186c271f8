/*
 * Builds the pain scale assessment form section, a PainScaleAssessmentSection that holds a
 * SimpleEntrySection tagged with the PainScale entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.PainScaleAssessmentSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class PainScaleAssessmentCreator implements SectionFactory.SectionCreator
{
    /**
     * The entry category is PainScale, which does not echo the class name. Title, code and
     * template ids are routed into the entry section just as in the other entry-based creators.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new PainScaleAssessmentSection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.PainScale));
    }

    public String getType()
    {
        return "PainScaleAssessmentSection";
    }
}
