package com.lanbelor.forms.view.section.sub;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.DateTimeMapper;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.language.client.listener.LanguageChangeListener;

/**
 * Base panel for form sub-sections. It holds an optional translated title and the required/content
 * flags, and fixes the entry operations subclasses must implement.
 */
public abstract class SubSectionBase extends FlowPanel implements LanguageChangeListener {

	// internal attributes
	protected String strName;
	private Label lblTitle;
	/**
	 * Both flags default to false and are not assigned in this class.
	 */
	protected boolean bolRequiredSection;
	protected boolean bolHasContent;
	
	/**
	 * Reset the section.
	 * @throws Exception if an error occurs
	 */
	public abstract void reset() throws Exception;

	/**
     * Gets the entry to be validated.
     * @return entry
     * @throws Exception if an error occurs
     */
	protected abstract Object getEntry() throws Exception;

	/**
     * Validates the given entry.
     * @param objEntry to validate
     * @return true if the entry is valid, false otherwise
     * @throws Exception if an error occurs
     */
	protected abstract boolean validateEntry(Object objEntry) throws Exception;

	/**
	 * Add an entry-object (section's container) to the section (or to the list by edit) .
	 * @param object object which contains section's data.
	 * @param bolIsUpdate to add or to update entry
	 * @throws Exception if an error occurs
	 */
	protected abstract void addEntry(Object object, boolean bolIsUpdate) throws Exception;

	/**
	 * Populates an entry to the concrete subsection components.
	 * @param strEntryId id of the entry
	 * @return true if populates was successfull, false otherwise
	 * @throws Exception if an error occurs
	 */
	protected abstract boolean editEntry(String strEntryId) throws Exception;

	/**
	 * Removes an entry from the concrete subsection and the concrete container (list or single object).
	 * @param strEntryId id of the entry
	 * @return true if removal was successfull, false otherwise
	 * @throws Exception if an error occurs
	 */
	protected abstract boolean removeEntry(String strEntryId) throws Exception;

	/**
	 * Checks, if the section has content.
	 * @return true if the section has content, false otherwise
	 */
	public abstract boolean hasContent();

	/**
	 * Clear the components of the section.
	 * @throws Exception if an error occurs
	 */
	public abstract void clearComponents() throws Exception;
	
	/**
	 * Constructor
	 * 
	 * @param strName
	 *            name of this section
	 * @throws Exception
	 *             if an error occurs
	 */
	public SubSectionBase(String strName) throws Exception {
		super();
		// set style
		setStyleName("subSectionBase");
		// set name
		this.strName = strName;
		// strName must be assigned before this call, since setTitle reads it.
		setTitle();
	}

	private void setTitle() throws Exception {
		// With a null or empty name no title label is created, and lblTitle stays null.
		if (strName != null && !strName.equals("")) {
			// The name is also the language key used to translate the title.
			lblTitle = ComponentUtilities.createHeader7Label(strName);
			add(lblTitle);
		}
	}

	/**
	 * Indicates, if this section is required
	 * 
	 * @return true if required, false otherwise
	 */
	public boolean isRequiredSection() {
		return bolRequiredSection;
	}

	/**
	 * Creates UUID.
	 * 
	 * @return uuid
	 */
	protected static native String randomUUID() /*-{
		var uuid = $wnd.uuid;
		return uuid.v4();
	}-*/;
	
	/**
	 * Updates the texts of the section to the given language.
	 * 
	 * @param objLanguageProperties
	 *            the language properties
	 */
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		// check for title label
		if (lblTitle != null) {
			// strName is used as the property key, so it must exist in the language properties.
			lblTitle.setText(objLanguageProperties.getString(strName));
		}
	}
	
	/**
	 * Returns the shared mapper instance instead of creating one per section.
	 */
	protected DateTimeMapper getDateTimeMapper() {
		return DateTimeMapper.getInstance();
	}

}
