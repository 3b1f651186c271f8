// Stand-in for the maker's user plugin: an organization code of the user/organization scheme sets.
package com.lanbelor.ehr.base.plugin.user.data.valuesets;

import java.util.Map;

import com.lanbelor.codesystem.model.CodeSystemRef;
import com.lanbelor.valueset.model.impl.CodeImpl;
import com.tmed.cldtouser.SpiritOrganisationClientDto;

/**
 * An organization of the Organizations scheme set. Its code is the organisation OID and its display
 * the organisation name.
 */
public class OrgCodeItem extends CodeImpl {

	private SpiritOrganisationClientDto dto;

	public OrgCodeItem( String code, String display, CodeSystemRef codeSystem, Map<String, String> attributes ) {
		super( code, display, codeSystem, attributes );
		dto = new SpiritOrganisationClientDto();
		dto.setOid( code );
		dto.setOrganisationName( display );
	}

	/** The organisation this item stands for; the same object on every call. */
	public SpiritOrganisationClientDto getDto() {
		return dto;
	}
}
