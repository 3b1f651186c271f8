/*
 * Checks the procedure, coded study and result sections. Some are filled through their widgets and
 * read back after Add; others get an entry list through setSection and must hand back that same
 * entry from single. The three coded study sections wrap each procedure in a CodedResult, and
 * enterStudy runs the same steps for all of them. Edit followed by Add is checked to produce new
 * entry objects that keep the loaded ids.
 */
package com.lanbelor.forms.view.section;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.CodedResult;
import com.lanbelor.cda.base.data.entry.Diagnosis;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Procedure;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.constant.EnumStatusCode;
import com.lanbelor.forms.FormsGwtTestCase;

/** Procedures, studies and results: entered through the sections' widgets or loaded, then read back. */
public class ProceduresAndResultsGwtTest extends FormsGwtTestCase {

	public void testProceduresSection() throws Exception {
		final SectionBase section = create( "ProceduresSection", false, "47519-4" );
		whenLoaded( () -> {
			final String p = "section.procedures.";
			choose( section, p + "procedureType", "80146002" );
			choose( section, p + "approachSiteCode", "113345001" );
			choose( section, p + "priorityCode", "EM" );
			type( section, p + "description", "laparoscopic" );
			type( section, p + "dateFrom", "10.10.2022 07:00" );
			type( section, p + "dateTo", "10.10.2022 08:30" );
			click( section, "button.add" );
			final Procedure procedure = (Procedure) single( section, "47519-4" );
			assertEquals( "80146002", procedure.getProcedureType().getCode() );
			// No status is chosen, and the section stores Completed.
			assertEquals( EnumStatusCode.Completed, procedure.getStatusCode() );
			assertEquals( "113345001", procedure.getApproachSiteCode().getCode() );
			assertEquals( "EM", procedure.getPriorityCode().getCode() );
			assertEquals( "laparoscopic", procedure.getDescription() );
			assertEquals( "10.10.2022 08:30", format( procedure.getEndTime() ) );
			assertEditKeepsIdAndRemoveEndsEdit( section, "47519-4" );
		} );
	}

	public void testProceduresAndInterventionsSection() throws Exception {
		final SectionBase section = create( "ProceduresAndInterventionsSection", false, "29554-3" );
		final Procedure loaded = new Procedure();
		loaded.setProcedureType( new ConceptDescriptor( "73761001", "Colonoscopy" ) );
		loaded.setStatusCode( EnumStatusCode.Completed );
		// A loaded entry comes back as the same instance, with no Add needed.
		section.setSection( data( loaded ) );
		assertSame( loaded, single( section, "29554-3" ) );
	}

	public void testCodedListOfSurgeriesSection() throws Exception {
		// This section has the same section code as the procedures section.
		final SectionBase section = create( "CodedListOfSurgeriesSection", false, "47519-4" );
		whenLoaded( () -> enterStudy( section, "section.coded.surgeries.list.", "47519-4", "38102005" ) );
	}

	public void testCodedResultsSection() throws Exception {
		final SectionBase section = create( "CodedResultsSection", false, "30954-2" );
		whenLoaded( () -> enterStudy( section, "section.coded.results.", "30954-2", "29303009" ) );
	}

	public void testCodedHospitalStudiesSummarySection() throws Exception {
		final SectionBase section = create( "CodedHospitalStudiesSummarySection", false, "11493-4" );
		whenLoaded( () -> enterStudy( section, "section.coded.hospital.studies.summary.", "11493-4", "363680008" ) );
	}

