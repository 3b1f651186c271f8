/*
 * Creates a PayersSection backed by a SimpleEntrySection in the Payers entry category, from the
 * arguments given to create.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.PayersSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class PayersCreator implements SectionFactory.SectionCreator
{
    /**
     * The flags isMandatory and isMulti are passed only to the view section. The title labels both
     * the view section and the entry section.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new PayersSection(title,isMandatory,isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.Payers));
    }

    public String getType()
    {
        // This is the fixed name for this creator, matching the view class built.
        return "PayersSection";
    }
}
