/*
 * Builds a form section for a list of coded results, each wrapping one Procedure, from combo
 * boxes, a description and two date boxes; pressing Add validates the input and appends it as a
 * row. Each entry lives both as a row in the overview table and as a value in a map keyed by the
 * row id the table returns, and every add, update and remove changes both together. An edit button
 * in a row loads that entry back into the form and stores its row id in strEditId, so the next Add
 * overwrites that row instead of appending. The status selection decides whether the end date is
 * shown, and a default status is applied once the status scheme set has loaded. Language callbacks
 * relabel the labels, buttons, table and combos.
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

/**
 * Acts as the SpiritPushListener of its overview table, so the row buttons call back into onClick
 * with their action and row id.
 */
public class CodedResultsSection extends EntrySection<CodedResult> implements SpiritPushListener
{
	/**
	 * Named after the runtime class; only the status-default callback in setDefaultValues writes
	 * to it.
	 */
	public Logger logger = Logger.getLogger(this.getClass().toString());
	// CTORs
	@Deprecated
	public CodedResultsSection(boolean bolRequiredSection) throws Exception
	{
		// Starts from an empty data section, so no entries are loaded into the table.
		super("section.coded.results", bolRequiredSection, new com.lanbelor.cda.base.data.section.CodedResultsSection());
		// Must be set before init(): where the scheme set is already held, the default-status
		// callback runs inside init(), and "".equals(null) would be false, so no default would be
		// chosen.
		strEditId = "";
		init();
		initSectionStatus();
	}

