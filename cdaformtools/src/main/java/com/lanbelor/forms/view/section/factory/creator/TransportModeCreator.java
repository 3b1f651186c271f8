/*
 * Builds a TransportModeSection backed by a SimpleEntrySection in the TransportMode entry
 * category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.TransportModeSection;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class TransportModeCreator implements SectionFactory.SectionCreator
{
    /**
     * Each call returns new objects. The title labels both sections, isMandatory and isMulti go
     * only to the view, and code is wrapped in a ConceptDescriptor for the entry section.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new TransportModeSection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.TransportMode));
    }

    public String getType()
    {
        // This name matches the view class built.
        return "TransportModeSection";
    }
}
