/*
 * Turns section configuration into view sections by looking up a creator keyed on the section type
 * string. The constructor fills a map with one creator per supported type, and
 * registerSectionCreator can add more or replace one later. createSection(SectionCfg) unpacks the
 * configuration and delegates to the string-based createSection. That overload checks the type,
 * converts the template id strings into Identifier objects and hands everything to the matched
 * creator. Creators share nothing but the map, so the creator used for a type is whichever one was
 * registered last under that key.
 */
package com.lanbelor.forms.view.section.factory;

import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cdaformscfg.SectionCfg;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.creator.ActiveProblemsCreator;
import com.lanbelor.forms.view.section.factory.creator.AcuityAssessmentCreator;
import com.lanbelor.forms.view.section.factory.creator.AllergiesCreator;
import com.lanbelor.forms.view.section.factory.creator.AssessmentsCreator;
import com.lanbelor.forms.view.section.factory.creator.CancerDiagnosisCreator;
import com.lanbelor.forms.view.section.factory.creator.CodedAdvanceDirectivesCreator;
import com.lanbelor.forms.view.section.factory.creator.CodedFamilyMedicalHistoryCreator;
import com.lanbelor.forms.view.section.factory.creator.CodedHospitalStudiesSummaryCreator;
import com.lanbelor.forms.view.section.factory.creator.CodedListOfSurgeriesCreator;
import com.lanbelor.forms.view.section.factory.creator.CodedResultsCreator;
import com.lanbelor.forms.view.section.factory.creator.CodedSocialHistoryCreator;
import com.lanbelor.forms.view.section.factory.creator.CodedVitalSignsCreator;
import com.lanbelor.forms.view.section.factory.creator.DiagnosisCreator;
import com.lanbelor.forms.view.section.factory.creator.DiagnosticResultsCreator;
import com.lanbelor.forms.view.section.factory.creator.EDDispositionCreator;
import com.lanbelor.forms.view.section.factory.creator.EncounterResultsCreator;
import com.lanbelor.forms.view.section.factory.creator.EstimatedDeliveryDateCreator;
import com.lanbelor.forms.view.section.factory.creator.ImmunizationRecommendationCreator;
import com.lanbelor.forms.view.section.factory.creator.ImmunizationsCreator;
import com.lanbelor.forms.view.section.factory.creator.IntravenousFluidsAdministeredCreator;
import com.lanbelor.forms.view.section.factory.creator.MedicationsCreator;
import com.lanbelor.forms.view.section.factory.creator.PainScaleAssessmentCreator;
import com.lanbelor.forms.view.section.factory.creator.PayersCreator;
import com.lanbelor.forms.view.section.factory.creator.PhysicalExaminationCreator;
import com.lanbelor.forms.view.section.factory.creator.PregnancyHistoryCreator;
import com.lanbelor.forms.view.section.factory.creator.ProceduresAndInterventionsCreator;
import com.lanbelor.forms.view.section.factory.creator.ProceduresCreator;
import com.lanbelor.forms.view.section.factory.creator.ResolvedProblemsCreator;
import com.lanbelor.forms.view.section.factory.creator.TextCreator;
import com.lanbelor.forms.view.section.factory.creator.TransportModeCreator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A Factory that creates SectionBases from SectionCfgs.
 *
 */
public class SectionFactory {
    /**
     * Maps each creator's getType() string to the creator. Keys are compared exactly, so
     * "allergiessection" would not find the creator registered as "AllergiesSection".
     */
    private HashMap<String, SectionCreator> sectionMap = new HashMap<String, SectionFactory.SectionCreator>();

    //Add all Sections that can be parsed from SectionCfgs
    public SectionFactory() {
        // Registration order matters only when two creators report the same type: the later put
        // wins, so a creator registered lower in this list, or later through
        // registerSectionCreator, replaces an earlier one with that key.
        registerSectionCreator(new ActiveProblemsCreator());
        registerSectionCreator(new AcuityAssessmentCreator());
        registerSectionCreator(new AllergiesCreator());
        registerSectionCreator(new AssessmentsCreator());
        registerSectionCreator(new CancerDiagnosisCreator());
        registerSectionCreator(new CodedAdvanceDirectivesCreator());
        registerSectionCreator(new CodedFamilyMedicalHistoryCreator());
        registerSectionCreator(new CodedHospitalStudiesSummaryCreator());
        registerSectionCreator(new CodedListOfSurgeriesCreator());
        registerSectionCreator(new CodedResultsCreator());
        registerSectionCreator(new CodedSocialHistoryCreator());
        registerSectionCreator(new CodedVitalSignsCreator());
        registerSectionCreator(new DiagnosisCreator());
        registerSectionCreator(new DiagnosticResultsCreator());
        registerSectionCreator(new EncounterResultsCreator());
        registerSectionCreator(new EstimatedDeliveryDateCreator());
        registerSectionCreator(new ImmunizationRecommendationCreator());
        registerSectionCreator(new ImmunizationsCreator());
        registerSectionCreator(new IntravenousFluidsAdministeredCreator());
        registerSectionCreator(new MedicationsCreator());
        registerSectionCreator(new PayersCreator());
        registerSectionCreator(new PhysicalExaminationCreator());
        registerSectionCreator(new PregnancyHistoryCreator());
        registerSectionCreator(new ProceduresCreator());
        registerSectionCreator(new ProceduresAndInterventionsCreator());
        registerSectionCreator(new ResolvedProblemsCreator());
        registerSectionCreator(new TextCreator());
        registerSectionCreator(new TransportModeCreator());
        registerSectionCreator(new EDDispositionCreator());
        registerSectionCreator(new PainScaleAssessmentCreator());
    }

