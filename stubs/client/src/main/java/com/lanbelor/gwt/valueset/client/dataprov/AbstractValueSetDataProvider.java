// Stand-in for the maker's GWT value-set widget library: the common part of the client and remote value-set data providers.
package com.lanbelor.gwt.valueset.client.dataprov;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.user.client.Command;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

/**
 * Holds the loaded codes, the filters, the selection and the listeners. Subclasses say where the
 * codes come from: the whole set (client) or a search by the typed text (remote).
 */
public abstract class AbstractValueSetDataProvider<T> implements ValueSetDataProvider<T> {

	protected final CSDefinition codeSystem;
	protected final SchemeSetDefinition schemeSet;

	/** Client: the whole set; remote: the codes found for the last search text. */
	private List<Code> codes = new ArrayList<Code>();
	private String searchText;
	private Code selectedCode;
	private DataProviderCustomSelectionConverter<Code, T> converter;
	private Map<String, String> attributeFilter;
	/** Attribute name -> value a code must list there; a null value offers no code (the parent has no selection). */
	private final Map<String, String> linkFilter = new HashMap<String, String>();
	private final List<String> otherOrAttributes = new ArrayList<String>();
	private final List<DataProviderSelectionListenerValueSetCustom<T>> selectionListeners = new ArrayList<DataProviderSelectionListenerValueSetCustom<T>>();
	private final List<DataProviderLoadingListener<Code>> loadingListeners = new ArrayList<DataProviderLoadingListener<Code>>();
	/** Internal: run before the selection listeners on a selection change, and when the offered codes change. */
	private final List<Command> changeCommands = new ArrayList<Command>();

	protected AbstractValueSetDataProvider( CSDefinition cs, SchemeSetDefinition def ) {
		this.codeSystem = cs;
		this.schemeSet = def;
	}

	/** Reads codes from the terminology server for the given search text. */
	protected abstract List<Code> fetch( String text ) throws CodeSystemException;

	/** The set's code with this key (not only among the offered codes), or null. */
	private Code lookup( String key ) {
		try {
			return VSAccessClient.intance().geSchemeSetNN( codeSystem, schemeSet ).getCodeNN( key );
		}
		catch (CodeSystemException e) {
			return null;
		}
	}

	/** True when the codes are searched by typed text rather than listed as a whole. */
	public abstract boolean searchesByText();

	/** Loads the codes for the text and tells the loading listeners. The selection is kept. */
	protected void load( String text ) {
		searchText = text;
		try {
			codes = fetch( text );
			for (DataProviderLoadingListener<Code> listener : new ArrayList<DataProviderLoadingListener<Code>>( loadingListeners )) {
				listener.loaded( codes );
			}
		}
		catch (CodeSystemException e) {
			codes = new ArrayList<Code>();
			failed( e );
		}
		fireChanged();
	}

	protected void failed( Throwable error ) {
		for (DataProviderLoadingListener<Code> listener : new ArrayList<DataProviderLoadingListener<Code>>( loadingListeners )) {
			listener.failed( error );
		}
	}

	/** All loaded codes, unfiltered. */
	protected List<Code> loadedCodes() {
		return codes;
	}

	/** The loaded codes that pass the attribute and link filters, in set order. */
	public List<Code> offeredCodes() {
		List<Code> result = new ArrayList<Code>();
		for (Code code : codes) {
			if (passes( code )) {
				result.add( code );
			}
		}
		return result;
	}

	/** Searches by the typed text (remote providers). */
	public void search( String text ) {
		load( text );
	}

	/** Loads the codes again, with the last search text. */
	public void refresh() {
		load( searchText );
	}

	/** A selection made by the user in the combo. */
	public void selectByUser( Code code ) {
		changeSelection( code, code != null ? code.getDisplay() : null, false );
	}

