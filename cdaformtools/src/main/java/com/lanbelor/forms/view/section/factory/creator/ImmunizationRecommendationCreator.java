/*
 * Produces an ImmunizationRecommendationSection backed by a SimpleEntrySection in the
 * ImmunizationRecommendations entry category, built from the title, code and template ids given to
 * create.
 */
package com.lanbelor.forms.view.section.factory.creator;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.view.section.ImmunizationRecommendationSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

import java.util.ArrayList;

public class ImmunizationRecommendationCreator implements SectionFactory.SectionCreator
{
    /**
     * The title goes to both the view section and its entry section. Any exception from either
     * constructor passes up through the declared throws Exception.
     */
    public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception
    {
        return new ImmunizationRecommendationSection(title, isMandatory, isMulti,new SimpleEntrySection(title,new ConceptDescriptor(code),templateIdList, EntrySection.EntryCategories.ImmunizationRecommendations));
    }

    /**
     * Returns a constant name for this creator, the same as the view class it builds.
     */
    public String getType() {
        return "ImmunizationRecommendationSection";
    }
}
