/*
 * Builds each section through create, fills its widgets through the DOM as a user would, and reads
 * back the entries the section produces. The acuity and pain scale sections collect rows with an
 * add button and support edit and remove. The assessments and vital sign sections instead hold one
 * ObservationOrganizer built from their fields, with no add. Codes and values are compared as the
 * strings the widgets were given.
 */
package com.lanbelor.forms.view.section;

import java.util.List;

import com.google.gwt.dom.client.Element;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.entry.ObservationOrganizer;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.forms.FormsGwtTestCase;
import com.tmed.cldtouser.SpiritUserClientDto;

/** Acuity assessment, assessments, coded vital signs and pain scale assessment. */
public class AssessmentsAndVitalSignsGwtTest extends FormsGwtTestCase {

	/**
	 * Dates are typed in the same pattern that the date helper parses, so the entry's start and
	 * end must keep the minutes exactly.
	 */
	public void testAcuityAssessmentEntryReachesTheSection() throws Exception {
		final SectionBase section = create( "AcuityAssessmentSection", false, "11283-9" );
		final Element form = section.getElement();
		choose( field( form, "section.acuity.assessment.acuity", "select" ), "2" );
		// The description box is found by id rather than by label; byId takes the last element
		// with that id, which is the section's own.
		type( byId( form, "section.acuity.assessment.description" ), "Chest pain" );
		type( field( form, "section.acuity.assessment.dateFrom", "input" ), "01.02.2020 10:00" );
		type( field( form, "section.acuity.assessment.dateTo", "input" ), "01.02.2020 12:30" );
		click( form, "button.add" );

		final Observation acuity = (Observation) single( section, "11283-9" );
		assertEquals( "2", acuity.getObservationType().getCode() );
		assertEquals( "Chest pain", acuity.getComment() );
		assertEquals( date( "01.02.2020 10:00" ), acuity.getEffectiveTime() );
		assertEquals( date( "01.02.2020 12:30" ), acuity.getEndTime() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "11283-9" );
	}

	public void testAcuityRefusesBadDatesAndEditReplacesTheRow() throws Exception {
		final SectionBase section = create( "AcuityAssessmentSection", false, "11283-9" );
		final Element form = section.getElement();
		final Element acuity = field( form, "section.acuity.assessment.acuity", "select" );
		final Element from = field( form, "section.acuity.assessment.dateFrom", "input" );
		final Element to = field( form, "section.acuity.assessment.dateTo", "input" );
		choose( acuity, "3" );
		type( from, "02.02.2020 10:00" );
		type( to, "01.02.2020 10:00" );
		click( form, "button.add" );
		// A start after the end is refused with the range message, and nothing is kept.
		assertRefused( section, "message.invalid.date.range" );
		// Day 32 is refused as a bad date even though the end box is empty.
		type( from, "32.01.2020 10:00" );
		type( to, "" );
		click( form, "button.add" );
		assertRefused( section, "message.invalid.date" );

		// With both dates empty the add succeeds, giving a row with code 3; the next add gives a
		// row with 5.
		type( from, "" );
		click( form, "button.add" );
		choose( acuity, "5" );
		click( form, "button.add" );
		// Editing row 0 and adding replaces that row rather than appending one, so removing row 1
		// leaves a single entry: the edited one with code 1.
		push( styled( form, "button-edit", 0 ) );
		choose( acuity, "1" );
		click( form, "button.add" );
		push( styled( form, "button-remove", 1 ) );
		assertEquals( "1", ( (Observation) single( section, "11283-9" ) ).getObservationType().getCode() );
	}

