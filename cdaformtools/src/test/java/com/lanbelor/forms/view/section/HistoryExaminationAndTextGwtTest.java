/*
 * Drives the coded advance directives, family medical history, social history, physical
 * examination and free text sections through their DOM controls and checks the data they build.
 * Controls are mostly looked up inside the section's root element by id and tag through field, or
 * by style name through styled, including the observation table nested inside the family history
 * form. Table sections commit a row with button.add, and rows are reopened or dropped with the
 * button-edit and button-remove pushes; hasContent and getSection are read after each step. check
 * and relative are local helpers that set a checkbox with a change event and pick a relationship
 * after searching for it.
 */
package com.lanbelor.forms.view.section;

import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.CodedSocialHistory;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.entry.ObservationOrganizer;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.NarrativeTextSection;
import com.lanbelor.cda.base.data.section.base.SectionWithSubSection;
import com.lanbelor.cda.base.data.section.level2.HeartSection;
import com.lanbelor.cda.base.data.section.level2.ThoraxLungsSection;
import com.lanbelor.forms.FormsGwtTestCase;

/** Advance directives, family medical history, social history, physical examination and free text. */
public class HistoryExaminationAndTextGwtTest extends FormsGwtTestCase {

	/**
	 * Expected order of the procedure observations at the start of the advance directives entry
	 * list; intubation is at index 1 and CPR at index 3, as the tests below show.
	 */
	private static final String[] PROCEDURES = { "304251008", "52765003", "225204009", "89666000", "281789004", "78823007", "61420007", "116859006" };

