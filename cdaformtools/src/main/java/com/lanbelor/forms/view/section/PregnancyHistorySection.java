/*
 * Builds the editable form section for pregnancy history entries: a table of saved entries sits
 * above input widgets for an event, a detail value, a description and a start date. Picking an
 * event reads the chosen code's "type" attribute and swaps in a matching detail widget. The add
 * button runs getEntry, validateEntry, addEntry and clearComponents in that order. Row buttons in
 * the table come back through onClick to edit or remove a row. Both paths share objPregnancyMap,
 * keyed by table row id, and strEditId, which marks the row being edited.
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
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Pregnancy;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SValueSetComboValue;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.forms.widget.SpiritNumericItem;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.SComboCfg;
import com.lanbelor.gwt.valueset.client.dataprov.ClientValueSetDataProviderCustom;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderSelectionListenerValueSetCustom;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself to its overview table, so the edit and remove buttons of table rows reach this
 * class through onClick with an action and a row id.
 */
public class PregnancyHistorySection extends EntrySection<Pregnancy> implements SpiritPushListener {
	
	/**
	 * Prefix for language keys; labels first show the raw key until changeLanguage replaces it
	 * with the translated text.
	 */
	private static String strLabelPrefix = "section.pregnancy.history.";
	/**
	 * Appended only to the event and detail labels, the two fields validateEntry requires;
	 * changeLanguage appends it again after translating.
	 */
	private static String strRequiredFlag = " *";
	/**
	 * An empty string means the next add creates a new row; otherwise this holds the table row id
	 * being edited, set by editEntry and reset by clearComponents or by removing that row.
	 */
	private String strEditId = "";
	/**
	 * Maps each row id returned by tblOverview to the entry shown in that row; getEntryList,
	 * hasContent, editEntry and updates all read from it.
	 */
	private HashMap<String, Pregnancy> objPregnancyMap = new HashMap<String, Pregnancy>();
	
	private SpiritEntryTable tblOverview;
	private Label lblPregnancyEvent;
	private SValueSetComboConceptDescriptor cbxPregnancyEvent;
	private Label lblDetail;
	private VerticalPanel pnlDetail;
	private Label lblDateFrom;
	private DateBox datDateFrom;
	private Label lblDescription;
	private TextArea txtDescription;
	/**
	 * This and datDate, tbxNumber and itmNumeration are the possible detail widgets; onChange,
	 * editEntry and clearComponents keep at most one of them non-null, the one currently in
	 * pnlDetail.
	 */
	private SValueSetComboValue cbxPregnancyValue;
	private DateBox datDate;
	private TextBox tbxNumber;
	private SpiritNumericItem itmNumeration;
	
	private HTML htmlValidation;
	private Button btnAdd;
	private Button btnClear;