	public void testAssessmentsFieldsBecomeOneOrganizer() throws Exception {
		final SectionBase section = create( "AssessmentsSection", false, "51848-0" );
		final Element form = section.getElement();
		choose( field( form, "section.assessments.organization", "select" ), "2.999.2.1" );
		choose( field( form, "section.assessments.author", "select" ), "anna.berger" );
		choose( field( form, "section.assessments.glasgow.coma.score.total", "select" ), "15" );
		choose( field( form, "section.assessments.glasgow.coma.score.motor", "select" ), "6" );
		choose( field( form, "section.assessments.level.of.responsiveness", "select" ), "A" );
		choose( field( form, "section.assessments.pain.severity", "select" ), "3" );
		// No add is clicked: the organizer already holds the values, and the comment arrives
		// trimmed.
		type( byId( form, "section.assessments.comment" ), " Stable " );

		final ObservationOrganizer organizer = (ObservationOrganizer) single( section, "51848-0" );
		// Pairs of observation code and value, in the order the organizer lists them, which is not
		// the order the fields were filled in: motor comes before total.
		final String[] expected = { "9268-4", "6", "9269-2", "15", "11454-6", "A", "38208-5", "3", "48767-8", "Stable" };
		assertEquals( expected.length / 2, organizer.getObservationList().size() );
		for ( int i = 0; i < expected.length; i += 2 ) {
			final Observation observation = organizer.getObservationList().get( i / 2 );
			assertEquals( expected[ i ], observation.getObservationType().getCode() );
			assertEquals( expected[ i + 1 ], observation.getObservationValueList().get( 0 ).getValue().getCode() );
		}
		// The chosen user becomes the first author, carrying its uid and the oid of the chosen
		// organization.
		final SpiritUserClientDto author = (SpiritUserClientDto) organizer.getAuthorList().get( 0 ).getPerson();
		assertEquals( "anna.berger", author.getUid()[ 0 ] );
		assertEquals( "2.999.2.1", author.getLoginOrganisation().getOid() );
	}

	public void testAssessmentsOfferUsersOfTheChosenOrganizationAndTakeOneOrganizer() throws Exception {
		final SectionBase section = create( "AssessmentsSection", false, "51848-0" );
		final Element form = section.getElement();
		final Element organizations = field( form, "section.assessments.organization", "select" );
		final Element users = field( form, "section.assessments.author", "select" );
		assertFalse( "not displayable", offered( organizations ).contains( "2.999.2.4" ) );
		assertTrue( "no organization chosen", offered( users ).isEmpty() );
		choose( organizations, "2.999.2.2" );
		assertEquals( "[maria.lang, peter.gruber]", offered( users ).toString() );
		choose( field( form, "section.assessments.pain.severity", "select" ), "2" );
		// A value without a chosen user still yields an organizer, only with no author.
		assertTrue( "author needs a user", ( (ObservationOrganizer) single( section, "51848-0" ) ).getAuthorList().isEmpty() );
		try {
			// setSection takes at most one organizer; a stored section with two throws this
			// message.
			section.setSection( stored( "51848-0", EntrySection.EntryCategories.Assessments, new ObservationOrganizer(), new ObservationOrganizer() ) );
			fail( "took two organizers" );
		} catch ( Exception e ) {
			assertEquals( "Only one organizer can be set", e.getMessage() );
		}
	}

	public void testVitalSignsFieldsBecomeOneOrganizer() throws Exception {
		final SectionBase section = create( "CodedVitalSignsSection", false, "8716-3" );
		type( value( section, "heart.beat" ), "72" );
		type( value( section, "body.temperature" ), "37.5" );

		final List<Observation> observations = ( (ObservationOrganizer) single( section, "8716-3" ) ).getObservationList();
		assertEquals( 2, observations.size() );
		// No unit was chosen, so each panel is expected to supply /min and Cel itself.
		assertQuantity( observations.get( 0 ), "8867-4", "72", "/min" );
		assertQuantity( observations.get( 1 ), "8310-5", "37.5", "Cel" );
	}

	public void testVitalSignsDropValuesThatAreNoNumberOrHaveNoUnit() throws Exception {
		final SectionBase section = create( "CodedVitalSignsSection", false, "8716-3" );
		// Neither fast nor 1..2 parses as a number, and the weight loses its unit once the empty
		// first option is chosen. None of the three becomes an observation, so the section has no
		// content.
		type( value( section, "respiration.rate" ), "fast" );
		type( value( section, "heart.beat" ), "1..2" );
		type( value( section, "body.weight" ), "70" );
		choose( byId( section, "section.coded.vital.signs.body.weight" ).getElementsByTagName( "select" ).getItem( 0 ), "" );
		assertFalse( section.hasContent() );
		// 38,5 is kept as typed, comma included, in the value code.
		type( value( section, "body.temperature" ), "38,5" );

		final List<Observation> observations = ( (ObservationOrganizer) single( section, "8716-3" ) ).getObservationList();
		assertEquals( 1, observations.size() );
		assertQuantity( observations.get( 0 ), "8310-5", "38,5", "Cel" );
	}

