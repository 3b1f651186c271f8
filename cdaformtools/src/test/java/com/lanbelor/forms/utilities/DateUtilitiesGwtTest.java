/*
 * Checks the date helpers on fixed inputs: the pattern FormsDateTimeFormater takes from a
 * Configuration, how it reads compact digit strings by their length, and its UTC-to-client shift,
 * plus how DateTimeMapper formats, parses, validates and compares dates. Setup has given both
 * formatters a null configuration, so each test starts from the default patterns. Zone texts are
 * formatted from the same date, so the assertions hold in any time zone.
 */
package com.lanbelor.forms.utilities;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.lanbelor.forms.FormsGwtTestCase;
import com.lanbelor.gwt.configuration.client.access.Configuration;

/**
 * The Date(year - 1900, zero-based month, ...) constructors and getTimezoneOffset used below are
 * deprecated.
 */
@SuppressWarnings( "deprecation" )
public class DateUtilitiesGwtTest extends FormsGwtTestCase {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** 5 March 2024, 10:11:12 local time. */
	private final Date date = new Date( 124, 2, 5, 10, 11, 12 );

	@Override
	protected void gwtTearDown() throws Exception {
		// The formatter keeps its pattern between calls, so the pattern configured in the first
		// test must not leak into the next test of the suite.
		FormsDateTimeFormater.initFormat( null );
		super.gwtTearDown();
	}

	/**
	 * With the null configuration the pattern is dd.MM.yyyy HH:mm:ss; a value under Client/Format
	 * replaces it, while a blank value or a configuration that throws when read both fall back to
	 * that default.
	 */
	public void testInitFormatPicksConfiguredOrDefaultPattern() {
		assertEquals( "05.03.2024 10:11:12", FormsDateTimeFormater.formatDate( date ) );
		assertNull( FormsDateTimeFormater.formatDate( null ) );

		final Configuration config = new Configuration();
		config.setStringValue( new String[] { "Client", "Format" }, "DateTime format", "yyyy-MM-dd HH:mm" );
		FormsDateTimeFormater.initFormat( config );
		assertEquals( "yyyy-MM-dd HH:mm", FormsDateTimeFormater.getPattern() );
		assertEquals( "2024-03-05 10:11", FormsDateTimeFormater.formatDate( date ) );
		assertEquals( "2024-03-05 10:11 " + DateTimeFormat.getFormat( "z" ).format( date ), FormsDateTimeFormater.formatDateWithTimeZone( date ) );

		config.setStringValue( new String[] { "Client", "Format" }, "DateTime format", "  " );
		FormsDateTimeFormater.initFormat( config );
		assertEquals( "dd.MM.yyyy HH:mm:ss", FormsDateTimeFormater.getPattern() );

		FormsDateTimeFormater.initFormat( new Configuration() {
			@Override
			public String getStringValue( String[] strParents, String strName ) {
				throw new IllegalStateException( "unreadable" );
			}
		} );
		assertEquals( "dd.MM.yyyy HH:mm:ss", FormsDateTimeFormater.getPattern() );
	}

	/**
	 * Digit strings are read by length: 4 digits stay a year and 6 give year.month, while
	 * parseDate gives the date alone for 8 or more. parseDateTime adds the hour for 10 digits,
	 * hour:minute for 12 and the full time for 14.
	 */
	public void testParseDateAndDateTimeByLength() {
		final String longDate = FormsDateFormater.getDateFormater().format( date );
		assertEquals( "2024", FormsDateTimeFormater.parseDate( "2024" ) );
		assertEquals( "2024.03", FormsDateTimeFormater.parseDate( "202403" ) );
		assertEquals( longDate, FormsDateTimeFormater.parseDate( "20240305" ) );
		assertEquals( longDate, FormsDateTimeFormater.parseDate( "20240305101112" ) );
		assertEquals( longDate + " 10", FormsDateTimeFormater.parseDateTime( "2024030510" ) );
		assertEquals( longDate + " 10:11", FormsDateTimeFormater.parseDateTime( "202403051011" ) );
		assertEquals( "05.03.2024 10:11:12", FormsDateTimeFormater.parseDateTime( "20240305101112" ) );
		assertEquals( "05.03.2024 10:11:12", FormsDateTimeFormater.parseDateTime( "20240305101112.345" ) );
		// The fraction .345 is not carried into the Date: the result equals date, whose
		// milliseconds are zero.
		assertEquals( date, FormsDateTimeFormater.parseDateString( "20240305101112.345" ) );

		assertNull( FormsDateTimeFormater.parseDate( null ) );
		assertNull( FormsDateTimeFormater.parseDateTime( "" ) );
		assertNull( FormsDateTimeFormater.parseDateString( "" ) );
		assertNull( FormsDateTimeFormater.convertUTCtoClientTime( null ) );
		try {
			FormsDateTimeFormater.parseDate( "2024xx05" );
			fail( "parsed 2024xx05" );
		} catch ( IllegalArgumentException e ) {
			// expected
		}
	}

