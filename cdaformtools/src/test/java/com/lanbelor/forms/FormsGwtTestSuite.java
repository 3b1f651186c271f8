/*
 * Collects the GWT test classes of the forms module into a single GWTTestSuite, so the module is
 * compiled once and the tests of every class then run one after another in the same session.
 */
package com.lanbelor.forms;

import com.google.gwt.junit.tools.GWTTestSuite;
import com.lanbelor.forms.utilities.DateUtilitiesGwtTest;
import com.lanbelor.forms.view.section.AssessmentsAndVitalSignsGwtTest;
import com.lanbelor.forms.view.section.EncounterAndPregnancyGwtTest;
import com.lanbelor.forms.view.section.HistoryExaminationAndTextGwtTest;
import com.lanbelor.forms.view.section.MedicationsAndImmunizationsGwtTest;
import com.lanbelor.forms.view.section.PatientSectionGwtTest;
import com.lanbelor.forms.view.section.ProblemsAndAllergiesGwtTest;
import com.lanbelor.forms.view.section.ProceduresAndResultsGwtTest;
import com.lanbelor.forms.view.section.SectionFactoryGwtTest;
import com.lanbelor.forms.view.section.SectionStatusAndLanguageGwtTest;

import junit.framework.Test;

/**
 * Every GWT test of the forms in one suite, so that GWT compiles the module once with all of them.
 */
public class FormsGwtTestSuite {

	/**
	 * JUnit 3 runners find the suite through this public static method; the ten classes run in the
	 * order they are added below.
	 */
	public static Test suite() {
		final GWTTestSuite suite = new GWTTestSuite( "Forms" );
		suite.addTestSuite( SectionFactoryGwtTest.class );
		suite.addTestSuite( SectionStatusAndLanguageGwtTest.class );
		suite.addTestSuite( PatientSectionGwtTest.class );
		// DateUtilitiesGwtTest sits in the utilities package but runs here under the same module
		// as the section tests.
		suite.addTestSuite( DateUtilitiesGwtTest.class );
		suite.addTestSuite( ProblemsAndAllergiesGwtTest.class );
		suite.addTestSuite( ProceduresAndResultsGwtTest.class );
		suite.addTestSuite( MedicationsAndImmunizationsGwtTest.class );
		suite.addTestSuite( EncounterAndPregnancyGwtTest.class );
		suite.addTestSuite( AssessmentsAndVitalSignsGwtTest.class );
		suite.addTestSuite( HistoryExaminationAndTextGwtTest.class );
		return suite;
	}
}
