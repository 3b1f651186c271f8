package com.lanbelor.releaseinfo.ehrclientdtos;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows the values of a release-info class, as text on standard output or in a window.
 * Plain JVM code (Swing): it stays out of every GWT source path.
 */
public class JReleaseInfoViewer {

	private final ReleaseInfo releaseInfo;

	public JReleaseInfoViewer( Class<? extends ReleaseInfo> releaseInfoClass ) throws Exception {
		this.releaseInfo = releaseInfoClass.getDeclaredConstructor().newInstance();
	}

	/** The release values in display order, label to value. */
	protected Map<String, Object> getValues() {
		final Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put( "Project", releaseInfo.getProject() );
		values.put( "Version", releaseInfo.getVersion() );
		values.put( "Build number", releaseInfo.getBuildNumber() );
		values.put( "Build date", releaseInfo.getBuildDate() );
		values.put( "Build time stamp", releaseInfo.getBuildTimeStamp() );
		values.put( "Build host", releaseInfo.getBuildHost() );
		values.put( "Company", releaseInfo.getCompany() );
		values.put( "Copyright", releaseInfo.getCopyright() );
		values.put( "Mail", releaseInfo.getMail() );
		values.put( "Home", releaseInfo.getHome() );
		return values;
	}

	/** Prints each release value on a line of its own to standard output. */
	public void showText() {
		for ( Map.Entry<String, Object> value : getValues().entrySet() ) {
			System.out.println( value.getKey() + ": " + value.getValue() );
		}
	}

	/** Opens a window that lists the release values. */
	public void showInfo() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			final JPanel panel = new JPanel( new GridLayout( 0, 2, 12, 4 ) );
			panel.setBorder( BorderFactory.createEmptyBorder( 12, 12, 12, 12 ) );
			for ( Map.Entry<String, Object> value : getValues().entrySet() ) {
				panel.add( new JLabel( value.getKey() + ":" ) );
				panel.add( new JLabel( String.valueOf( value.getValue() ) ) );
			}
			final JFrame frame = new JFrame( releaseInfo.getProject() + " " + releaseInfo.getVersion() );
			frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
			frame.getContentPane().add( panel, BorderLayout.CENTER );
			frame.pack();
			frame.setLocationRelativeTo( null );
			frame.setVisible( true );
		} );
	}
}
