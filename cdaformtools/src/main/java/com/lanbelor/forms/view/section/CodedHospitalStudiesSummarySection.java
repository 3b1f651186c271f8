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
import com.lanbelor.cda.base.data.entry.CodedResult;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Procedure;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.constant.EnumStatusCode;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.access.VSAccessAsynch;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderSelectionListenerValueSetCustom;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSet;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * Coded Hospital Studies Summary Section containing a list of coded result entries.
 * 
 * The entries are shown in an overview table and edited with the components below it.
 * 
 */
public class CodedHospitalStudiesSummarySection extends EntrySection<CodedResult> implements SpiritPushListener {

	/** Logger */
	public Logger logger = Logger.getLogger(this.getClass().toString());

	/** Prefix for language specific resource Strings. */
	private static String strLabelPrefix = "section.coded.hospital.studies.summary.";

	/** Postfix for required fields. */
	private static String strRequiredFlag = " *";
	
	/** Internal ID for Update */
	private String strEditId;
	
	/** Map for coded results */
	private HashMap<String, CodedResult> objCodedResultMap = new HashMap<String, CodedResult>();

	// Components //
	
	/** Table for coded result list */
	private SpiritEntryTable tblOverview;
	
	/** Label for procedure type */
	private Label lblProcedureType;

	/** ComboBox for procedure type */
	private SValueSetComboConceptDescriptor cbxProcedureType;
	
	/** Label for Status Code */
	private Label lblStatus;

	/** ComboBox for Status Code */
	private SValueSetComboConceptDescriptor cbxStatus;
	
	/** Label for result description */
	private Label lblDescription;
	
	/** TextBox for result description */
	private TextArea txtDescription;	
	
	/** Label for priority code */
	private Label lblPriorityCode;

	/** ComboBox for priority code */
	private SValueSetComboConceptDescriptor cbxPriorityCode;
	
	/** Label for approach site code */
	private Label lblApproachSiteCode;

	/** ComboBox for approach site code */
	private SValueSetComboConceptDescriptor cbxApproachSiteCode;

	/** Label for target site code */
	private Label lblTargetSiteCode;

	/** ComboBox for target site code */
	private SValueSetComboConceptDescriptor cbxTargetSiteCode;

	/** Label for date from */
	private Label lblDateFrom;

	/** Date for date from */
	private DateBox datDateFrom;

	/** Label for date to */
	private Label lblDateTo;

	/** Date for date to */
	private DateBox datDateTo;

	/** Message Area */
	private HTML htmlValidation;
	
	/** Button for add entry */
	private Button btnAdd;

	/** Button for clear components */
	private Button btnClear;
	

	//
  // Constructors //
  //
	
	/**
	 * Constructor
	 * 
	 * @param	bolRequiredSection	Requirement flag
	 * 
	 */
	@Deprecated
	public CodedHospitalStudiesSummarySection(boolean bolRequiredSection) throws Exception {
	  
		// Call Super Constructor
		super("section.coded.hospital.studies.summary", bolRequiredSection, new com.lanbelor.cda.base.data.section.CodedHospitalStudiesSummarySection());
		// An empty edit ID means the form starts in add mode.
		strEditId = "";
	
		// Init Component
		init();

		// Change Status
		initSectionStatus();

	}

	/**
	 * Constructor
	 * 
	 * @param	bolRequiredSection						Requirement flag
	 * @param objCodedHospitalStudiesSummarySection	Section data with initial entries
	 * 
	 */
	@Deprecated
	public CodedHospitalStudiesSummarySection(
	  boolean bolRequiredSection, 
	  com.lanbelor.cda.base.data.section.CodedHospitalStudiesSummarySection objCodedHospitalStudiesSummarySection
	) throws Exception {

	  // Call Super Constructor
		super("section.coded.hospital.studies.summary", bolRequiredSection, objCodedHospitalStudiesSummarySection);
		// An empty edit ID means the form starts in add mode; init creates the table before the
		// initial entries are added to it.
		strEditId = "";
		
		// Init Component
		init();

		// Initialize Section
		setSectionEntries(objCodedHospitalStudiesSummarySection.getEntryList());
		
		// Change Status
		initSectionStatus();
		
	}

