/*
 * Builds an IntravenousFluidsAdministeredSection around a SimpleEntrySection whose entry category
 * is IntravenousFluidsAdministered. create does the construction and getType gives the creator's
 * fixed name.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.IntravenousFluidsAdministeredSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class IntravenousFluidsAdministeredCreator implements SectionFactory.SectionCreator
{
    /**
     * Nothing is cached. Every call makes a new view section, entry section and ConceptDescriptor,
     * so two calls with equal arguments yield separate objects.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new IntravenousFluidsAdministeredSection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.IntravenousFluidsAdministered));
    }

    public String getType()
    {
        return "IntravenousFluidsAdministeredSection";
    }
}