    /**
     * Add a section creator to this factory.
     * @param creator
     */
    public void registerSectionCreator(SectionCreator creator) {
        // getType() is read once here, so the key is fixed at registration. A null creator fails
        // with NullPointerException before anything is stored, and a repeated key silently
        // overwrites the previous creator.
        sectionMap.put(creator.getType(), creator);
    }
	
    /**
     * Create a SectionBase from the given inputs by finding a matching SectionCreator 
     * with the given Section Type.
     * @param title
     * @param type
     * @param isMandatory
     * @param isMulti
     * @param templateIds
     * @param code
     * @return New SectionBase with given options.
     * @throws Exception if the type is null or empty or no SectionCreator is registered for it
     */
    public SectionBase createSection(String title, String type, boolean isMandatory, boolean isMulti, String[] templateIds, String code) throws Exception {
        // Rejecting null and "" up front gives a clear message instead of a failed lookup. A blank
        // string such as " " is not empty, so it reaches the lookup and fails as unregistered
        // unless some creator reports that key.
        if (type == null || type.isEmpty()) {
            throw new Exception("Given Section Type is null or empty!");

        } else {
            // A miss returns null rather than throwing, and the next check turns that into an
            // exception naming the type.
            SectionCreator sCreator = sectionMap.get(type);

            if (sCreator == null) {
                throw new Exception("No SectionCreator found for given Section Type '" + type + "'");

            } else {
            	// Each template id string becomes one Identifier in the same order, so {"x", "y"}
            	// yields a two-element list. An empty array gives an empty list, while a null
            	// array fails with NullPointerException when its length is read.
            	ArrayList<Identifier> templateIdList = new ArrayList<Identifier>();
            	for (int i = 0; i < templateIds.length; i++) {
            		templateIdList.add(new Identifier(templateIds[i]));
            	}
            	
                // Exceptions thrown by the creator propagate unchanged, and the factory keeps no
                // reference to the returned section.
                return sCreator.create(title, isMandatory, isMulti, templateIdList, code);
            }
        }
    }
	
    /**
     * Create a new SectionBase based on the options of the given SectionCfg.
     * @param sectionCfg
     * @return new SectionBase with given options.
     * @throws Exception if the SectionCfg is null or no section can be created from it
     */
    public SectionBase createSection(SectionCfg sectionCfg) throws Exception {
        // Only a null configuration is reported here; null fields inside it are not checked at
        // this level. They reach the other overload, where a null section type is rejected and a
        // null template id array fails on its length.
        if (sectionCfg == null) {
            throw new Exception("Given SectionCfg is null!");
            
        } else {
            // The concept descriptor string from the configuration becomes the code argument,
            // which the creators shown wrap in a ConceptDescriptor.
            return createSection(sectionCfg.getTitle(), sectionCfg.getSectionType(),
            		sectionCfg.isMandatory(),
            		sectionCfg.isMulti(),
            		sectionCfg.getTemplateIds(),
            		sectionCfg.getConceptdescriptor());
        }
    }

    /**
     * Interface for Creating SectionBases from SectionCfgs.
     * @see SectionCfg
     * @see SectionBase
     */
    public interface SectionCreator {
        /**
         * Implementations receive the already converted Identifier list and the raw code string,
         * while isMandatory and isMulti pass straight through from the configuration.
         */
        public SectionBase create(String title, boolean isMandatory, boolean isMulti, ArrayList<Identifier> templateIdList, String code) throws Exception;
        /**
         * Must return a stable key, because the factory reads it once at registration and matches
         * it exactly against SectionCfg section types.
         */
        public String getType();
    }
}
