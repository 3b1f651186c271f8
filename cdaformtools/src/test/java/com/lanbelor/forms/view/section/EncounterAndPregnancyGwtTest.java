/*
 * Drives the payers, transport mode, ED disposition, pregnancy history and estimated delivery date
 * form sections through their DOM widgets, then reads the data each section builds. Each test
 * creates a section by name with its section code, fills inputs and pick lists with the base
 * helpers (type, pick, click, push), and inspects the EntrySection that getSection returns.
 * getSection reflects the widgets' state at the time it is called, so the same section can give
 * null, then an entry, as fields are filled. enterPolicy and enterPerson fill the payer's person
 * panels by index, and person flattens a MedicalPerson into one string so a payer built from the
 * form can be compared with one reloaded through setSection.
 */
package com.lanbelor.forms.view.section;

import java.util.Arrays;

import com.google.gwt.dom.client.Element;
import com.lanbelor.cda.base.data.MedicalPerson;
import com.lanbelor.cda.base.data.entry.EDDObservation;
import com.lanbelor.cda.base.data.entry.EncounterDisposition;
import com.lanbelor.cda.base.data.entry.Payer;
import com.lanbelor.cda.base.data.entry.Pregnancy;
import com.lanbelor.cda.base.data.entry.TransportMode;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.forms.FormsGwtTestCase;
import com.lanbelor.gwt.gui.client.widget.date.DateFormater;
import com.tmed.cldtouser.SpiritOrganisationClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

/** Payers, transport mode, ED disposition, pregnancy history and estimated delivery date, entered through the sections' own widgets. */
public class EncounterAndPregnancyGwtTest extends FormsGwtTestCase {

	/**
	 * Widget id prefixes, joined with a field suffix: ED + "disposition" gives
	 * "section.ed.disposition.disposition".
	 */
	private static final String ED = "section.ed.disposition.";
	private static final String PREG = "section.pregnancy.history.";
	private static final String EDD = "section.edd.";

