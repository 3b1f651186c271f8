/*
 * Supplies fixed release metadata by overriding each ReleaseInfo getter to return a private static
 * value set when the class loads. Every instance shares those statics, so all instances report the
 * same values. The main method passes this class object to a JReleaseInfoViewer and, depending on
 * the arguments, calls either showText or showInfo on it.
 */
package com.lanbelor.releaseinfo.cdaformtools;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getBuildDate()
	 */
	private static Date buildDate = new Date(1576575393923L);

	/**
	 * Returns the shared mutable Date itself, so a change made by one caller is seen by every
	 * later caller.
	 */
	@Override
	public Date getBuildDate() {
		return buildDate;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getProject()
	 */
	private static String project = "CdaFormTools";
	
	@Override
	public String getProject() {
		return project;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getBuildTimeStamp()
	 */
	private static String buildTimeStamp = "2019-12-17T09:17:14Z";
	
	/**
	 * Kept as a separate string, so nothing ties it to the Date from getBuildDate.
	 */
	@Override
	public String getBuildTimeStamp() {
		return buildTimeStamp;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getCopyright()
	 */
	private static String copyright = "Example Software GmbH.";
	
	@Override
	public String getCopyright() {
		return copyright;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getMail()
	 */
	private static String mail = "office@example-software.example";
	
	@Override
	public String getMail() {
		return mail;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getVersion()
	 */
	private static String version = "5.1.0";

	@Override
	public String getVersion() {
		return version;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getCompany()
	 */
	private static String company = "Example Software GmbH.";

	@Override
	public String getCompany() {
		return company;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getBuildHost()
	 */
	private static String buildHost = "jenkins-slave 10.10.8.71";

	@Override
	public String getBuildHost() {
		return buildHost;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getBuildNumber()
	 */
	private static String buildNumber = "326";

	@Override
	public String getBuildNumber() {
		return buildNumber;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getHome()
	 */
	private static String home = "http://www.example-software.example";

	@Override
	public String getHome() {
		return home;
	}

	public static void main( String[] args ) throws Exception {
		// Both branches build the viewer the same way, and only the show call differs.
		JReleaseInfoViewer view;
		
		// The length check runs first, so an empty array never reaches args[0]; only an exact,
		// case-sensitive "-t" selects showText.
		if ( ( args.length != 0 ) && args[ 0 ].equals( "-t" ) ) {
			view = new JReleaseInfoViewer( AppReleaseInfo.class );
			view.showText();
		} else {
			view = new JReleaseInfoViewer( AppReleaseInfo.class );
			view.showInfo();
		}
	}
	
}
