package com.lanbelor.forms;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.HasDirection.Direction;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;
import com.google.gwt.user.client.ui.RootPanel;
import com.lanbelor.cdaformscfg.BodyConfiguration;
import com.lanbelor.cdaformscfg.SectionCfg;
import com.lanbelor.forms.utilities.FormsDateFormater;
import com.lanbelor.forms.utilities.FormsDateTimeFormater;
import com.lanbelor.forms.utilities.SectionConfigUtilities;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.tmed.cldtouser.SpiritUserClientDto;

/**
 * Sets up what the host sets up (UUIDs, date formats, user, language) and builds sections the
 * way the host does.
 */
public abstract class FormsGwtTestCase extends GWTTestCase {

	interface Texts extends ClientBundle {
		@Source( "FormsLanguage.properties" )
		TextResource forms();
	}

	protected LanguageProperties language;

	@Override
	public String getModuleName() {
		return "com.lanbelor.forms.Forms";
	}

	@Override
	protected void gwtSetUp() throws Exception {
		defineUUID();
		FormsDateFormater.initFormat( null );
		FormsDateTimeFormater.initFormat( null );
		final SpiritUserClientDto user = new SpiritUserClientDto();
		user.setUid( new String[] { "test" } );
		SectionConfigUtilities.getInstance( user, new BodyConfiguration() );
		language = new LanguageProperties( ( (Texts) GWT.create( Texts.class ) ).forms().getText() );
	}

	private static native void defineUUID() /*-{
		var n = 0;
		$wnd.getUUID = function() { n++; return "uuid-" + n; };
		$wnd.uuid = { v4: $wnd.getUUID };
	}-*/;

	/** A section of the given type made by the factory, handed the language and shown. */
	protected SectionBase create( String type, boolean mandatory, String code ) throws Exception {
		final SectionBase section = new SectionFactory().createSection( new SectionCfg( type, type, mandatory, false, new String[] { "1.2.3" }, code ) );
		section.onLanguageInitialRecieve( "en", Direction.LTR, language );
		RootPanel.get().add( section );
		return section;
	}
}
