/*
 * Covers the problem, allergy, diagnosis and cancer diagnosis sections through their widgets.
 * choose and type fill fields found by label key, Add stores the entry, and single or entries read
 * the section's entry list for its code. Most tests run their steps inside whenLoaded; the test
 * with two steps checks in the second step what edit put into the form during the first. Values
 * asserted for fields that no step set, such as the problem code or the status, show what the
 * section fills in by itself. Edit is checked to reload an entry, and Add after it to replace that
 * entry rather than append.
 */
package com.lanbelor.forms.view.section;

import java.util.List;

import com.google.gwt.dom.client.SelectElement;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.entry.Allergy;
import com.lanbelor.cda.base.data.entry.CancerDiagnosis;
import com.lanbelor.cda.base.data.entry.Diagnosis;
import com.lanbelor.cda.base.data.entry.Problem;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.constant.EnumStatusCode;
import com.lanbelor.forms.FormsGwtTestCase;

/** Problems, allergies and diagnoses entered through the sections' own widgets. */
public class ProblemsAndAllergiesGwtTest extends FormsGwtTestCase {

	/**
	 * Prefix of every allergy field key.
	 */
	private static final String ALLERGY = "section.allergies.";

	public void testActiveProblemsSection() throws Exception {
		final SectionBase section = create( "ActiveProblemsSection", false, "11450-4" );
		whenLoaded( () -> {
			final String p = "section.active.problems.";
			// No problem type is chosen, yet the entry is expected to carry 282291009, which the
			// section fills in itself.
			choose( section, p + "observation", "38341003" );
			choose( section, p + "severity", "6736007" );
			type( section, p + "dateFrom", "01.02.2021 08:30" );
			click( section, "button.add" );
			final Problem problem = (Problem) single( section, "11450-4" );
			assertEquals( "282291009", problem.getProblem().getCode() );
			assertEquals( "38341003", problem.getObservation().getValue().getCode() );
			assertEquals( "6736007", problem.getSeverity().getValue().getCode() );
			// The active problems section sets the status Active although no status field is
			// touched.
			assertEquals( EnumStatusCode.Active, problem.getStatusCode() );
			assertEquals( "01.02.2021 08:30", format( problem.getEffectiveTime() ) );
			assertEditKeepsIdAndRemoveEndsEdit( section, "11450-4" );
		} );
	}

	public void testResolvedProblemsSection() throws Exception {
		final SectionBase section = create( "ResolvedProblemsSection", false, "11348-0" );
		whenLoaded( () -> {
			final String p = "section.resolved.problems.";
			choose( section, p + "observation", "233604007" );
			choose( section, p + "clinical.status", "413322009" );
			type( section, p + "dateFrom", "03.01.2020 10:00" );
			type( section, p + "dateTo", "20.01.2020 10:00" );
			click( section, "button.add" );
			final Problem problem = (Problem) single( section, "11348-0" );
			assertEquals( "282291009", problem.getProblem().getCode() );
			assertEquals( "233604007", problem.getObservation().getValue().getCode() );
			assertEquals( "413322009", problem.getStatus().getValue().getCode() );
			// The resolved section stores Completed. The clinical status field goes to getStatus,
			// which is separate from getStatusCode.
			assertEquals( EnumStatusCode.Completed, problem.getStatusCode() );
			assertEquals( "20.01.2020 10:00", format( problem.getEndTime() ) );
			assertEditKeepsIdAndRemoveEndsEdit( section, "11348-0" );
		} );
	}

	public void testAllergiesSection() throws Exception {
		// Only this test creates the section with true, and it also expects validateSection to
		// pass once there is one entry.
		final SectionBase section = create( "AllergiesSection", true, "48765-2" );
		whenLoaded( () -> {
			choose( section, ALLERGY + "intoleranceType", "416098002" );
			choose( section, ALLERGY + "agent", "387207008" );
			choose( section, ALLERGY + "severity", "24484000" );
			type( section, ALLERGY + "dateFrom", "05.03.2018 12:00" );
			click( section, "button.add" );
			final Allergy allergy = (Allergy) single( section, "48765-2" );
			assertEquals( "416098002", allergy.getIntoleranceType().getCode() );
			assertEquals( "387207008", allergy.getAgent().getCode() );
			assertEquals( "24484000", allergy.getSeverity().getValue().getCode() );
			assertEquals( EnumStatusCode.Active, allergy.getStatusCode() );
			assertEquals( "05.03.2018 12:00", format( allergy.getEffectiveTime() ) );
			assertTrue( section.validateSection() );
			assertEditKeepsIdAndRemoveEndsEdit( section, "48765-2" );
		} );
	}

