package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.section.PhysicalExaminationWithSubSection;
import com.lanbelor.cda.base.data.section.base.NarrativeTextSection;
import com.lanbelor.cda.base.data.section.base.Section;
import com.lanbelor.cda.base.data.section.level2.AbdomenSection;
import com.lanbelor.cda.base.data.section.level2.BreastSection;
import com.lanbelor.cda.base.data.section.level2.ChestWallSection;
import com.lanbelor.cda.base.data.section.level2.EarsNoseMouthThroatSection;
import com.lanbelor.cda.base.data.section.level2.EarsSection;
import com.lanbelor.cda.base.data.section.level2.EndocrineSystemSection;
import com.lanbelor.cda.base.data.section.level2.ExtremitiesSection;
import com.lanbelor.cda.base.data.section.level2.EyesSection;
import com.lanbelor.cda.base.data.section.level2.GeneralAppearanceSection;
import com.lanbelor.cda.base.data.section.level2.GenitaliaSection;
import com.lanbelor.cda.base.data.section.level2.HeadSection;
import com.lanbelor.cda.base.data.section.level2.HeartSection;
import com.lanbelor.cda.base.data.section.level2.IntegumentarySystemSection;
import com.lanbelor.cda.base.data.section.level2.LymphaticSystemSection;
import com.lanbelor.cda.base.data.section.level2.MouthThroatTeethSection;
import com.lanbelor.cda.base.data.section.level2.MusculoskeletalSystemSection;
import com.lanbelor.cda.base.data.section.level2.NeckSection;
import com.lanbelor.cda.base.data.section.level2.NeurologicSystemSection;
import com.lanbelor.cda.base.data.section.level2.NoseSection;
import com.lanbelor.cda.base.data.section.level2.RectumSection;
import com.lanbelor.cda.base.data.section.level2.RespiratorySystemSection;
import com.lanbelor.cda.base.data.section.level2.ThoraxLungsSection;
import com.lanbelor.cda.base.data.section.level2.VesselsSection;
import com.lanbelor.cda.base.data.section.level2.VisibleImplantedMedicalDevicesSection;
import com.lanbelor.cda.base.data.section.level2.VitalSignsSection;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class represents a section for physical examination.
 * 
 */