	public void testAdvanceDirectivesGiveOneObservationPerProcedure() throws Exception {
		final SectionBase section = create( "CodedAdvanceDirectivesSection", false, "42348-3" );
		final Element form = section.getElement();
		// Unchecking marks a procedure as refused; the other boxes are left as the fresh section
		// sets them.
		check( field( form, "section.coded.advanced.directives.intubation", "input" ), false );
		check( field( form, "section.coded.advanced.directives.cpr", "input" ), false );
		// Leading and trailing spaces are trimmed, giving the comment "No dialysis".
		type( byId( form, "section.coded.advanced.directives.other.directive" ), " No dialysis " );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "42348-3", data.getCode().getCode() );
		// Eight procedure observations plus one for the other directive give 9 entries.
		assertEquals( PROCEDURES.length + 1, data.getEntryList().size() );
		for ( int i = 0; i < PROCEDURES.length; i++ ) {
			// Only the two unchecked boxes (indexes 1 and 3) read false; every other procedure
			// reads true.
			assertPermitted( (Observation) data.getEntryList().get( i ), PROCEDURES[ i ], i != 1 && i != 3 );
		}
		final Observation other = (Observation) data.getEntryList().get( PROCEDURES.length );
		assertEquals( "71388002", other.getObservationType().getCode() );
		assertEquals( "No dialysis", other.getComment() );
	}

	public void testAdvanceDirectivesLoadStoredRefusalsAndClearPermitsAll() throws Exception {
		final SectionBase section = create( "CodedAdvanceDirectivesSection", false, "42348-3" );
		final Observation cpr = new Observation();
		cpr.setObservationType( new ConceptDescriptor( "89666000" ) );
		// A Boolean value with code "false" is how a refusal is stored, matching what
		// assertPermitted reads.
		cpr.getObservationValueList().add( new Value( "BL", new ConceptDescriptor( "false", "false" ) ) );
		final Observation other = new Observation();
		other.setObservationType( new ConceptDescriptor( "71388002" ) );
		other.setComment( "Ask the daughter" );
		// The stored section holds only the CPR refusal and the note; loading fills in the
		// remaining procedures.
		section.setSection( stored( "42348-3", EntrySection.EntryCategories.CodedAdvanceDirectives, cpr, other ) );
		List<?> entries = ( (EntrySection) section.getSection() ).getEntryList();
		assertEquals( 9, entries.size() );
		// Index 3 is the CPR position in PROCEDURES, and the stored refusal is kept.
		assertPermitted( (Observation) entries.get( 3 ), "89666000", false );
		assertEquals( "Ask the daughter", ( (Observation) entries.get( 8 ) ).getComment() );

		click( section, "button.clear" );
		type( byId( section, "section.coded.advanced.directives.other.directive" ), "   " );
		entries = ( (EntrySection) section.getSection() ).getEntryList();
		// After clear, CPR reads permitted again, and an other directive of only spaces adds no
		// ninth entry.
		assertEquals( "blank directive left out", 8, entries.size() );
		assertPermitted( (Observation) entries.get( 3 ), "89666000", true );
	}

	public void testFamilyHistoryEntryCarriesTheRelativeAndTheObservation() throws Exception {
		final SectionBase section = create( "CodedFamilyMedicalHistorySection", false, "10157-6" );
		final Element form = section.getElement();
		relative( form, "mother", "MTH" );
		choose( field( form, "section.coded.family.medical.history.gender", "select" ), "F" );
		type( byId( form, "section.coded.family.medical.history.name" ), "Jane Doe" );
		// The nested observation table is the first element styled "subSectionBase" in the form.
		final Element observations = styled( form, "subSectionBase", 0 );
		choose( field( observations, "subsection.observation.problem", "select" ), "282291009" );
		// Typing a search text fills the observation select, from which the code is then chosen.
		search( field( observations, "subsection.observation.observation", "input" ), "asthma" );
		choose( field( observations, "subsection.observation.observation", "select" ), "195967001" );
		// The inner add comes first so the observation is in the relative's table when the outer
		// add builds the organizer.
		click( observations, "button.add" );
		click( form, "button.add" );

		final ObservationOrganizer relative = (ObservationOrganizer) single( section, "10157-6" );
		assertEquals( "MTH", relative.getSubject().getSubjectType().getCode() );
		assertEquals( "F", relative.getSubject().getGenderCode().getCode() );
		assertEquals( "Jane Doe", relative.getSubject().getName() );
		assertEquals( 1, relative.getObservationList().size() );
		assertEquals( "282291009", relative.getObservationList().get( 0 ).getObservationType().getCode() );
		assertEquals( "195967001", relative.getObservationList().get( 0 ).getObservationValueList().get( 0 ).getValue().getCode() );

		// Edit keeps the relative's order ids and, edited in its table, the observation's id
		push( styled( form, "button-edit", 0 ) );
		push( styled( observations, "button-edit", 0 ) );
		click( observations, "button.add" );
		click( form, "button.add" );
		final ObservationOrganizer edited = (ObservationOrganizer) single( section, "10157-6" );
		assertEquals( relative.getOrderIdList(), edited.getOrderIdList() );
		assertSame( relative.getObservationList().get( 0 ).getId(), edited.getObservationList().get( 0 ).getId() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "10157-6" );

		// A stored observation without a value is shown in the table when its relative is edited, and opens for edit
		final ObservationOrganizer stored = new ObservationOrganizer();
		// The stored organizer reuses the earlier subject and holds an observation with no type
		// and no value.
		stored.setSubject( relative.getSubject() );
		stored.getObservationList().add( new Observation() );
		section.setSection( stored( "10157-6", EntrySection.EntryCategories.CodedFamilyMedicalHistory, stored ) );
		push( styled( form, "button-edit", 1 ) );
		// No assertion follows; the test passes if these pushes complete without an exception.
		push( styled( observations, "button-edit", 0 ) );
	}

	public void testFamilyHistoryRefusesMissingFieldsAndEditReplacesTheRow() throws Exception {
		final SectionBase section = create( "CodedFamilyMedicalHistorySection", false, "10157-6" );
		final Element form = section.getElement();
		final Element observations = styled( form, "subSectionBase", 0 );
		// Adding an empty observation shows a validation message containing "no problem".
		click( observations, "button.add" );
		assertTrue( "observation without problem type", styled( observations, "section-Validation", 0 ).getInnerText().contains( "no problem" ) );
		choose( field( observations, "subsection.observation.problem", "select" ), "282291009" );
		click( observations, "button.add" );
		// With a problem type but no value the same message is shown.
		assertTrue( "observation without value", styled( observations, "section-Validation", 0 ).getInnerText().contains( "no problem" ) );

		final Element name = byId( form, "section.coded.family.medical.history.name" );
		relative( form, "mother", "MTH" );
		type( name, "Jane Doe" );
		// Relationship and name without a gender are refused, so the section has no content.
		click( form, "button.add" );
		assertFalse( "no gender", section.hasContent() );
		choose( field( form, "section.coded.family.medical.history.gender", "select" ), "F" );
		// With a gender but the name cleared, the add is refused again.
		type( name, "" );
		click( form, "button.add" );
		assertFalse( "no name", section.hasContent() );
		type( name, "Jane Doe" );
		click( form, "button.add" );
		// Editing row 0 and adding again replaces that row, so single still finds one organizer,
		// now with GRMTH.
		push( styled( form, "button-edit", 0 ) );
		relative( form, "grandmother", "GRMTH" );
		click( form, "button.add" );
		assertEquals( "GRMTH", ( (ObservationOrganizer) single( section, "10157-6" ) ).getSubject().getSubjectType().getCode() );
	}

	public void testSocialHistoryEntryCarriesTheQuantity() throws Exception {
		final SectionBase section = create( "CodedSocialHistorySection", false, "29762-2" );
		final Element form = section.getElement();
		// The quantity control holds a number input and a unit select, each taken as the first
		// element of its tag.
		final Element quantity = byId( form, "section.coded.social.history.quantity" );
		choose( field( form, "section.coded.social.history.observation", "select" ), "229819007" );
		type( quantity.getElementsByTagName( "input" ).getItem( 0 ), "10" );
		choose( quantity.getElementsByTagName( "select" ).getItem( 0 ), "{cig}/d" );
		type( field( form, "section.coded.social.history.date", "input" ), "01.02.2020 10:00" );
		click( form, "button.add" );

		final CodedSocialHistory smoking = (CodedSocialHistory) single( section, "29762-2" );
		assertEquals( "229819007", smoking.getSocialHistory().getCode() );
		assertEquals( "10", smoking.getQuantity().getValue().getCode() );
		assertEquals( "{cig}/d", smoking.getQuantity().getUnit().getCode() );
		assertEquals( date( "01.02.2020 10:00" ), smoking.getEffectiveTime() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "29762-2" );
	}

	public void testSocialHistoryOffersUnitsOfTheObservationAndRefusesANonNumber() throws Exception {
		final SectionBase section = create( "CodedSocialHistorySection", false, "29762-2" );
		final Element form = section.getElement();
		final Element observation = field( form, "section.coded.social.history.observation", "select" );
		final Element number = byId( form, "section.coded.social.history.quantity" ).getElementsByTagName( "input" ).getItem( 0 );
		final Element units = byId( form, "section.coded.social.history.quantity" ).getElementsByTagName( "select" ).getItem( 0 );
		choose( observation, "229819007" );
		// The units offered depend on the chosen observation; for this code exactly these two are
		// listed.
		assertEquals( "[{cig}/d, {pack}/d]", offered( units ).toString() );
		choose( units, "{pack}/d" );
		// "one" is not a number, so the add leaves the section without content.
		type( number, "one" );
		click( form, "button.add" );
		assertFalse( "no number", section.hasContent() );

		// the corrected number is taken
		type( number, "1" );
		click( form, "button.add" );
		assertTrue( "corrected number refused", section.hasContent() );
		// Editing row 0 and typing 2 replaces the quantity; the unit picked earlier is kept.
		push( styled( form, "button-edit", 0 ) );
		type( number, "2" );
		click( form, "button.add" );
		final CodedSocialHistory smoking = (CodedSocialHistory) single( section, "29762-2" );
		assertEquals( "2", smoking.getQuantity().getValue().getCode() );
		assertEquals( "{pack}/d", smoking.getQuantity().getUnit().getCode() );
	}

	public void testPhysicalExaminationFindingBecomesASubsection() throws Exception {
		final SectionBase section = create( "PhysicalExaminationSection", false, "29545-1" );
		final Element form = section.getElement();
		// The chosen examination type decides which subsection class is built; 10200-4 gives a
		// HeartSection.
		choose( field( form, "section.physical.examination.type", "select" ), "10200-4" );
		type( field( form, "section.physical.examination.description", "textarea" ), "Regular rhythm" );
		click( form, "button.add" );

		// Each finding becomes a NarrativeTextSection subsection of a SectionWithSubSection, not
		// an entry.
		final SectionWithSubSection data = (SectionWithSubSection) section.getSection();
		assertEquals( "29545-1", data.getCode().getCode() );
		assertEquals( 1, data.getSubSectionList().size() );
		final NarrativeTextSection heart = (NarrativeTextSection) data.getSubSectionList().get( 0 );
		assertTrue( heart instanceof HeartSection );
		assertEquals( "10200-4", heart.getCode().getCode() );
		assertEquals( "Regular rhythm", heart.getNarrativeText() );
	}

	public void testPhysicalExaminationRefusesMissingInputAndEditsAndRemovesSubsections() throws Exception {
		final SectionBase section = create( "PhysicalExaminationSection", false, "29545-1" );
		final Element form = section.getElement();
		final Element type = field( form, "section.physical.examination.type", "select" );
		final Element description = field( form, "section.physical.examination.description", "textarea" );
		// Add with no input shows the "message.no.input" refusal.
		click( form, "button.add" );
		assertRefused( section, "message.no.input" );
		choose( type, "10200-4" );
		// A type without a description is refused as well.
		click( form, "button.add" );
		assertFalse( "no finding", section.hasContent() );

		type( description, "Regular rhythm" );
		click( form, "button.add" );
		choose( type, "10191-5" );
		type( description, "Soft" );
		click( form, "button.add" );
		// Editing row 0 puts its description back in the textarea.
		push( styled( form, "button-edit", 0 ) );
		assertEquals( "Regular rhythm", description.getPropertyString( "value" ) );
		// Saving the edit replaces the heart finding with thorax and lungs, so the rows are now
		// 10207-9 and 10191-5.
		choose( type, "10207-9" );
		type( description, "Clear breath sounds" );
		click( form, "button.add" );
		// Removing row 1 drops the "Soft" finding, leaving only the edited thorax row.
		push( styled( form, "button-remove", 1 ) );
		final List<?> subsections = ( (SectionWithSubSection) section.getSection() ).getSubSectionList();
		assertEquals( 1, subsections.size() );
		final ThoraxLungsSection thorax = (ThoraxLungsSection) subsections.get( 0 );
		assertEquals( "10207-9", thorax.getCode().getCode() );
		assertEquals( "Clear breath sounds", thorax.getNarrativeText() );
	}

	public void testTextSectionKeepsTheTrimmedTextAndNothingBlank() throws Exception {
		final SectionBase section = create( "TextSection", false, "10164-2" );
		// The text area is found by its style name rather than by id.
		final Element text = styled( section.getElement(), "section-TextArea", 0 );
		// Text made only of spaces, a newline and a tab counts as no content and gives no section.
		type( text, " \n\t " );
		assertFalse( section.hasContent() );
		assertNull( section.getSection() );
		// Surrounding spaces are trimmed from the stored narrative text.
		type( text, "  Cough since Monday " );

		final NarrativeTextSection data = (NarrativeTextSection) section.getSection();
		assertEquals( "10164-2", data.getCode().getCode() );
		assertEquals( "Cough since Monday", data.getNarrativeText() );
	}

	private static void assertPermitted( Observation directive, String code, boolean permitted ) {
		assertEquals( code, directive.getObservationType().getCode() );
		assertEquals( "BL", directive.getObservationValueList().get( 0 ).getDataType() );
		// A Boolean value's code is the string "true" or "false", which ""+permitted yields; the
		// message names the procedure code on failure.
		assertEquals( code, "" + permitted, directive.getObservationValueList().get( 0 ).getValue().getCode() );
	}

	/** Searches the relationship list for the text and picks the code. */
	private void relative( Element form, String text, String code ) {
		// The search text fills the relationship select, from which the code is then chosen.
		search( field( form, "section.coded.family.medical.history.role.code", "input" ), text );
		choose( field( form, "section.coded.family.medical.history.role.code", "select" ), code );
	}

	private static void check( Element box, boolean checked ) {
		// Setting the checked property fires no event by itself, so a change event is dispatched
		// for the section's handlers to see the new state.
		box.setPropertyBoolean( "checked", checked );
		box.dispatchEvent( Document.get().createChangeEvent() );
	}
}
