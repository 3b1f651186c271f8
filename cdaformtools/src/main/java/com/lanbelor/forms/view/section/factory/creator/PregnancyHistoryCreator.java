/*
 * Creates a PregnancyHistorySection wrapping a SimpleEntrySection in the PregnancyHistory entry
 * category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.PregnancyHistorySection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class PregnancyHistoryCreator implements SectionFactory.SectionCreator
{
    /**
     * A new ConceptDescriptor is made from code on each call. Any exception thrown while building
     * either section propagates through the declared throws Exception.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new PregnancyHistorySection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.PregnancyHistory));
    }

    public String getType()
    {
        // This name matches the view class built.
        return "PregnancyHistorySection";
    }
}
