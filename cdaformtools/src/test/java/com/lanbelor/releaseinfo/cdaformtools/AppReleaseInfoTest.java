/*
 * Runs the release-info entry point in text mode ("-t") with standard output captured as UTF-8. It
 * then checks that the printed Project, Version, Build number and Home lines belong to this part.
 */
package com.lanbelor.releaseinfo.cdaformtools;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppReleaseInfoTest {

	@Test
	public void textModePrintsThisPartsRelease() throws Exception {
		final PrintStream out = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut( new PrintStream( buffer, true, "UTF-8" ) );
		try {
			AppReleaseInfo.main( new String[] { "-t" } );
		} finally {
			// Output is restored in finally, so a throwing main does not leave System.out
			// redirected.
			System.setOut( out );
		}
		final String text = buffer.toString( "UTF-8" );
		assertTrue( text, text.contains( "Project: CdaFormTools" ) );
		assertTrue( text, text.contains( "Version: 5.1.0" ) );
		assertTrue( text, text.contains( "Build number: 326" ) );
		assertTrue( text, text.contains( "Home: http://www.example-software.example" ) );
	}
}
