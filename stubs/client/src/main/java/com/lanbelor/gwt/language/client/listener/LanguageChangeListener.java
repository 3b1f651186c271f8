// Stand-in for the maker's GWT language library: listener that receives the texts of the selected language.
package com.lanbelor.gwt.language.client.listener;

import com.google.gwt.i18n.client.HasDirection;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

public interface LanguageChangeListener {

	/** First delivery of the selected language. */
	void onLanguageInitialRecieve( String strSelectedLanguage, HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties );

	/** A later switch to another language. */
	void onLanguageChange( String strSelectedLanguage, HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties );
}
