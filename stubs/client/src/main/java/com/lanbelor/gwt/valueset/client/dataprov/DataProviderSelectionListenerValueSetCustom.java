// Stand-in for the maker's GWT value-set widget library: listener for selection changes of a value-set data provider.
package com.lanbelor.gwt.valueset.client.dataprov;

import com.lanbelor.valueset.model.interfaces.Code;

public interface DataProviderSelectionListenerValueSetCustom<T> {

	/**
	 * Called on every selection change. newSelected and newDisplay are null after clearing;
	 * changedExternal is true when the change was made by code, false when made by the user.
	 */
	void selectionChanged( ValueSetDataProvider<T> dp, Code newSelected, Code oldSelected, String newDisplay, boolean changedExternal );
}
