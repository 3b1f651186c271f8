// Stand-in for the terminology server and the maker's GWT value-set client: serves the scheme sets of one bundled data file.
package com.lanbelor.gwt.valueset.client.access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.codesystem.model.CodeSystemRef;
import com.lanbelor.ehr.base.plugin.user.data.valuesets.OrgCodeItem;
import com.lanbelor.ehr.base.plugin.user.data.valuesets.UserCodeItem;
import com.lanbelor.valueset.model.impl.CodeImpl;
import com.lanbelor.valueset.model.impl.SchemeSetImpl;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSet;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;
import com.tmed.cldtouser.SpiritOrganisationClientDto;

/**
 * Access to the scheme sets. All sets come from valuesets.json, bundled into the client and parsed
 * on first use: an object keyed by CSDefinition name, each holding objects keyed by
 * SchemeSetDefinition name. A set has a default "codeSystem" OID and "codeSystemName" and a
 * "codes" array; each code has "code" and "display", optionally its own "codeSystem" and
 * "codeSystemName", and optionally an "attributes" object of string values. The codes of the
 * UserOrgs sets Organizations and Users become OrgCodeItem and UserCodeItem.
 */
public class VSAccessClient {

	/** The bundled data file. */
	interface VSData extends ClientBundle {
		@Source( "valuesets.json" )
		TextResource valueSets();
	}

	private static VSAccessClient instance;

	private Map<String, SchemeSetImpl> sets = new HashMap<String, SchemeSetImpl>();
	/** The keys of the sets already handed out by accessSchemeSet: the sets this client holds. */
	private Set<String> loaded = new HashSet<String>();

	/** The one instance; the data file is parsed when it is created. */
	public static VSAccessClient intance() {
		if( instance == null ) {
			instance = new VSAccessClient();
		}
		return instance;
	}

	private VSAccessClient() {
		VSData data = GWT.create( VSData.class );
		JSONObject root = JSONParser.parseStrict( data.valueSets().getText() ).isObject();
		for( String cs : root.keySet() ) {
			JSONObject csSets = root.get( cs ).isObject();
			// Organizations first, so that each user can be given its organisation.
			List<String> names = new ArrayList<String>( csSets.keySet() );
			if( names.remove( SchemeSetDefinition.Organizations.toString() ) ) {
				names.add( 0, SchemeSetDefinition.Organizations.toString() );
			}
			for( String name : names ) {
				sets.put( key( cs, name ), readSet( cs, name, csSets.get( name ).isObject() ) );
			}
		}
	}

	private static String key( Object cs, Object def ) {
		return cs + "/" + def;
	}

	private SchemeSetImpl readSet( String cs, String name, JSONObject jsonSet ) {
		SchemeSetImpl set = new SchemeSetImpl( key( cs, name ) );
		String setCodeSystem = string( jsonSet, "codeSystem" );
		String setCodeSystemName = string( jsonSet, "codeSystemName" );
		boolean userOrgs = CSDefinition.UserOrgs.toString().equals( cs );
		JSONArray codes = jsonSet.get( "codes" ).isArray();
		for( int i = 0; i < codes.size(); i++ ) {
			JSONObject jsonCode = codes.get( i ).isObject();
			String code = string( jsonCode, "code" );
			String display = string( jsonCode, "display" );
			String codeSystem = string( jsonCode, "codeSystem" );
			String codeSystemName = string( jsonCode, "codeSystemName" );
			CodeSystemRef codeSystemRef = codeSystem != null
					? new CodeSystemRef( codeSystem, codeSystemName )
					: new CodeSystemRef( setCodeSystem, setCodeSystemName );
			Map<String, String> attributes = null;
			JSONValue jsonAttributes = jsonCode.get( "attributes" );
			if( jsonAttributes != null ) {
				attributes = new HashMap<String, String>();
				for( String attr : jsonAttributes.isObject().keySet() ) {
					attributes.put( attr, string( jsonAttributes.isObject(), attr ) );
				}
			}
			if( userOrgs && SchemeSetDefinition.Organizations.toString().equals( name ) ) {
				set.add( new OrgCodeItem( code, display, codeSystemRef, attributes ) );
			} else if( userOrgs && SchemeSetDefinition.Users.toString().equals( name ) ) {
				set.add( new UserCodeItem( code, display, codeSystemRef, attributes, organisation( cs, attributes ) ) );
			} else {
				set.add( new CodeImpl( code, display, codeSystemRef, attributes ) );
			}
		}
		return set;
	}

	/** The organisation named by a user's "organizations" attribute, or null when there is none. */
	private SpiritOrganisationClientDto organisation( String cs, Map<String, String> attributes ) {
		String oid = attributes != null ? attributes.get( "organizations" ) : null;
		SchemeSetImpl organizations = sets.get( key( cs, SchemeSetDefinition.Organizations ) );
		if( oid == null || organizations == null ) {
			return null;
		}
		try {
			return ( (OrgCodeItem) organizations.getCodeNN( oid ) ).getDto();
		} catch( CodeSystemException e ) {
			return null;
		}
	}

	private static String string( JSONObject obj, String name ) {
		JSONValue value = obj.get( name );
		JSONString str = value != null ? value.isString() : null;
		return str != null ? str.stringValue() : null;
	}

	/**
	 * Hands the set to the callback: at once where this client has handed it out before, else
	 * after the caller has returned (deferred), as a set first loaded from the server. An unknown
	 * set is reported through failed() with a CodeSystemException.
	 */
	public void accessSchemeSet( final CSDefinition cs, final SchemeSetDefinition def, final VSAccessAsynch<SchemeSet> cb ) {
		if( loaded.contains( key( cs, def ) ) ) {
			hand( cs, def, cb );
			return;
		}
		Scheduler.get().scheduleDeferred( new ScheduledCommand() {
			@Override
			public void execute() {
				hand( cs, def, cb );
			}
		} );
	}

	private void hand( CSDefinition cs, SchemeSetDefinition def, VSAccessAsynch<SchemeSet> cb ) {
		SchemeSet set;
		try {
			set = geSchemeSetNN( cs, def );
		} catch( CodeSystemException e ) {
			cb.failed( e );
			return;
		}
		loaded.add( key( cs, def ) );
		cb.loaded( set );
	}

	/** The set at once; never null: an unknown set throws. */
	public SchemeSet geSchemeSetNN( CSDefinition cs, SchemeSetDefinition def ) throws CodeSystemException {
		SchemeSet set = sets.get( key( cs, def ) );
		if( set == null ) {
			throw new CodeSystemException( "Unknown scheme set " + key( cs, def ) );
		}
		return set;
	}

	/**
	 * The codes of the set whose code or display contains the text, ignoring case, in the set's
	 * order; all codes for null or empty text.
	 */
	public List<Code> searchCodes( CSDefinition cs, SchemeSetDefinition def, String text ) throws CodeSystemException {
		List<Code> found = new ArrayList<Code>();
		String lower = text != null ? text.toLowerCase() : "";
		for( Code code : geSchemeSetNN( cs, def ).getChilds() ) {
			if( lower.isEmpty() || contains( code.getCode(), lower ) || contains( code.getDisplay(), lower ) ) {
				found.add( code );
			}
		}
		return found;
	}

	private static boolean contains( String value, String lowerText ) {
		return value != null && value.toLowerCase().contains( lowerText );
	}
}
