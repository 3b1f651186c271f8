package com.lanbelor.forms.view.section;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.entry.ObservationOrganizer;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.forms.FormsGwtTestCase;
import com.tmed.cldtouser.SpiritUserClientDto;

/** Acuity assessment, assessments, coded vital signs and pain scale assessment. */
public class AssessmentsAndVitalSignsGwtTest extends FormsGwtTestCase {

	public void testAcuityAssessmentEntryReachesTheSection() throws Exception {
		final SectionBase section = create( "AcuityAssessmentSection", false, "11283-9" );
		final Element form = section.getElement();
		choose( field( form, "section.acuity.assessment.acuity", "select" ), "2" );
		type( find( form, "section.acuity.assessment.description" ), "Chest pain" );
		type( field( form, "section.acuity.assessment.dateFrom", "input" ), "01.02.2020 10:00" );
		type( field( form, "section.acuity.assessment.dateTo", "input" ), "01.02.2020 12:30" );
		click( find( form, "button.add" ) );

		final Observation acuity = (Observation) only( section, "11283-9" );
		assertEquals( "2", acuity.getObservationType().getCode() );
		assertEquals( "Chest pain", acuity.getComment() );
		assertEquals( at( "01.02.2020 10:00" ), acuity.getEffectiveTime() );
		assertEquals( at( "01.02.2020 12:30" ), acuity.getEndTime() );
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
		click( find( form, "button.add" ) );
		assertRefused( section, "message.invalid.date.range" );
		type( from, "32.01.2020 10:00" );
		type( to, "" );
		click( find( form, "button.add" ) );
		assertRefused( section, "message.invalid.date" );

		type( from, "" );
		click( find( form, "button.add" ) );
		choose( acuity, "5" );
		click( find( form, "button.add" ) );
		push( styled( form, "button-edit", 0 ) );
		choose( acuity, "1" );
		click( find( form, "button.add" ) );
		push( styled( form, "button-remove", 1 ) );
		assertEquals( "1", ( (Observation) only( section, "11283-9" ) ).getObservationType().getCode() );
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
		type( find( form, "section.assessments.comment" ), " Stable " );

		final ObservationOrganizer organizer = (ObservationOrganizer) only( section, "51848-0" );
		final String[] expected = { "9268-4", "6", "9269-2", "15", "11454-6", "A", "38208-5", "3", "48767-8", "Stable" };
		assertEquals( expected.length / 2, organizer.getObservationList().size() );
		for ( int i = 0; i < expected.length; i += 2 ) {
			final Observation observation = organizer.getObservationList().get( i / 2 );
			assertEquals( expected[ i ], observation.getObservationType().getCode() );
			assertEquals( expected[ i + 1 ], observation.getObservationValueList().get( 0 ).getValue().getCode() );
		}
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
		assertTrue( "author needs a user", ( (ObservationOrganizer) only( section, "51848-0" ) ).getAuthorList().isEmpty() );
		try {
			section.setSection( entries( "51848-0", new ObservationOrganizer(), new ObservationOrganizer() ) );
			fail( "took two organizers" );
		} catch ( Exception e ) {
			assertEquals( "Only one organizer can be set", e.getMessage() );
		}
	}

	public void testVitalSignsFieldsBecomeOneOrganizer() throws Exception {
		final SectionBase section = create( "CodedVitalSignsSection", false, "8716-3" );
		type( value( section, "heart.beat" ), "72" );
		type( value( section, "body.temperature" ), "37.5" );

		final List<Observation> observations = ( (ObservationOrganizer) only( section, "8716-3" ) ).getObservationList();
		assertEquals( 2, observations.size() );
		assertQuantity( observations.get( 0 ), "8867-4", "72", "/min" );
		assertQuantity( observations.get( 1 ), "8310-5", "37.5", "Cel" );
	}

	public void testVitalSignsDropValuesThatAreNoNumberOrHaveNoUnit() throws Exception {
		final SectionBase section = create( "CodedVitalSignsSection", false, "8716-3" );
		type( value( section, "respiration.rate" ), "fast" );
		type( value( section, "heart.beat" ), "1..2" );
		type( value( section, "body.weight" ), "70" );
		choose( find( section.getElement(), "section.coded.vital.signs.body.weight" ).getElementsByTagName( "select" ).getItem( 0 ), "" );
		assertFalse( section.hasContent() );
		type( value( section, "body.temperature" ), "38,5" );

		final List<Observation> observations = ( (ObservationOrganizer) only( section, "8716-3" ) ).getObservationList();
		assertEquals( 1, observations.size() );
		assertQuantity( observations.get( 0 ), "8310-5", "38,5", "Cel" );
	}

	public void testPainScaleEntryCarriesTheScoreInterpretation() throws Exception {
		final SectionBase section = create( "PainScaleAssessmentSection", false, "38212-7" );
		final Element form = section.getElement();
		choose( field( form, "section.procedures.approachSiteCode", "select" ), "39607008" );
		choose( field( form, "section.pain.scale.assessment.score", "select" ), "7" );
		click( find( form, "button.add" ) );

		final Observation pain = (Observation) only( section, "38212-7" );
		assertEquals( "39607008", pain.getObservationType().getCode() );
		assertEquals( "CO", pain.getObservationValueList().get( 0 ).getDataType() );
		assertEquals( "7", pain.getObservationValueList().get( 0 ).getValue().getCode() );
		assertEquals( "AA", pain.getInterpretationCodeList().get( 0 ).getCode() );
	}

