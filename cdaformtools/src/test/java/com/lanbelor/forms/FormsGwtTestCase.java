package com.lanbelor.forms;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.HasDirection.Direction;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;
import com.google.gwt.user.client.ui.RootPanel;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.SimpleEntrySection;
import com.lanbelor.cdaformscfg.BodyConfiguration;
import com.lanbelor.cdaformscfg.SectionCfg;
import com.lanbelor.forms.utilities.FormsDateFormater;
import com.lanbelor.forms.utilities.FormsDateTimeFormater;
import com.lanbelor.forms.utilities.SectionConfigUtilities;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.tmed.cldtouser.SpiritUserClientDto;

/**
 * Sets up what the host sets up (UUIDs, date formats, user, language), builds sections the way
 * the host does, and drives their widgets through the DOM as a user does.
 */
public abstract class FormsGwtTestCase extends GWTTestCase {

	interface Texts extends ClientBundle {
		@Source( "FormsLanguage.properties" )
		TextResource forms();
	}

	protected LanguageProperties language;

	@Override
	public String getModuleName() {
		return "com.lanbelor.forms.Forms";
	}

	@Override
	protected void gwtSetUp() throws Exception {
		defineUUID();
		FormsDateFormater.initFormat( null );
		FormsDateTimeFormater.initFormat( null );
		final SpiritUserClientDto user = new SpiritUserClientDto();
		user.setUid( new String[] { "test" } );
		SectionConfigUtilities.getInstance( user, new BodyConfiguration() );
		language = new LanguageProperties( ( (Texts) GWT.create( Texts.class ) ).forms().getText() );
	}

	private static native void defineUUID() /*-{
		var n = 0;
		$wnd.getUUID = function() { n++; return "uuid-" + n; };
		$wnd.uuid = { v4: $wnd.getUUID };
	}-*/;

	/** A section of the given type made by the factory, handed the language and shown. */
	protected SectionBase create( String type, boolean mandatory, String code ) throws Exception {
		return create( type, mandatory, false, code );
	}

	/** The same, configured for several entries (multi) or not. */
	protected SectionBase create( String type, boolean mandatory, boolean multi, String code ) throws Exception {
		final SectionBase section = new SectionFactory().createSection( new SectionCfg( type, type, mandatory, multi, new String[] { "1.2.3" }, code ) );
		section.onLanguageInitialRecieve( "en", Direction.LTR, language );
		RootPanel.get().add( section );
		return section;
	}

	// ---- reading a section ----

	/** The section's entries after checking the section code. */
	protected static List<?> entries( SectionBase section, String code ) throws Exception {
		final EntrySection<?> data = (EntrySection<?>) section.getSection();
		assertNotNull( "no section", data );
		assertEquals( code, data.getCode().getCode() );
		return data.getEntryList();
	}

	/** The one entry of the section, after checking the section code. */
	protected static Entry single( SectionBase section, String code ) throws Exception {
		final List<?> entries = entries( section, code );
		assertEquals( 1, entries.size() );
		return (Entry) entries.get( 0 );
	}

	/** A stored section holding these entries, to hand to setSection. */
	@SuppressWarnings( "unchecked" )
	protected static EntrySection stored( String code, EntrySection.EntryCategories category, Entry... entries ) {
		final SimpleEntrySection section = new SimpleEntrySection( "stored", new ConceptDescriptor( code ), new ArrayList<Identifier>(), category );
		for ( Entry entry : entries ) {
			section.getEntryList().add( entry );
		}
		return section;
	}

	/**
	 * Edits the section's one entry and adds it unchanged: the new entry keeps the stored one's id and status code.
	 * Then edits it again, removes its row and adds: that makes one new row, not an update of the missing one.
	 */
	protected static void assertEditKeepsIdAndRemoveEndsEdit( SectionBase section, String code ) throws Exception {
		final Entry entry = single( section, code );
		push( section, "button-edit", 0 );
		click( section, "button.add" );
		final Entry edited = single( section, code );
		assertNotSame( "Add after edit refused", entry, edited );
		assertSame( "id", entry.getId(), edited.getId() );
		assertEquals( entry.getStatusCode(), edited.getStatusCode() );
		push( section, "button-edit", 0 );
		push( section, "button-remove", 0 );
		click( section, "button.add" );
		assertNotSame( edited, single( section, code ) );
		final NodeList<Element> table = styled( section.getElement(), "spiritEntryTable", 0 ).getElementsByTagName( "*" );
		int rows = 0;
		for ( int i = 0; i < table.getLength(); i++ ) {
			rows += table.getItem( i ).hasClassName( "button-remove" ) ? 1 : 0;
		}
		assertEquals( "rows", 1, rows );
	}

