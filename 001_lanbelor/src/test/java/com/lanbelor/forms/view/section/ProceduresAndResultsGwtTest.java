package com.lanbelor.forms.view.section;

import java.util.List;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.lanbelor.cda.base.data.ConceptDescriptor;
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
			assertEquals( EnumStatusCode.Completed, procedure.getStatusCode() );
			assertEquals( "113345001", procedure.getApproachSiteCode().getCode() );
			assertEquals( "EM", procedure.getPriorityCode().getCode() );
			assertEquals( "laparoscopic", procedure.getDescription() );
			assertEquals( "10.10.2022 08:30", format( procedure.getEndTime() ) );
		} );
	}

	public void testProceduresAndInterventionsSection() throws Exception {
		final SectionBase section = create( "ProceduresAndInterventionsSection", false, "29554-3" );
		final Procedure loaded = new Procedure();
		loaded.setProcedureType( new ConceptDescriptor( "73761001", "Colonoscopy" ) );
		loaded.setStatusCode( EnumStatusCode.Completed );
		section.setSection( data( loaded ) );
		assertSame( loaded, single( section, "29554-3" ) );
	}

	public void testCodedListOfSurgeriesSection() throws Exception {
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
		final Diagnosis result = (Diagnosis) single( section, "29548-5" );
		assertEquals( "R51", result.getDiagnosis().getCode() );
		assertEquals( "after fall", result.getDescription() );
		assertEquals( "07.07.2023 14:15", format( result.getEffectiveTime() ) );
	}

	/** Enters one procedure in a coded-result section (status stays at its default) and reads it back. */
	private void enterStudy( SectionBase section, String p, String code, String type ) throws Exception {
		choose( section, p + "procedureType", type );
		choose( section, p + "targetSiteCode", "80891009" );
		type( section, p + "dateFrom", "02.03.2021 09:00" );
		click( section, "button.add" );
		final Procedure procedure = ( (CodedResult) single( section, code ) ).getProcedure();
		assertEquals( type, procedure.getProcedureType().getCode() );
		assertEquals( EnumStatusCode.Completed, procedure.getStatusCode() );
		assertEquals( "80891009", procedure.getTargetSiteCode().getCode() );
		assertEquals( "02.03.2021 09:00", format( procedure.getEffectiveTime() ) );
	}

	private static SimpleEntrySection<Entry> data( Entry entry ) {
		final SimpleEntrySection<Entry> data = new SimpleEntrySection<Entry>();
		data.getEntryList().add( entry );
		return data;
	}

	// ---- driving the widgets ----

	private interface Step {
		void run() throws Exception;
	}

	/** Runs the step after the value sets the section asked for while being built have arrived; a failure ends the test. */
	private void whenLoaded( final Step step ) {
		delayTestFinish( 30000 );
		Scheduler.get().scheduleDeferred( () -> {
			try {
				step.run();
			} catch ( Throwable e ) {
				reportUncaughtException( e );
				return;
			}
			finishTest();
		} );
	}

	/** The only entry of the section after checking the section code. */
	private static Entry single( SectionBase section, String code ) throws Exception {
		final com.lanbelor.cda.base.data.section.base.EntrySection<?> data = (com.lanbelor.cda.base.data.section.base.EntrySection<?>) section.getSection();
		assertNotNull( "no section", data );
		assertEquals( code, data.getCode().getCode() );
		final List<?> entries = data.getEntryList();
		assertEquals( 1, entries.size() );
		return (Entry) entries.get( 0 );
	}

	private static String format( java.util.Date date ) {
		return DateTimeFormat.getFormat( "dd.MM.yyyy HH:mm" ).format( date );
	}

	/** The input cell next to the field label showing the text of the key (maybe flagged " *"). */
	private Element cell( SectionBase section, String key ) {
		final String text = language.getString( key );
		final NodeList<Element> cells = section.getElement().getElementsByTagName( "td" );
		for ( int i = 0; i < cells.getLength(); i++ ) {
			final Element td = cells.getItem( i );
			final String label = td.getInnerText().trim();
			if ( td.getClassName().contains( "header6" ) && ( label.equals( text ) || label.equals( text + " *" ) ) ) {
				return td.getNextSiblingElement();
			}
		}
		fail( "no field " + text );
		return null;
	}

	/** Picks the code in the field's list, searching for it first where the list is searched by text. */
	private void choose( SectionBase section, String key, String code ) {
		final Element cell = cell( section, key );
		final NodeList<Element> search = cell.getElementsByTagName( "input" );
		if ( search.getLength() > 0 ) {
			setValue( search.getItem( 0 ), code );
			search.getItem( 0 ).dispatchEvent( Document.get().createKeyUpEvent( false, false, false, false, 0 ) );
		}
		final SelectElement list = cell.getElementsByTagName( "select" ).getItem( 0 ).cast();
		for ( int i = 0; i < list.getOptions().getLength(); i++ ) {
			if ( code.equals( list.getOptions().getItem( i ).getValue() ) ) {
				list.setSelectedIndex( i );
				list.dispatchEvent( Document.get().createChangeEvent() );
				return;
			}
		}
		fail( key + " does not offer " + code );
	}

	/** Types into the field's text area or (date) text box. */
	private void type( SectionBase section, String key, String text ) {
		final Element cell = cell( section, key );
		NodeList<Element> inputs = cell.getElementsByTagName( "textarea" );
		if ( inputs.getLength() == 0 ) {
			inputs = cell.getElementsByTagName( "input" );
		}
		setValue( inputs.getItem( 0 ), text );
		inputs.getItem( 0 ).dispatchEvent( Document.get().createChangeEvent() );
	}

	private static void click( SectionBase section, String id ) {
		final NodeList<Element> all = section.getElement().getElementsByTagName( "*" );
		for ( int i = 0; i < all.getLength(); i++ ) {
			if ( id.equals( all.getItem( i ).getId() ) ) {
				all.getItem( i ).dispatchEvent( Document.get().createClickEvent( 0, 0, 0, 0, 0, false, false, false, false ) );
				return;
			}
		}
		fail( "no button " + id );
	}

	private static native void setValue( Element input, String value ) /*-{
		input.value = value;
	}-*/;
}
