/*
 * Builds and edits a list of procedure entries for a form section. Value-set combo boxes, a text
 * area and two date boxes produce a Procedure that is checked and then added to, or updated in, an
 * overview table. Each table row id is a key in objProcedureMap, which feeds getEntryList and
 * hasContent. A non-empty strEditId marks edit mode: editEntry sets it, and clearComponents and
 * the removal of the edited row reset it. The status combo decides whether the end date is shown,
 * and the default status is applied once the ProcedureStatus value set has loaded.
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
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Procedure;
import com.lanbelor.cda.base.data.section.procedures.ProceduresBaseSection;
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
 * Passed to SpiritEntryTable as its first argument. Row actions arrive through
 * onClick(SpiritTooltipPushButton), whose button id is used as the table row id.
 */
public class ProceduresSection extends EntrySection<Procedure> implements SpiritPushListener
{
	public Logger			logger			= java.util.logging.Logger.getLogger(getClass().toString());
	/**
	 * Label texts start out as these raw language keys; changeLanguage later replaces them with
	 * the translated strings.
	 */
	private static String	strLabelPrefix	= "section.procedures.";
	/**
	 * Appended only to the labels of the two fields that validateEntry requires: procedure type
	 * and status.
	 */
	private static String	strRequiredFlag	= " *";

	private SpiritEntryTable									tblOverview;

	private Label												lblProcedureType;
	private SValueSetComboConceptDescriptor						cbxProcedureType;

	private Label												lblStatus;
	private SValueSetComboConceptDescriptor						cbxStatus;

	private Label												lblDescription;
	private TextArea											txtDescription;

	private Label												lblPriorityCode;
	private SValueSetComboConceptDescriptor						cbxPriorityCode;

	private Label												lblApproachSiteCode;
	private SValueSetComboConceptDescriptor						cbxApproachSiteCode;

	private Label												lblTargetSiteCode;
	private SValueSetComboConceptDescriptor						cbxTargetSiteCode;

	private Label												lblDateFrom;
	private DateBox												datDateFrom;

	private Label												lblDateTo;
	private DateBox												datDateTo;

	private HTML												htmlValidation;

	private Button												btnAdd;
	private Button												btnClear;

	/**
	 * Maps the row id returned by tblOverview to the Procedure shown in that row. As a HashMap it
	 * keeps no row order, so getEntryList returns entries in hash order rather than table order.
	 */
	private HashMap<String, Procedure>			objProcedureMap	= new HashMap<String, Procedure>();
	/**
	 * Holds the id of the row currently loaded for editing; an empty string means the form builds
	 * a new entry.
	 */
	private String												strEditId;

	@Deprecated
	public ProceduresSection(String strName, boolean bolRequiredSection, ProceduresBaseSection objProceduresSection) throws Exception
	{
		super(strName, bolRequiredSection, objProceduresSection);
		// Must be set before init, because the status callback in setDefaultValues compares it
		// with "" and "".equals(null) is false, which would skip the default status if the
		// callback runs at once.
		strEditId = "";
		init();

		// init has to run first, since it creates tblOverview, which setSectionEntries writes
		// into.
		setSectionEntries(objProceduresSection.getEntryList());
		initSectionStatus();
	}
	public ProceduresSection(String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<Procedure> section) throws Exception
	{
		super(title, bolRequiredSection, section);
		strEditId = "";
		init();

		// Existing entries of the data section are loaded as table rows before the section status
		// is initialised.
		setSectionEntries(section.getEntryList());
		initSectionStatus();
	}

