// Stand-in for the maker's GWT value-set widget library: value-set combo whose selection is handed out as a custom type.
package com.lanbelor.gwt.valueset.client;

import com.lanbelor.gwt.valueset.client.dataprov.AbstractValueSetDataProvider;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderCustomSelectionConverter;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;

/**
 * Converts through the provider's selection converter, read at each call (it is set after the
 * combo is built). Without a converter the code itself is the custom value.
 */
public class SValueSetComboCustom<T> extends SValueSetCombo {

	public SValueSetComboCustom( SComboCfg cfg, ValueSetDataProvider<T> dataProvider ) {
		super( cfg, dataProvider );
	}

	/** A fresh custom value for the selected code on every call, or null when nothing is selected. */
	@SuppressWarnings( "unchecked" )
	public T selectedCustom() throws Exception {
		Code code = customProvider().selected();
		if (code == null) {
			return null;
		}
		DataProviderCustomSelectionConverter<Code, T> converter = customProvider().getSelectionConverter();
		return converter != null ? converter.toCustom( code ) : (T) code;
	}

	/**
	 * Selects the value as a programmatic change; label is its display text. The set's code is
	 * selected when the set has the value's key, otherwise the converted code itself. Null clears.
	 */
	public void setSelectedCustom( T value, String label ) throws Exception {
		if (value == null) {
			customProvider().clearSelection();
			return;
		}
		DataProviderCustomSelectionConverter<Code, T> converter = customProvider().getSelectionConverter();
		Code code = converter != null ? converter.fromCustom( value ) : (Code) value;
		customProvider().selectCustom( code, label );
	}

	@SuppressWarnings( "unchecked" )
	private AbstractValueSetDataProvider<T> customProvider() {
		return (AbstractValueSetDataProvider<T>) provider();
	}
}
