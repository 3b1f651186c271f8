// Stand-in for the maker's user plugin: a user code of the user/organization scheme sets.
package com.lanbelor.ehr.base.plugin.user.data.valuesets;

import java.util.Map;

import com.lanbelor.codesystem.model.CodeSystemRef;
import com.lanbelor.valueset.model.impl.CodeImpl;
import com.tmed.cldtouser.SpiritOrganisationClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

/**
 * A user of the Users scheme set. Its code is the user's uid; the "givenName" and "surname"
 * attributes give the name, and the "organizations" attribute the OID of the user's organisation.
 */
public class UserCodeItem extends CodeImpl {

	private SpiritUserClientDto dto;

	/**
	 * @param organisation the organisation named by the "organizations" attribute, or null
	 */
	public UserCodeItem( String code, String display, CodeSystemRef codeSystem, Map<String, String> attributes, SpiritOrganisationClientDto organisation ) {
		super( code, display, codeSystem, attributes );
		dto = new SpiritUserClientDto();
		dto.setUid( new String[] { code } );
		String givenName = getAttrVal( "givenName" );
		String surname = getAttrVal( "surname" );
		if( givenName != null ) {
			dto.setGivenName( new String[] { givenName } );
		}
		if( surname != null ) {
			dto.setSurname( new String[] { surname } );
		}
		dto.setLoginOrganisation( organisation );
	}

	/** The user this item stands for; the same object on every call, so changes to it stay with the item. */
	public SpiritUserClientDto getDto() {
		return dto;
	}
}