	/** The section refused the entry and shows the text of message. */
	protected void assertRefused( SectionBase section, String message ) {
		assertFalse( message, section.hasContent() );
		assertTrue( message, styled( section.getElement(), "section-Validation", 0 ).getInnerText().contains( language.getString( message ) ) );
	}

	protected static Date date( String text ) {
		return DateTimeFormat.getFormat( "dd.MM.yyyy HH:mm" ).parse( text );
	}

	protected static String format( Date date ) {
		return DateTimeFormat.getFormat( "dd.MM.yyyy HH:mm" ).format( date );
	}

	protected interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs each step after the deferred commands scheduled before it, the first after the value sets the section asked for
	 * while being built have arrived; a failure ends the test.
	 */
	protected void whenLoaded( final Step... steps ) {
		delayTestFinish( 30000 );
		runDeferred( steps, 0 );
	}

	private void runDeferred( final Step[] steps, final int i ) {
		Scheduler.get().scheduleDeferred( () -> {
			try {
				steps[ i ].run();
			} catch ( Throwable e ) {
				reportUncaughtException( e );
				return;
			}
			if ( i + 1 < steps.length ) {
				runDeferred( steps, i + 1 );
			} else {
				finishTest();
			}
		} );
	}

	// ---- finding the widgets ----

	/** The cell right of the label that shows the text of key (maybe flagged " *"). */
	protected Element field( SectionBase section, String key ) {
		return cell( section.getElement(), key, null );
	}

	/** The first tag element in the cell right of the label that shows the text of key. */
	protected Element field( Element root, String key, String tag ) {
		return cell( root, key, tag ).getElementsByTagName( tag ).getItem( 0 );
	}

	/** The cell right of the first label below root that shows the text of key and, where tag is given, whose cell holds a tag element. */
	private Element cell( Element root, String key, String tag ) {
		final String text = language.getString( key );
		final NodeList<Element> cells = root.getElementsByTagName( "td" );
		for ( int i = 0; i < cells.getLength(); i++ ) {
			final Element label = cells.getItem( i ), next = label.getNextSiblingElement();
			final String shown = label.getInnerText().trim();
			if ( label.getClassName().contains( "header6" ) && next != null && ( shown.equals( text ) || shown.equals( text + " *" ) )
					&& ( tag == null || next.getElementsByTagName( tag ).getLength() > 0 ) ) {
				return next;
			}
		}
		throw new AssertionError( "no field " + key + ( tag == null ? "" : " with " + tag ) );
	}

	/** The last element below root with this id: a section's own, after any of its parts' (they repeat ids). */
	protected static Element byId( Element root, String id ) {
		return byId( root, id, -1 );
	}

	protected static Element byId( SectionBase section, String id ) {
		return byId( section.getElement(), id, -1 );
	}

	/** The n-th element with this id (the person panels repeat theirs). */
	protected static Element byId( SectionBase section, String id, int n ) {
		return byId( section.getElement(), id, n );
	}

	/** The n-th element below root with this id, counted from the end where n is negative (-1: the last). */
	private static Element byId( Element root, String id, int n ) {
		final List<Element> found = new ArrayList<Element>();
		final NodeList<Element> all = root.getElementsByTagName( "*" );
		for ( int i = 0; i < all.getLength(); i++ ) {
			if ( id.equals( all.getItem( i ).getId() ) ) {
				found.add( all.getItem( i ) );
			}
		}
		final int index = n < 0 ? found.size() + n : n;
		assertTrue( "no element " + id + " #" + n, index >= 0 && index < found.size() );
		return found.get( index );
	}