	public void testPainScaleEntryCarriesTheScoreInterpretation() throws Exception {
		final SectionBase section = create( "PainScaleAssessmentSection", false, "38212-7" );
		final Element form = section.getElement();
		// The chosen site becomes the observation type and the score a coded CO value; the
		// interpretation is derived from the score, AA for 7.
		choose( field( form, "section.procedures.approachSiteCode", "select" ), "39607008" );
		choose( field( form, "section.pain.scale.assessment.score", "select" ), "7" );
		click( form, "button.add" );

		final Observation pain = (Observation) single( section, "38212-7" );
		assertEquals( "39607008", pain.getObservationType().getCode() );
		assertEquals( "CO", pain.getObservationValueList().get( 0 ).getDataType() );
		assertEquals( "7", pain.getObservationValueList().get( 0 ).getValue().getCode() );
		assertEquals( "AA", pain.getInterpretationCodeList().get( 0 ).getCode() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "38212-7" );

		// A stored observation without a value loads as a row without a score
		final Observation stored = new Observation();
		stored.setObservationType( new ConceptDescriptor( "80891009", "Heart structure" ) );
		section.setSection( stored( "38212-7", EntrySection.EntryCategories.PainScale, stored ) );
		// Two entries are expected: the row left by the edit check and the stored observation.
		assertEquals( 2, ( (EntrySection) section.getSection() ).getEntryList().size() );
	}

	public void testPainScaleRefusesAMissingSiteOrScoreAndEditDerivesTheInterpretationAgain() throws Exception {
		final SectionBase section = create( "PainScaleAssessmentSection", false, "38212-7" );
		final Element form = section.getElement();
		final Element site = field( form, "section.procedures.approachSiteCode", "select" );
		final Element score = field( form, "section.pain.scale.assessment.score", "select" );
		// A site alone, and then a score alone, are both refused with the no-input message.
		choose( site, "39607008" );
		click( form, "button.add" );
		assertRefused( section, "message.no.input" );
		choose( site, "" );
		choose( score, "0" );
		click( form, "button.add" );
		assertRefused( section, "message.no.input" );

		// Score 0 is still chosen, so this row carries site 39607008 with 0; the next row has site
		// 80891009 with 4.
		choose( site, "39607008" );
		click( form, "button.add" );
		choose( site, "80891009" );
		choose( score, "4" );
		click( form, "button.add" );
		// The edited row takes score 10 and its interpretation is derived again as AA, while the
		// untouched row keeps A for 4.
		push( styled( form, "button-edit", 0 ) );
		choose( score, "10" );
		click( form, "button.add" );
		final List<?> entries = ( (EntrySection) section.getSection() ).getEntryList();
		assertEquals( 2, entries.size() );
		for ( Object entry : entries ) {
			final Observation pain = (Observation) entry;
			final boolean lung = "39607008".equals( pain.getObservationType().getCode() );
			assertEquals( lung ? "10" : "4", pain.getObservationValueList().get( 0 ).getValue().getCode() );
			assertEquals( lung ? "AA" : "A", pain.getInterpretationCodeList().get( 0 ).getCode() );
		}
		// Removing row 1 leaves the 39607008 row, so the edit kept that row at position 0.
		push( styled( form, "button-remove", 1 ) );
		assertEquals( "39607008", ( (Observation) single( section, "38212-7" ) ).getObservationType().getCode() );
	}

	/**
	 * The number is compared as the typed text held in the value's code, and the unit by its code;
	 * the data type must be PQ.
	 */
	private static void assertQuantity( Observation observation, String code, String number, String unit ) {
		assertEquals( code, observation.getObservationType().getCode() );
		final Value value = observation.getObservationValueList().get( 0 );
		assertEquals( "PQ", value.getDataType() );
		assertEquals( number, value.getValue().getCode() );
		assertEquals( unit, value.getUnit().getCode() );
	}

	/** The number box of a vital sign. */
	private static Element value( SectionBase section, String sign ) {
		// byId takes the last element with the panel's id, and the first input inside it is the
		// number box; the panel's unit list is a select.
		return byId( section, "section.coded.vital.signs." + sign ).getElementsByTagName( "input" ).getItem( 0 );
	}
}