public class PhysicalExaminationSection
	extends SectionWithSubSection<Section>
	implements SpiritPushListener {
	
	/**
	 * Logger for this class
	 */
	public Logger logger = Logger.getLogger(this.getClass().toString());
	
	/**
	 * Label prefix of this section
	 */
	private static String strLabelPrefix = "section.physical.examination.";
	
	/**
	 * Required flag
	 */
	private static String strRequiredFlag = " *";
	
	/**
	 * Edit ID
	 */
	private String strEditId = "";
	
	/**
	 * Key value field for all sub section's
	 */
	private HashMap<String,Section> objSubSectionMap = new HashMap<String,Section>();
	
	/**
	 * Table
	 */
	private SpiritEntryTable tblOverview;
	
	/**
	 * Type
	 */
	private Label lblType;
	/**
	 * Holds the selected type as a concept descriptor. Its code decides which section class
	 * getEntry() creates.
	 */
	private SValueSetComboConceptDescriptor cbxType;
	
	/**
	 * Description
	 */
	private Label lblDescription;
	/**
	 * Free-text description stored as the narrative text of the created section.
	 */
	private TextArea txtDescription;
	
	/**
	 * Validation
	 */
	private HTML htmlValidation;
	
	/**
	 * Button
	 */
	private Button btnAdd;
	/**
	 * Clears the inputs only. Entries already in the table stay.
	 */
	private Button btnClear;
	
	/**
	 * Constructor
	 * 
	 * @param bolRequiredSection defines if a section is required
	 * @param objSection section
	 * @throws Exception
	 */
	@Deprecated
	public PhysicalExaminationSection(
		boolean bolRequiredSection,
		PhysicalExaminationWithSubSection objSection)
		throws Exception {
		super("section.physical.examination", bolRequiredSection, objSection);
		
		init();
		// Loading needs the table built in init(), so it has to come after it. The status is set
		// up only once the loaded entries are in the map.
		setSection(objSection.getSubSectionList());
		initSectionStatus();
	}
	
	/**
	 * Constructor
	 * 
	 * @param bolRequiredSection defines if a section is required
	 * @throws Exception
	 */
	@Deprecated
	public PhysicalExaminationSection(
		boolean bolRequiredSection)
		throws Exception {
		// With no section given, an empty physical examination section is created so the
		// superclass always has one.
		super("section.physical.examination", bolRequiredSection, new PhysicalExaminationWithSubSection());

		init();
		initSectionStatus();
	}

	public PhysicalExaminationSection(
		String title,
		boolean bolRequiredSection,
		boolean bolMulti,
		com.lanbelor.cda.base.data.section.base.SectionWithSubSection section)
		throws Exception {
		super(title, bolRequiredSection, section);

		init();
		initSectionStatus();
	}
	
	/**
     * Initialization
     * 
     * @throws Exception
     */
    private void init()
    	throws Exception {
		// Table
		tblOverview = new SpiritEntryTable(this, getTableHeader());

		// Type
		lblType = new Label(this.strLabelPrefix + "type" + this.strRequiredFlag);
		cbxType = FormsComboBoxUtilities.getInstance().createPhysicalExaminationCombobox(false);
		
		// Description
		lblDescription = new Label(this.strLabelPrefix + "description" + this.strRequiredFlag);
		txtDescription = ComponentUtilities.createTextArea(this.strLabelPrefix + "description" + this.strRequiredFlag);

		// Validation
		htmlValidation = new HTML();
		// Validation messages are written as HTML, so the text built in validateEntry() may
		// contain markup such as line breaks.
		htmlValidation.setStyleName("section-Validation");
		
		// Buttons
		btnAdd = ComponentUtilities.createButton("button.add");
		btnAdd.addClickHandler(
			new ClickHandler() {
				public void onClick(ClickEvent event) {
					try {
						// Both buttons are disabled before any work so a second click cannot add
						// the same entry twice. Every path that does not reach clearComponents()
						// turns them back on.
						btnClear.setEnabled(false);
						btnAdd.setEnabled(false);
						
						Section objSection = getEntry();
						if (validateEntry(objSection)) {
							boolean bolIsUpdate = false;
							// A non-empty edit ID means editEntry() loaded a row earlier, so the
							// entry replaces that row under the same ID instead of adding a new
							// one.
							if (strEditId != null && !strEditId.equals("")) {
								bolIsUpdate = true;
							}
							addEntry(objSection, bolIsUpdate, true);
							// Clearing resets the edit ID to "", so the next add creates a new
							// row. It also re-enables the buttons after a successful add.
							clearComponents();
						} else {
							btnClear.setEnabled(true);
							btnAdd.setEnabled(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
						
						new SpiritMessagePopup(true).showError(
							"Error adding entry for component '" + this.getClass().toString() + "'!",
							SpiritMessagePopup.convertStackTraceToString(e));
						
						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				}
			});
		
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(
			new ClickHandler() {
				public void onClick(ClickEvent event) {
					try {
						clearComponents();
					} catch (Exception e) {
						e.printStackTrace();
						
						new SpiritMessagePopup(true).showError(
							"Error clearing component '" + this.getClass().toString() + "'!",
							SpiritMessagePopup.convertStackTraceToString(e));
					}
				}
			});
			
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);
		
		// GUI-Layout
		pnlSection.addCenter(tblOverview);
		pnlSection.addLeft(lblType, cbxType);
		pnlSection.addRight(lblDescription, txtDescription);
		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);
	}
    
    /**
     * Retrieves the table header.
     * 
     * @return table header as list
     * @throws Exception
     */
    private List<String> getTableHeader()
    	throws Exception {
    	List<String> objHeaderList = new ArrayList<String>();
    	objHeaderList.add(this.strLabelPrefix + "type");
    	objHeaderList.add(this.strLabelPrefix + "description");
    	
    	return objHeaderList;
    }
    
    /**
     * Retrieves each value as text of table entry/row.
     * 
     * @param objSection section
     * @return table entry
     * @throws Exception
     */
    private List<String> getTableEntry(Section objSection)
    	throws Exception {
    	List<String> objValueList = new ArrayList<String>();

    	if (objSection != null) {
    		// Try to convert code to value set concept descriptor
    		if (objSection.getCode() != null &&
    			objSection.getCode().getCode() != null &&
    			!objSection.getCode().getCode().equals("")) {
    			// The stored code is swapped for the concept from the physical examination scheme
    			// set, so the table shows that concept's display text. The section passed in is
    			// changed in place.
    			try {
	        		objSection.setCode(
	        			FormsMapper.codeConceptDescriptorConverter.toCustom(
	        				VSAccessClient.intance().geSchemeSetNN(
	        					CSDefinition.CDA, SchemeSetDefinition.PhysicalExaminationSections
	        				).getCodeNN(
	        					objSection.getCode().getCode()
	        				)));
	        	} catch (CodeSystemException e) {
	        		e.printStackTrace();
	        		
	        		// On a lookup failure the original code is kept and its own display value is
	        		// shown.
	        		logger.severe(
	        			"Unable to map code '"
	        			+ objSection.getCode().getCode()
	        			+ "' with SchemeSet '"
	        			+ SchemeSetDefinition.PhysicalExaminationSections
	        			+ "'. " + e.getMessage()
	        		);
	        	}
    		}
    		
    		// Create entries
    		objValueList.add(objSection.getCode().getDisplay());
    		// Every sub-section shown in this table must be a NarrativeTextSection, or this cast
    		// fails.
    		objValueList.add(((NarrativeTextSection)objSection).getNarrativeText());
    	}
    	
    	return objValueList;
    }
    
    /**
     * Sets a list of sections.
     * 
     * @param objSubSectionList sections
     * @throws Exception
     */
    @Override
    public void setSection(List<Section> objSubSectionList)
    	throws Exception {
    	if (objSubSectionList != null && !objSubSectionList.isEmpty()) {
    		for (Section objSubSection : objSubSectionList) {
	        	// The table returns the row ID, which becomes the map key. The table and the map
	        	// must always hold the same IDs.
	        	String strId = tblOverview.addEntry(this.getTableEntry(objSubSection));
	        	this.objSubSectionMap.put(strId, objSubSection);
	        }
	    	
	    	// A null or empty list adds nothing and leaves the section status unchanged.
	    	changeSectionStatus();
    	}
    }
    
   /**
    * Retrieves a section by user input.
    * 
    * @return section
    * @throws Exception
    */
    protected Section getEntry()
    	throws Exception {
    	// Initialize sections
    	Section objSection = null;
    	
    	// Retrieve input
    	ConceptDescriptor objCode = cbxType.selectedCustom();
    	
    	// Description
    	String strDescription = txtDescription.getText();
    	
    	// Validate input
    	if (objCode == null) {
			// A missing selection yields null, which validateEntry() reports as "no input" instead
			// of marking single fields.
			return objSection;
    	// Vital Signs-Section
    	} else if (objCode.getCode().equals("8716-3")) {
    		// Each branch builds the level-2 section class for one code from the type combo. The
    		// selected code must equal the string exactly.
    		objSection = new VitalSignsSection();
    	// General Appearance-Section
    	} else if (objCode.getCode().equals("10210-3")) {    		
    		objSection = new GeneralAppearanceSection();
    	// Visible Implanted Medical Devices Section
    	} else if (objCode.getCode().equals("TBD")) {
    		objSection = new VisibleImplantedMedicalDevicesSection();
    	// Head-Section
    	} else if (objCode.getCode().equals("10199-8")) {
    		objSection = new HeadSection();
    	// Eyes-Section
    	} else if (objCode.getCode().equals("10197-2")) {
    		objSection = new EyesSection();
    	// Ears, Nose and Mouth Section
    	} else if (objCode.getCode().equals("11393-6")) {
    		objSection = new EarsNoseMouthThroatSection();
    	// Ears-Section
    	} else if (objCode.getCode().equals("10195-6")) {
    		objSection = new EarsSection();
    	// Nose-Section
    	} else if (objCode.getCode().equals("10203-8")) {
    		objSection = new NoseSection();
    	// Mouth, Throat and Teeth Section
    	} else if (objCode.getCode().equals("10201-2")) {
    		objSection = new MouthThroatTeethSection();
    	// Neck Section
    	} else if (objCode.getCode().equals("11411-6")) {
    		objSection = new NeckSection();
    	// Endocrine System-Section
    	} else if (objCode.getCode().equals("29307-6")) {
    		objSection = new EndocrineSystemSection();
    	// Thorax-Section
    	} else if (objCode.getCode().equals("10207-9")) {
    		objSection = new ThoraxLungsSection();
    	// Chest Wall-Section
    	} else if (objCode.getCode().equals("11392-8")) {
    		objSection = new ChestWallSection();
    	// Breast-Section
    	} else if (objCode.getCode().equals("10193-1")) {
    		objSection = new BreastSection();
    	// Heart-Section
    	} else if (objCode.getCode().equals("10200-4")) {
    		objSection = new HeartSection();
    	// Respiratory System-Section
    	} else if (objCode.getCode().equals("11412-4")) {
    		objSection = new RespiratorySystemSection();
    	// Abdomen-Section
    	} else if (objCode.getCode().equals("10191-5")) {
    		objSection = new AbdomenSection();
    	// Lymphatic System Section
    	} else if (objCode.getCode().equals("11447-0")) {
    		objSection = new LymphaticSystemSection();
    	// Vessels-Section
    	} else if (objCode.getCode().equals("10208-7")) {
    		objSection = new VesselsSection();
    	// Musculoskeletal System-Section
    	} else if (objCode.getCode().equals("11410-8")) {
    		objSection = new MusculoskeletalSystemSection();
    	// Neurological System-Section
    	} else if (objCode.getCode().equals("10202-0")) {
    		objSection = new NeurologicSystemSection();
    	// Genitalia-Section
    	} else if (objCode.getCode().equals("11400-9")) {
    		objSection = new GenitaliaSection();
    	// Rectum-Section
    	} else if (objCode.getCode().equals("10205-3")) {
    		objSection = new RectumSection();
    	// Extremities-Section
    	} else if (objCode.getCode().equals("10196-4")) {
    		objSection = new ExtremitiesSection();
    	// Integumentary System-Section
    	} else if (objCode.getCode().equals("29302-7")) {
    		objSection = new IntegumentarySystemSection();
    	}
    	
    	objSection.setCode(objCode);
    	
    	objSection.setTitle(
    		objCode.getDisplay());
    	((NarrativeTextSection)objSection).setNarrativeText(strDescription);
    	
    	return objSection;
    }
    
    /**
     * Validates a section.
     * 
     * @param objSection section
     * @return validation flag
     * @throws Exception
     */
    public boolean validateEntry(Section objSection)
    	throws Exception {
    	boolean bolIsValid = true;
    	// Text is only added here when there is no section at all. Missing type or description
    	// only marks the matching label.
    	String strValidationResult = "";
    	
    	// Validate general component and inner component
    	if (objSection == null) {
    		strValidationResult += "&nbsp;&nbsp;&nbsp;* " +
		    		this.getLanguageProperties().getString("message.no.input") +
		    		"<br/>";
		    	bolIsValid = false;
    	} else {
    		// Type
    		if (objSection.getCode() != null &&
    			objSection.getCode().hasValue()) {
				lblType.removeStyleName("header6_invalid");
			} else {
				// setStyleName replaces every style name on the label, not only adding the invalid
				// marker. removeStyleName in the valid branch removes just that one name.
				lblType.setStyleName("header6_invalid");
	    		bolIsValid = false;
			}
    		
    		// Description
    		if (((NarrativeTextSection)objSection).getNarrativeText() != null &&
    			!((NarrativeTextSection)objSection).getNarrativeText().equals("")) {
				lblDescription.removeStyleName("header6_invalid");
			} else {
				lblDescription.setStyleName("header6_invalid");
	    		bolIsValid = false;
			}
    	}
    	
    	// Print validation result
    	htmlValidation.setHTML(strValidationResult);
    	
		return bolIsValid;
    }
    
    /**
     * Clear the validation styles.
     * 
     * @throws Exception
     */
    private void clearStyles()
    	throws Exception {
    	lblType.removeStyleName("header6_invalid");
    	lblDescription.removeStyleName("header6_invalid");
    }

    /**
     * Adds a section. (Works on the table)
     * 
     * @param objSection section
     * @param bolIsUpdate update flag
     * @throws Exception
     */
    protected void addEntry(
    	Section objSection,
    	boolean bolIsUpdate,
    	boolean bolIsEditable)
    	throws Exception {
    	if (bolIsUpdate) {
			// An update keeps the row ID and overwrites the map value under that ID. No new key is
			// added.
			tblOverview.updateEntry(strEditId, this.getTableEntry(objSection));
			objSubSectionMap.put(strEditId, objSection);
		} else {
			// Only new rows take the editable flag. Updated rows keep whatever the table already
			// set.
			String strId = tblOverview.addEntry(this.getTableEntry(objSection), bolIsEditable);
			
			objSubSectionMap.put(strId, objSection);
		}
	}
    
    /**
     * Edits an entry. (Prepares combo box and text box for changes)
     * 
     * @param strId entry ID
     * @return edit flag
     * @throws Exception
     */
	protected boolean editEntry(String strId)
    	throws Exception {
		// An unknown ID returns false and leaves the combo, text and edit ID untouched.
		Section objSection = objSubSectionMap.get(strId);
		
		if (objSection != null) {
			// Type
			cbxType.getDataProvider().setSelected(
				objSection.getCode().getCode());
			
			// Description
			txtDescription.setText(((NarrativeTextSection)objSection).getNarrativeText());
			
			// The edit ID is set only after the inputs are filled, so the next add becomes an
			// update of this row.
			strEditId = strId;
			return true;
		}
		
		return false;
	}
    
    /**
     * Removes an entry.
     * 
     * @param strId entry ID
     * @return remove flag
     * @throws Exception
     */
	protected boolean removeEntry(String strId)
    	throws Exception {
		// The map entry is dropped only when the table removed the row, which keeps the two in
		// sync.
		boolean bolRemoved = tblOverview.removeEntry(strId);
    	
		if (bolRemoved) {
			this.objSubSectionMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(this.strEditId)) this.strEditId = "";
			
    		// Change section status
    		changeSectionStatus();
    		
    		return bolRemoved;
		}
    	
    	// A row the table could not remove is reported as an exception, not as false.
    	throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
	}
	
	/**
	 * Gets a list of sub-sections.
	 * 
	 * @return sub-section list
     * @throws Exception
	 */
    @Override
	protected List<Section> getSubSectionList()
    	throws Exception {
		// The result is a new list, so callers changing it do not touch the map. Its order follows
		// HashMap iteration, not the table row order.
		return new ArrayList<Section>(objSubSectionMap.values());
	}
	
	/**
	 * Clears the components.
	 * 
	 * @throws Exception
	 */
	@Override
	public void clearComponents()
		throws Exception {
		// Type
		cbxType.getDataProvider().clearSelection();
		
		// Description
		txtDescription.setText("");
		
		// Actions
		htmlValidation.setHTML("");
		
		// Resetting the edit ID ends any pending edit, so the next add always creates a new row.
		strEditId = "";
		
		// The buttons are re-enabled here because the add handler disables them and relies on this
		// call after success.
		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);
		
		// Change general section status
		changeSectionStatus();
		
		// Clear styles
		clearStyles();
	}
	
	/**
	 * Reset all fields.
	 * 
	 * @throws Exception
	 */
	@Override
	public void reset()
		throws Exception {
		// Sections
		if (objSection.getSubSectionList() != null) {
			// The section object's own list is emptied as well, so earlier entries do not survive
			// next to the cleared table and map.
			objSection.getSubSectionList().clear();
		}
		
		// Table
		tblOverview.clearTable();
		
		// The map is cleared together with the table so no IDs are left over from removed rows.
		objSubSectionMap.clear();
		
		// Clear all fields
		clearComponents();
	}

	/**
	 * Handles push listener actions.
	 * 
     * @param objPushButton push button
     * @throws Exception
     */
	public void onClick(SpiritTooltipPushButton objPushButton)
		throws Exception {
		// Action of push button
		String strButtonAction = objPushButton.getAction();
		
		// Remove entry from the table
		if (strButtonAction.equals("remove")) {
			this.removeEntry(objPushButton.getId());
		} else if (strButtonAction.equals("edit")) {
			// Clearing first removes leftover input, validation marks and any earlier edit ID
			// before the chosen row is loaded.
			clearComponents();
			this.editEntry(objPushButton.getId());
		// Invalid push button action!
		} else {
			// Only "remove" and "edit" are handled. Any other action is an error.
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
	}
	
	/**
	 * Action if context menu item is selected.
	 * 
	 * @param strItemValue items value
	 */
	@Override
	public void onStatusContextSelect(String strItemValue) {
		// Show error
		new SpiritMessagePopup(true).showError("ContextMenu not supported for section '" + this.getClass().toString() + "'.");
	}
    
    /**
     * Has return if the section contains entries.
     * 
     * @return content flag
     */
    @Override
    public boolean hasContent() {
		// Content is measured by the map, so only added or loaded entries count. Text typed into
		// the inputs but not yet added does not.
		if (!objSubSectionMap.isEmpty()) {
			return true;
		}
		
		return false;
    }

	/**
	 * Changes the content language.
	 * 
     * @param strSelectedLanguage selected language
     * @param objDirection direction
     * @param objLanguageProperties language properties
	 */
	public void onLanguageInitialRecieve(
		String strSelectedLanguage,
		HasDirection.Direction objDirection,
		LanguageProperties objLanguageProperties) {
		// Table
		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		
		// Labels and buttons
		this.changeLanguage(objLanguageProperties);
	}

	/**
	 * Changes the content language.
	 * 
     * @param strSelectedLanguage selected language
     * @param objDirection direction
     * @param objLanguageProperties language properties
	 */
	public void onLanguageChange(
		String strSelectedLanguage,
		HasDirection.Direction objDirection,
		LanguageProperties objLanguageProperties) {
		// Table
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		
		// Labels and buttons
		this.changeLanguage(objLanguageProperties);
		
		// Value Set Combo Box Concept Descriptor
		cbxType.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblType.getText());
	}
	
	/**
	 * Changes the content language.
	 * 
     * @param objLanguageProperties language properties
	 */
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		// The superclass texts are updated first, then this section's own labels and buttons.
		super.changeLanguage(objLanguageProperties);
		
		// Type
		lblType.setText(objLanguageProperties.getString(this.strLabelPrefix + "type") + strRequiredFlag);
		
		// Description
		lblDescription.setText(objLanguageProperties.getString(this.strLabelPrefix + "description") + strRequiredFlag);
		
		// Button
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		// Labels get the required flag appended after translation, matching the untranslated form
		// built in init().
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