	/**
	 * getTimezoneOffset gives minutes and is positive west of UTC; in a zone one hour ahead it is
	 * -60, so 23:15 UTC is expected as 00:15 on 6 March.
	 */
	public void testConvertUTCtoClientTimeAddsClientOffset() {
		final Date utc = FormsDateTimeFormater.parseDateString( "20240305231500" );
		final Date client = FormsDateTimeFormater.convertUTCtoClientTime( "20240305231500" );
		// compared to the second: the result keeps the milliseconds of the moment of the call
		assertEquals( ( utc.getTime() - utc.getTimezoneOffset() * 60000L ) / 1000, client.getTime() / 1000 );
	}

	public void testDateTimeMapperFormatsAndParses() throws Exception {
		final DateTimeMapper mapper = DateTimeMapper.getInstance();
		final String zone = DateTimeFormat.getFormat( "Z" ).format( date );
		assertEquals( "05.03.2024 10:11", mapper.formatDate( date ) );
		assertEquals( new Date( 124, 2, 5, 10, 11 ), mapper.formatDate( "05.03.2024 10:11" ) );
		assertEquals( "20240305101112" + zone, mapper.formatCdaDate( date ) );
		assertEquals( "", mapper.formatDate( (Date) null ) );
		assertEquals( "", mapper.formatCdaDate( (Date) null ) );
		assertNull( mapper.formatDate( (String) null ) );

		// 8, 12 and 14 digits parse with or without the zone suffix, and 7 digits give null.
		assertEquals( new Date( 124, 2, 5 ), mapper.formatCdaDate( "20240305" ) );
		assertEquals( new Date( 124, 2, 5, 10, 11 ), mapper.formatCdaDate( "202403051011" ) );
		assertEquals( date, mapper.formatCdaDate( "20240305101112" ) );
		assertEquals( new Date( 124, 2, 5, 10, 11 ), mapper.formatCdaDate( "202403051011" + zone ) );
		assertEquals( date, mapper.formatCdaDate( "20240305101112" + zone ) );
		assertNull( mapper.formatCdaDate( "2024030" ) );
		assertNull( mapper.formatCdaDate( (String) null ) );
	}

	/**
	 * An empty text fails when the flag is true, and null passes when it is false; two-digit day
	 * and month and a four-digit year are expected, so 1.2.2020 and a five-digit year fail.
	 */
	public void testDateTimeMapperValidateDate() throws Exception {
		final DateTimeMapper mapper = DateTimeMapper.getInstance();
		assertFalse( mapper.validateDate( "", true ) );
		assertTrue( mapper.validateDate( null, false ) );
		assertTrue( mapper.validateDate( "01.02.2020 10:00", true ) );
		assertFalse( mapper.validateDate( "1.2.2020 10:00", true ) );
		assertFalse( mapper.validateDate( "01.02.12345 10:00", true ) );
		assertFalse( mapper.validateDate( "no date", false ) );
	}

	/**
	 * The range passes when the start is before or equal to the end, or when the end is missing;
	 * it fails when the order is reversed or only the start is missing.
	 */
	public void testDateTimeMapperRangeAndEventState() throws Exception {
		final DateTimeMapper mapper = DateTimeMapper.getInstance();
		final Date past = new Date( System.currentTimeMillis() - DAY );
		final Date future = new Date( System.currentTimeMillis() + DAY );
		assertTrue( mapper.validateDateRange( past, future ) );
		assertTrue( mapper.validateDateRange( past, new Date( past.getTime() ) ) );
		assertFalse( mapper.validateDateRange( future, past ) );
		assertFalse( mapper.validateDateRange( null, future ) );
		assertTrue( mapper.validateDateRange( past, null ) );
		assertTrue( mapper.validateDateRange( null, null ) );

		// (past, future) passes and (future, past) fails; with no first date the result follows
		// whether the second date is past, and with neither date it is false.
		assertTrue( mapper.isEventActiveOrFinished( past, future ) );
		assertFalse( mapper.isEventActiveOrFinished( future, past ) );
		assertTrue( mapper.isEventActiveOrFinished( null, past ) );
		assertFalse( mapper.isEventActiveOrFinished( null, future ) );
		assertFalse( mapper.isEventActiveOrFinished( null, null ) );
		assertEquals( 0, mapper.isDateInFuture( null ) );
	}
}
