/*
 * Builds a ProceduresSection, the same view class that ProceduresCreator builds, but backs it with
 * a SimpleEntrySection in the ProceduresAndInterventions entry category. The two creators
 * therefore differ only in that category and in the name from getType.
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

public class ProceduresAndInterventionsCreator implements SectionFactory.SectionCreator
{
    /**
     * The category constant is the only argument here that differs from ProceduresCreator.create,
     * so it alone distinguishes the data these sections carry.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new ProceduresSection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.ProceduresAndInterventions));
    }

    /**
     * This type name does not match the view class built, unlike most other creators.
     */
    public String getType()
    {
        return "ProceduresAndInterventionsSection";
    }
}
