/*
 * Creates the immunizations form section by pairing a new ImmunizationsSection with a
 * SimpleEntrySection in the Immunizations entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.ImmunizationsSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class ImmunizationsCreator implements SectionFactory.SectionCreator
{
    /**
     * isMandatory and isMulti go only to the view section. The code, wrapped in a new
     * ConceptDescriptor, and templateIdList go only to the entry section.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new ImmunizationsSection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.Immunizations));
    }

    public String getType()
    {
        return "ImmunizationsSection";
    }
}
