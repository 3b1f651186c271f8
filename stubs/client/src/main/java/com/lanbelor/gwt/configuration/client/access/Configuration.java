// Stand-in for the maker's GWT configuration library: string values addressed by a parent path and a name.
package com.lanbelor.gwt.configuration.client.access;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration values, each found by the path of its parent nodes and its own name.
 */
public class Configuration {

	private Map<String, String> objValues = new HashMap<String, String>();

	public Configuration() {
	}

	/** Sets the value under the parents and the name; null parents mean none. */
	public void setStringValue( String[] strParents, String strName, String strValue ) {
		objValues.put( path( strParents, strName ), strValue );
	}

	/** The value under the parents and the name, or null when none is set. */
	public String getStringValue( String[] strParents, String strName ) {
		return objValues.get( path( strParents, strName ) );
	}

	private static String path( String[] strParents, String strName ) {
		StringBuilder sb = new StringBuilder();
		if( strParents != null ) {
			for( String strParent : strParents ) {
				sb.append( strParent ).append( '/' );
			}
		}
		return sb.append( strName ).toString();
	}
}