	private void init() throws Exception
	{
		// The header keys from getTableHeader fix the column order, and getTableEntry must emit
		// values in exactly the same order.
		tblOverview = new SpiritEntryTable(this, getTableHeader());

		lblProcedureType = new Label(strLabelPrefix + "procedureType" + strRequiredFlag);
		cbxProcedureType = FormsComboBoxUtilities.getInstance().createProcedureTypeCombobox(true);

		lblStatus = new Label(strLabelPrefix + "status" + strRequiredFlag);
		cbxStatus = FormsComboBoxUtilities.getInstance().createProcedureStatusCombobox(true);

		// The listener interface declares no checked exceptions, so failures from onChange are
		// caught here and shown in a popup. Inside this anonymous class, this.getClass() names the
		// listener class, not ProceduresSection.
		cbxStatus.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>()
		{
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
		// The end date starts hidden; onChange shows it only when the status is Completed or
		// Aborted.
		lblDateTo.setVisible(false);
		datDateTo.setVisible(false);

		lblApproachSiteCode = new Label(strLabelPrefix + "approachSiteCode");
		cbxApproachSiteCode = FormsComboBoxUtilities.getInstance().createApproachSiteCodeCombobox(false);

		lblTargetSiteCode = new Label(strLabelPrefix + "targetSiteCode");
		cbxTargetSiteCode = FormsComboBoxUtilities.getInstance().createTargetSiteCodeCombobox(false);

		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");

		// Both buttons are disabled while an entry is processed, so a second click cannot add the
		// same entry twice. They are enabled again on a failed check or an error; on success
		// clearComponents enables them.
		btnAdd = ComponentUtilities.createButton("button.add");
		btnAdd.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				try
				{
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);

					Procedure objProcedure = getEntry();
					if (validateEntry(objProcedure))
					{
						boolean bolIsUpdate = false;
						// A null or empty strEditId means a new row; any other value updates the
						// row being edited.
						if ((strEditId != null) && !strEditId.equals(""))
							bolIsUpdate = true;
						// Rows added from the form are created editable (third argument true),
						// unlike rows loaded by setSectionEntries.
						addEntry(objProcedure, bolIsUpdate, true);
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
				} catch (Exception e)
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

		// add components to layout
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

		// Runs last in init, after cbxStatus exists, so the asynchronous callback always has a
		// combo to select into.
		setDefaultValues();
	}

	private void setDefaultValues() throws Exception
	{
		// The request is asynchronous, so the default may be selected after this method returns.
		// It is also called from each clearComponents.
		VSAccessClient.intance().accessSchemeSet(CSDefinition.CDA, SchemeSetDefinition.ProcedureStatus, new VSAccessAsynch<SchemeSet>()
		{
			public void loaded(SchemeSet obj)
			{
				try
				{
					// The default status is set only once the ProcedureStatus value set has loaded
					// asynchronously. If loading fails, the status stays empty.
					// A late default must not replace the values of an entry opened for edit.
					if ("".equals(strEditId)) cbxStatus.getDataProvider().setSelected("completed");
				}
				catch (Throwable e)
				{
					e.printStackTrace();
					// Errors are only logged here, not shown in a popup, so a missing status key
					// does not interrupt the user.
					logger.severe("setDefaultValues: Setting procedure status value from valueSet '" + SchemeSetDefinition.ProcedureStatus + "' failed." + e.getMessage());
				}
			}
			public void failed(Throwable loadingError)
			{
			}
		});
	}
	/**
	 * Eight column keys, the same ones used for the form labels so that the table can translate
	 * them.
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
	 * Returns an empty list for a null procedure. Coded fields show their display text or "". The
	 * status is shown through the combo's text for the key, so its cell depends on the status
	 * value set the combo holds. The description is added as stored and may be null.
	 */
	private List<String> getTableEntry(Procedure objProcedure) throws Exception
	{
		List<String> objValueList = new ArrayList<String>();
		if (objProcedure != null)
		{
			objValueList.add(objProcedure.getProcedureType() != null ? objProcedure.getProcedureType().getDisplay() : "");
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
	 * A null or empty list changes nothing, and changeSectionStatus is not called. Every procedure
	 * gets its own row, even when two are equal, and rows are added through the table's
	 * one-argument addEntry.
	 */
	@Override
	public void setSectionEntries(List<Procedure> objProcedureList) throws Exception
	{
		if ((objProcedureList != null) && !objProcedureList.isEmpty())
		{
			for (Procedure objProcedure : objProcedureList)
			{
				String strId = tblOverview.addEntry(getTableEntry(objProcedure));
				objProcedureMap.put(strId, objProcedure);
			}
			changeSectionStatus();
		}
	}
	@Override
	protected Procedure getEntry() throws Exception
	{
		Procedure objProcedure = new Procedure();
		ConceptDescriptor objProcedureType = cbxProcedureType.selectedCustom();
		String strStatusCode = cbxStatus.selectedKey();
		String strDescription = txtDescription.getText();
		Date objDateTo = datDateTo.getValue();
		Date objDateFrom = datDateFrom.getValue();
		ConceptDescriptor objApproachSiteCode = cbxApproachSiteCode.selectedCustom();
		ConceptDescriptor objTargetSiteCode = cbxTargetSiteCode.selectedCustom();
		ConceptDescriptor objPriorityCode = cbxPriorityCode.selectedCustom();

		// The selected status key is mapped to an EnumStatusCode; with nothing selected, the key
		// comes from selectedKey as it stands.
		objProcedure.setStatusCode(EnumStatusCode.getStatusCode(strStatusCode));
		objProcedure.setEffectiveTime(objDateFrom);
		objProcedure.setEndTime(objDateTo);
		objProcedure.setProcedureType(objProcedureType);
		objProcedure.setDescription(strDescription);
		objProcedure.setApproachSiteCode(objApproachSiteCode);
		objProcedure.setTargetSiteCode(objTargetSiteCode);
		objProcedure.setPriorityCode(objPriorityCode);

		return objProcedure;
	}
	/**
	 * Checks that procedure type and status are present and that both date texts and their range
	 * are valid. All checks run even after the first failure, so every invalid label is marked at
	 * once, and the messages are collected into htmlValidation.
	 */
	@Override
	public boolean validateEntry(Procedure objProcedure) throws Exception
	{
		boolean bolIsValid = true;
		String strValidationResult = "";

		if ((objProcedure.getProcedureType() != null) && objProcedure.getProcedureType().hasValue())
			lblProcedureType.removeStyleName("header6_invalid");
		else
		{
			// setStyleName replaces every style name on the label with header6_invalid, whereas
			// removeStyleName removes only that one name.
			lblProcedureType.setStyleName("header6_invalid");
			bolIsValid = false;
		}

		if ((objProcedure.getStatusCode() != null) && !objProcedure.getStatusCode().equals(""))
			lblStatus.removeStyleName("header6_invalid");
		else
		{
			lblStatus.setStyleName("header6_invalid");
			bolIsValid = false;
		}

		// check dates
		boolean bolIsValidDateFrom = true;
		// Checks the raw text in the box rather than getValue, so text that DateBox cannot parse
		// into a date is still reported.
		if (!getDateTimeMapper().validateDate(datDateFrom.getTextBox().getText(), false))
		{
			lblDateFrom.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidDateFrom = false;
		}
		else
			lblDateFrom.removeStyleName("header6_invalid");

		boolean bolIsValidtDateTo = true;
		// The end date text is checked even while its box is hidden; onChange clears the value
		// whenever it hides the box.
		if (!getDateTimeMapper().validateDate(datDateTo.getTextBox().getText(), false))
		{
			lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidtDateTo = false;
		}
		else
			lblDateTo.removeStyleName("header6_invalid");
		// date range valid
		if (!getDateTimeMapper().validateDateRange(objProcedure.getEffectiveTime(), objProcedure.getEndTime()))
		{
			// A bad range marks both date labels and adds its own message, on top of any format
			// messages.
			lblDateFrom.setStyleName("header6_invalid");
			lblDateTo.setStyleName("header6_invalid");

			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
			bolIsValid = false;
		}
		else
		{
			// Only a label whose own date text passed is cleared, so a format error stays marked
			// when the range check succeeds.
			if (bolIsValidDateFrom)
				lblDateFrom.removeStyleName("header6_invalid");
			if (bolIsValidtDateTo)
				lblDateTo.removeStyleName("header6_invalid");
		}
		// Always overwritten, so a fully valid entry clears the messages of an earlier attempt.
		htmlValidation.setHTML(strValidationResult);

		return bolIsValid;
	}
	/**
	 * Removes only the invalid marker from the four labels that validateEntry can mark.
	 */
	private void clearStyles() throws Exception
	{
		lblProcedureType.removeStyleName("header6_invalid");
		lblStatus.removeStyleName("header6_invalid");
		lblDateFrom.removeStyleName("header6_invalid");
		lblDateTo.removeStyleName("header6_invalid");
	}

	@Override
	protected void addEntry(Procedure objProcedure, boolean bolIsUpdate, boolean bolIsEditable) throws Exception
	{
		// The update path assumes strEditId is a key in objProcedureMap, because the stored entry
		// is looked up to copy its id.
		if (bolIsUpdate)
		{
			// The entry built from the form keeps the stored entry's id.
			objProcedure.setId(objProcedureMap.get(strEditId).getId());
			// The row is rewritten in place, and the map value is replaced under the same row id.
			tblOverview.updateEntry(strEditId, getTableEntry(objProcedure));
			objProcedureMap.put(strEditId, objProcedure);
		}
		else
		{
			// A new entry gets a fresh random UUID identifier; its map key is the row id the table
			// returns, not this identifier.
			objProcedure.setId(new Identifier(randomUUID()));
			String strId = tblOverview.addEntry(getTableEntry(objProcedure), bolIsEditable);
			objProcedureMap.put(strId, objProcedure);
		}
	}
	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		// An unknown row id returns false and leaves the form and edit mode unchanged.
		Procedure objProcedure = objProcedureMap.get(strId);
		if (objProcedure != null)
		{
			// Status is set before the dates, so any end-date clearing that onChange performs in
			// response comes before the stored end date is written back.
			cbxStatus.getDataProvider().setSelected(objProcedure.getStatusCode() != null ? objProcedure.getStatusCode().toString() : "");
			cbxProcedureType.setSelectedCustom(objProcedure.getProcedureType());
			txtDescription.setText(objProcedure.getDescription());
			cbxApproachSiteCode.setSelectedCustom(objProcedure.getApproachSiteCode());
			cbxTargetSiteCode.setSelectedCustom(objProcedure.getTargetSiteCode());
			datDateFrom.setValue(objProcedure.getEffectiveTime());
			datDateTo.setValue(objProcedure.getEndTime());
			cbxPriorityCode.setSelectedCustom(objProcedure.getPriorityCode());
			// Edit mode starts only after every field is filled, which also stops a late default
			// status from overwriting the loaded one.
			strEditId = strId;
			return true;
		}
		return false;
	}
	@Override
	protected boolean removeEntry(String strId) throws Exception
	{
		// A row the table could not remove raises an exception and leaves the map untouched.
		boolean bolRemoved = tblOverview.removeEntry(strId);
		if (bolRemoved)
		{
			objProcedureMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			// Called only after the map shrinks, so the section status reflects the remaining
			// entries.
			changeSectionStatus();
			return bolRemoved;
		}
		else
		{
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
		}
	}
	@Override
	protected List<Entry> getEntryList() throws Exception
	{
		// Returns a new list, so callers can change it without affecting the map; entries follow
		// map order.
		return new ArrayList<Entry>(objProcedureMap.values());
	}
	/**
	 * Resets every input, removes validation messages and markers, and leaves edit mode. It also
	 * re-enables the buttons, which the Add handler disabled before a successful add.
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
		// Leaving edit mode here makes the next Add create a new row.
		strEditId = "";

		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);
		changeSectionStatus();
		clearStyles();
		// The default status is restored after each clear, at once where the client already holds
		// the value set.
		setDefaultValues();
	}
	@Override
	public void reset() throws Exception
	{
		// Also empties the entry list of the underlying data section, so the data model and the
		// view are reset together.
		if (objSection.getEntryList() != null)
			objSection.getEntryList().clear();
		tblOverview.clearTable();
		objProcedureMap.clear();
		clearComponents();
	}
	/**
	 * Example: status "completed" or "aborted" shows the end date; any other key, or none, hides
	 * it and sets its value to null, so getEntry reads no hidden end date.
	 */
	public void onChange() throws Exception
	{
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
			// The value is cleared together with hiding, so a date typed earlier is not saved with
			// a status that has no end.
			datDateTo.setValue(null);
		}
	}
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception
	{
		String strButtonAction = objPushButton.getAction();
		if (strButtonAction.equals("remove"))
		{
			removeEntry(objPushButton.getId());
		}
		else if (strButtonAction.equals("edit"))
		{
			// The form is cleared before loading, so leftover inputs and messages from an
			// unfinished entry do not mix with the edited one.
			clearComponents();
			editEntry(objPushButton.getId());
		}
		else
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
	}
	@Override
	public void onStatusContextSelect(String strItemValue)
	{
		new SpiritMessagePopup(true).showError("ContextMenu not supported for section '" + this.getClass().toString() + "'.");
	}
	@Override
	public boolean hasContent()
	{
		// Only saved rows count; values typed into the form but not yet added do not.
		if (!objProcedureMap.isEmpty())
			return true;
		return false;
	}

	/**
	 * Only the table and the labels are translated here, not the combo boxes.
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
		// Each combo receives the label text that changeLanguage has just set, so changeLanguage
		// must run first.
		cbxApproachSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblApproachSiteCode.getText());
		cbxPriorityCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblPriorityCode.getText());
		cbxProcedureType.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblProcedureType.getText());
		cbxStatus.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblStatus.getText());
		cbxTargetSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblTargetSiteCode.getText());
	}
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties)
	{
		super.changeLanguage(objLanguageProperties);
		// The translation replaces the whole label text, so the required marker is added again.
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
}
