// Stand-in for the maker's GWT value-set widget library: data provider listing a whole scheme set held in the browser.
package com.lanbelor.gwt.valueset.client.dataprov;

import java.util.ArrayList;
import java.util.List;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

/**
 * Loads the whole set at once when created, so a selection can be set right away. A set that
 * cannot be loaded leaves the provider without codes.
 */
public class ClientValueSetDataProviderCustom<T> extends AbstractValueSetDataProvider<T> {

	public ClientValueSetDataProviderCustom( CSDefinition cs, SchemeSetDefinition def ) {
		super( cs, def );
		load( null );
	}

	@Override
	protected List<Code> fetch( String text ) throws CodeSystemException {
		return new ArrayList<Code>( VSAccessClient.intance().geSchemeSetNN( codeSystem, schemeSet ).getChilds() );
	}

	@Override
	public boolean searchesByText() {
		return false;
	}
}
