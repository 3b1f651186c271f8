/*
 * Builds the estimated delivery date form section. create wraps a new SimpleEntrySection, tagged
 * with the EstimatedDeliveryDate entry category, inside a new EstimatedDeliveryDateSection, and
 * getType returns this creator's fixed name.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.EstimatedDeliveryDateSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class EstimatedDeliveryDateCreator implements SectionFactory.SectionCreator
{
    /**
     * Each call returns new objects. The same title labels both the view and the data section,
     * code is wrapped in a ConceptDescriptor, and this method hands templateIdList on without
     * copying it.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new EstimatedDeliveryDateSection(title,isMandatory,isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.EstimatedDeliveryDate));
    }

    public String getType()
    {
        return "EstimatedDeliveryDateSection";
    }
}
