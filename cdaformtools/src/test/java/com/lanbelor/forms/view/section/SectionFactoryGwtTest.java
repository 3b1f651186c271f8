/*
 * Checks that the section factory builds a section for every type name in TYPES, and that each
 * section reports that name. It also checks that the factory refuses a null, empty or unknown type
 * with an exception whose message tells the two kinds of failure apart.
 */
package com.lanbelor.forms.view.section;

import com.lanbelor.forms.FormsGwtTestCase;
import com.lanbelor.forms.view.section.factory.SectionFactory;

public class SectionFactoryGwtTest extends FormsGwtTestCase {

	/**
	 * The factory must know every type name listed here; the lowercase "allergiesSection" is
	 * rejected in the test below, so the lookup depends on letter case.
	 */
	private static final String[] TYPES = { "ActiveProblemsSection", "AcuityAssessmentSection", "AllergiesSection", "AssessmentsSection",
			"CancerDiagnosisSection", "CodedAdvanceDirectivesSection", "CodedFamilyMedicalHistorySection", "CodedHospitalStudiesSummarySection",
			"CodedListOfSurgeriesSection", "CodedResultsSection", "CodedSocialHistorySection", "CodedVitalSignsSection", "DiagnosisSection",
			"DiagnosticResultsSection", "EDDispositionSection", "EncounterResultsSection", "EstimatedDeliveryDateSection",
			"ImmunizationRecommendationSection", "ImmunizationsSection", "IntravenousFluidsAdministeredSection", "MedicationsSection",
			"PainScaleAssessmentSection", "PayersSection", "PhysicalExaminationSection", "PregnancyHistorySection", "ProceduresSection",
			"ProceduresAndInterventionsSection", "ResolvedProblemsSection", "TextSection", "TransportModeSection" };

	public void testCreatesEachRegisteredType() throws Exception {
		for ( String type : TYPES ) {
			// Every type is built the same way, as optional and with one fixed code, so only the
			// name can differ between them.
			final SectionBase section = create( type, false, "11450-4" );
			assertEquals( type, section.getName() );
		}
	}

	public void testRejectsEmptyAndUnknownType() {
		final SectionFactory factory = new SectionFactory();
		for ( String type : new String[] { null, "", "allergiesSection" } ) {
			try {
				factory.createSection( "Title", type, false, false, new String[ 0 ], "48765-2" );
				// The fail call throws an Error, not an Exception, so the catch below does not
				// swallow it when createSection returns normally.
				fail( "accepted type " + type );
			} catch ( Exception e ) {
				// A null or empty type must fail with a message starting "Given Section Type", and
				// an unregistered name with one starting "No SectionCreator".
				assertTrue( e.getMessage(), e.getMessage().startsWith( type == null || type.isEmpty() ? "Given Section Type" : "No SectionCreator" ) );
			}
		}
	}
}
