// Stand-in for the maker's GWT value-set widget library: converts between a provider's codes and the custom selection type.
package com.lanbelor.gwt.valueset.client.dataprov;

public interface DataProviderCustomSelectionConverter<O, C> {

	C toCustom( O orgSelected ) throws Exception;

	O fromCustom( C customSelected ) throws Exception;
}
