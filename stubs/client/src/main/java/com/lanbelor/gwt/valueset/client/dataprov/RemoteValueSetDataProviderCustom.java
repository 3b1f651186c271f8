// Stand-in for the maker's GWT value-set widget library: data provider that asks the terminology server for the codes matching the typed text.
package com.lanbelor.gwt.valueset.client.dataprov;

import java.util.ArrayList;
import java.util.List;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

/**
 * Offers nothing until text is typed; then the codes whose code or display contains it. Keys are
 * looked up on the server, so a selection can be set without a search.
 */
public class RemoteValueSetDataProviderCustom<T> extends AbstractValueSetDataProvider<T> {

	public RemoteValueSetDataProviderCustom( CSDefinition cs, SchemeSetDefinition def ) {
		super( cs, def );
	}

	@Override
	protected List<Code> fetch( String text ) throws CodeSystemException {
		if (text == null || text.equals( "" )) {
			return new ArrayList<Code>();
		}
		return new ArrayList<Code>( VSAccessClient.intance().searchCodes( codeSystem, schemeSet, text ) );
	}

	@Override
	public boolean searchesByText() {
		return true;
	}
}
