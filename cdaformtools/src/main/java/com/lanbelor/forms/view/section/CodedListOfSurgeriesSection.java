/*
 * Builds a GWT form section that records a list of surgical procedures, each one a CodedResult
 * wrapping a Procedure. Stored entries live in a map keyed by the row ids that the overview table
 * hands out. The detail widgets below the table turn into one entry through getEntry;
 * validateEntry checks it, and addEntry either appends a row or replaces the row being edited.
 * Edit and remove buttons in the table reach onClick, and editEntry loads a stored entry back into
 * the widgets and sets strEditId so the next Add updates that row. The status selection decides
 * whether the end-date field is shown, and the language callbacks relabel the labels, buttons and
 * combos.
 */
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

public class CodedListOfSurgeriesSection extends EntrySection<CodedResult> implements SpiritPushListener
{

	/////////////////////////////////////////////////////////////////////////////
	// MEMBERS  ////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////

	public Logger logger=Logger.getLogger(getClass().toString());

	/**
	 * Prefix of every language key used here; labels are first built with the raw key text, and
	 * changeLanguage swaps in the translated text.
	 */
	private static String strLabelPrefix = "section.coded.surgeries.list."; 
	/**
	 * Marks the labels of the two fields that validateEntry insists on: procedure type and status.
	 */
	private static String strRequiredFlag = " *";

	/**
	 * Row id of the entry loaded for editing; an empty string means the next Add creates a new
	 * row. editEntry sets it, and clearComponents and removeEntry reset it.
	 */
	private String strEditId = "";
	/**
	 * Row id from tblOverview to stored entry. getEntryList and hasContent read only this map, and
	 * because it is a HashMap its iteration order need not match the table order.
	 */
	private HashMap<String,CodedResult> objCodedResultMap = new HashMap<String,CodedResult>();

	
	// Overview entry table 
	private SpiritEntryTable tblOverview;


	
	// Detail component - Procedure properties
	private Label lblProcedureType;
	private SValueSetComboConceptDescriptor cbxProcedureType;
	private Label lblStatus;
	/**
	 * The only combo with a selection listener: each status change runs onChange, which shows or
	 * hides the end date.
	 */
	private SValueSetComboConceptDescriptor cbxStatus;
	private Label lblDescription;
	private TextArea txtDescription;
	private Label lblPriorityCode;
	private SValueSetComboConceptDescriptor cbxPriorityCode;
	private Label lblApproachSiteCode;
	private SValueSetComboConceptDescriptor cbxApproachSiteCode;
	private Label lblTargetSiteCode;
	private SValueSetComboConceptDescriptor cbxTargetSiteCode;

	// Detail component - Date range
	private Label lblDateFrom;
	private DateBox datDateFrom;
	private Label lblDateTo;
	/**
	 * Hidden from the start; onChange shows it only for completed or aborted procedures.
	 */
	private DateBox datDateTo;
	
	// Detail component - Buttons
	private HTML htmlValidation;
	/**
	 * The Add handler disables both buttons while it works. A failed validation or an exception
	 * turns them back on, and after a successful add clearComponents does so.
	 */
	private Button btnAdd;
	private Button btnClear;

	/////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR  ////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////

