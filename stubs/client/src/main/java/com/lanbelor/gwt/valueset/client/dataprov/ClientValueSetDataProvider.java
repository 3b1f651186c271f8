// Stand-in for the maker's GWT value-set widget library: plain client data provider whose selection is the code itself.
package com.lanbelor.gwt.valueset.client.dataprov;

import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

public class ClientValueSetDataProvider extends ClientValueSetDataProviderCustom<Code> {

	public ClientValueSetDataProvider( CSDefinition cs, SchemeSetDefinition def ) {
		super( cs, def );
	}
}
