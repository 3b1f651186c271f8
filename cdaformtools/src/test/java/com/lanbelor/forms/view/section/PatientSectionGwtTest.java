/*
 * Exercises the patient panel. Each test builds a panel with show and fills it either through
 * setPatient or by typing into its fields. It then checks validate, the labels marked invalid and
 * what getPatient returns. The helpers look fields up by id inside one panel, because several
 * panels can be on the page at once, and they read invalid marks from the header6_invalid class.
 */
package com.lanbelor.forms.view.section;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.i18n.client.HasDirection.Direction;
import com.google.gwt.user.client.ui.RootPanel;
import com.lanbelor.forms.FormsGwtTestCase;
import com.lanbelor.gwt.gui.client.widget.date.DateFormater;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;

public class PatientSectionGwtTest extends FormsGwtTestCase {

	/**
	 * The assigning authority id given to the patient ID; any other domain is refused by validate,
	 * as the missing-field test shows.
	 */
	private static final String DOMAIN = "2.999.3.1";

	public void testSetValidateAndGetPatient() throws Exception {
		final PatientSection section = show();
		assertFalse( section.validate() );
		// An empty panel marks all seven required fields.
		assertEquals( 7, invalidLabels( section ).size() );

		final EhrPatientClientDto patient = patient();
		section.setPatient( patient );
		assertTrue( section.validate() );
		assertEquals( Collections.emptyList(), invalidLabels( section ) );
		assertEquals( "4711", input( section, "patient.identifier" ).getValue() );

		final InputElement surname = input( section, "patient.surname" );
		surname.setValue( "Huber" );
		// A change event is dispatched after setValue so that the panel sees the new surname as an
		// edit. getPatient then returns Huber, while every other value still comes from the
		// patient that was set.
		surname.dispatchEvent( Document.get().createChangeEvent() );
		final EhrPatientClientDto read = section.getPatient();
		assertEquals( "Huber", read.getFamilyName() );
		assertEquals( "Anna", read.getGivenName() );
		assertEquals( "F", read.getSex() );
		assertEquals( birthdate(), read.getBirthdate() );
		assertEquals( "Graz", read.getBirthPlace() );
		assertEquals( "Dr.", read.getDegree() );
		assertEquals( "8010", read.getZip() );
		assertEquals( "Wien", read.getCity() );
		assertEquals( "4711", read.getXDSPIDForSubmit().getPatientID() );
		assertEquals( DOMAIN, read.getXDSPIDForSubmit().getDomain().getAuthUniversalID() );
	}

	/** ID and domain entered in the panel's own fields come back through getPatient and a new panel's setPatient. */
	public void testEnteredIdAndDomainRoundTrip() throws Exception {
		final PatientSection section = show();
		type( input( section, "patient.identifier" ), "4711" );
		// Domain and sex are selects chosen by value; the birthdate is typed as text in the shared
		// date format.
		choose( field( section.getElement(), "patient.domain", "select" ), DOMAIN );
		type( input( section, "patient.surname" ), "Muster" );
		type( input( section, "patient.firstname" ), "Anna" );
		choose( field( section.getElement(), "patient.sex", "select" ), "F" );
		type( field( section.getElement(), "patient.birthdate", "input" ), birthdate() );
		type( input( section, "patient.birthPlace" ), "Graz" );
		assertTrue( section.validate() );

		// The second panel is filled only from the first one's getPatient, so ID and domain must
		// travel through the PID object.
		final PatientSection loaded = show();
		loaded.setPatient( section.getPatient() );
		assertTrue( loaded.validate() );
		assertEquals( "4711", input( loaded, "patient.identifier" ).getValue() );
		assertEquals( DOMAIN, field( loaded.getElement(), "patient.domain", "select" ).<SelectElement> cast().getValue() );
		final EhrPIDClientDto pid = loaded.getPatient().getXDSPIDForSubmit();
		assertEquals( "4711", pid.getPatientID() );
		assertEquals( DOMAIN, pid.getDomain().getAuthUniversalID() );
	}

