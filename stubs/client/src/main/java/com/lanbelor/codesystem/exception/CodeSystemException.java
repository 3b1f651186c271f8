// Stand-in for the maker's code-system library: a scheme set or code that cannot be found.
package com.lanbelor.codesystem.exception;

public class CodeSystemException extends Exception {

	private static final long serialVersionUID = 1L;

	public CodeSystemException() {
	}

	public CodeSystemException( String message ) {
		super( message );
	}
}
