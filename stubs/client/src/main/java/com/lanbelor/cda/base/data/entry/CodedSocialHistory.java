// Stand-in for the maker's CDA data library: a social-history observation entry.
package com.lanbelor.cda.base.data.entry;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;

public class CodedSocialHistory extends Entry {

	private static final long serialVersionUID = 1L;

	private ConceptDescriptor socialHistory;
	private Value quantity;

	public CodedSocialHistory() {
	}

	public ConceptDescriptor getSocialHistory() {
		return socialHistory;
	}

	public void setSocialHistory( ConceptDescriptor socialHistory ) {
		this.socialHistory = socialHistory;
	}

	public Value getQuantity() {
		return quantity;
	}

	public void setQuantity( Value quantity ) {
		this.quantity = quantity;
	}
}