	public void testPainScaleRefusesAMissingSiteAndEditDerivesTheInterpretationAgain() throws Exception {
		final SectionBase section = create( "PainScaleAssessmentSection", false, "38212-7" );
		final Element form = section.getElement();
		final Element site = field( form, "section.procedures.approachSiteCode", "select" );
		final Element score = field( form, "section.pain.scale.assessment.score", "select" );
		choose( score, "0" );
		click( find( form, "button.add" ) );
		assertRefused( section, "message.no.input" );

		choose( site, "39607008" );
		click( find( form, "button.add" ) );
		choose( site, "80891009" );
		choose( score, "4" );
		click( find( form, "button.add" ) );
		push( styled( form, "button-edit", 0 ) );
		choose( score, "10" );
		click( find( form, "button.add" ) );
		final List<?> entries = ( (EntrySection) section.getSection() ).getEntryList();
		assertEquals( 2, entries.size() );
		for ( Object entry : entries ) {
			final Observation pain = (Observation) entry;
			final boolean lung = "39607008".equals( pain.getObservationType().getCode() );
			assertEquals( lung ? "10" : "4", pain.getObservationValueList().get( 0 ).getValue().getCode() );
			assertEquals( lung ? "AA" : "A", pain.getInterpretationCodeList().get( 0 ).getCode() );
		}
		push( styled( form, "button-remove", 1 ) );
		assertEquals( "39607008", ( (Observation) only( section, "38212-7" ) ).getObservationType().getCode() );
	}

	private static void assertQuantity( Observation observation, String code, String number, String unit ) {
		assertEquals( code, observation.getObservationType().getCode() );
		final Value value = observation.getObservationValueList().get( 0 );
		assertEquals( "PQ", value.getDataType() );
		assertEquals( number, value.getValue().getCode() );
		assertEquals( unit, value.getUnit().getCode() );
	}

	@SuppressWarnings( "unchecked" )
	private static EntrySection entries( String code, Object... entries ) {
		final SimpleEntrySection section = new SimpleEntrySection( "stored", new ConceptDescriptor( code ), new ArrayList<Identifier>(), EntrySection.EntryCategories.Assessments );
		for ( Object entry : entries ) {
			section.getEntryList().add( entry );
		}
		return section;
	}

	private static Date at( String text ) {
		return DateTimeFormat.getFormat( "dd.MM.yyyy HH:mm" ).parse( text );
	}

	/** The number box of a vital sign. */
	private static Element value( SectionBase section, String sign ) {
		return find( section.getElement(), "section.coded.vital.signs." + sign ).getElementsByTagName( "input" ).getItem( 0 );
	}

	/** The one entry of the section, after checking the section code. */
	private static Object only( SectionBase section, String code ) throws Exception {
		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( code, data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		return data.getEntryList().get( 0 );
	}

	private void assertRefused( SectionBase section, String message ) {
		assertFalse( message, section.hasContent() );
		assertTrue( message, styled( section.getElement(), "section-Validation", 0 ).getInnerText().contains( language.getString( message ) ) );
	}

	/** The first tag element in the cell right of the label that shows the text of key. */
	private Element field( Element root, String key, String tag ) {
		final NodeList<Element> cells = root.getElementsByTagName( "td" );
		for ( int i = 0; i < cells.getLength(); i++ ) {
			final Element label = cells.getItem( i ).getFirstChildElement(), next = cells.getItem( i ).getNextSiblingElement();
			if ( label != null && next != null && label.getInnerText().replace( " *", "" ).equals( language.getString( key ) )
					&& next.getElementsByTagName( tag ).getLength() > 0 ) {
				return next.getElementsByTagName( tag ).getItem( 0 );
			}
		}
		throw new AssertionError( "no " + tag + " for " + key );
	}

	/** The last element below root with this id (a section and its parts repeat ids). */
	private static Element find( Element root, String id ) {
		Element found = null;
		final NodeList<Element> all = root.getElementsByTagName( "*" );
		for ( int i = 0; i < all.getLength(); i++ ) {
			found = id.equals( all.getItem( i ).getId() ) ? all.getItem( i ) : found;
		}
		assertNotNull( id, found );
		return found;
	}

	/** The n-th element below root with this style name. */
	private static Element styled( Element root, String style, int n ) {
		final NodeList<Element> all = root.getElementsByTagName( "*" );
		for ( int i = 0, seen = 0; i < all.getLength(); i++ ) {
			if ( all.getItem( i ).hasClassName( style ) && seen++ == n ) {
				return all.getItem( i );
			}
		}
		throw new AssertionError( style + " #" + n );
	}

	private static List<String> offered( Element list ) {
		final List<String> codes = new ArrayList<String>();
		for ( int i = 1; i < list.<SelectElement> cast().getOptions().getLength(); i++ ) {
			codes.add( list.<SelectElement> cast().getOptions().getItem( i ).getValue() );
		}
		return codes;
	}

	private static void choose( Element list, String code ) {
		final int index = offered( list ).indexOf( code ) + 1;
		assertTrue( "not offered: " + code, index > 0 || code.isEmpty() );
		list.<SelectElement> cast().setSelectedIndex( index );
		list.dispatchEvent( Document.get().createChangeEvent() );
	}

	private static void type( Element box, String text ) {
		box.setPropertyString( "value", text );
		box.dispatchEvent( Document.get().createChangeEvent() );
	}

	private static void click( Element button ) {
		button.dispatchEvent( Document.get().createClickEvent( 1, 0, 0, 0, 0, false, false, false, false ) );
	}

	/** A mouse click on a push button, which reacts to press and release rather than to click. */
	private static void push( Element button ) {
		final Document doc = Document.get();
		button.dispatchEvent( doc.createMouseOverEvent( 1, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT, null ) );
		button.dispatchEvent( doc.createMouseDownEvent( 1, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT ) );
		button.dispatchEvent( doc.createMouseUpEvent( 1, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT ) );
	}
}
