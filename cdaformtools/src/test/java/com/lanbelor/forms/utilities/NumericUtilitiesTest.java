/*
 * Plain JUnit checks, run without GWT, of how NumericUtilities.parseStringToFloat reads numbers
 * typed by users.
 */
package com.lanbelor.forms.utilities;

import junit.framework.TestCase;

public class NumericUtilitiesTest extends TestCase {

	/**
	 * Spaces are trimmed, the comma is the decimal mark with dots as grouping, a leading dot
	 * works, and null or empty give 0.
	 */
	public void testParseStringToFloatAcceptsCommaAndGrouping() throws Exception {
		assertEquals( 1.5f, NumericUtilities.parseStringToFloat( " 1,5 " ) );
		assertEquals( 1234.5f, NumericUtilities.parseStringToFloat( "1.234,5" ) );
		assertEquals( 0.5f, NumericUtilities.parseStringToFloat( ".5" ) );
		assertEquals( 0f, NumericUtilities.parseStringToFloat( null ) );
		assertEquals( 0f, NumericUtilities.parseStringToFloat( "" ) );
	}

	public void testParseStringToFloatRejectsInvalidNumbers() {
		try {
			NumericUtilities.parseStringToFloat( "1,,5" );
			fail( "accepted 1,,5" );
		} catch ( Exception e ) {
			// The message shows the text after each comma has become a dot.
			assertEquals( "1..5 is no valid number.", e.getMessage() );
		}
		try {
			NumericUtilities.parseStringToFloat( "12a" );
			fail( "accepted 12a" );
		} catch ( Exception e ) {
			assertTrue( e instanceof NumberFormatException );
		}
	}
}
