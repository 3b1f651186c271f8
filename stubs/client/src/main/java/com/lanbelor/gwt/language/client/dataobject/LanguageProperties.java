// Stand-in for the maker's GWT language library: the texts of one language, read from a properties file.
package com.lanbelor.gwt.language.client.dataobject;

import java.util.HashMap;
import java.util.Map;

/**
 * Key to text map of one language, built from the text of a .properties file: one
 * <code>key=value</code> per line, key and value trimmed; blank lines and lines starting with
 * <code>#</code> or <code>!</code> are skipped. The escapes <code>\n</code>, <code>\t</code>,
 * <code>\\</code> and a backslash-u with four hex digits are unescaped; a backslash before any other character
 * stands for that character. A line without <code>=</code> is a key with an empty text.
 */
public class LanguageProperties {

	private Map<String, String> objMap = new HashMap<String, String>();

	public LanguageProperties( String strPropertiesText ) {
		for( String strLine : strPropertiesText.split( "\n" ) ) {
			String strTrimmed = strLine.trim();
			if( strTrimmed.length() == 0 || strTrimmed.charAt( 0 ) == '#' || strTrimmed.charAt( 0 ) == '!' ) {
				continue;
			}
			int intSep = strTrimmed.indexOf( '=' );
			if( intSep < 0 ) {
				objMap.put( unescape( strTrimmed ), "" );
			} else {
				objMap.put( unescape( strTrimmed.substring( 0, intSep ).trim() ),
						unescape( strTrimmed.substring( intSep + 1 ).trim() ) );
			}
		}
	}

	/** The text of the key, or the key itself when it has none. */
	public String getString( String strKey ) {
		String strText = objMap.get( strKey );
		return strText == null ? strKey : strText;
	}

	/** The key to text map itself. */
	public Map<String, String> getInternalMap() {
		return objMap;
	}

	private static String unescape( String strText ) {
		if( strText.indexOf( '\\' ) < 0 ) {
			return strText;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while( i < strText.length() ) {
			char c = strText.charAt( i++ );
			if( c != '\\' || i == strText.length() ) {
				sb.append( c );
				continue;
			}
			char e = strText.charAt( i++ );
			if( e == 'n' ) {
				sb.append( '\n' );
			} else if( e == 't' ) {
				sb.append( '\t' );
			} else if( e == 'u' && i + 4 <= strText.length() ) {
				sb.append( (char) Integer.parseInt( strText.substring( i, i + 4 ), 16 ) );
				i += 4;
			} else {
				sb.append( e );
			}
		}
		return sb.toString();
	}
}