	public void testValidateRefusesEachMissingRequiredField() throws Exception {
		final PatientSection section = show();
		// The order matches the document order in which invalidLabels collects the marked labels.
		final String[] labels = { "Patient ID *", "Domain *", "Surname *", "First name *", "Sex *", "Date of birth *", "Place of birth *" };
		for ( int i = 0; i < labels.length; i++ ) {
			final EhrPatientClientDto patient = patient();
			// Each case spoils one field of a fresh patient. Case 1 uses a domain other than
			// DOMAIN, which counts as missing just like an empty value.
			switch ( i ) {
				case 0: patient.getXDSPIDForSubmit().setPatientID( "" ); break;
				case 1: patient.getXDSPIDForSubmit().getDomain().setAuthUniversalID( "9.9.9" ); break;
				case 2: patient.setFamilyName( "" ); break;
				case 3: patient.setGivenName( null ); break;
				case 4: patient.setSex( null ); break;
				case 5: patient.setBirthdate( null ); break;
				default: patient.setBirthPlace( "" );
			}
			section.setPatient( patient );
			// The same panel is reused, so finding exactly one marked label proves that the
			// previous case's mark was taken off.
			assertFalse( labels[ i ], section.validate() );
			assertEquals( Arrays.asList( labels[ i ] ), invalidLabels( section ) );
		}
		// the optional fields may stay empty, and the last mark is taken off
		final EhrPatientClientDto patient = patient();
		patient.setDegree( null );
		patient.setCity( "" );
		patient.setZip( null );
		section.setPatient( patient );
		assertTrue( section.validate() );
		assertEquals( Collections.emptyList(), invalidLabels( section ) );
	}

	public void testSetPatientIgnoresNullAndKeepsIdWithoutPid() throws Exception {
		final PatientSection section = show();
		final EhrPatientClientDto first = patient();
		section.setPatient( first );
		// A null patient is ignored: the first patient stays, and getPatient returns that same
		// instance with its values.
		section.setPatient( null );
		assertSame( first, section.getPatient() );
		assertEquals( "Anna", first.getGivenName() );

		final EhrPatientClientDto second = patient();
		// With no PID, the identifier field keeps 4711 from the first patient, and validate still
		// passes.
		second.setXDSPIDForSubmit( null );
		second.setGivenName( "Berta" );
		section.setPatient( second );
		assertEquals( "4711", input( section, "patient.identifier" ).getValue() );
		assertTrue( section.validate() );
		assertSame( second, section.getPatient() );
		assertEquals( "Berta", second.getGivenName() );
	}

	/** A patient section as the host makes it: created, handed the language, shown. */
	private PatientSection show() throws Exception {
		final PatientSection section = new PatientSection();
		// The language is handed over before the panel is attached to the page; language is
		// provided by FormsGwtTestCase.
		section.onLanguageInitialRecieve( "en", Direction.LTR, language );
		RootPanel.get().add( section );
		return section;
	}

	private static EhrPatientClientDto patient() {
		final EhrPIDClientDto pid = new EhrPIDClientDto();
		pid.setPatientID( "4711" );
		pid.getDomain().setAuthUniversalID( DOMAIN );
		final EhrPatientClientDto patient = new EhrPatientClientDto();
		patient.setXDSPIDForSubmit( pid );
		patient.setFamilyName( "Muster" );
		patient.setGivenName( "Anna" );
		patient.setDegree( "Dr." );
		patient.setSex( "F" );
		patient.setBirthdate( birthdate() );
		patient.setBirthPlace( "Graz" );
		patient.setZip( "8010" );
		patient.setCity( "Wien" );
		return patient;
	}

	/** 4 March 1980 in the shared format of the date fields. */
	@SuppressWarnings( "deprecation" )
	private static String birthdate() {
		// Date(80, 2, 4) counts the year from 1900 and the month from 0.
		return DateFormater.getDateFormater().format( new Date( 80, 2, 4 ) );
	}

	/** The input of the section with this id (ids repeat when several sections are shown). */
	private static InputElement input( PatientSection section, String id ) {
		// Scans every input below the panel and returns the first one with this id; if none
		// matches, the test fails.
		final NodeList<Element> inputs = section.getElement().getElementsByTagName( "input" );
		for ( int i = 0; i < inputs.getLength(); i++ ) {
			if ( id.equals( inputs.getItem( i ).getId() ) ) {
				return InputElement.as( inputs.getItem( i ) );
			}
		}
		throw new AssertionError( "no input " + id );
	}

	/** Texts of the labels marked invalid, in screen order. */
	private static List<String> invalidLabels( PatientSection section ) {
		final List<String> texts = new ArrayList<String>();
		// The wildcard tag yields every descendant in document order, so the texts come back in
		// that order.
		final NodeList<Element> all = section.getElement().getElementsByTagName( "*" );
		for ( int i = 0; i < all.getLength(); i++ ) {
			if ( all.getItem( i ).hasClassName( "header6_invalid" ) ) {
				texts.add( all.getItem( i ).getInnerText() );
			}
		}
		return texts;
	}
}