	/** The n-th element below root with this style name. */
	protected static Element styled( Element root, String style, int n ) {
		final NodeList<Element> all = root.getElementsByTagName( "*" );
		for ( int i = 0, seen = 0; i < all.getLength(); i++ ) {
			if ( all.getItem( i ).hasClassName( style ) && seen++ == n ) {
				return all.getItem( i );
			}
		}
		throw new AssertionError( style + " #" + n );
	}

	/** The n-th input box below within. */
	protected static Element input( Element within, int n ) {
		return within.getElementsByTagName( "input" ).getItem( n );
	}

	/** The codes a list offers after its empty first entry. */
	protected static List<String> offered( Element list ) {
		final List<String> codes = new ArrayList<String>();
		for ( int i = 1; i < list.<SelectElement> cast().getOptions().getLength(); i++ ) {
			codes.add( list.<SelectElement> cast().getOptions().getItem( i ).getValue() );
		}
		return codes;
	}

	// ---- acting on the widgets ----

	/** Types into a text box, text area or date box, which takes the text on change. */
	protected static void type( Element box, String text ) {
		box.setPropertyString( "value", text );
		box.dispatchEvent( Document.get().createChangeEvent() );
	}

	/** Types into the text area, else the (date) text box, of the field labelled with the text of key. */
	protected void type( SectionBase section, String key, String text ) {
		final Element cell = field( section, key );
		final NodeList<Element> areas = cell.getElementsByTagName( "textarea" );
		type( areas.getLength() > 0 ? areas.getItem( 0 ) : input( cell, 0 ), text );
	}

	/** Types into the search box of a combo that searches as the user types. */
	protected static void search( Element box, String text ) {
		box.setPropertyString( "value", text );
		box.dispatchEvent( Document.get().createKeyUpEvent( false, false, false, false, 0 ) );
	}

	/** Selects the code in the list (the empty code: no choice) and tells the list it changed. */
	protected static void choose( Element list, String code ) {
		final SelectElement select = list.cast();
		int index = code.isEmpty() ? 0 : -1;
		for ( int i = 0; i < select.getOptions().getLength() && index < 0; i++ ) {
			index = code.equals( select.getOptions().getItem( i ).getValue() ) ? i : -1;
		}
		assertTrue( "not offered: " + code, index >= 0 );
		select.setSelectedIndex( index );
		select.dispatchEvent( Document.get().createChangeEvent() );
		assertEquals( code, select.getValue() );
	}

	/** Types the search text (unless null) into the first box below within, then chooses the code in the n-th list. */
	protected static void pick( Element within, String search, int n, String code ) {
		if ( search != null ) {
			search( input( within, 0 ), search );
		}
		choose( within.getElementsByTagName( "select" ).getItem( n ), code );
	}

	/** Chooses the code in the field labelled with the text of key, searching for it first where the field searches by text. */
	protected void choose( SectionBase section, String key, String code ) {
		final Element cell = field( section, key );
		pick( cell, cell.getElementsByTagName( "input" ).getLength() > 0 ? code : null, 0, code );
	}

	protected static void click( Element button ) {
		button.dispatchEvent( Document.get().createClickEvent( 1, 0, 0, 0, 0, false, false, false, false ) );
	}

	/** Clicks the last button below root with this id: a section's own, after any of its parts'. */
	protected static void click( Element root, String id ) {
		click( byId( root, id ) );
	}

	protected static void click( SectionBase section, String id ) {
		click( byId( section, id ) );
	}

	/** A mouse click on a push button (such as a table row's edit and remove), which reacts to press and release rather than to click. */
	protected static void push( Element button ) {
		final Document doc = Document.get();
		button.dispatchEvent( doc.createMouseOverEvent( 1, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT, null ) );
		button.dispatchEvent( doc.createMouseDownEvent( 1, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT ) );
		button.dispatchEvent( doc.createMouseUpEvent( 1, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT ) );
	}

	/** Pushes the n-th push button of this style in the section, e.g. "button-edit" of the first row: 0. */
	protected static void push( SectionBase section, String style, int n ) {
		push( styled( section.getElement(), style, n ) );
	}
}
