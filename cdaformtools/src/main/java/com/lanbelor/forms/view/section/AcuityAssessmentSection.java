package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AcuityAssessmentSection extends EntrySection<Observation> implements SpiritPushListener {

	private static String strLabelPrefix = "section.acuity.assessment.";
	private static String strRequiredFlag = " *";
	/**
	 * Empty while adding a new entry; holds the table row id while editing one.
	 */
	private String strEditId = "";
	/**
	 * Keys are the row ids returned by tblOverview, not the observation identifiers; every add,
	 * update and remove keeps table and map in step by that id.
	 */
	private HashMap<String, Observation> objAcuityAssessmentMap = new HashMap<String, Observation>();
    // Table
    private SpiritEntryTable      tblOverview  = null;
    // Triage acuity scale
    private Label                 lblTriageAcuityScale = null;
    private SValueSetComboConceptDescriptor cbxTriageAcuityScale = null;
    // Description
    private Label                 lblDescription = null;
    private TextArea              txtDescription = null;
    // Date from
    private Label                 lblDateFrom  = null;
    private DateBox 			  datDateFrom  = null;
    // Date to
    private Label                 lblDateTo 	= null;
    private DateBox 			  datDateTo     = null;
    // Validation
    private HTML				  htmlValidation = null;
    // Buttons
    private Button				  btnAdd 		= null;
    private Button				  btnClear 		= null;
	
	/**
	 * Constructor: creates the section with a new, empty acuity assessment section.
	 * 
	 * @throws Exception
	 */
	@Deprecated
	public AcuityAssessmentSection(boolean bolRequiredSection) throws Exception {
		// Starts from a new, empty data section, so no entries are loaded.
		super("section.acuity.assessment", bolRequiredSection, new com.lanbelor.cda.base.data.section.AcuityAssessmentSection());
		// Initialize all GUI components
		this.init();
		// Set the sections initial status
		initSectionStatus();
	}
	
	/**
	 * Constructor: creates the section from an existing acuity assessment section.
	 * 
	 * @throws Exception
	 */
	@Deprecated
	public AcuityAssessmentSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.AcuityAssessmentSection objAcuityAssessmentSection) throws Exception {
		super("section.acuity.assessment", bolRequiredSection, objAcuityAssessmentSection);
		// Initialize all GUI components
		this.init();
		// Set all existing elements
		this.setSectionEntries(objAcuityAssessmentSection.getEntryList());
		// Set the sections initial status
		initSectionStatus();
	}

	public AcuityAssessmentSection(String strSectionTitle, boolean bolRequiredSection, boolean bolMultiSection, com.lanbelor.cda.base.data.section.base.EntrySection<Observation> objAcuityAssessmentSection) throws Exception{
		super(strSectionTitle, bolRequiredSection, objAcuityAssessmentSection);
		// Initialize all GUI components
		this.init();
		// Set all existing elements
		this.setSectionEntries(objAcuityAssessmentSection.getEntryList());
		// Set the sections initial status
		initSectionStatus();
	}
	
	/**
	 * This method initializes all GUI components used in this class.
	 * 
	 * @throws Exception
	 */
	private void init() throws Exception {
        // Table
		this.tblOverview = new SpiritEntryTable(this, getTableHeader());
		// Triage acuity scale
        this.lblTriageAcuityScale = new Label(AcuityAssessmentSection.strLabelPrefix + "acuity" + AcuityAssessmentSection.strRequiredFlag);
        this.cbxTriageAcuityScale = FormsComboBoxUtilities.getInstance().createTriageAcuityLevelCombobox(true);
        // Description
        this.lblDescription = new Label(AcuityAssessmentSection.strLabelPrefix + "description");
        this.txtDescription = ComponentUtilities.createTextArea(AcuityAssessmentSection.strLabelPrefix + "description");
        // Date from
        this.lblDateFrom = new Label(AcuityAssessmentSection.strLabelPrefix + "dateFrom");
        this.datDateFrom = new DateBox();
        // The same date-time mapper formats the table cells, so typed and listed dates share one
        // format.
        this.getDateTimeMapper().setDateTimeFormat(this.datDateFrom);
        // Date to
        this.lblDateTo = new Label(AcuityAssessmentSection.strLabelPrefix + "dateTo");
        this.datDateTo = new DateBox();
        this.getDateTimeMapper().setDateTimeFormat(this.datDateTo);
        // Validation
        this.htmlValidation = new HTML();
        this.htmlValidation.setStyleName("section-Validation");
        // Button add
        this.btnAdd = ComponentUtilities.createButton("button.add");
        this.btnAdd.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				try{
					// Both buttons stay disabled while the entry is added, to block a second
					// submit. They are enabled again by clearComponents on success, or below on
					// failure.
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);
					
					Observation objAcuity = getEntry();
					if(validateEntry(objAcuity)) {
						boolean bolIsUpdate = false;
						// Check if section is for updating an entry or adding a new one
						if (strEditId != null && !strEditId.equals("")) bolIsUpdate = true;
						
						addEntry(objAcuity, bolIsUpdate, true);
						clearComponents();
					}else{
						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				}catch(Exception e){
					e.printStackTrace();
					new SpiritMessagePopup(true).showError("Error adding entry for component '" + getClass().toString() + "'!", 
															SpiritMessagePopup.convertStackTraceToString(e));
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}
			}
        });
        // Button clear
        this.btnClear = ComponentUtilities.createButton("button.clear");
        this.btnClear.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				try{
					clearComponents();
				} catch(Exception e){
					e.printStackTrace();
					new SpiritMessagePopup(true).showError("Error clearing component '" + getClass().toString() + "'!", 
																SpiritMessagePopup.convertStackTraceToString(e));					
				}
			}
        });
		// Create panel for buttons
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);
		
		// ADD COMPONENTS
        this.pnlSection.addCenter(this.tblOverview);
        this.pnlSection.addLeft(this.lblTriageAcuityScale, this.cbxTriageAcuityScale);
        this.pnlSection.addRight(this.lblDescription, this.txtDescription);
        this.pnlSection.addLeft(this.lblDateFrom, this.datDateFrom);
        this.pnlSection.addRight(this.lblDateTo, this.datDateTo);
        this.pnlSection.addLeft(this.htmlValidation);
        this.pnlSection.addRight(pnlButtonPanel);
	}

    private List<String> getTableHeader() throws Exception {
    	List<String> objHeaderList = new ArrayList<String>();
    	objHeaderList.add(AcuityAssessmentSection.strLabelPrefix + "acuity");
    	objHeaderList.add(AcuityAssessmentSection.strLabelPrefix + "description");
    	objHeaderList.add(AcuityAssessmentSection.strLabelPrefix + "dateFrom");
    	objHeaderList.add(AcuityAssessmentSection.strLabelPrefix + "dateTo");
    	return objHeaderList;
 	}
    
    private List<String> getTableEntry(Observation objAcuity) throws Exception {
		List<String> objValueList = new ArrayList<String>();
		if (objAcuity != null) {
			// Values must follow the column order of getTableHeader: acuity, description, date
			// from, date to. A missing type or comment shows as an empty cell.
			objValueList.add(objAcuity.getObservationType() != null ? objAcuity.getObservationType().getDisplay() : "");
			objValueList.add(objAcuity.getComment() != null ? objAcuity.getComment() : "");
			objValueList.add(this.getDateTimeMapper().formatDate(objAcuity.getEffectiveTime()));
			objValueList.add(this.getDateTimeMapper().formatDate(objAcuity.getEndTime()));
		}
		return objValueList;
	}
	
 	@Override
    public void setSectionEntries(List<Observation> objAcuityList) throws Exception {
    	// Check if list is null or empty
    	if (objAcuityList != null && !objAcuityList.isEmpty()) {
	    	// Iterate list
	    	for (Observation objAcuity : objAcuityList) {
	    		// Add entry to GUI component
	    		String strId = this.tblOverview.addEntry(this.getTableEntry(objAcuity));
	    		// Add entry to map
	    		this.objAcuityAssessmentMap.put(strId, objAcuity);
	    	}
	    	// Change the section status
	    	this.changeSectionStatus();
    	}
    }
    
	@Override
	protected Observation getEntry() throws Exception {
		// Create objects
		Observation objAcuity = new Observation();
		// Nothing selected may give null here; validateEntry treats a null or valueless type as
		// invalid.
		ConceptDescriptor objAcuityCode = this.cbxTriageAcuityScale.selectedCustom();
		String strDescription = this.txtDescription.getText();
		Date objDateTo = this.datDateTo.getValue();
		Date objDateFrom = this.datDateFrom.getValue();
		// Merge objects
		objAcuity.setObservationType(objAcuityCode);
		objAcuity.setComment(strDescription);
		objAcuity.setEffectiveTime(objDateFrom);
		objAcuity.setEndTime(objDateTo);
		return objAcuity;
	}

	@Override
	public boolean validateEntry(Observation objAcuity) throws Exception {
		// Create overall validation parameter with success
		boolean bolIsValid = true;
		// Each failed check appends one indented line ending in <br/>; an empty result clears the
		// message shown before.
		String strValidationResult = "";
		// CHECK PARAMETERS
		// Check acuity scale
		if (objAcuity.getObservationType() != null && objAcuity.getObservationType().hasValue()) this.lblTriageAcuityScale.removeStyleName("header6_invalid");
		else {
			// Marks the label invalid; the matching removeStyleName calls undo it when the field
			// is valid again.
			this.lblTriageAcuityScale.setStyleName("header6_invalid"); // set as invalid label
			bolIsValid = false; // set overall status as invalid
		} 
		// Check date from
		boolean bolIsValidDateFrom = true;
		// The raw text is validated rather than getValue(), because a DateBox returns null for
		// text it cannot parse, so a mistyped date would otherwise pass as empty. The false
		// argument lets an empty field count as valid.
		boolean isValid = this.getDateTimeMapper().validateDate(this.datDateFrom.getTextBox().getText(), false); // can be null
		if (!isValid) {
			this.lblDateFrom.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidDateFrom = false;
		}
		else this.lblDateFrom.removeStyleName("header6_invalid");
		// Check date to
		boolean bolIsValidtDateTo = true;
		isValid = this.getDateTimeMapper().validateDate(this.datDateTo.getTextBox().getText(), false); // can be null
		if (!isValid) {
			this.lblDateTo.setStyleName("header6_invalid");
			// If both dates are unparseable, the same message appears twice, once per field.
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidtDateTo = false;
		}
		else this.lblDateTo.removeStyleName("header6_invalid");
		
		// Check range
		isValid = this.getDateTimeMapper().validateDateRange(objAcuity.getEffectiveTime(), objAcuity.getEndTime());
		if (!isValid) {
			this.lblDateFrom.setStyleName("header6_invalid");
			this.lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
			bolIsValid = false;
		}
		else {
			// A label is only reset if its own format check passed, so a valid range never clears
			// the mark set for an unparseable date above.
			if (bolIsValidDateFrom) this.lblDateFrom.removeStyleName("header6_invalid");
			if (bolIsValidtDateTo) this.lblDateTo.removeStyleName("header6_invalid");
		}
		this.htmlValidation.setHTML(strValidationResult);
		return bolIsValid;
	}
	
	private void clearStyles() throws Exception {
		// SET LABELS AS VALID
		this.lblTriageAcuityScale.removeStyleName("header6_invalid");
		this.lblDateFrom.removeStyleName("header6_invalid");
		this.lblDateTo.removeStyleName("header6_invalid");
	}

	@Override
	protected void addEntry(Observation objAcuity, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
		// Check if update or new entry
		if (bolIsUpdate) {
			// Edit entry
			// The entry built from the form keeps the stored entry's id.
			objAcuity.setId(this.objAcuityAssessmentMap.get(this.strEditId).getId());
			this.tblOverview.updateEntry(this.strEditId, this.getTableEntry(objAcuity));
			// Add entry to map
			this.objAcuityAssessmentMap.put(this.strEditId, objAcuity);
		}else {
			// Only new entries get a fresh random identifier; the update branch stores the
			// observation under the existing row id.
			objAcuity.setId(new Identifier(randomUUID()));
			// Add entry to overview table
			String strId = this.tblOverview.addEntry(this.getTableEntry(objAcuity), bolIsEditable);
			// Add entry to map
			this.objAcuityAssessmentMap.put(strId, objAcuity);	
		}
	}

	@Override
	protected boolean editEntry(String strId) throws Exception {
		// Get acuity assessment from map
		Observation objAcuity = this.objAcuityAssessmentMap.get(strId);
		// Check if acuity assessment from parameter exists
		if (objAcuity != null) {
			// Set all values on components
			this.cbxTriageAcuityScale.setSelectedCustom(objAcuity.getObservationType() != null ? objAcuity.getObservationType() : null);
			this.txtDescription.setText(objAcuity.getComment());
			this.datDateFrom.setValue(objAcuity.getEffectiveTime());
			this.datDateTo.setValue(objAcuity.getEndTime());
			// Set update id
			this.strEditId = strId;
			return true;
		}else return false;
	}

	@Override
	protected boolean removeEntry(String strId) throws Exception {
		// Remove entry from overview
		boolean bolRemoved = this.tblOverview.removeEntry(strId);
		// Check if delete was successful
		if (bolRemoved) {
			// Remove entry from map
			this.objAcuityAssessmentMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(this.strEditId)) this.strEditId = "";
			// Change section status
			this.changeSectionStatus();
			return bolRemoved;
		}else throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
	}

	@Override
	protected List<Entry> getEntryList() throws Exception {
		// Built from the map values, so the order follows the HashMap, not the table rows.
		return new ArrayList<Entry>(this.objAcuityAssessmentMap.values());
	}

	@Override
	public void clearComponents() throws Exception {
		// Clear the combobox
		this.cbxTriageAcuityScale.getDataProvider().clearSelection();
		this.txtDescription.setText("");
		this.datDateTo.setValue(null);
		this.datDateFrom.setValue(null);

		this.htmlValidation.setHTML("");
		this.strEditId = "";
		this.btnClear.setEnabled(true);
		this.btnAdd.setEnabled(true);
		this.changeSectionStatus();
		// SET DEFAULT STYLES
		this.clearStyles();
	}
	
	@Override
	public void reset() throws Exception {
		// Clear the entrylist
		if (this.objSection.getEntryList() != null) this.objSection.getEntryList().clear();
		this.tblOverview.clearTable();
		this.objAcuityAssessmentMap.clear();
		this.clearComponents();
	}
	
	@Override
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
		// Get button action
		String strButtonAction = objPushButton.getAction();
		//Check if remove or edit button has been clicked
		if (strButtonAction.equals("remove")) this.removeEntry(objPushButton.getId());
		else if (strButtonAction.equals("edit")) {
			// Clear all components if something is set
			this.clearComponents();
			// Trigger edit options
			this.editEntry(objPushButton.getId());
		}else throw new Exception("Button action '" + strButtonAction + "' is not supported."); 
	}
	
	@Override
	public void onStatusContextSelect(String strItemValue) {
	}
	
	@Override
    public boolean hasContent() {
    	// Only stored entries count as content; values typed in the form but not added do not.
    	if (!this.objAcuityAssessmentMap.isEmpty()) return true;
    	else return false;
    }

    /**
     * Sets all neccessary components on the initial recieved language.
     *
     * @param strSelectedLanguage The language to be set.
     * @param objDirection The direction of the language to be set.
     * @param objLanguageProperties The components language bundle.
     */
    public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection,
                    LanguageProperties objLanguageProperties) {
    	this.tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
        this.changeLanguage(objLanguageProperties);
    }

    /**
     * Sets all neccessary components on the changed language.
     *
     * @param strSelectedLanguage The language to be set.
     * @param objDirection The direction of the language to be set.
     * @param objLanguageProperties The components language bundle.
     */
    public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection,
                    LanguageProperties objLanguageProperties) {
    	this.tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
        this.changeLanguage(objLanguageProperties);
        // This must follow changeLanguage, so the combobox gets the already translated label text
        // including the required flag.
        this.cbxTriageAcuityScale.changeLanguage(
    			strSelectedLanguage, 
    			objLanguageProperties.getInternalMap(), 
    			this.lblTriageAcuityScale.getText());
    }
	
    @Override
    protected void changeLanguage(LanguageProperties objLanguageProperties) {
        super.changeLanguage(objLanguageProperties);
        // The required flag is appended after translation, so the bundle text holds no asterisk.
        this.lblTriageAcuityScale.setText(objLanguageProperties.getString(AcuityAssessmentSection.strLabelPrefix + "acuity") + 
        		AcuityAssessmentSection.strRequiredFlag);
        this.lblDescription.setText(objLanguageProperties.getString(AcuityAssessmentSection.strLabelPrefix + "description"));
        this.lblDateFrom.setText(objLanguageProperties.getString(AcuityAssessmentSection.strLabelPrefix + "dateFrom"));
        this.lblDateTo.setText(objLanguageProperties.getString(AcuityAssessmentSection.strLabelPrefix + "dateTo"));
        
        this.btnAdd.setText(objLanguageProperties.getString("button.add"));
        this.btnClear.setText(objLanguageProperties.getString("button.clear"));
    }
}
