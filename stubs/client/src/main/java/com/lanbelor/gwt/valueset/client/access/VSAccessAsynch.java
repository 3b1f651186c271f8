// Stand-in for the maker's GWT value-set client: callback of an asynchronous scheme-set access.
package com.lanbelor.gwt.valueset.client.access;

public interface VSAccessAsynch<T> {

	void loaded( T obj );

	void failed( Throwable loadingError );
}