	/**
	 * Constructor
	 * 
	 * @param	title													Section title
	 * @param	bolRequiredSection						Requirement flag
	 * @param	bolMulti											Flag for multiple entries
	 * @param objCodedHospitalStudiesSummarySection	Section data with initial entries
	 * 
	 */
	public CodedHospitalStudiesSummarySection(
		String title,
	  boolean bolRequiredSection,
	  boolean bolMulti,
	  com.lanbelor.cda.base.data.section.base.EntrySection<CodedResult> objCodedHospitalStudiesSummarySection
	) throws Exception {

	  // Call Super Constructor
		super(title, bolRequiredSection, objCodedHospitalStudiesSummarySection);
		// init must run before setSectionEntries, which adds rows to the tblOverview created
		// there. The empty edit ID makes the first Add create a new entry.
		strEditId = "";
		
		// Init Component
		init();

		// Initialize Section
		setSectionEntries(objCodedHospitalStudiesSummarySection.getEntryList());
		
		// Change Status
		initSectionStatus();
		
	}

	//
  // Methods //
  //
	
	/**
	 * Initialization of components
	 * 
	 */
	private void init() throws Exception {
	
		// EntryTable
		tblOverview = new SpiritEntryTable(this, getTableHeader());

		// Label
		lblProcedureType = new Label(strLabelPrefix + "procedureType" + strRequiredFlag);

		// ComboBox
		cbxProcedureType = FormsComboBoxUtilities.getInstance().createProcedureTypeCombobox(true);
		
		// Label
		lblStatus = new Label(strLabelPrefix + "status" + strRequiredFlag);

		// ComboBox
		cbxStatus = FormsComboBoxUtilities.getInstance().createProcedureStatusCombobox(true);
		// Every status selection change runs onChange, which shows the end date only for completed
		// or aborted procedures. Errors are reported in a popup instead of leaving the listener.
		cbxStatus.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>() {
      @Override
      public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected,
              Code oldSelected, String newDisplay, boolean changedExternal) {
        try {
          onChange();
        } catch (Exception objException) {
          objException.printStackTrace();
          // The popup shows the full stack trace of the failure.
          new SpiritMessagePopup(true).showError(
            "Error in component '" + this.getClass().toString() + "'!", 
            SpiritMessagePopup.convertStackTraceToString(objException)
          );
        }
      }
    });
		
		// Label
		lblDescription = new Label(strLabelPrefix + "description");

		// Textbox
		txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
		
		// Label
		lblPriorityCode = new Label(strLabelPrefix + "priorityCode");
		
		// ComboBox
		cbxPriorityCode = FormsComboBoxUtilities.getInstance().createPriorityCodeCombobox(false);

		// Label
		lblDateFrom = new Label(strLabelPrefix + "dateFrom");

		// Date
		datDateFrom = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateFrom);

		// Label
		lblDateTo = new Label(strLabelPrefix + "dateTo");

		// Date
		datDateTo = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateTo);
		// The end date starts hidden; onChange shows it for a matching status.
		lblDateTo.setVisible(false);
		datDateTo.setVisible(false);

		// Label
		lblApproachSiteCode = new Label(strLabelPrefix + "approachSiteCode");

		// ComboBox
		cbxApproachSiteCode = FormsComboBoxUtilities.getInstance().createApproachSiteCodeCombobox(false);
		
		// Label
		lblTargetSiteCode = new Label(strLabelPrefix + "targetSiteCode");

		// ComboBox
		cbxTargetSiteCode = FormsComboBoxUtilities.getInstance().createTargetSiteCodeCombobox(false);

		// HTML
		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");
		
		// Button
		btnAdd = ComponentUtilities.createButton("button.add");
		btnAdd.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				try {

					// Button disabled to protect action
					btnClear.setEnabled(false);
					// Both buttons stay disabled until the entry is handled, which keeps a second
					// click from adding the same entry twice. Every path below re-enables them,
					// through clearComponents on success.
					btnAdd.setEnabled(false);

					// Get entry
					CodedResult objCodedResult = getEntry();

					// Validate entry
					if (validateEntry(objCodedResult)) {

						// Add/Update Entry
						boolean bolIsUpdate = false;
						// A non-empty strEditId means editEntry loaded an existing row, so the
						// entry replaces that row. An empty or null ID adds a new row.
						if (strEditId != null && !strEditId.equals("")) {
							bolIsUpdate = true;
						}

						// Add entry
						addEntry(objCodedResult, bolIsUpdate, true);

						// Clear components
						clearComponents();
					} else {
						// Invalid input: the buttons come back so the user can correct the fields
						// and try again.
						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				} catch (Exception objException) {
					objException.printStackTrace();
					new SpiritMessagePopup(true).showError(
						"Error adding entry for component '" + this.getClass().toString() + "'!", 
						SpiritMessagePopup.convertStackTraceToString(objException)
					);
					// After an error the buttons are re-enabled so the form is not left locked.
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}
			}
		});

		// Button
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				try {
					clearComponents();
				} catch (Exception objException) {
					objException.printStackTrace();
					new SpiritMessagePopup(true).showError(
						"Error clearing component '" + this.getClass().toString() + "'!", 
						SpiritMessagePopup.convertStackTraceToString(objException)
					);
				}
			}
		});

		// Panel for buttons
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);
		
		// Add components to panel
		pnlSection.addCenter(tblOverview);
		pnlSection.addLeft(lblProcedureType, cbxProcedureType);
		pnlSection.addRight(lblStatus, cbxStatus);
		pnlSection.addLeft(lblApproachSiteCode, cbxApproachSiteCode);
		pnlSection.addRight(lblTargetSiteCode, cbxTargetSiteCode);
		pnlSection.addLeft(lblPriorityCode, cbxPriorityCode);
		pnlSection.addRight(lblDescription, txtDescription, 2);
		pnlSection.addLeft(lblDateFrom, datDateFrom);
		pnlSection.addLeft(lblDateTo, datDateTo);
		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);		

		// Runs last, after cbxStatus exists, since the load callback selects a value in it.
		setDefaultValues();
	  
	}

	/**
	 * Sets default values for status code
	 *
	 * @throws	Exception	Possible exceptions which are thrown trough this method
	 * 
	 */
	private void setDefaultValues() throws Exception {
		
		// Set default value for status code
		VSAccessClient.intance().accessSchemeSet(
			CSDefinition.CDA, 
			SchemeSetDefinition.ProcedureStatus, 
			new VSAccessAsynch<SchemeSet>() {

				// Runs once the ProcedureStatus scheme set is loaded: at once where the client
				// already holds the set, else after the caller has returned. A failure to select
				// it is logged and not rethrown.
				@Override
				public void loaded(SchemeSet obj) {
					try {
						// A late default must not replace the values of an entry opened for edit.
						if ("".equals(strEditId)) cbxStatus.getDataProvider().setSelected("completed");
					} catch (Throwable objThrowable) {
						objThrowable.printStackTrace();
						logger.severe("setDefaultValues: Setting procedure status value from valueSet '" + SchemeSetDefinition.ProcedureStatus + "' failed." + objThrowable.getMessage());
					}
				}
	
				// A load failure is ignored, and the status stays unselected until the user picks
				// one.
				@Override
				public void failed(Throwable loadingError) {
				}});
		
	}
	
	/**
	 * Get table header
	 * 
	 * @return Table Header
	 * 
	 */
	private List<String> getTableHeader() throws Exception {
		
		// The column order here must match the value order in getTableEntry, eight columns in
		// both.
		List<String> objHeaderList = new ArrayList<String>();
		objHeaderList.add(strLabelPrefix + "procedureType");
		objHeaderList.add(strLabelPrefix + "status");
		objHeaderList.add(strLabelPrefix + "priorityCode");
		objHeaderList.add(strLabelPrefix + "description");
		objHeaderList.add(strLabelPrefix + "approachSiteCode");
		objHeaderList.add(strLabelPrefix + "targetSiteCode");
		objHeaderList.add(strLabelPrefix + "dateFrom");
		objHeaderList.add(strLabelPrefix + "dateTo");
		
		return objHeaderList;

	}
	
	/**
	 * Get table entry
	 * 
	 * @param objCodedResult	Coded Hospital Studies Summary
	 * 
	 * @return Table Entry
	 * 
	 */
	private List<String> getTableEntry(CodedResult objCodedResult) throws Exception {
		
		List<String> objValueList = new ArrayList<String>();

		// A null result, or a result without a procedure, yields an empty list and so a row
		// without cells.
		if (objCodedResult != null && objCodedResult.getProcedure() != null) {

			Procedure objProcedure = objCodedResult.getProcedure();
			
			objValueList.add(objProcedure.getProcedureType() != null ? objProcedure.getProcedureType().getDisplay() : "");
			// Status is shown as the status combo's display text for the code's string key, so it
			// depends on that combo's value set.
			objValueList.add(objProcedure.getStatusCode() != null ? cbxStatus.getDataProvider().textForKey(objProcedure.getStatusCode().toString()) : "");
			objValueList.add(objProcedure.getPriorityCode() != null ? objProcedure.getPriorityCode().getDisplay() : "");
			// The description is added unchanged and may be null.
			objValueList.add(objProcedure.getDescription());
			objValueList.add(objProcedure.getApproachSiteCode() != null ? objProcedure.getApproachSiteCode().getDisplay() : "");
			objValueList.add(objProcedure.getTargetSiteCode() != null ? objProcedure.getTargetSiteCode().getDisplay() : "");
			objValueList.add(getDateTimeMapper().formatDate(objProcedure.getEffectiveTime()));
			objValueList.add(getDateTimeMapper().formatDate(objProcedure.getEndTime()));
			
		}
		
		return objValueList;

	}

	/** 
	 * Initialize section with section entry list
	 * 
	 * @param	objCodedResultsList Coded hospital studies summary list
	 * 
	 */
	public void setSectionEntries(List<CodedResult> objCodedResultsList) throws Exception {
		
		if (objCodedResultsList != null && !objCodedResultsList.isEmpty()) {

			for (CodedResult objCodedResult : objCodedResultsList) {

				// The table assigns the row ID and the map is keyed by that same ID, so each row
				// has one coded result. Edit, update and remove look it up by the button's ID.
				String strId = tblOverview.addEntry(getTableEntry(objCodedResult));
	
				// Add coded result to map
				objCodedResultMap.put(strId, objCodedResult);
			
			}

			// Change Status
		  changeSectionStatus();

		}
	
	}
	
	/**
	 * Get entry
	 * 
	 * @return Codes hospital studies summary
	 * 
	 */
	protected CodedResult getEntry() throws Exception {

		// CodedResult
		CodedResult objCodedResult = new CodedResult();
		
		// Procedure
		Procedure objProcedure = new Procedure(); 
		// getEntry always builds a new result from the components. The stored entry is only
		// replaced when addEntry puts the new one into the map.
		objCodedResult.setProcedure(objProcedure); 

		// Concept descriptor stuff
		ConceptDescriptor objProcedureType = cbxProcedureType.selectedCustom();
		String strStatusCode = cbxStatus.selectedKey();
		String strDescription = txtDescription.getText();
		// The end-date box is read even while hidden. onChange and clearComponents set it to null
		// when they hide or reset it.
		Date objDateTo = datDateTo.getValue();
		Date objDateFrom = datDateFrom.getValue();
		ConceptDescriptor objApproachSiteCode = cbxApproachSiteCode.selectedCustom();
		ConceptDescriptor objTargetSiteCode = cbxTargetSiteCode.selectedCustom();
		ConceptDescriptor objPriorityCode = cbxPriorityCode.selectedCustom();

		objProcedure.setStatusCode(EnumStatusCode.getStatusCode(strStatusCode));
		objProcedure.setEffectiveTime(objDateFrom);
		objProcedure.setEndTime(objDateTo);
		objProcedure.setProcedureType(objProcedureType);
		objProcedure.setDescription(strDescription);
		objProcedure.setApproachSiteCode(objApproachSiteCode);
		objProcedure.setTargetSiteCode(objTargetSiteCode);
		objProcedure.setPriorityCode(objPriorityCode);

		return objCodedResult;

	}
	
	/**
	 * Validate entry
	 * 
	 * @param objCodedResult Coded Result Section Entry
	 * 
	 * @return Validation Flag
	 * 
	 */
	public boolean validateEntry(CodedResult objCodedResult) throws Exception {

	  // Validation flag
		boolean bolIsValid = true;
		// Only the date range adds a text message. Missing required fields are marked by label
		// style alone.
		String strValidationResult = "";
		
		// Procedure
		Procedure objProcedure = objCodedResult.getProcedure();
		
		// Procedure Type
		if (objProcedure.getProcedureType() != null && objProcedure.getProcedureType().hasValue()) {
			lblProcedureType.removeStyleName("header6_invalid");
		} else {
			// setStyleName replaces all style names on the label, while the valid branch removes
			// only the invalid one.
			lblProcedureType.setStyleName("header6_invalid");
			bolIsValid = false;
		}

		// Status Code
		if (objProcedure.getStatusCode() != null && !objProcedure.getStatusCode().equals("")) {
			lblStatus.removeStyleName("header6_invalid");
		} else {
			lblStatus.setStyleName("header6_invalid");
			bolIsValid = false;
		}

		// Date range
		if (!getDateTimeMapper().validateDateRange(objProcedure.getEffectiveTime(), objProcedure.getEndTime())) {
			lblDateFrom.setStyleName("header6_invalid");
			lblDateTo.setStyleName("header6_invalid");
			// The translated message is inserted into HTML, indented by three non-breaking spaces
			// and ended by a line break.
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
			bolIsValid = false;
		 } else {
			lblDateFrom.removeStyleName("header6_invalid");
			lblDateTo.removeStyleName("header6_invalid");
		}
		
		// Set on every call, so a message from an earlier failed check disappears once the range
		// is valid.
		htmlValidation.setHTML(strValidationResult);

		return bolIsValid;
	  
	}

	/**
	 * Clear validation styles
	 * 
	 */
	private void clearStyles() throws Exception {

		// Label
		lblProcedureType.removeStyleName("header6_invalid");

		// Label
		lblStatus.removeStyleName("header6_invalid");
		
		// Label
		lblDateFrom.removeStyleName("header6_invalid");
		lblDateTo.removeStyleName("header6_invalid");
		
	}
	
	/** 
	 * Add Coded Hospital Studies Summary entry to table overview
	 * 
	 * @param objCodedResult			Coded Hospital Studies Summary Section Entry
	 * @param bolIsUpdate					Update Flag
	 * @param bolIsEditable				If an entry can be edited or removed 
	 * 
	 */
	protected void addEntry(CodedResult objCodedResult, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {

		// If entry is update
		if (bolIsUpdate) {

			// The result built from the form keeps the stored entry's ids
			objCodedResult.setId(objCodedResultMap.get(strEditId).getId());
			objCodedResult.getProcedure().setId(objCodedResultMap.get(strEditId).getProcedure().getId());

			// Update entry of table
			tblOverview.updateEntry(strEditId, getTableEntry(objCodedResult));
			
			// Update entry
			objCodedResultMap.put(strEditId, objCodedResult);

		// If entry is new entry
		} else {

			// Add entry to table
			String strId = tblOverview.addEntry(getTableEntry(objCodedResult), bolIsEditable);

			// Add entry
			objCodedResultMap.put(strId, objCodedResult);
		
		}

	}

	/**
	 * Edit an entry
	 * 
	 * @param strId	Internal ID of selected entry
	 * 
	 * @return Edit Flag
	 * 
	 */
	protected boolean editEntry(String strId) throws Exception {

		// Stays false when the ID is not in the map or the entry has no procedure. The components
		// and strEditId are then left unchanged.
		boolean bolIsEdit = false;
		
		// Get entry to edit
		CodedResult objCodedResult = objCodedResultMap.get(strId);

		// If entry is available in entry table
		if (objCodedResult != null && objCodedResult.getProcedure() != null) {
			
			// Get all parameters
			Procedure objProcedure = objCodedResult.getProcedure();

			// Set all values
			cbxStatus.getDataProvider().setSelected(objProcedure.getStatusCode() != null ? objProcedure.getStatusCode().toString() : "");
			cbxProcedureType.setSelectedCustom(objProcedure.getProcedureType());
			txtDescription.setText(objProcedure.getDescription());
			cbxApproachSiteCode.setSelectedCustom(objProcedure.getApproachSiteCode());
			cbxTargetSiteCode.setSelectedCustom(objProcedure.getTargetSiteCode());
			datDateFrom.setValue(objProcedure.getEffectiveTime());
			datDateTo.setValue(objProcedure.getEndTime());
			cbxPriorityCode.setSelectedCustom(objProcedure.getPriorityCode());
			
			// Set update ID
			strEditId = strId;

			// Flag for edit action
			bolIsEdit = true;
			
		}
		
		return bolIsEdit;

	}
	
	/**
	 * Remove entry
	 * 
	 * @param strId	Internal ID of selected entry
	 * 
	 * @return Remove Flag
	 * 
	 */
	protected boolean removeEntry(String strId) throws Exception {

		// Flag for remove entry
		boolean bolRemoved = tblOverview.removeEntry(strId);
		// If the table cannot remove the row, the map is left untouched and an exception is
		// thrown, so map and table stay in step.
		if (bolRemoved) {
			
			// Remove entry from map
			objCodedResultMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			
			// Change Status
			changeSectionStatus();
			
		} else {
			
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
			
		}

		return bolRemoved;
		
	}

	/**
	 * Gets entry list
	 * 
	 * @return Entry list
	 * 
	 */
	protected List<Entry> getEntryList() throws Exception {

	  // A HashMap does not keep insertion order, so the returned entries may come in a different
	  // order than the rows of the overview table.
	  return new ArrayList<Entry>(objCodedResultMap.values());
	  
	}

	/**
	 * Returns the form to add mode: it empties fields and messages, resets the edit ID, re-enables
	 * the buttons, drops the invalid marks and requests the default status again.
	 */
	public void clearComponents() throws Exception {
	
	  // Clear components
		cbxProcedureType.getDataProvider().clearSelection();
		txtDescription.setText("");
		datDateTo.setValue(null);
		datDateFrom.setValue(null);
		cbxTargetSiteCode.getDataProvider().clearSelection();
		cbxApproachSiteCode.getDataProvider().clearSelection();
		// Status is cleared here, and setDefaultValues below selects "completed" again once the
		// scheme set is loaded.
		cbxStatus.getDataProvider().clearSelection();
		cbxPriorityCode.getDataProvider().clearSelection();
		
		// Clear message area
		htmlValidation.setHTML("");
		
		// Reset update ID
		strEditId = "";

		// Enable Buttons
		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);

		// Change Status
	  changeSectionStatus();

	  // Clear styles
	  clearStyles();
	  
	  // Set default values 
	  setDefaultValues();
	  
	}

	/**
	 * Reset section: removes all entries and clears the components
	 * 
	 */
	public void reset() throws Exception {

		// Clear all
		if (objSection.getEntryList() != null) {
			// Clears the section data's entry list as well as the table and the map.
			objSection.getEntryList().clear();
		}
		tblOverview.clearTable();
		objCodedResultMap.clear();

		// Called after the map is emptied, so the status change inside it sees a section without
		// content.
		clearComponents();

	}

	/**
	 * Change of status: the end date is only shown for completed or aborted procedures
	 * 
	 */
	public void onChange() throws Exception {
		
		// Status
		String strStatus = cbxStatus.selectedKey();
		// Compared with the string form of the enum constants. A null selection is handled like
		// any other status and hides the end date.
		if (strStatus != null && (strStatus.equals(EnumStatusCode.Completed.toString()) || strStatus.equals(EnumStatusCode.Aborted.toString()))) {
			lblDateTo.setVisible(true);
			datDateTo.setVisible(true);
		} else {
			lblDateTo.setVisible(false);
			datDateTo.setVisible(false);
			// Hiding also drops the end date, so getEntry does not store an end date left over
			// from an earlier status.
			datDateTo.setValue(null);
		}
		
	}

	/**
	 * Sections SpiritButton event handling.
	 * 
	 * @param objPushButton Clicked button object
	 * 
	 */
	@Override
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {

		// Button action
		String strButtonAction = objPushButton.getAction();

		// If remove button was pressed
		if (strButtonAction.equals("remove")) {

  		removeEntry(objPushButton.getId());
  		
  		// If edit button was pressed
		} else if (strButtonAction.equals("edit")) {

		  // Clearing first removes invalid marks and messages from earlier input and resets the
		  // edit ID. editEntry then fills the fields and sets the ID for the update.
		  clearComponents();
		  editEntry(objPushButton.getId());

		// Else throw exception
		} else {

			// Only "remove" and "edit" are handled; any other action throws.
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		
		}		
		
	}

	/** Context menu is not supported; shows an error message. */
	@Override
	public void onStatusContextSelect(String context) {
		new SpiritMessagePopup(true).showError("ContextMenu not supported for section '" + this.getClass().toString() + "'.");
	}

	/**
	 * Check if section table has at least one entry.
	 * 
	 * @return Content flag
	 * 
	 */
	@Override
	public boolean hasContent() {
		
		// Content is judged by the map of entries, not by the section data's list.
		if (!objCodedResultMap.isEmpty()) {
			return true;
		} else {
		  return false;
		}
		
	}
	
	/**
	 * Language Initialization 
	 *
	 * @param strSelectedLanguage	Selected Language
	 * @param objDirection				Display Direction
	 * @param objLanguageProperties	Language Properties
	 * 
	 */
	@Override
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
		
		// Call Super Request Method
		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		
		// Change Language
		changeLanguage(objLanguageProperties);

	}

	/**
	 * Change Language
	 * 
	 * @param strSelectedLanguage		Standard Language Code e.g. de-DE...
	 * @param direction							Display Direction
	 * @param languageProperties		Language Properties
	 * 
	 */
	@Override
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction direction, LanguageProperties languageProperties) {

		// Call Super Request
		tblOverview.onLanguageChange(strSelectedLanguage, direction, languageProperties);

		// Change all language fields
		changeLanguage(languageProperties);

		// Bidirectional components
		cbxApproachSiteCode.changeLanguage(strSelectedLanguage, languageProperties.getInternalMap(), lblApproachSiteCode.getText());
		// These calls read the label text that changeLanguage set just above, so changeLanguage
		// must stay first. The procedure type and status labels pass their text with the required
		// flag " *" appended.
		cbxPriorityCode.changeLanguage(strSelectedLanguage, languageProperties.getInternalMap(), lblPriorityCode.getText());
		cbxProcedureType.changeLanguage(strSelectedLanguage, languageProperties.getInternalMap(), lblProcedureType.getText());
		cbxStatus.changeLanguage(strSelectedLanguage, languageProperties.getInternalMap(), lblStatus.getText());
		cbxTargetSiteCode.changeLanguage(strSelectedLanguage, languageProperties.getInternalMap(), lblTargetSiteCode.getText());
		
	}
	
	/**
	 * Initialize Language Fields
	 * 
	 * @param objLanguageProperties	Language Properties
	 * 
	 */
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		
		// Change language of super class
		super.changeLanguage(objLanguageProperties);

		// Labels
		lblProcedureType.setText(objLanguageProperties.getString(strLabelPrefix + "procedureType") + strRequiredFlag);
		// The required flag is appended after translation, matching the initial label text set in
		// init.
		lblStatus.setText(objLanguageProperties.getString(strLabelPrefix + "status") + strRequiredFlag);
		lblPriorityCode.setText(objLanguageProperties.getString(strLabelPrefix + "priorityCode"));
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
		lblApproachSiteCode.setText(objLanguageProperties.getString(strLabelPrefix + "approachSiteCode"));
		lblTargetSiteCode.setText(objLanguageProperties.getString(strLabelPrefix + "targetSiteCode"));
		
		// Buttons
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
		
  }
	

}
