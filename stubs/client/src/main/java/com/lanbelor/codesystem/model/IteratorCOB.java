// Stand-in for the maker's code-system library: iteration over the codes of a scheme set.
package com.lanbelor.codesystem.model;

public interface IteratorCOB<T> extends Iterable<T> {
}