	@Deprecated
	public CodedListOfSurgeriesSection(boolean bolRequiredSection) throws Exception
	{
		// Starts from a new, empty data section, so there are no entries to load before the status
		// is set up.
		super("section.coded.surgeries.list", bolRequiredSection, new com.lanbelor.cda.base.data.section.CodedListOfSurgeriesSection());
		init();
		initSectionStatus();
	}

	
	@Deprecated
	public CodedListOfSurgeriesSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.CodedListOfSurgeriesSection objCodedListOfSurgeriesSection) throws Exception
	{
		// Copies the given section's entries into the table and map, so the section status is
		// computed with them present.
		super("section.coded.surgeries.list", bolRequiredSection, objCodedListOfSurgeriesSection);
		init();
		setSectionEntries(objCodedListOfSurgeriesSection.getEntryList());
		initSectionStatus();
	}

		
	/**
	 * init must run before setSectionEntries because it creates tblOverview; initSectionStatus
	 * comes last so it sees the loaded rows.
	 */
	public CodedListOfSurgeriesSection(String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<CodedResult> section) throws Exception 
	{
		super(title, bolRequiredSection, section);
		init();
		setSectionEntries(section.getEntryList());
		initSectionStatus();
	}


	/**
	 * Creates every widget, wires the listeners, lays the widgets out in the section panel and
	 * then requests the default status.
	 */
	private void init() throws Exception
	{
		// Entry table
		tblOverview = new SpiritEntryTable(this, getTableHeader()); 
		
		// Entry details
		lblProcedureType = new Label(strLabelPrefix+"procedureType"+strRequiredFlag);
		cbxProcedureType = FormsComboBoxUtilities.getInstance().createProcedureTypeCombobox(true);
		lblStatus = new Label(strLabelPrefix+"status"+strRequiredFlag);
		cbxStatus = FormsComboBoxUtilities.getInstance().createProcedureStatusCombobox(true);
		// The listener is attached before any default is set, so the asynchronous default of
		// completed also goes through onChange and shows the end date.
		cbxStatus.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>()
		{
			@Override
			public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected, String newDisplay, boolean changedExternal)
			{
				try
				{
					onChange();					
				}
				catch(Exception e)
				{
					// Errors are shown in a popup instead of being rethrown, since nothing above
					// the listener would handle them.
					e.printStackTrace();
					(new SpiritMessagePopup(true)).showError("Error in component '"+getClass().toString()+"'!", SpiritMessagePopup.convertStackTraceToString(e));
				}
			}
		});
		lblDescription = new Label(strLabelPrefix+"description");
		txtDescription = ComponentUtilities.createTextArea(strLabelPrefix+"description");		
		lblPriorityCode = new Label(strLabelPrefix+"priorityCode");
		cbxPriorityCode = FormsComboBoxUtilities.getInstance().createPriorityCodeCombobox(false);		
		lblDateFrom = new Label(strLabelPrefix+"dateFrom");
		datDateFrom = new DateBox();
		// Both date boxes take their display format from the section's shared date-time mapper, so
		// entry and table text agree.
		getDateTimeMapper().setDateTimeFormat(datDateFrom);
		lblDateTo = new Label(strLabelPrefix+"dateTo");
		datDateTo = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateTo);
		lblDateTo.setVisible(false);
		datDateTo.setVisible(false);
		lblApproachSiteCode = new Label(strLabelPrefix+"approachSiteCode");
		cbxApproachSiteCode = FormsComboBoxUtilities.getInstance().createApproachSiteCodeCombobox(false);
		lblTargetSiteCode = new Label(strLabelPrefix+"targetSiteCode");
		cbxTargetSiteCode = FormsComboBoxUtilities.getInstance().createTargetSiteCodeCombobox(false);
		
		
		
		
		
		
		// Buttons
		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");
		btnAdd = ComponentUtilities.createButton("button.add");
		btnAdd.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				try
				{
					// Turned off first so the same click cannot be handled twice while the entry
					// is built and stored.
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);
					
					CodedResult objCodedResult = CodedListOfSurgeriesSection.this.getEntry();
					if(validateEntry(objCodedResult))
					{
						boolean bolIsUpdate = false;
						// A non-empty edit id means editEntry loaded a row, so the form replaces
						// that row instead of adding one.
						if(strEditId != null && !strEditId.equals(""))
							bolIsUpdate = true;
						
						// Rows added from the form are always editable; clearComponents then ends
						// edit mode and re-enables the buttons.
						addEntry(objCodedResult, bolIsUpdate, true);
						clearComponents();
					}
					else
					{
						// On invalid input the form keeps its values and the buttons come back so
						// the user can correct and retry.
						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					(new SpiritMessagePopup(true)).showError("Error adding entry for component '"+getClass().toString()+"'!", SpiritMessagePopup.convertStackTraceToString(e));
					// Re-enabled on failure too; otherwise the section would be stuck with both
					// buttons off.
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}
			}
		});
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				try
				{
					clearComponents();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					(new SpiritMessagePopup(true)).showError("Error clearing component '"+getClass().toString()+"'!", SpiritMessagePopup.convertStackTraceToString(e));
				}
			}
		});
	
		// Add and Clear share one right-aligned panel placed beside the validation text.
		FlowPanel pnlButtonPanel = new FlowPanel(); 
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);
		
		
		
		
		// Add to panels
		pnlSection.addCenter(tblOverview);
		// Procedure fields go into left and right columns; the date fields and the validation text
		// stay on the left.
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
		
		
		// Set default values
		setDefaultValues();
	}

	/**
	 * The default status is applied once the value set has loaded: at once where the client
	 * already holds it, else later, so right after the first call the status may still be empty.
	 * A load failure leaves it unselected without any message.
	 */
	private void setDefaultValues() throws Exception
	{
		// Procedure status
		VSAccessClient.intance().accessSchemeSet(CSDefinition.CDA, SchemeSetDefinition.ProcedureStatus, new VSAccessAsynch<SchemeSet>()
		{	
			@Override
			public void failed(Throwable loadingError)
			{
			}
			@Override
			public void loaded(SchemeSet obj)
			{
				try
				{
					// The status combo is keyed by status code strings. editEntry and
					// getTableEntry use the same key form.
					// A late default must not replace the values of an entry opened for edit.
					if ("".equals(strEditId)) cbxStatus.getDataProvider().setSelected("completed");
				}
				catch (Throwable e)
				{
					e.printStackTrace();
					// Errors here are only logged, because this runs in an async callback where no
					// caller could react.
					logger.severe("setDefaultValues: Setting procedure status value from valueSet '"+SchemeSetDefinition.ProcedureStatus+"' failed."+e.getMessage());
				}
			}
		});
	}

	
	/**
	 * Eight column keys. Their order must match the values that getTableEntry produces, or the
	 * cells land under the wrong headers.
	 */
	private List<String> getTableHeader() throws Exception
	{
		List<String> objHeaderList = new ArrayList<String>();
		objHeaderList.add(strLabelPrefix+"procedureType"); 
		objHeaderList.add(strLabelPrefix+"status");
		objHeaderList.add(strLabelPrefix+"priorityCode");
		objHeaderList.add(strLabelPrefix+"description");
		objHeaderList.add(strLabelPrefix+"approachSiteCode"); 
		objHeaderList.add(strLabelPrefix+"targetSiteCode"); 
		objHeaderList.add(strLabelPrefix+"dateFrom");
		objHeaderList.add(strLabelPrefix+"dateTo");
		return objHeaderList; 
	}

	
	/**
	 * Returns an empty list when the result or its procedure is null. The status cell is the
	 * status combo's text for the code's string form, so it depends on the combo's value set being
	 * loaded; coded fields use their display text or an empty string.
	 */
	private List<String> getTableEntry(CodedResult objCodedResult) throws Exception 
	{
		List<String> objValueList = new ArrayList<String>();

		if(objCodedResult != null && objCodedResult.getProcedure() != null)
		{
			Procedure objProcedure = objCodedResult.getProcedure();
			objValueList.add((objProcedure.getProcedureType() != null ? objProcedure.getProcedureType().getDisplay() : ""));
			objValueList.add((objProcedure.getStatusCode() != null ? cbxStatus.getDataProvider().textForKey(objProcedure.getStatusCode().toString()) : ""));
			objValueList.add((objProcedure.getPriorityCode() != null ? objProcedure.getPriorityCode().getDisplay() : ""));
			objValueList.add(objProcedure.getDescription());
			objValueList.add((objProcedure.getApproachSiteCode() != null ? objProcedure.getApproachSiteCode().getDisplay(): ""));
			objValueList.add((objProcedure.getTargetSiteCode() != null ? objProcedure.getTargetSiteCode().getDisplay(): ""));
			objValueList.add(getDateTimeMapper().formatDate(objProcedure.getEffectiveTime()));
			objValueList.add(getDateTimeMapper().formatDate(objProcedure.getEndTime()));
		}
		return objValueList;
	}

	
	/**
	 * A null or empty list changes nothing, not even the section status. Each entry gets a new
	 * table row and is stored under the row id the table returns.
	 */
	@Override
	public void setSectionEntries(List<CodedResult> objCodedResultsList) throws Exception
	{
		if(objCodedResultsList != null && !objCodedResultsList.isEmpty())
		{
			for(CodedResult objCodedResult : objCodedResultsList)
			{
				String strId = tblOverview.addEntry(getTableEntry(objCodedResult));
				objCodedResultMap.put(strId, objCodedResult);
			}
			changeSectionStatus();
		}
	}

	
	/**
	 * Builds a new result and procedure on each call, so neither has ids yet; for updates addEntry
	 * copies the ids from the stored entry.
	 */
	@Override
	protected CodedResult getEntry() throws Exception
	{
		CodedResult objCodedResult = new CodedResult(); 
		Procedure objProcedure = new Procedure(); 
		objCodedResult.setProcedure(objProcedure);
		
		ConceptDescriptor objProcedureType = cbxProcedureType.selectedCustom();
		String strStatusCode = cbxStatus.selectedKey();
		String strDescription = txtDescription.getText();
		Date objDateTo = datDateTo.getValue();
		Date objDateFrom = datDateFrom.getValue();			
		ConceptDescriptor objApproachSiteCode = cbxApproachSiteCode.selectedCustom();			
		ConceptDescriptor objTargetSiteCode = cbxTargetSiteCode.selectedCustom();
		ConceptDescriptor objPriorityCode = cbxPriorityCode.selectedCustom();			

		// Converts the selected combo key through EnumStatusCode; the table and edit code turn it
		// back with toString.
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
	 * Checks procedure type, status and the date range, marking the labels of every failing field
	 * rather than stopping at the first. Only the date range adds message text. Example: no type
	 * and a rejected range mark three labels, add one message line and return false.
	 */
	@Override
	public boolean validateEntry(CodedResult objCodedResult) throws Exception 
	{
		boolean bolIsValid = true;
		String strValidationResult = "";
		
		Procedure objProcedure = objCodedResult.getProcedure();
		
		// ProcedureType
		if(objProcedure.getProcedureType()==null || !objProcedure.getProcedureType().hasValue())
		{
			lblProcedureType.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else
		{
			lblProcedureType.removeStyleName("header6_invalid");
		}

		// Status
		if(objProcedure.getStatusCode()==null || objProcedure.getStatusCode().equals(""))
		{
			lblStatus.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else
		{
			lblStatus.removeStyleName("header6_invalid");
		}

		// Validate date range
		if(!getDateTimeMapper().validateDateRange(objProcedure.getEffectiveTime(), objProcedure.getEndTime()))
		{
			lblDateFrom.setStyleName("header6_invalid");
			lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* "+getLanguageProperties().getString("message.invalid.date.range")+"<br/>";
			bolIsValid = false;
		}
		else
		{
			lblDateFrom.removeStyleName("header6_invalid");
			lblDateTo.removeStyleName("header6_invalid");
		}
		// Always written, so a valid entry clears the message left by an earlier failed attempt.
		htmlValidation.setHTML(strValidationResult);
		return bolIsValid;
	}


	/**
	 * Removes the invalid marker from the four labels that validateEntry can flag.
	 */
	private void clearStyles() throws Exception
	{
		lblProcedureType.removeStyleName("header6_invalid");
		lblStatus.removeStyleName("header6_invalid");
		lblDateFrom.removeStyleName("header6_invalid");
		lblDateTo.removeStyleName("header6_invalid");
	}

	
	/**
	 * In update mode strEditId must still be a key in the map, because the stored entry's ids are
	 * read from it. The row is replaced in place under the same id, and bolIsEditable applies only
	 * to new rows.
	 */
	@Override
	protected void addEntry(CodedResult objCodedResult, boolean bolIsUpdate, boolean bolIsEditable) throws Exception
	{
		if(bolIsUpdate)
		{
			// The result built from the form keeps the stored entry's ids.
			objCodedResult.setId(objCodedResultMap.get(strEditId).getId());
			objCodedResult.getProcedure().setId(objCodedResultMap.get(strEditId).getProcedure().getId());
			tblOverview.updateEntry(strEditId, getTableEntry(objCodedResult));
			objCodedResultMap.put(strEditId, objCodedResult);
		}
		else
		{
			String strId = tblOverview.addEntry(getTableEntry(objCodedResult), bolIsEditable);
			objCodedResultMap.put(strId, objCodedResult);
		}
	}
	

	/**
	 * Returns false and leaves strEditId unchanged for an unknown id or an entry without a
	 * procedure. Status is set before the dates: if its listener runs onChange here, that happens
	 * before the end date is written and cannot null it afterwards.
	 */
	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		// Set edit id
		CodedResult objCodedResult = objCodedResultMap.get(strId);
		if(objCodedResult != null && objCodedResult.getProcedure() != null)
		{
			Procedure objProcedure = objCodedResult.getProcedure();
			// Uses the same string form of the status code that getTableEntry uses to look up the
			// status text.
			cbxStatus.getDataProvider().setSelected(objProcedure.getStatusCode()!=null ? objProcedure.getStatusCode().toString() : "");
			cbxProcedureType.setSelectedCustom(objProcedure.getProcedureType());
			txtDescription.setText(objProcedure.getDescription());
			cbxApproachSiteCode.setSelectedCustom(objProcedure.getApproachSiteCode());
			cbxTargetSiteCode.setSelectedCustom(objProcedure.getTargetSiteCode());
			datDateFrom.setValue(objProcedure.getEffectiveTime());
			datDateTo.setValue(objProcedure.getEndTime());
			cbxPriorityCode.setSelectedCustom(objProcedure.getPriorityCode());
			
			this.strEditId = strId;
			return true;
		}
		return false;
	}

	
	/**
	 * When the table refuses the removal this throws instead of returning false, so the map is
	 * left untouched; a successful removal also recomputes the section status.
	 */
	@Override
	protected boolean removeEntry(String strId) throws Exception
	{
		boolean bolRemoved = tblOverview.removeEntry(strId);
		if(bolRemoved)
		{
			objCodedResultMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			changeSectionStatus();
		}
		else
			throw new Exception("Couldn't delete entry with ID '"+strId+"'.");
		return bolRemoved;
	}

	
	/**
	 * A new list each call, so callers can change it without touching the map.
	 */
	@Override
	protected List<Entry> getEntryList() throws Exception
	{
		return new ArrayList<Entry>(objCodedResultMap.values());
	}

	
	/**
	 * Resets every detail widget, ends edit mode, re-enables both buttons and recomputes the
	 * section status. strEditId is emptied before setDefaultValues runs, so the default status
	 * callback is allowed to apply completed.
	 */
	@Override
	public void clearComponents() throws Exception
	{
		cbxProcedureType.getDataProvider().clearSelection();
		txtDescription.setText("");
		datDateTo.setValue(null);
		datDateFrom.setValue(null);
		cbxTargetSiteCode.getDataProvider().clearSelection();
		cbxApproachSiteCode.getDataProvider().clearSelection();
		cbxStatus.getDataProvider().clearSelection();
		cbxPriorityCode.getDataProvider().clearSelection();
		htmlValidation.setHTML("");
		strEditId = "";
		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);
		changeSectionStatus();
		clearStyles();

		// Set default values
		setDefaultValues();
	}

	
	/**
	 * Empties the underlying data section's list along with the table and map, so the view and the
	 * data model both end up with no entries.
	 */
	@Override
	public void reset() throws Exception 
	{
		// Reset section
		if(this.objSection.getEntryList()!=null)
			this.objSection.getEntryList().clear();
		
		tblOverview.clearTable();
		objCodedResultMap.clear();
		clearComponents();
	}

	
	/**
	 * The end date applies only to completed or aborted procedures. Any other status, or none,
	 * hides the field and nulls its value so getEntry stores no end time. Example: switching from
	 * completed to active drops a date already typed.
	 */
	public void onChange() throws Exception
	{
		String strStatus = cbxStatus.selectedKey();

		if(strStatus != null &&
				 ( 
					strStatus.equals(EnumStatusCode.Completed.toString()) || 
					strStatus.equals(EnumStatusCode.Aborted.toString())
				 )
		  )
		{
			lblDateTo.setVisible(true);
			datDateTo.setVisible(true);
		}
		else
		{
			lblDateTo.setVisible(false);
			datDateTo.setVisible(false);
			datDateTo.setValue(null);
		}
	}
	
	

	/**
	 * Table push buttons send remove or edit with their row id; any other action throws.
	 */
	@Override
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception
	{
		String strButtonAction = objPushButton.getAction();
		
		if(strButtonAction.equals("remove"))
		{
			removeEntry(objPushButton.getId());
		}
		else if(strButtonAction.equals("edit"))
		{
			// The form is cleared first so stray input and any earlier edit id do not mix with the
			// entry being loaded.
			clearComponents();
			editEntry(objPushButton.getId());
		}
		else
			throw new Exception("Button action '"+strButtonAction+"' is not supported.");
	}

	
	/**
	 * The interface requires this callback; this section only answers with an error popup.
	 */
	@Override
	public void onStatusContextSelect(String strItemValue)
	{
		(new SpiritMessagePopup(true)).showError("ContextMenu not supported for section '"+getClass().toString()+"'.");
	}

	
	/**
	 * Only stored entries count; values typed into the widgets but not yet added do not.
	 */
	@Override
	public boolean hasContent()
	{
		if(!objCodedResultMap.isEmpty())
			return true;
		else
			return false;
	}

	
	/**
	 * On the first language delivery only the table and the labels are translated; the combos are
	 * relabelled only in onLanguageChange.
	 */
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
	}

	
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
		
		// Change combobox languages
		cbxApproachSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblApproachSiteCode.getText());
		cbxPriorityCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblPriorityCode.getText());
		cbxProcedureType.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblProcedureType.getText());
		cbxStatus.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblStatus.getText());
		cbxTargetSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblTargetSiteCode.getText());
	}
	

	/**
	 * The base class updates its own texts first; then each label is rebuilt from its key, with
	 * the required flag added back for type and status.
	 */
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties)
	{
		// Change internal language
		super.changeLanguage(objLanguageProperties);
		
		lblProcedureType.setText(objLanguageProperties.getString(strLabelPrefix+"procedureType")+strRequiredFlag);
		lblStatus.setText(objLanguageProperties.getString(strLabelPrefix+"status")+strRequiredFlag);
		lblPriorityCode.setText(objLanguageProperties.getString(strLabelPrefix+"priorityCode"));
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix+"description"));
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix+"dateFrom"));
		lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix+"dateTo"));
		lblApproachSiteCode.setText(objLanguageProperties.getString(strLabelPrefix+"approachSiteCode"));
		lblTargetSiteCode.setText(objLanguageProperties.getString(strLabelPrefix+"targetSiteCode"));
		
		// Button texts come from the same keys that createButton received in init.
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