	/**
	 * A programmatic selection of a code converted from a custom value. The set's own code is used
	 * when the set has the key (it carries the attributes); otherwise the given code is kept as it
	 * is, so a stored value always reads back. The filters are not applied here.
	 */
	public void selectCustom( Code code, String label ) {
		Code inSet = code.getCode() != null ? lookup( code.getCode() ) : null;
		Code chosen = inSet != null ? inSet : code;
		changeSelection( chosen, label != null ? label : chosen.getDisplay(), true );
	}

	/** Used by the combo linking: the offered codes must list value in their attribute attr. */
	public void setLinkFilter( String attr, String value ) {
		linkFilter.put( attr, value );
		applyFilters();
	}

	public void addChangeCommand( Command command ) {
		changeCommands.add( command );
	}

	public void setSelectionConverter( DataProviderCustomSelectionConverter<Code, T> converter ) {
		this.converter = converter;
	}

	/** The converter, or null when none was set (then the code itself is the custom value). */
	public DataProviderCustomSelectionConverter<Code, T> getSelectionConverter() {
		return converter;
	}

	public void addLoadingListener( DataProviderLoadingListener<Code> listener ) {
		loadingListeners.add( listener );
	}

	@Override
	public void addSelectionListener( DataProviderSelectionListenerValueSetCustom<T> listener ) {
		selectionListeners.add( listener );
	}

	@Override
	public void setSelected( String key ) {
		Code code = null;
		if (key != null && !key.equals( "" )) {
			code = lookup( key );
			if (code != null && !passes( code )) {
				code = null;
			}
		}
		changeSelection( code, code != null ? code.getDisplay() : null, true );
	}

	@Override
	public void clearSelection() {
		changeSelection( null, null, true );
	}

	@Override
	public Code selected() {
		return selectedCode;
	}

	@Override
	public String textForKey( String key ) {
		Code code = lookup( key );
		return code != null ? code.getDisplay() : null;
	}

	@Override
	public Code objForKey( String key ) {
		return lookup( key );
	}

	@Override
	public void setAttributeFilter( Map<String, String> filter ) {
		attributeFilter = filter;
		applyFilters();
	}

	@Override
	public List<String> otherOrAttributes() {
		return otherOrAttributes;
	}

	/** Drops a selection the filters no longer offer, then tells the combo. */
	private void applyFilters() {
		if (selectedCode != null && !passes( selectedCode )) {
			clearSelection();
		}
		fireChanged();
	}

	private boolean passes( Code code ) {
		if (attributeFilter != null) {
			for (Map.Entry<String, String> entry : attributeFilter.entrySet()) {
				if (!entry.getValue().equals( code.getAttrVal( entry.getKey() ) )) {
					return false;
				}
			}
		}
		for (Map.Entry<String, String> entry : linkFilter.entrySet()) {
			if (entry.getValue() == null || !listsValue( code.getAttrVal( entry.getKey() ), entry.getValue() )) {
				return false;
			}
		}
		return true;
	}

	/** The attribute may list several values separated by commas. */
	private static boolean listsValue( String attrValue, String value ) {
		if (attrValue == null) {
			return false;
		}
		for (String part : attrValue.split( "," )) {
			if (part.trim().equals( value )) {
				return true;
			}
		}
		return false;
	}

	protected static boolean sameKey( Code a, Code b ) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.getCode() == null ? b.getCode() == null : a.getCode().equals( b.getCode() );
	}

	private void changeSelection( Code code, String display, boolean external ) {
		Code old = selectedCode;
		selectedCode = code;
		if (sameKey( old, code )) {
			return;
		}
		fireChanged();
		for (DataProviderSelectionListenerValueSetCustom<T> listener : new ArrayList<DataProviderSelectionListenerValueSetCustom<T>>( selectionListeners )) {
			listener.selectionChanged( this, code, old, display, external );
		}
	}

	private void fireChanged() {
		for (Command command : new ArrayList<Command>( changeCommands )) {
			command.execute();
		}
	}
}