	/**
	 * Coverage payer comes from panel 0 via enterPolicy and the policy member from panel 1; the
	 * section must then hold exactly one Payer with these values.
	 */
	public void testPayersSectionFromEnteredEntry() throws Exception {
		final SectionBase section = enterPolicy();
		// The member gets an empty organization id; only its surname is checked below.
		enterPerson( section, 1, "member-1", "Member", "Max", "" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "48768-6", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final Payer payer = (Payer) data.getEntryList().get( 0 );
		assertEquals( "P-123", payer.getPolicyId().getRoot() );
		assertEquals( "HIP", payer.getCoverageType().getCode() );
		// getUid returns an array; element 0 is the text typed into the person identifier field.
		assertEquals( "payer-1", payer.getCoveragePayer().getPerson().getUid()[ 0 ] );
		assertEquals( "2.999.2.9", payer.getCoveragePayer().getPerson().getLoginOrganisation().getOid() );
		assertEquals( "Member", payer.getPolicyMember().getPerson().getSurname()[ 0 ] );
	}

	/** A payer read from one section and loaded into a new one comes back whole, with all three persons. */
	public void testPayersLoadedPayerComesBackWhole() throws Exception {
		final SectionBase section = enterPolicy();
		// Index 0 in these lookups is the coverage payer panel that enterPolicy filled.
		type( byId( section, "section.person.organization.name", 0 ), "Example Insurance" );
		type( byId( section, "section.person.phone", 0 ), "+43 1 234" );
		// The date is written with DateFormater's own format so the widget parses it back to the
		// same instant that date("01.01.2020 00:00") gives in the expected string.
		type( input( field( section, "section.person.dateFrom" ), 0 ), DateFormater.getDateFormater().format( date( "01.01.2020 00:00" ) ) );
		enterPerson( section, 1, "member-1", "Member", "Max", "" );
		// Panel 2 is the policy subscriber, with its own organization id; its address goes into
		// the panel-2 fields below.
		enterPerson( section, 2, "subscriber-1", "Subscriber", "Sue", "2.999.2.1" );
		type( byId( section, "section.person.address", 2 ), "Main Street 1" );
		type( byId( section, "section.person.postalcode", 2 ), "1010" );
		type( byId( section, "section.person.city", 2 ), "Wien" );
		final Payer payer = (Payer) single( section, "48768-6" );
		// The list follows person(): uid, surname, given name, street, postal code, locality,
		// phone, organisation oid, organisation name, effective time, end time. Street, postal
		// code and locality stay null because only panel 2 got an address; end time is null
		// because no end date was typed.
		assertEquals( Arrays.<Object> asList( "payer-1", "Insurer", "Ina", null, null, null, "+43 1 234", "2.999.2.9", "Example Insurance", date( "01.01.2020 00:00" ), null )
				.toString(), person( payer.getCoveragePayer() ) );

		// A second, empty section with the same code; setSection loads the data built by the first
		// one.
		final SectionBase loaded = create( "PayersSection", false, "48768-6" );
		loaded.setSection( section.getSection() );
		final Payer back = (Payer) single( loaded, "48768-6" );
		// The reloaded section builds its own Payer rather than handing back the instance it was
		// given.
		assertNotSame( payer, back );
		assertEquals( "P-123", back.getPolicyId().getRoot() );
		assertEquals( "HIP", back.getCoverageType().getCode() );
		assertEquals( "HP-1", back.getHealthPlan().getId().getRoot() );
		assertEquals( "Basic plan", back.getHealthPlan().getName() );
		assertEquals( person( payer.getCoveragePayer() ), person( back.getCoveragePayer() ) );
		assertEquals( person( payer.getPolicyMember() ), person( back.getPolicyMember() ) );
		// Subscriber fields come back as typed in panel 2: address and organization oid, but no
		// phone, organisation name or dates.
		assertEquals( "[subscriber-1, Subscriber, Sue, Main Street 1, 1010, Wien, null, 2.999.2.1, null, null, null]", person( back.getPolicySubscriber() ) );
	}

	/** A required payers section counts as filled only with policy id, coverage type and a complete coverage payer. */
	public void testPayersRequiredContent() throws Exception {
		// The true argument is what this test's own comment calls a required section; an empty
		// form still gives no section data.
		final SectionBase section = create( "PayersSection", true, "48768-6" );
		assertNull( "empty form", section.getSection() );
		type( byId( section, "section.payers.policyid", 0 ), "P-123" );
		enterPerson( section, 0, "payer-1", "Insurer", "Ina", "2.999.2.9" );
		// Policy id and a full coverage payer are present, but the missing coverage type alone
		// makes validation fail.
		assertFalse( "no coverage type", section.validateSection() );
		pick( field( section, "section.payers.coverageType" ), null, 0, "HIP" );
		// Blanking panel 0's organization id leaves the coverage payer incomplete.
		type( byId( section, "section.person.organization.id", 0 ), "" );
		assertFalse( "coverage payer without organization", section.validateSection() );
		// Restoring the organization id is the only change needed for the section to validate.
		type( byId( section, "section.person.organization.id", 0 ), "2.999.2.9" );
		assertTrue( section.validateSection() );
	}

	public void testTransportModeSectionFromEnteredEntry() throws Exception {
		final SectionBase section = create( "TransportModeSection", false, "11459-5" );
		// Transport codes come from a pick list; index 0 addresses the first matching field.
		pick( field( section, "section.transport.mode.transportation" ), null, 0, "A" );
		type( byId( section, "section.transport.mode.description", 0 ), "with escort" );
		// Times use the "dd.MM.yyyy HH:mm" form that the date helper also parses, so the
		// assertions below compare equal instants; the end is 40 minutes after the start.
		type( input( field( section, "section.transport.mode.dateFrom" ), 0 ), "05.04.2021 13:00" );
		type( input( field( section, "section.transport.mode.dateTo" ), 0 ), "05.04.2021 13:40" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "11459-5", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final TransportMode transport = (TransportMode) data.getEntryList().get( 0 );
		assertEquals( "A", transport.getTransportMode().getCode() );
		assertEquals( "with escort", transport.getDescription() );
		assertEquals( date( "05.04.2021 13:00" ), transport.getEffectiveTime() );
		assertEquals( date( "05.04.2021 13:40" ), transport.getEndTime() );
	}

	/** Configured for several entries, the section keeps them in a table. */
	public void testTransportModeSeveralEntries() throws Exception {
		// The extra true argument creates the section in the table form described above, so the
		// entry is committed with button.add before single reads it.
		final SectionBase section = create( "TransportModeSection", false, true, "11459-5" );
		pick( field( section, "section.transport.mode.transportation" ), null, 0, "A" );
		click( section, "button.add" );
		assertEquals( "A", ( (TransportMode) single( section, "11459-5" ) ).getTransportMode().getCode() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "11459-5" );
	}

	/** Without a mode, or with the end before the start, the transport mode gives no section. */
	public void testTransportModeRules() throws Exception {
		final SectionBase section = create( "TransportModeSection", false, "11459-5" );
		type( byId( section, "section.transport.mode.description", 0 ), "with escort" );
		// A description without a transport code is not enough for an entry.
		assertNull( "no mode", section.getSection() );
		pick( field( section, "section.transport.mode.transportation" ), null, 0, "C" );
		type( input( field( section, "section.transport.mode.dateFrom" ), 0 ), "05.04.2021 13:00" );
		// The end (12:00) is one hour before the start (13:00) on the same day, so the section
		// again yields null and fails validation.
		type( input( field( section, "section.transport.mode.dateTo" ), 0 ), "05.04.2021 12:00" );
		assertNull( "end before start", section.getSection() );
		assertFalse( section.validateSection() );
	}

	public void testEDDispositionSectionFromEnteredEntry() throws Exception {
		// Fills every disposition widget, including the performing and receiving organisations and
		// their persons.
		final SectionBase section = create( "EDDispositionSection", false, "11302-7" );
		pick( field( section, ED + "disposition" ), null, 0, "01" );
		type( byId( section, ED + "description", 0 ), "stable" );
		type( input( field( section, ED + "dateFrom" ), 0 ), "01.03.2020 10:00" );
		pick( field( section, ED + "performing.organization" ), null, 0, "2.999.2.1" );
		pick( field( section, ED + "performer" ), null, 0, "anna.berger" );
		pick( field( section, ED + "receiving.organization" ), null, 0, "2.999.2.2" );
		pick( field( section, ED + "receiving.participant" ), null, 0, "maria.lang" );
		pick( field( section, ED + "transportation" ), null, 0, "C" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "11302-7", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final EncounterDisposition disposition = (EncounterDisposition) data.getEntryList().get( 0 );
		assertEquals( "01", disposition.getDispositionCode().getCode() );
		assertEquals( "stable", disposition.getDescription() );
		assertEquals( date( "01.03.2020 10:00" ), disposition.getEffectiveTime() );
		// The performer's login organisation carries the oid picked in the performing organisation
		// list, and the receiving participant carries the receiving organisation's oid.
		assertEquals( "anna.berger", disposition.getPerformer().getPerson().getUid()[ 0 ] );
		assertEquals( "2.999.2.1", disposition.getPerformer().getPerson().getLoginOrganisation().getOid() );
		assertEquals( "maria.lang", disposition.getReceivingParticipant().getPerson().getUid()[ 0 ] );
		assertEquals( "2.999.2.2", disposition.getReceivingParticipant().getPerson().getLoginOrganisation().getOid() );
		// The transportation picked inside the disposition appears as a nested TransportMode, not
		// as a separate entry.
		assertEquals( "C", disposition.getTransport().getTransportMode().getCode() );
	}

	/** The start is required; a start in the past needs a performer, one in the future does not. */
	public void testEDDispositionRules() throws Exception {
		final SectionBase section = create( "EDDispositionSection", false, "11302-7" );
		// Only the disposition code is set; without a start the section gives no data.
		pick( field( section, ED + "disposition" ), null, 0, "07" );
		assertNull( "no start", section.getSection() );
		// The same input element is reused, so the second type replaces the first date.
		final Element from = input( field( section, ED + "dateFrom" ), 0 );
		type( from, "01.03.2020 10:00" );
		assertNull( "past start without performer", section.getSection() );
		// A start in 2099 lies ahead of the run's clock, so the entry is built although no
		// performer was picked.
		type( from, "01.03.2099 10:00" );
		final EncounterDisposition disposition = (EncounterDisposition) ( (EntrySection) section.getSection() ).getEntryList().get( 0 );
		assertEquals( "07", disposition.getDispositionCode().getCode() );
		assertNull( disposition.getPerformer() );
	}

	public void testPregnancyHistorySectionFromEnteredEntry() throws Exception {
		// The entry is committed with button.add before the section data is read.
		final SectionBase section = create( "PregnancyHistorySection", false, "10162-6" );
		pick( field( section, PREG + "event" ), null, 0, "11996-6" );
		type( byId( section, PREG + "detail", 0 ), "2" );
		type( byId( section, PREG + "description", 0 ), "uneventful" );
		type( input( field( section, PREG + "dateFrom" ), 0 ), "12.08.2022 00:00" );
		click( section, "button.add" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "10162-6", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final Pregnancy pregnancy = (Pregnancy) data.getEntryList().get( 0 );
		assertEquals( "11996-6", pregnancy.getEvent().getCode() );
		// A typed count for this event is stored with data type "INT" and the typed text as its
		// value code.
		assertEquals( "INT", pregnancy.getDetail().getDataType() );
		assertEquals( "2", pregnancy.getDetail().getValue().getCode() );
		assertEquals( "uneventful", pregnancy.getDescription() );
		assertEquals( date( "12.08.2022 00:00" ), pregnancy.getEffectiveTime() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "10162-6" );
	}

	/** A count must be a whole number and a detail is required; a coded event takes its detail from the event's value set. */
	public void testPregnancyHistoryDetailRules() throws Exception {
		final SectionBase section = create( "PregnancyHistorySection", false, "10162-6" );
		pick( field( section, PREG + "event" ), null, 0, "11636-8" );
		final Element number = byId( section, PREG + "detail", 0 );
		// "1.5" is not a whole number: after add the section has no data and the detail field is
		// emptied.
		type( number, "1.5" );
		click( section, "button.add" );
		assertNull( "not a whole number", section.getSection() );
		assertEquals( "", number.getPropertyString( "value" ) );
		// A second add with the now empty detail is refused too.
		click( section, "button.add" );
		assertNull( "no detail", section.getSection() );

		// The second event takes its detail from a pick list, so the detail is picked through
		// field rather than typed.
		pick( field( section, PREG + "event" ), null, 0, "398254007" );
		pick( field( section, PREG + "detail" ), null, 0, "6736007" );
		click( section, "button.add" );
		// The refused adds left no rows, so the first entry is the one just added.
		final Pregnancy pregnancy = (Pregnancy) ( (EntrySection) section.getSection() ).getEntryList().get( 0 );
		assertEquals( "398254007", pregnancy.getEvent().getCode() );
		assertEquals( "6736007", pregnancy.getDetail().getValue().getCode() );
	}

	public void testEstimatedDeliveryDateSectionFromEnteredEntry() throws Exception {
		// Without the table form the entry is read straight from the widgets, with no add click.
		final SectionBase section = create( "EstimatedDeliveryDateSection", false, "57060-6" );
		pick( field( section, EDD + "method" ), null, 0, "11779-6" );
		type( input( field( section, EDD + "date" ), 0 ), "01.10.2020 00:00" );
		pick( field( section, EDD + "event" ), null, 0, "8665-2" );
		type( input( field( section, EDD + "derive" ), 0 ), "24.12.2019 00:00" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "57060-6", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final EDDObservation edd = (EDDObservation) data.getEntryList().get( 0 );
		assertEquals( "11779-6", edd.getEstimationMethod().getCode() );
		// Only the first 14 digits (yyyyMMddHHmmss for 01.10.2020 00:00) are checked; any suffix
		// on the timestamp is allowed. The message shows the actual value on failure.
		assertTrue( edd.getEstimatedDate().getValue().getCode(), edd.getEstimatedDate().getValue().getCode().startsWith( "20201001000000" ) );
		assertEquals( "8665-2", edd.getDerivedEvent().getCode() );
		// A date-valued event is stored with data type "TS".
		assertEquals( "TS", edd.getDerivedValue().getDataType() );
		assertTrue( edd.getDerivedValue().getValue().getCode(), edd.getDerivedValue().getValue().getCode().startsWith( "20191224000000" ) );
	}

	/** Configured for several entries, the section keeps them in a table; an event's value stays with its own entry. */
	public void testEstimatedDeliveryDateSeveralEntries() throws Exception {
		final SectionBase section = create( "EstimatedDeliveryDateSection", false, true, "57060-6" );
		pick( field( section, EDD + "method" ), null, 0, "11779-6" );
		type( input( field( section, EDD + "date" ), 0 ), "01.10.2020 00:00" );
		pick( field( section, EDD + "event" ), null, 0, "8665-2" );
		type( input( field( section, EDD + "derive" ), 0 ), "24.12.2019 00:00" );
		// First row: method, date, event and event date; second row: another method and date but
		// no event.
		click( section, "button.add" );
		pick( field( section, EDD + "method" ), null, 0, "11780-4" );
		type( input( field( section, EDD + "date" ), 0 ), "08.10.2020 00:00" );
		click( section, "button.add" );
		// Removes row 0, the entry that had the event, leaving only the second.
		push( section, "button-remove", 0 );
		final EDDObservation edd = (EDDObservation) single( section, "57060-6" );
		assertEquals( "11780-4", edd.getEstimationMethod().getCode() );
		// The second entry has no derived value, so the first entry's event date did not carry
		// over to it.
		assertNull( "value of the event before", edd.getDerivedValue() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "57060-6" );
	}

	/** An event needs its value: a date, or an amount with a time unit. */
	public void testEstimatedDeliveryDateDerivedValueRules() throws Exception {
		final SectionBase section = create( "EstimatedDeliveryDateSection", false, "57060-6" );
		// A method alone is refused until the estimated date is typed.
		pick( field( section, EDD + "method" ), null, 0, "11780-4" );
		assertNull( "no estimated date", section.getSection() );
		type( input( field( section, EDD + "date" ), 0 ), "01.10.2020 00:00" );
		// This event expects a date value, so with none typed the section stays null.
		pick( field( section, EDD + "event" ), null, 0, "8665-2" );
		assertNull( "event without date", section.getSection() );
		// This event switches the value widget to an amount with a unit, found by the id
		// "numeration".
		pick( field( section, EDD + "event" ), null, 0, "11884-4" );
		final Element amount = byId( section, "numeration", 0 );
		type( input( amount, 0 ), "38" );
		assertNull( "amount without unit", section.getSection() );
		// The unit is picked on the same "numeration" element whose input got the amount.
		pick( amount, null, 0, "wk" );
		final EDDObservation edd = (EDDObservation) ( (EntrySection) section.getSection() ).getEntryList().get( 0 );
		assertEquals( "PQ", edd.getDerivedValue().getDataType() );
		// The value is stored with type "PQ"; code "38" and unit "wk" join to "38 wk".
		assertEquals( "38 wk", edd.getDerivedValue().getValue().getCode() + " " + edd.getDerivedValue().getUnit().getCode() );
	}

	/** A payers section with policy, coverage type, health plan and the coverage payer entered. */
	private SectionBase enterPolicy() throws Exception {
		// Callers add further person panels to the section returned here.
		final SectionBase section = create( "PayersSection", false, "48768-6" );
		type( byId( section, "section.payers.policyid", 0 ), "P-123" );
		pick( field( section, "section.payers.coverageType" ), null, 0, "HIP" );
		type( byId( section, "section.payers.healthplan.id", 0 ), "HP-1" );
		type( byId( section, "section.payers.healthplan", 0 ), "Basic plan" );
		enterPerson( section, 0, "payer-1", "Insurer", "Ina", "2.999.2.9" );
		return section;
	}

	/** Every field of the person that the person panel shows, in one line. */
	private static String person( MedicalPerson person ) {
		// Assumes getPerson returns a SpiritUserClientDto; a missing login organisation turns both
		// organisation fields into null.
		final SpiritUserClientDto user = (SpiritUserClientDto) person.getPerson();
		final SpiritOrganisationClientDto organisation = user.getLoginOrganisation();
		// List.toString gives "[a, b, ...]" and prints missing values as "null", which is the form
		// the expected strings in testPayersLoadedPayerComesBackWhole use.
		return Arrays.<Object> asList( first( user.getUid() ), first( user.getSurname() ), first( user.getGivenName() ), first( user.getStreet() ),
				first( user.getPostalCode() ), first( user.getLocality() ), first( user.getTelephoneNumber() ),
				organisation == null ? null : organisation.getOid(), organisation == null ? null : organisation.getOrganisationName(),
				person.getEffectiveTime(), person.getEndTime() ).toString();
	}

	private static String first( String[] values ) {
		// A null array gives null; a non-null array is expected to hold at least one element.
		return values == null ? null : values[ 0 ];
	}

	/** Fills the n-th person panel (in the order the section shows them). */
	private static void enterPerson( SectionBase section, int n, String id, String surname, String firstname, String organization ) {
		// The same field ids repeat in every person panel; n picks which occurrence is filled.
		type( byId( section, "section.person.identifier", n ), id );
		type( byId( section, "section.person.surname", n ), surname );
		type( byId( section, "section.person.firstname", n ), firstname );
		type( byId( section, "section.person.organization.id", n ), organization );
	}
}
