package com.lanbelor.releaseinfo.cdaformtools;

import com.lanbelor.releaseinfo.ReleaseInfo;

/**
 * The release-info viewer of this package; it shows the values the way the EhrClientDTOs viewer does.
 */
public class JReleaseInfoViewer extends com.lanbelor.releaseinfo.ehrclientdtos.JReleaseInfoViewer {

	public JReleaseInfoViewer( Class<? extends ReleaseInfo> releaseInfoClass ) throws Exception {
		super( releaseInfoClass );
	}
}
