/*
 * Creates free-text form sections: a TextSection backed by a SimpleNarrativeTextSection built from
 * the title, code and template ids.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.SimpleNarrativeTextSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.TextSection;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class TextCreator implements SectionFactory.SectionCreator
{
    /**
     * Unlike the entry-based creators, no category constant is passed. The narrative section takes
     * only the title, the ConceptDescriptor and templateIdList.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new TextSection(title, isMandatory, isMulti,new SimpleNarrativeTextSection(title,new ConceptDescriptor(code),templateIdList));
    }

    public String getType()
    {
        return "TextSection";
    }
}
