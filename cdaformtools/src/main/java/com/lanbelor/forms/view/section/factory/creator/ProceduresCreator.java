/*
 * Creates a ProceduresSection backed by a SimpleEntrySection in the Procedures entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.ProceduresSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class ProceduresCreator implements SectionFactory.SectionCreator
{
    /**
     * ProceduresAndInterventionsCreator builds the same view class. This variant uses the
     * Procedures category and routes title, code and template ids the same way.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new ProceduresSection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.Procedures));
    }

    public String getType()
    {
        // Unlike the other procedures creator, this name matches the class built.
        return "ProceduresSection";
    }
}