	/** A loaded study that is edited keeps its own ids and those of its procedure. */
	public void testEditedStudiesKeepTheirIds() throws Exception {
		// The section class name and section code of each coded study section.
		final String[][] types = { { "CodedResultsSection", "30954-2" }, { "CodedListOfSurgeriesSection", "47519-4" }, { "CodedHospitalStudiesSummarySection", "11493-4" } };
		final SectionBase[] sections = new SectionBase[ types.length ];
		for ( int i = 0; i < types.length; i++ ) {
			sections[ i ] = create( types[ i ][ 0 ], false, types[ i ][ 1 ] );
		}
		whenLoaded( () -> {
			for ( int i = 0; i < types.length; i++ ) {
				// Each pass builds a loaded result with its own ids, result-i and procedure-i, so
				// each section's ids can be told apart.
				final Procedure procedure = new Procedure();
				procedure.setId( new Identifier( "procedure-" + i ) );
				procedure.setProcedureType( new ConceptDescriptor( "29303009", "Electrocardiographic procedure" ) );
				procedure.setStatusCode( EnumStatusCode.Completed );
				final CodedResult loaded = new CodedResult();
				loaded.setId( new Identifier( "result-" + i ) );
				loaded.setProcedure( procedure );
				sections[ i ].setSection( data( loaded ) );
				// Edit loads row 0 into the form, and Add at once replaces it without any field
				// being changed.
				push( sections[ i ], "button-edit", 0 );
				click( sections[ i ], "button.add" );
				final CodedResult edited = (CodedResult) single( sections[ i ], types[ i ][ 1 ] );
				assertNotSame( types[ i ][ 0 ], loaded, edited );
				// The same identifier instances are kept, both on the result and on its wrapped
				// procedure.
				assertSame( loaded.getId(), edited.getId() );
				assertSame( procedure.getId(), edited.getProcedure().getId() );
			}
		} );
	}

	public void testDiagnosticResultsSection() throws Exception {
		final SectionBase section = create( "DiagnosticResultsSection", false, "30954-2" );
		final Diagnosis loaded = new Diagnosis();
		loaded.setObservation( new Value( "CD", new ConceptDescriptor( "J45.9", "Asthma, unspecified" ) ) );
		section.setSection( data( loaded ) );
		assertSame( loaded, single( section, "30954-2" ) );
	}

	/** A form of one result that is read as it stands, without an Add button. */
	public void testEncounterResultsSection() throws Exception {
		final SectionBase section = create( "EncounterResultsSection", false, "29548-5" );
		choose( section, "section.encounter.results.encounter.result", "R51" );
		type( section, "section.encounter.results.description", "after fall" );
		type( section, "section.encounter.results.dateFrom", "07.07.2023 14:15" );
		// There is no Add: single reads the entry from the current field values, and the chosen
		// code goes to getDiagnosis.
		final Diagnosis result = (Diagnosis) single( section, "29548-5" );
		assertEquals( "R51", result.getDiagnosis().getCode() );
		assertEquals( "after fall", result.getDescription() );
		assertEquals( "07.07.2023 14:15", format( result.getEffectiveTime() ) );
	}

	/** Enters one procedure in a coded-result section (status stays at its default) and reads it back. */
	private void enterStudy( SectionBase section, String p, String code, String type ) throws Exception {
		// type is the procedure type code, while code is the section code used by single and by
		// the final edit check.
		choose( section, p + "procedureType", type );
		choose( section, p + "targetSiteCode", "80891009" );
		type( section, p + "dateFrom", "02.03.2021 09:00" );
		click( section, "button.add" );
		final Procedure procedure = ( (CodedResult) single( section, code ) ).getProcedure();
		assertEquals( type, procedure.getProcedureType().getCode() );
		assertEquals( EnumStatusCode.Completed, procedure.getStatusCode() );
		assertEquals( "80891009", procedure.getTargetSiteCode().getCode() );
		assertEquals( "02.03.2021 09:00", format( procedure.getEffectiveTime() ) );
		assertEditKeepsIdAndRemoveEndsEdit( section, code );
	}

	/**
	 * Wraps one entry in a fresh section data object for setSection.
	 */
	private static SimpleEntrySection<Entry> data( Entry entry ) {
		final SimpleEntrySection<Entry> data = new SimpleEntrySection<Entry>();
		data.getEntryList().add( entry );
		return data;
	}
}
