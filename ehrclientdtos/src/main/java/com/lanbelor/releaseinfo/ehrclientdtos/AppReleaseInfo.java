/*
 * Supplies fixed build and release metadata by overriding each ReleaseInfo getter to return a
 * static constant, and also serves as a command-line entry point that passes its own class to
 * JReleaseInfoViewer. Without "-t" as the first argument the viewer's showInfo runs; with it,
 * showText runs.
 */
package com.lanbelor.releaseinfo.ehrclientdtos;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {

	/**
	 * The Date constructor takes milliseconds since the epoch, so the build moment is set here
	 * rather than read at run time.
	 */
	private static Date buildDate = new Date( 1574782879053L );
	@Override
	public Date getBuildDate() { return buildDate; }

	private static String project = "EhrClientDTOs";
	
	@Override
	public String getProject() { return project; }

	/**
	 * Kept apart from buildDate; nothing here checks that the two agree.
	 */
	private static String buildTimeStamp = "2019-11-26T15:37:17Z";
	@Override
	public String getBuildTimeStamp() { return buildTimeStamp; }
	
	private static String copyright = "Example Vendor Inc.";
	@Override
	public String getCopyright() { return copyright; }
	
	private static String mail = "office@vendor.example";
	@Override
	public String getMail() { return mail; }	
	
	private static String version = "5.1.0";
	@Override
	public String getVersion() { return version; }
	
	private static String company = "Example Vendor Inc.";
	@Override
	public String getCompany() { return company; }
	
	private static String buildHost = "jenkins-slave 10.10.8.71";
	@Override
	public String getBuildHost() { return buildHost; }
	
	private static String buildNumber = "324";
	@Override
	public String getBuildNumber() { return buildNumber; }
	
	private static String home = "http://www.vendor.example";
	@Override
	public String getHome() { return home; }
	
	// This is a standalone program, so we can put an entry point here
	
	public static void main( String[] args ) throws Exception {
		// The length test runs first so args[0] is never read from an empty array; only an exact
		// "-t" picks text output, so "-T" still opens the info view.
		if ( args.length == 0 || !args[0].equals( "-t" ) ) {
            final JReleaseInfoViewer view = new JReleaseInfoViewer( AppReleaseInfo.class );
            view.showInfo();
		}
		else {
            final JReleaseInfoViewer view = new JReleaseInfoViewer( AppReleaseInfo.class );
            view.showText();
		}
		
		return;
	}
}