	/**
	 * Uses the fixed identifier "section.pregnancy.history" instead of one given by the caller.
	 */
	@Deprecated
	public PregnancyHistorySection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.PregnancyHistorySection objPregnancyHistorySection) throws Exception {
		super("section.pregnancy.history", bolRequiredSection, objPregnancyHistorySection);
		init();
		// init must run first, because setSectionEntries fills tblOverview, which init creates.
		setSectionEntries(objPregnancyHistorySection.getEntryList());
		initSectionStatus();
	}

	public PregnancyHistorySection(String strIdentifier, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<Pregnancy> objSection) throws Exception {
		super(strIdentifier, bolRequiredSection, objSection);
		init();
		setSectionEntries(objSection.getEntryList());
		initSectionStatus();
	}
	
	/**
	 * Creates the widgets, wires the handlers and lays out the section; no detail widget exists
	 * until an event is chosen.
	 */
	private void init() throws Exception {
		tblOverview = new SpiritEntryTable(this, getTableHeader());
		
		lblPregnancyEvent = new Label(strLabelPrefix + "event" + strRequiredFlag);
		cbxPregnancyEvent = FormsComboBoxUtilities.getInstance().createPregnancyObservationCombobox(true);
		// The listener cannot throw checked exceptions, so failures from onChange are shown in an
		// error popup instead.
		cbxPregnancyEvent.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>() {
			@Override
			public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> objProvider, Code objNewSelected, Code objOldSelected, String strID, boolean bolProgrammatical) {
				try {
					onChange(objNewSelected);
				} catch (Exception objExc) {
					objExc.printStackTrace();
					new SpiritMessagePopup(true).showError("Error in component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(objExc));
				}
			}
		});
		// Hidden until onChange or editEntry has an event whose type decides which detail widget
		// to show.
		lblDetail = new Label(strLabelPrefix + "detail" + strRequiredFlag);
		lblDetail.setVisible(false);
		pnlDetail = new VerticalPanel();
		pnlDetail.setVisible(false);
		
		cbxPregnancyValue = null;
		datDate = null;
		tbxNumber = null;
		itmNumeration = null;
		
		lblDateFrom = new Label(strLabelPrefix + "dateFrom");
		datDateFrom = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateFrom);
		
		lblDescription = new Label(strLabelPrefix + "description");
		txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
		
        htmlValidation = new HTML();
        htmlValidation.setStyleName("section-Validation");
		
		btnAdd = ComponentUtilities.createButton("button.add");
		btnAdd.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent objClickEvent) {
				// Both buttons stay disabled while the entry is processed; on success
				// clearComponents enables them again, while an invalid entry or an exception
				// enables them directly.
				try {
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);
					Pregnancy objPregnancy = getEntry();
					if(validateEntry(objPregnancy)) {
						boolean bolIsUpdate = false;
						// A non-empty strEditId means editEntry loaded a row, so this add replaces
						// that row instead of appending one.
						if(strEditId != null && !strEditId.equals("")) {
							bolIsUpdate = true;
						}
						// Rows added through the form always pass true as bolIsEditable.
						addEntry(objPregnancy, bolIsUpdate, true);
						clearComponents();
					} else {
						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				} catch (Exception objExc) {
					objExc.printStackTrace();
					new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(objExc));
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}
			}
		});
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent objClickEvent) {
				try {
					clearComponents();
				} catch (Exception objExc) {
					objExc.printStackTrace();
					new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(objExc));
				}
			}
		});
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);
		
		// The table spans the center, followed by label and widget pairs placed left and right;
		// the description pair passes an extra argument of 2.
		pnlSection.addCenter(tblOverview);
		pnlSection.addLeft(lblPregnancyEvent, cbxPregnancyEvent);
		pnlSection.addRight(lblDetail, pnlDetail);
		pnlDetail.setSize("100%", "100%");
		pnlSection.addLeft(lblDescription, txtDescription, 2);
		pnlSection.addRight(lblDateFrom, datDateFrom);
		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);
	}
	
	/**
	 * The selected code's "type" attribute picks the detail widget: "TS" gives a date box, "INT" a
	 * text box, "PQ" a numeric item with time units, and any other value names the value set for a
	 * combo. Each branch clears the panel and nulls the other widget fields, so getEntry reads
	 * only the widget on screen. A code with no type attribute leaves the panel content as it was
	 * but still shows it.
	 */
	public void onChange(Code objNewSelected) throws Exception {
		if(objNewSelected != null) {
			String strType = objNewSelected.getAttrVal("type");
			if(strType != null) {
				if(strType.equals("TS")) {
					pnlDetail.clear();
					//  Date
					datDate = new DateBox();
					getDateTimeMapper().setDateTimeFormat(datDate);
					tbxNumber = null;
					cbxPregnancyValue = null;
					itmNumeration = null;
					pnlDetail.add(datDate);
				} else if(strType.equals("INT")) {
					pnlDetail.clear();
					datDate = null;
					//  Number
					tbxNumber = ComponentUtilities.createTextBox(strLabelPrefix + "detail");
					cbxPregnancyValue = null;
					itmNumeration = null;
					pnlDetail.add(tbxNumber);
				} else if(strType.equals("PQ")) {
					pnlDetail.clear();
					datDate = null;
					tbxNumber = null;
					cbxPregnancyValue = null;
					// Time
					itmNumeration = new SpiritNumericItem("numeration", true, SchemeSetDefinition.TimeUnits);
					pnlDetail.add(itmNumeration);
				} else {
					pnlDetail.clear();
					datDate = null;
					tbxNumber = null;
					itmNumeration = null;
					//  Combo
					ClientValueSetDataProviderCustom<Value> objValueProvider = new ClientValueSetDataProviderCustom<Value>(CSDefinition.CDA, SchemeSetDefinition.valueOf(strType));	
					cbxPregnancyValue = new SValueSetComboValue(new SComboCfg(true, false), objValueProvider);
					pnlDetail.add(cbxPregnancyValue);
				}
			}
			lblDetail.setVisible(true);
			pnlDetail.setVisible(true);
		} else {
			// A cleared selection hides the detail label and panel but keeps the current widget
			// fields.
			lblDetail.setVisible(false);
			pnlDetail.setVisible(false);
		}
	}
	
	/**
	 * The column order must match the four values getTableEntry adds for each row.
	 */
	private List<String> getTableHeader() throws Exception {
		List<String> objHeaderList = new ArrayList<String>();
		objHeaderList.add(strLabelPrefix + "event");
		objHeaderList.add(strLabelPrefix + "detail");
		objHeaderList.add(strLabelPrefix + "description");
		objHeaderList.add(strLabelPrefix + "dateFrom");
		
		return objHeaderList;
	}
	
	/**
	 * "TS" details are stored as a CDA date string in the value code, so they are parsed back into
	 * a Date and formatted for display. Other details show the value display plus the unit display
	 * after a space, e.g. "3" and "weeks" give "3 weeks". A null entry yields an empty list.
	 */
	private List<String> getTableEntry(Pregnancy objPregnancy) throws Exception {
		List<String> objValueList = new ArrayList<String>();
		if(objPregnancy != null) {
			objValueList.add(objPregnancy.getEvent() != null ? objPregnancy.getEvent().getDisplay() : "");
			String strType = objPregnancy.getDetail() != null ? objPregnancy.getDetail().getDataType() : null;
			if(strType != null && strType.equals("TS")) {
				String strValue = objPregnancy.getDetail().getValue() != null ? objPregnancy.getDetail().getValue().getCode() : null;
				objValueList.add(getDateTimeMapper().formatDate(getDateTimeMapper().formatCdaDate(strValue)));
			} else {
				objValueList.add((objPregnancy.getDetail() != null && objPregnancy.getDetail().getValue() != null ? objPregnancy.getDetail().getValue().getDisplay() : "") + (objPregnancy.getDetail() != null && objPregnancy.getDetail().getUnit() != null ? " " + objPregnancy.getDetail().getUnit().getDisplay() : ""));
			}
			objValueList.add(objPregnancy.getDescription() != null ? objPregnancy.getDescription() : "");
			objValueList.add(getDateTimeMapper().formatDate(objPregnancy.getEffectiveTime()));
		}
		
		return objValueList;
	}

	@Override
	public void setSectionEntries(List<Pregnancy> objPregnancyList) throws Exception {
		if(objPregnancyList != null && !objPregnancyList.isEmpty()) {
			for(Pregnancy objPregnancy : objPregnancyList) {
				String strId = tblOverview.addEntry(getTableEntry(objPregnancy));
				objPregnancyMap.put(strId, objPregnancy);
			}
			changeSectionStatus();
		}
	}

	@Override
	protected Pregnancy getEntry() throws Exception {
		Pregnancy objPregnancy = new Pregnancy();
		
		ConceptDescriptor objPregnancyObservation = cbxPregnancyEvent.selectedCustom();
		String strDescription = txtDescription.getText();
		Date objDateFrom = datDateFrom.getValue();
		
		objPregnancy.setEvent(objPregnancyObservation);
		objPregnancy.setDescription(strDescription);
		objPregnancy.setEffectiveTime(objDateFrom);
		
		Value objPregnancyValue = null;
		
		if(tbxNumber != null) {
			String strNumber = tbxNumber.getText();
			// Trimming makes a whitespace-only number count as no detail, which validateEntry then
			// marks on the detail label.
			strNumber = strNumber.trim();
			if(strNumber != null && !strNumber.equals("")) {
				objPregnancyValue = new Value("INT", strNumber);
			}
		} else if(datDate != null) {
			// The date is kept as a CDA date string, the form getTableEntry and editEntry parse it
			// back from.
			String strDate = getDateTimeMapper().formatCdaDate(datDate.getValue());
			if(strDate != null && !strDate.equals("")) {
				objPregnancyValue = new Value("TS", strDate);
			}
		} else if(cbxPregnancyValue != null) {
			Code objCode = cbxPregnancyValue.getDataProvider().selected();
			objPregnancyValue = FormsMapper.mapCode(objCode);
		} else if(itmNumeration != null) {
			objPregnancyValue = itmNumeration.getValue();
		}
		
		objPregnancy.setDetail(objPregnancyValue);
		
		return objPregnancy;
	}
	
	@Override
	public boolean validateEntry(Pregnancy objPregnancy) throws Exception {
		boolean bolIsValid = true;
		String strValidationResult = "";
		
		if (objPregnancy.getEvent() == null) {
			lblPregnancyEvent.setStyleName("header6_invalid");
			bolIsValid = false;
		} else {
			lblPregnancyEvent.removeStyleName("header6_invalid");
		}
		
		// A missing event or detail only marks its label; only the number and date checks add
		// message text.
		if (objPregnancy.getDetail() == null) {
			lblDetail.setStyleName("header6_invalid");
			bolIsValid = false;
		} else {
			lblDetail.removeStyleName("header6_invalid");
			if(objPregnancy.getDetail().getDataType() != null && objPregnancy.getDetail().getDataType().equals("INT")) {
				String strNumber = objPregnancy.getDetail().getValue() != null ? objPregnancy.getDetail().getValue().getCode() : null;
				if(strNumber != null && !strNumber.equals("")) {
					try{
						// Any text that is not an int fails here, including values beyond int
						// range: "12a" and "3000000000" both clear the text box, drop the detail
						// and add the invalid-number message.
						Integer.parseInt(strNumber);
					} catch (NumberFormatException objExc) {
						objExc.printStackTrace();
						tbxNumber.setText("");
						objPregnancy.setDetail(null);
						strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.number") + "<br/>";
						lblDetail.setStyleName("header6_invalid");
						bolIsValid = false;
					}
				}
			}
		}

		// Validates the raw text in the date box instead of getValue, so text that did not parse
		// into a Date is still caught.
		if (!getDateTimeMapper().validateDate(datDateFrom.getTextBox().getText(), false)) {
			lblDateFrom.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
		} else {
			lblDateFrom.removeStyleName("header6_invalid");
		}
		
		htmlValidation.setHTML(strValidationResult);

		return bolIsValid;
	}
	
	/**
	 * Removes the invalid marker that validateEntry may have set on each of the three labels.
	 */
	private void clearStyles() throws Exception {
		lblPregnancyEvent.removeStyleName("header6_invalid");
		lblDetail.removeStyleName("header6_invalid");
		lblDateFrom.removeStyleName("header6_invalid");
	}

	@Override
	protected void addEntry(Pregnancy objPregnancy, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
		if(bolIsUpdate) {
			// The entry built from the form keeps the stored entry's id.
			objPregnancy.setId(objPregnancyMap.get(strEditId).getId());
			tblOverview.updateEntry(strEditId, getTableEntry(objPregnancy));
			objPregnancyMap.put(strEditId, objPregnancy);
		} else {
			objPregnancy.setId(new Identifier(randomUUID()));
			String strId = tblOverview.addEntry(getTableEntry(objPregnancy), bolIsEditable);
			objPregnancyMap.put(strId, objPregnancy);
		}
	}
	
	@Override
	protected boolean editEntry(String strId) throws Exception {
		Pregnancy objPregnancy = objPregnancyMap.get(strId);
		if(objPregnancy != null) {
			cbxPregnancyEvent.setSelectedCustom(objPregnancy.getEvent());
			txtDescription.setText(objPregnancy.getDescription());
			datDateFrom.setValue(objPregnancy.getEffectiveTime());
			String strType = objPregnancy.getDetail() != null ? objPregnancy.getDetail().getDataType() : null;
			if(strType != null) {
				String strValue = objPregnancy.getDetail().getValue() != null ? objPregnancy.getDetail().getValue().getCode() : null;
				if(strType.equals("TS")) {
					pnlDetail.clear();
					//  Date
					datDate = new DateBox();
					getDateTimeMapper().setDateTimeFormat(datDate);
					Date objDate = getDateTimeMapper().formatCdaDate(strValue);
					datDate.setValue(objDate);
					tbxNumber = null;
					cbxPregnancyValue = null;
					itmNumeration = null;
					pnlDetail.add(datDate);
				} else if(strType.equals("INT")) {
					pnlDetail.clear();
					datDate = null;
					//  Number
					tbxNumber = ComponentUtilities.createTextBox(strLabelPrefix + "detail");
					tbxNumber.setText(strValue);
					cbxPregnancyValue = null;
					itmNumeration = null;
					pnlDetail.add(tbxNumber);
				} else if(strType.equals("PQ")) {
					pnlDetail.clear();
					datDate = null;
					tbxNumber = null;
					cbxPregnancyValue = null;
					// Time
					itmNumeration = new SpiritNumericItem("numeration", true, SchemeSetDefinition.TimeUnits);
					itmNumeration.setValue(objPregnancy.getDetail());
					pnlDetail.add(itmNumeration);
				} else {
					pnlDetail.clear();
					datDate = null;
					tbxNumber = null;
					itmNumeration = null;
					//  Combo
					Code objCode = cbxPregnancyEvent.getDataProvider().objForKey(objPregnancy.getEvent().getCode());
					String strReferencedValueSet = objCode.getAttrVal("type");
					ClientValueSetDataProviderCustom<Value> objValueProvider = new ClientValueSetDataProviderCustom<Value>(CSDefinition.CDA, SchemeSetDefinition.valueOf(strReferencedValueSet));
					cbxPregnancyValue = new SValueSetComboValue(new SComboCfg(true, false), objValueProvider);
					// Preselects the stored value by its code in the new combo.
					cbxPregnancyValue.getDataProvider().setSelected(strValue);
					pnlDetail.add(cbxPregnancyValue);
				}
				lblDetail.setVisible(true);
				pnlDetail.setVisible(true);
			} else {
				lblDetail.setVisible(false);
				pnlDetail.setVisible(false);
			}
			// Set only after the form is filled, so the next add becomes an update of this row.
			strEditId = strId;
			
			return true;
		}
		
		return false;
	}
	
	@Override
	protected boolean removeEntry(String strId) throws Exception {
		boolean bolRemoved = tblOverview.removeEntry(strId);
		if(bolRemoved) {
			objPregnancyMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			changeSectionStatus();
			return bolRemoved;
		}
		
		throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
	}

	@Override
	protected List<Entry> getEntryList() throws Exception {
		return new ArrayList<Entry>(objPregnancyMap.values());
	}

	@Override
	public void clearComponents() throws Exception {
		cbxPregnancyEvent.getDataProvider().clearSelection();
		txtDescription.setText("");
		datDateFrom.setValue(null);
		lblDetail.setVisible(false);
		pnlDetail.clear();
		// The removed widgets must not be read as the detail of the next entry.
		datDate = null;
		tbxNumber = null;
		cbxPregnancyValue = null;
		itmNumeration = null;
		pnlDetail.setVisible(false);
		htmlValidation.setHTML("");
		strEditId = "";
		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);
		changeSectionStatus();
		clearStyles();
	}

	@Override
	public void reset() throws Exception {
		if(objSection.getEntryList() != null) {
			objSection.getEntryList().clear();
		}
		tblOverview.clearTable();
		objPregnancyMap.clear();
		clearComponents();
	}

	@Override
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
		String strButtonAction = objPushButton.getAction();
		if(strButtonAction.equals("remove")) {
			removeEntry(objPushButton.getId());
		} else if(strButtonAction.equals("edit")) {
			clearComponents();
			editEntry(objPushButton.getId());
		} else {
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
	}
	
	@Override
	public void onStatusContextSelect(String strItemValue) {}

	@Override
	public boolean hasContent() {
		if(!objPregnancyMap.isEmpty()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Forwards the language to the numeric item only if one exists at this moment, then to the
	 * table, then translates this section's own labels.
	 */
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
		if(itmNumeration != null) {
			itmNumeration.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		}
		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
	}
	
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
		if(itmNumeration != null) {
			itmNumeration.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		}
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
		// Runs after changeLanguage, so the label text passed to the combo is already translated
		// and carries the required marker.
		cbxPregnancyEvent.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblPregnancyEvent.getText());
		if(cbxPregnancyValue != null && lblDetail != null) {
			cbxPregnancyValue.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblDetail.getText());
		}
	}
	
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		super.changeLanguage(objLanguageProperties);
		lblPregnancyEvent.setText(objLanguageProperties.getString(strLabelPrefix + "event") + strRequiredFlag);
		lblDetail.setText(objLanguageProperties.getString(strLabelPrefix + "detail") + strRequiredFlag);
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}

}
