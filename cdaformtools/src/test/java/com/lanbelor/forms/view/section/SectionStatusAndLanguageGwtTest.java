/*
 * Drives rendered sections through their DOM to check how validation, the status text in the panel
 * header and language changes work together. The byClass helper finds an element by style name,
 * and enterText fills the section's text area and fires a change event. The tests then read the
 * header texts and the data that getSection builds from the form.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.TextAreaElement;
import com.google.gwt.i18n.client.HasDirection.Direction;
import com.lanbelor.cda.base.data.section.base.NarrativeTextSection;
import com.lanbelor.forms.FormsGwtTestCase;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

public class SectionStatusAndLanguageGwtTest extends FormsGwtTestCase {

	public void testEmptyRequiredSectionFailsValidation() throws Exception {
		// The section is required and has no content yet, so it must fail validation.
		final SectionBase required = create( "AllergiesSection", true, "48765-2" );
		assertFalse( required.validateSection() );
		// After that failed validation the header shows " (incomplete)", with a leading space, and
		// the panel gets the status-incomplete style.
		assertEquals( " (incomplete)", byClass( required, "collabsiblePanel-status" ).getInnerText() );
		assertTrue( byClass( required, "spiritCollabsiblePanel" ).hasClassName( "status-incomplete" ) );

		final SectionBase optional = create( "AllergiesSection", false, "48765-2" );
		// When the section is optional, being empty still validates, and no incomplete style is
		// added.
		assertTrue( optional.validateSection() );
		assertFalse( byClass( optional, "spiritCollabsiblePanel" ).hasClassName( "status-incomplete" ) );

		// the same for the sections that show one entry's form
		for ( String type : new String[] { "EDDispositionSection", "TransportModeSection" } ) {
			// Making the section required turns an empty form into a failure, and making it
			// optional turns it into a pass, as with the allergies section.
			assertFalse( type, create( type, true, "11302-7" ).validateSection() );
			assertTrue( type, create( type, false, "11302-7" ).validateSection() );
		}
	}

	public void testLanguageChangeRelabelsTitle() throws Exception {
		final SectionBase section = create( "TextSection", true, "10164-2" );
		enterText( section, "  Pain since yesterday " );
		// Before any translation the label is the raw key "TextSection", and " *" follows it
		// because the section is required.
		assertEquals( "TextSection *", byClass( section, "collabsiblePanel-title" ).getInnerText() );

		section.onLanguageChange( "de", Direction.LTR, new LanguageProperties( "TextSection=Anamnese\nsection.status.complete=vollst\\u00e4ndig" ) );
		assertEquals( "Anamnese *", byClass( section, "collabsiblePanel-title" ).getInnerText() );
		// The status was already complete after the text was entered, and it is rendered again in
		// the new language.
		assertEquals( " (vollst\u00e4ndig)", byClass( section, "collabsiblePanel-status" ).getInnerText() );
		// The returned data holds the code given at creation, the translated title and the trimmed
		// text: "  Pain since yesterday " becomes "Pain since yesterday".
		final NarrativeTextSection result = (NarrativeTextSection) section.getSection();
		assertEquals( "10164-2", result.getCode().getCode() );
		assertEquals( "Anamnese", result.getTitle() );
		assertEquals( "Pain since yesterday", result.getNarrativeText() );
	}

	public void testStatusFollowsContentAndBlankTextIsEmpty() throws Exception {
		final SectionBase section = create( "TextSection", true, "10164-2" );
		enterText( section, "   " );
		// Text made only of spaces counts as empty, so this required section shows " (required)";
		// the status is read before validateSection runs.
		assertEquals( " (required)", byClass( section, "collabsiblePanel-status" ).getInnerText() );
		assertFalse( section.validateSection() );
		// An empty section gives null from getSection, not an empty section object.
		assertNull( section.getSection() );

		// Entering text later on the same section switches the status to complete and lets
		// validation pass.
		enterText( section, "Pain" );
		assertEquals( " (complete)", byClass( section, "collabsiblePanel-status" ).getInnerText() );
		assertTrue( section.validateSection() );
	}

	/** Types the text into the section's text area and commits it. */
	private static void enterText( SectionBase section, String text ) {
		// The first element with this style is taken to be the text area.
		final TextAreaElement area = TextAreaElement.as( byClass( section, "section-TextArea" ) );
		area.setValue( text );
		// Setting the value from code fires no DOM event, so the change event is sent by hand for
		// the section to pick up the text.
		area.dispatchEvent( Document.get().createChangeEvent() );
	}

	/** The first element inside the section with this style name. */
	private static Element byClass( SectionBase section, String style ) {
		// Every descendant is visited in document order, so when a style name occurs more than
		// once, the first match wins.
		final NodeList<Element> all = section.getElement().getElementsByTagName( "*" );
		for ( int i = 0; i < all.getLength(); i++ ) {
			if ( all.getItem( i ).hasClassName( style ) ) {
				return all.getItem( i );
			}
		}
		// A missing style fails the test with its name instead of returning null.
		throw new AssertionError( "no element " + style );
	}
}