	/** Add refuses a missing intolerance type and an end before the start; edit replaces its row; remove drops one. */
	public void testAllergiesRefuseEditAndRemove() throws Exception {
		final SectionBase section = create( "AllergiesSection", false, "48765-2" );
		whenLoaded( () -> {
			// An agent alone is refused, because the intolerance type is required.
			choose( section, ALLERGY + "agent", "387207008" );
			click( section, "button.add" );
			assertNull( "added without intolerance type", section.getSection() );
			// The agent stays selected after the refused Add, so choosing the type is enough for
			// the first allergy to be added.
			choose( section, ALLERGY + "intoleranceType", "416098002" );
			click( section, "button.add" );

			choose( section, ALLERGY + "intoleranceType", "414285001" );
			choose( section, ALLERGY + "status", "completed" );
			type( section, ALLERGY + "dateFrom", "10.05.2020 10:00" );
			// An end of 01.05 before a start of 10.05: the count must stay at the single first
			// allergy.
			type( section, ALLERGY + "dateTo", "01.05.2020 10:00" );
			click( section, "button.add" );
			assertEquals( "end before start accepted", 1, entries( section, "48765-2" ).size() );
			type( section, ALLERGY + "dateTo", "20.05.2020 10:00" );
			click( section, "button.add" );
			assertEquals( 2, entries( section, "48765-2" ).size() );

			// Row 0 is the allergy of type 416098002. Its agent is changed, and Add replaces the
			// row, so there are still two entries.
			push( section, "button-edit", 0 );
			choose( section, ALLERGY + "agent", "387458008" );
			click( section, "button.add" );
			final List<?> edited = entries( section, "48765-2" );
			assertEquals( 2, edited.size() );
			assertEquals( "387458008", allergy( edited, "416098002" ).getAgent().getCode() );
			assertEquals( EnumStatusCode.Completed, allergy( edited, "414285001" ).getStatusCode() );

			// Row 1 is the completed allergy; removing it leaves only the edited one.
			push( section, "button-remove", 1 );
			final List<?> left = entries( section, "48765-2" );
			assertEquals( 1, left.size() );
			assertEquals( "387458008", allergy( left, "416098002" ).getAgent().getCode() );
		} );
	}

	/** Edit shows the entry's own status and problem type, although each clear selects the default again. */
	public void testEditKeepsTheEntrysStatusAndProblemType() throws Exception {
		final SectionBase allergies = create( "AllergiesSection", false, "48765-2" );
		final SectionBase problems = create( "ActiveProblemsSection", false, "11450-4" );
		final String p = "section.active.problems.";
		// Both sections are filled in the first step, and each step ends with an edit loaded into
		// the form.
		whenLoaded( () -> {
			choose( allergies, ALLERGY + "intoleranceType", "414285001" );
			choose( allergies, ALLERGY + "status", "completed" );
			type( allergies, ALLERGY + "dateFrom", "10.05.2020 10:00" );
			type( allergies, ALLERGY + "dateTo", "20.05.2020 10:00" );
			click( allergies, "button.add" );
			push( allergies, "button-edit", 0 );
			choose( problems, p + "problem", "55607006" );
			choose( problems, p + "observation", "38341003" );
			click( problems, "button.add" );
			push( problems, "button-edit", 0 );
		}, () -> {
			// The selects show completed and 55607006 from the edited entries rather than the
			// defaults chosen after Add.
			assertEquals( "completed", selected( allergies, ALLERGY + "status" ) );
			assertEquals( "55607006", selected( problems, p + "problem" ) );
			click( allergies, "button.add" );
			click( problems, "button.add" );
			// Adding after the edit stores the entries with their own status, end time and problem
			// type.
			final Allergy allergy = (Allergy) single( allergies, "48765-2" );
			assertEquals( EnumStatusCode.Completed, allergy.getStatusCode() );
			assertEquals( "20.05.2020 10:00", format( allergy.getEndTime() ) );
			assertEquals( "55607006", ( (Problem) single( problems, "11450-4" ) ).getProblem().getCode() );
		} );
	}

