// Stand-in for the maker's GWT value-set widget library: listener told when a data provider has (re)loaded its codes.
package com.lanbelor.gwt.valueset.client.dataprov;

import java.util.List;

public interface DataProviderLoadingListener<T> {

	/** The provider has loaded these codes (client: the whole set; remote: the codes found for the typed text). */
	void loaded( List<T> codes );

	/** Loading failed; the provider then offers no codes. */
	void failed( Throwable loadingError );
}