	@Deprecated
	public CodedResultsSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.CodedResultsSection objCodedResultsSection) throws Exception
	{
		super("section.coded.results", bolRequiredSection, objCodedResultsSection);
		strEditId = "";
		init();
		// Runs after init() because loading entries needs tblOverview, and before
		// initSectionStatus so the status sees them.
		setSectionEntries(objCodedResultsSection.getEntryList());
		initSectionStatus();
	}

	/**
	 * The title is the language key handed to the base section; entries already in the given
	 * section are shown as rows.
	 */
	public CodedResultsSection(String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<CodedResult> section) throws Exception
	{
		super(title, bolRequiredSection, section);
		strEditId = "";
		init();
		setSectionEntries(section.getEntryList());
		initSectionStatus();
	}

	/**
	 * Creates every widget and lays them out; tblOverview is built first because setSectionEntries
	 * uses it right after init() returns.
	 */
	private void init() throws Exception
	{
		// create components
		tblOverview = new SpiritEntryTable(this, getTableHeader());
		lblProcedureType = new Label(strLabelPrefix + "procedureType" + strRequiredFlag);
		cbxProcedureType = FormsComboBoxUtilities.getInstance().createProcedureTypeCombobox(true);
		lblStatus = new Label(strLabelPrefix + "status" + strRequiredFlag);
		cbxStatus = FormsComboBoxUtilities.getInstance().createProcedureStatusCombobox(true);
		// Any change to the status selection calls onChange, which decides whether the end date is
		// visible; errors are shown in a popup rather than thrown.
		cbxStatus.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>()
			{
				@Override
				public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected, String newDisplay, boolean changedExternal)
				{
					try
					{
						onChange();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						new SpiritMessagePopup(true).showError("Error in component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
					}
				}
			});

		lblDescription = new Label(strLabelPrefix + "description");
		txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
		lblPriorityCode = new Label(strLabelPrefix + "priorityCode");
		cbxPriorityCode = FormsComboBoxUtilities.getInstance().createPriorityCodeCombobox(false);

		lblDateFrom = new Label(strLabelPrefix + "dateFrom");
		datDateFrom = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateFrom);
		lblDateTo = new Label(strLabelPrefix + "dateTo");
		datDateTo = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateTo);
		// The end date starts hidden; onChange shows it only for a Completed or Aborted status.
		lblDateTo.setVisible(false);
		datDateTo.setVisible(false);

		lblApproachSiteCode = new Label(strLabelPrefix + "approachSiteCode");
		cbxApproachSiteCode = FormsComboBoxUtilities.getInstance().createApproachSiteCodeCombobox(false);

		lblTargetSiteCode = new Label(strLabelPrefix + "targetSiteCode");
		cbxTargetSiteCode = FormsComboBoxUtilities.getInstance().createTargetSiteCodeCombobox(false);
		
		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");

		btnAdd = ComponentUtilities.createButton("button.add");
		btnAdd.addClickHandler(new ClickHandler()
			{
				public void onClick(ClickEvent event)
				{
					try
					{
						// Both buttons stay disabled while the entry is built and stored, so a
						// second click cannot add it twice; clearComponents enables them again on
						// success, and the other branches do so on failure.
						btnClear.setEnabled(false);
						btnAdd.setEnabled(false);
						CodedResult objCodedResult = getEntry();
						if (validateEntry(objCodedResult))
						{
							boolean bolIsUpdate = false;
							// A non-empty strEditId means an entry loaded by editEntry is being
							// saved, so its row is updated in place.
							if (strEditId != null && !strEditId.equals(""))
							{
								bolIsUpdate = true;
							}
							addEntry(objCodedResult, bolIsUpdate, true);
							// Also resets strEditId to "", so the following Add appends a new row.
							clearComponents();
						}
						else
						{
							btnClear.setEnabled(true);
							btnAdd.setEnabled(true);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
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
					catch (Exception e)
					{
						e.printStackTrace();
						new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
					}
				}
			});

		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);

		// add components to the section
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
		
		// The default status is set once the ProcedureStatus scheme set has loaded: at once where
		// the client already holds the set, else after init() returns.
		setDefaultValues();
	}

	/**
	 * Asks for the ProcedureStatus scheme set and, in the callback, selects "completed" in the
	 * status combo unless an edit is in progress.
	 */
	private void setDefaultValues() throws Exception
	{
		VSAccessClient.intance().accessSchemeSet(CSDefinition.CDA, SchemeSetDefinition.ProcedureStatus,
			 new VSAccessAsynch<SchemeSet>() 
		     {
				 @Override
				 public void loaded(SchemeSet objSchemeSet)
				{
			    	 try
					{
						// A late default must not replace the values of an entry opened for edit.
						if ("".equals(strEditId)) cbxStatus.getDataProvider().setSelected("completed");
					}
					catch (Throwable e)
					{
						e.printStackTrace();
						logger.severe("setDefaultValues: Setting procedure status value from valueSet '" + SchemeSetDefinition.ProcedureStatus + "' failed." + e.getMessage());
					}
		         }

				// A failed load leaves the status unselected and reports nothing.
				public void failed(Throwable loadingError) {
					
				}
		     });
	}

	/**
	 * Eight column keys; their order must match the cells built by getTableEntry.
	 */
	private List<String> getTableHeader() throws Exception
	{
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
	 * Returns eight cells in header order, using "" for codes that are absent, or an empty list
	 * when the result or its procedure is null.
	 */
	private List<String> getTableEntry(CodedResult objCodedResult) throws Exception
	{
		List<String> objValueList = new ArrayList<String>();
		if (objCodedResult != null && objCodedResult.getProcedure() != null)
		{
			Procedure objProcedure = objCodedResult.getProcedure();
			objValueList.add(objProcedure.getProcedureType() != null ? objProcedure.getProcedureType().getDisplay() : "");
			// The enum's string form is the combo key, the same key editEntry selects, so the
			// table shows the translated status text.
			objValueList.add(objProcedure.getStatusCode() != null ? cbxStatus.getDataProvider().textForKey(objProcedure.getStatusCode().toString()) : "");
			objValueList.add(objProcedure.getPriorityCode() != null ? objProcedure.getPriorityCode().getDisplay() : "");
			objValueList.add(objProcedure.getDescription());
			objValueList.add(objProcedure.getApproachSiteCode() != null ? objProcedure.getApproachSiteCode().getDisplay() : "");
			objValueList.add(objProcedure.getTargetSiteCode() != null ? objProcedure.getTargetSiteCode().getDisplay() : "");
			objValueList.add(getDateTimeMapper().formatDate(objProcedure.getEffectiveTime()));
			objValueList.add(getDateTimeMapper().formatDate(objProcedure.getEndTime()));
		}
		return objValueList;

	}

	/**
	 * Each entry gets a fresh row id from the table and is stored under it; a null or empty list
	 * changes nothing and skips the status update.
	 */
	public void setSectionEntries(List<CodedResult> objCodedResultsList) throws Exception
	{
		if (objCodedResultsList != null && !objCodedResultsList.isEmpty())
		{
			for (CodedResult objCodedResult : objCodedResultsList)
			{
				String strId = tblOverview.addEntry(getTableEntry(objCodedResult));
				objCodedResultMap.put(strId, objCodedResult);
			}
			changeSectionStatus();
		}
	}

	/**
	 * Builds a new result from the current form values; ids are left unset here, and addEntry
	 * copies them in when updating.
	 */
	protected CodedResult getEntry() throws Exception
	{
		// Create result
		CodedResult objCodedResult = new CodedResult();

		// Create Procedure
		Procedure objProcedure = new Procedure();
		objCodedResult.setProcedure(objProcedure);

		// Get input
		ConceptDescriptor objProcedureType = cbxProcedureType.selectedCustom();
		String strStatusCode = cbxStatus.selectedKey();
		String strDescription = txtDescription.getText();
		// Null whenever the end date is hidden, since onChange empties the box when it hides it.
		Date objDateTo =  datDateTo.getValue();
		Date objDateFrom =  datDateFrom.getValue();
		
		ConceptDescriptor objApproachSiteCode = cbxApproachSiteCode.selectedCustom();
		ConceptDescriptor objTargetSiteCode = cbxTargetSiteCode.selectedCustom();
		ConceptDescriptor objPriorityCode = cbxPriorityCode.selectedCustom();

		// Go to datatype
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
	 * Every check runs even after one fails, so each bad field is marked; labels of failed fields
	 * get the header6_invalid style, and only date problems add a message line to htmlValidation.
	 */
	public boolean validateEntry(CodedResult objCodedResult) throws Exception
	{
		boolean bolIsValid = true;

		String strValidationResult = "";
		Procedure objProcedure = objCodedResult.getProcedure();
		// Procedure type
		if (objProcedure.getProcedureType() == null || !objProcedure.getProcedureType().hasValue())
		{
			lblProcedureType.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else
		{
			lblProcedureType.removeStyleName("header6_invalid");
		}

		// Status
		if (objProcedure.getStatusCode() == null || objProcedure.getStatusCode().equals(""))
		{
			lblStatus.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else
		{
			lblStatus.removeStyleName("header6_invalid");
		}

		// Coded Results date must range from startDate to endDate
		boolean bolIsValidDateFrom = true;
		// The box text is checked rather than getValue(), since DateBox gives null for text it
		// cannot parse.
		if (!getDateTimeMapper().validateDate(datDateFrom.getTextBox().getText(), false))
		{
			lblDateFrom.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidDateFrom = false;
		}
		else
		{
			lblDateFrom.removeStyleName("header6_invalid");
		}

		boolean bolIsValidtDateTo = true;
		if (!getDateTimeMapper().validateDate(datDateTo.getTextBox().getText(), false))
		{
			lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidtDateTo = false;
		}
		else
		{
			lblDateTo.removeStyleName("header6_invalid");
		}

		// The range test uses the parsed dates from the entry, so a date whose text did not parse
		// reaches it as null.
		if (!getDateTimeMapper().validateDateRange(objProcedure.getEffectiveTime(), objProcedure.getEndTime()))
		{
			lblDateFrom.setStyleName("header6_invalid");
			lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
			bolIsValid = false;
		}
		else
		{
			// A label flagged by its own date check above keeps its mark even when the range is
			// valid.
			if (bolIsValidDateFrom)
			{
				lblDateFrom.removeStyleName("header6_invalid");
			}
			if (bolIsValidtDateTo)
			{
				lblDateTo.removeStyleName("header6_invalid");
			}
		}

		// Replaces earlier messages; an empty string clears them when all dates pass.
		htmlValidation.setHTML(strValidationResult);
		return bolIsValid;
	}

	/**
	 * Removes the mark from the four labels that validateEntry can flag.
	 */
	private void clearStyles() throws Exception
	{
		lblProcedureType.removeStyleName("header6_invalid");
		lblStatus.removeStyleName("header6_invalid");
		lblDateFrom.removeStyleName("header6_invalid");
		lblDateTo.removeStyleName("header6_invalid");
	}

	protected void addEntry(CodedResult objCodedResult, boolean bolIsUpdate, boolean bolIsEditable) throws Exception
	{
		if (bolIsUpdate)
		{
			// Overwrites the row and the map value under strEditId. strEditId must be the id of a
			// row still in the table.
			// The result built from the form keeps the stored entry's ids.
			objCodedResult.setId(objCodedResultMap.get(strEditId).getId());
			// The procedure id is copied as well, so the stored procedure keeps its identity after
			// the overwrite.
			objCodedResult.getProcedure().setId(objCodedResultMap.get(strEditId).getProcedure().getId());
			tblOverview.updateEntry(strEditId, getTableEntry(objCodedResult));
			objCodedResultMap.put(strEditId, objCodedResult);
		}
		else
		{
			// Entries added here pass the editable flag to the table, unlike rows loaded by
			// setSectionEntries.
			String strId = tblOverview.addEntry(getTableEntry(objCodedResult), bolIsEditable);
			objCodedResultMap.put(strId, objCodedResult);
		}

	}

	/**
	 * Returns false and leaves strEditId untouched when the id has no entry or the entry has no
	 * procedure.
	 */
	protected boolean editEntry(String strId) throws Exception
	{
		CodedResult objCodedResult = objCodedResultMap.get(strId);
		if (objCodedResult != null && objCodedResult.getProcedure() != null)
		{
			Procedure objProcedure = objCodedResult.getProcedure();
			// Status is selected before the dates are written, so if this selection reaches
			// onChange, clearing the end date happens before the stored end date is set.
			cbxStatus.getDataProvider().setSelected(objProcedure.getStatusCode() != null ? objProcedure.getStatusCode().toString() : "");
			cbxProcedureType.setSelectedCustom(objProcedure.getProcedureType());
			txtDescription.setText(objProcedure.getDescription());
			cbxApproachSiteCode.setSelectedCustom(objProcedure.getApproachSiteCode());
			cbxTargetSiteCode.setSelectedCustom(objProcedure.getTargetSiteCode());

			datDateFrom.setValue(objProcedure.getEffectiveTime());
			datDateTo.setValue(objProcedure.getEndTime());
			
			cbxPriorityCode.setSelectedCustom(objProcedure.getPriorityCode());
			
			// Set only after the fields are loaded; the next Add then takes the update branch of
			// addEntry.
			strEditId = strId;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The map is changed only after the table confirms the row is gone; an unknown id throws and
	 * leaves both as they were.
	 */
	protected boolean removeEntry(String strId) throws Exception
	{
		boolean bolRemoved = tblOverview.removeEntry(strId);
		if (bolRemoved)
		{
			objCodedResultMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			changeSectionStatus();
			return bolRemoved;
		}
		else
		{
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
		}

	}

	/**
	 * A fresh list of the map values, so its order follows the HashMap and not the table rows.
	 */
	protected List<Entry> getEntryList() throws Exception
	{
		return new ArrayList<Entry>(objCodedResultMap.values());
	}

	/**
	 * Resets every input, the validation text and the edit state, then asks for the default status
	 * again; strEditId is cleared first so that default is applied.
	 */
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

		// Set section status
		changeSectionStatus();

		// Clear styles
		clearStyles();
		
		// Set default values
		setDefaultValues();
	}

	/**
	 * Empties the backing section's entry list in place, then the table, the map and the form.
	 */
	public void reset() throws Exception
	{
		if (objSection.getEntryList() != null)
		{
			objSection.getEntryList().clear();
		}
		tblOverview.clearTable();
		objCodedResultMap.clear();
		clearComponents();
	}

	/**
	 * Example: switching the status from Completed to any status other than Aborted hides the end
	 * date and discards a date already typed there, so getEntry then gives a null end time.
	 */
	public void onChange() throws Exception
	{
		// Display or hide date to component depending on status
		String strStatus = cbxStatus.selectedKey();
		if (strStatus != null && (strStatus.equals(EnumStatusCode.Completed.toString()) || strStatus.equals(EnumStatusCode.Aborted.toString())))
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

	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception
	{
		// Action and id come from the row button; edit and remove are the only actions handled,
		// and others throw.
		String strButtonAction = objPushButton.getAction();
		if (strButtonAction.equals("remove"))
		{
			removeEntry(objPushButton.getId());
		}
		else if (strButtonAction.equals("edit"))
		{
			// Clearing first removes validation marks, messages and any previous edit id before
			// the chosen entry is loaded.
			clearComponents();
			editEntry(objPushButton.getId());
		}
		else
		{
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
	}

	public void onStatusContextSelect(String strItemValue)
	{
		new SpiritMessagePopup(true).showError("ContextMenu not supported for section '" + this.getClass().toString() + "'.");
	}

	/**
	 * True when at least one entry is stored, whether it was loaded from the section or added in
	 * the form.
	 */
	public boolean hasContent()
	{
		if (!objCodedResultMap.isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	// Language
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		// On the first language delivery only the table and labels are translated; the combos are
		// relabelled in onLanguageChange.
		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
	}

	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
		
		// Runs after changeLanguage, so each combo receives the label text already in the new
		// language.
		cbxApproachSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblApproachSiteCode.getText());
		cbxPriorityCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblPriorityCode.getText());
		cbxProcedureType.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblProcedureType.getText());
		cbxStatus.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblStatus.getText());
		cbxTargetSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblTargetSiteCode.getText());
	}

	/**
	 * The required flag is appended only to the procedure type and status labels, matching the two
	 * fields validateEntry requires.
	 */
	protected void changeLanguage(LanguageProperties objLanguageProperties)
	{
		super.changeLanguage(objLanguageProperties);
		lblProcedureType.setText(objLanguageProperties.getString(strLabelPrefix + "procedureType") + strRequiredFlag);
		lblStatus.setText(objLanguageProperties.getString(strLabelPrefix + "status") + strRequiredFlag);
		lblPriorityCode.setText(objLanguageProperties.getString(strLabelPrefix + "priorityCode"));
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
		lblApproachSiteCode.setText(objLanguageProperties.getString(strLabelPrefix + "approachSiteCode"));
		lblTargetSiteCode.setText(objLanguageProperties.getString(strLabelPrefix + "targetSiteCode"));
		
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}

	/**
	 * Prefix of the language keys; labels show the raw key until a language arrives.
	 */
	private static String strLabelPrefix = "section.coded.results.";
	private static String strRequiredFlag = " *";
	/**
	 * Keyed by the row id from tblOverview; the table and this map must hold the same ids for
	 * update, edit and remove to line up.
	 */
	private HashMap<String, CodedResult> objCodedResultMap = new HashMap<String, CodedResult>();
	private SpiritEntryTable tblOverview;
	/**
	 * "" when no edit is in progress, otherwise the row id of the entry loaded by editEntry.
	 */
	private String strEditId;
	// data
	private Label lblProcedureType;
	private SValueSetComboConceptDescriptor cbxProcedureType;
	private Label lblStatus;
	private SValueSetComboConceptDescriptor cbxStatus;
	private Label lblDescription;
	private TextArea txtDescription;
	private Label lblPriorityCode;
	private SValueSetComboConceptDescriptor cbxPriorityCode;
	private Label lblApproachSiteCode;
	private SValueSetComboConceptDescriptor cbxApproachSiteCode;
	private Label lblTargetSiteCode;
	private SValueSetComboConceptDescriptor cbxTargetSiteCode;
	private Label lblDateFrom;
	private DateBox datDateFrom;
	private Label lblDateTo;
	private DateBox datDateTo;
	private HTML htmlValidation;

	// Buttons
	private Button btnAdd;
	private Button btnClear;
}
