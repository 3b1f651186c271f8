/*
 * Creates medication form sections: a MedicationsSection backed by a SimpleEntrySection in the
 * Medication entry category.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.MedicationsSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class MedicationsCreator implements SectionFactory.SectionCreator
{
    /**
     * The entry category here is the singular Medication constant. The title is shared by both
     * objects, and this method passes templateIdList through unchanged.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new MedicationsSection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.Medication));
    }

    public String getType()
    {
        // This name matches the view class MedicationsSection.
        return "MedicationsSection";
    }
}