	/** The status menu's "no known drug allergy" replaces the loaded entries with that statement. */
	public void testAllergiesNoKnownChoice() throws Exception {
		final SectionBase section = create( "AllergiesSection", false, "48765-2" );
		final Allergy loaded = new Allergy();
		loaded.setIntoleranceType( new ConceptDescriptor( "414285001", "Food allergy" ) );
		final SimpleEntrySection<Allergy> data = new SimpleEntrySection<Allergy>();
		data.getEntryList().add( loaded );
		section.setSection( data );
		// 409137002 is passed as the chosen status item. Afterwards the section holds a single
		// entry in place of the loaded one.
		section.onStatusContextSelect( "409137002" );
		final Allergy statement = (Allergy) single( section, "48765-2" );
		// The statement has intolerance type 420134006 and carries the chosen item as its allergy
		// description.
		assertEquals( "420134006", statement.getIntoleranceType().getCode() );
		assertEquals( "409137002", statement.getAllergyDescription().getValue().getCode() );
	}

	public void testDiagnosisSection() throws Exception {
		final SectionBase section = create( "DiagnosisSection", false, "29548-5" );
		whenLoaded( () -> {
			choose( section, "section.diagnosis.observation", "I10" );
			type( section, "section.diagnosis.description", "first noted" );
			type( section, "section.diagnosis.dateFrom", "01.06.2022 09:00" );
			click( section, "button.add" );
			final Diagnosis diagnosis = (Diagnosis) single( section, "29548-5" );
			// As with problems, the diagnosis code is 282291009 although no field set it.
			assertEquals( "282291009", diagnosis.getDiagnosis().getCode() );
			assertEquals( "I10", diagnosis.getObservation().getValue().getCode() );
			assertEquals( "first noted", diagnosis.getDescription() );
			assertEquals( "01.06.2022 09:00", format( diagnosis.getEffectiveTime() ) );
			assertEditKeepsIdAndRemoveEndsEdit( section, "29548-5" );
		} );
	}

	public void testCancerDiagnosisSection() throws Exception {
		final SectionBase section = create( "CancerDiagnosisSection", false, "22637-3" );
		final String p = "section.cancer.diagnosis.";
		// This test calls the helpers directly, without whenLoaded.
		choose( section, p + "cancerDiagnosis", "64572001" );
		choose( section, p + "histologicType", "8140/3" );
		choose( section, p + "behavior", "3" );
		choose( section, p + "bestMethod", "7" );
		choose( section, p + "laterality", "24028007" );
		choose( section, p + "targetSite", "76752008" );
		click( section, "button.add" );
		final CancerDiagnosis diagnosis = (CancerDiagnosis) single( section, "22637-3" );
		assertEquals( "64572001", diagnosis.getCancerDiagnosis().getCode() );
		assertEquals( "8140/3", diagnosis.getHistologicType().getValue().getCode() );
		// Behavior, best method and laterality wrap their code one level deeper, as value.value.
		assertEquals( "3", diagnosis.getBehavior().getValue().getValue().getCode() );
		assertEquals( "7", diagnosis.getBestMethod().getValue().getValue().getCode() );
		assertEquals( "24028007", diagnosis.getLaterality().getValue().getValue().getCode() );
		assertEquals( "76752008", diagnosis.getTargetSiteCode().getCode() );

		// Add empties the histologic type as every other field; edit puts the entry's own back
		assertEquals( "", selected( section, p + "histologicType" ) );
		// A stray choice made before the edit is overwritten by the entry's own histologic type.
		choose( section, p + "histologicType", "8070/3" );
		push( section, "button-edit", 0 );
		click( section, "button.add" );
		final CancerDiagnosis edited = (CancerDiagnosis) single( section, "22637-3" );
		// Add after the edit builds a new object but reuses the same id instance.
		assertNotSame( "Add after edit refused", diagnosis, edited );
		assertSame( "id", diagnosis.getId(), edited.getId() );
		assertEquals( "8140/3", edited.getHistologicType().getValue().getCode() );

		// Clear empties the histologic type just as Add does.
		choose( section, p + "histologicType", "8070/3" );
		click( section, "button.clear" );
		assertEquals( "", selected( section, p + "histologicType" ) );
		assertEditKeepsIdAndRemoveEndsEdit( section, "22637-3" );
	}

	/** The code chosen in the list of the field labelled with the text of key ("" for none). */
	private String selected( SectionBase section, String key ) {
		// Takes the first select inside the field; getValue is empty when nothing is chosen.
		return field( section, key ).getElementsByTagName( "select" ).getItem( 0 ).<SelectElement> cast().getValue();
	}

	private static Allergy allergy( List<?> entries, String intoleranceType ) {
		for ( Object entry : entries ) {
			if ( intoleranceType.equals( ( (Allergy) entry ).getIntoleranceType().getCode() ) ) {
				return (Allergy) entry;
			}
		}
		// fail throws, so the null return is never reached; Java still needs a return to end the
		// method.
		fail( "no allergy " + intoleranceType );
		return null;
	}
}
