/*
 * Provides a GWT form section for recording intravenous fluids given to a patient, each entry
 * combining a coded fluid with its brand name, route, approach site, dose and rate ranges,
 * frequency, start and end dates and a description. The input widgets are read by getEntry and
 * checked by validateEntry. addEntry then stores the result both as a row in tblOverview and in
 * objIntravenousFluidMap under that row's id. Row edit and remove buttons come back through
 * onClick. An edit loads the entry into the widgets and sets strEditId, so the next Add replaces
 * that row instead of adding one. Choosing a status code replaces all entries with a single
 * non-editable "no fluid" entry.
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
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.ValueInterval;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Frequency;
import com.lanbelor.cda.base.data.entry.IntravenousFluid;
import com.lanbelor.cda.base.data.entry.Product;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.widget.SpiritDoseQuantityItem;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.forms.widget.SpiritFrequencyItem;
import com.lanbelor.forms.widget.SpiritRateQuantityItem;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SpiritPushListener so that tblOverview, which receives this section as its listener,
 * can pass row button presses to onClick.
 */
public class IntravenousFluidsAdministeredSection extends EntrySection<IntravenousFluid> implements SpiritPushListener {
	
	/**
	 * Every label string starts as a key built from this prefix and is shown as the raw key until
	 * changeLanguage swaps in the translated text.
	 */
	private static String strLabelPrefix = "section.intravenous.fluids.";
	/**
	 * Marks the fluid field as required; both init and changeLanguage append it, so the marker
	 * survives a language change.
	 */
	private static String strRequiredFlag = " *";
	
	/**
	 * Holds the table row id of the entry being edited; an empty string means Add creates a new
	 * row. editEntry sets it, and clearComponents clears it, as does removeEntry when it removes
	 * that same row.
	 */
	private String strEditId;
	/**
	 * Maps each table row id to its entry and is kept in step with tblOverview by addEntry,
	 * removeEntry and reset; getEntryList, hasContent and editEntry read only from this map.
	 */
	private HashMap<String, IntravenousFluid> objIntravenousFluidMap = new HashMap<String, IntravenousFluid>();
	
	private SpiritEntryTable tblOverview;
	
	private Label lblIntravenousFluid;
	private SValueSetComboConceptDescriptor cbxIntravenousFluid;
	
	private Label lblDoseQuantity;
	private SpiritDoseQuantityItem itmDoseQuantity;
	
	private Label lblRateQuantity;
	private SpiritRateQuantityItem itmRateQuantity;
	
	private Label lblRouteOfAdministration;
	private SValueSetComboConceptDescriptor cbxRouteOfAdministration;
	
	private Label lblApproachSiteCode;
	private SValueSetComboConceptDescriptor cbxApproachSiteCode;
	
	private SpiritFrequencyItem itmFrequency;
	
	private Label lblDescription;
	private TextArea txtDescription;
	
	private Label lblDateFrom;
	private DateBox datDateFrom;
	
	private Label lblDateTo;
	private DateBox datDateTo;
	
	private HTML htmlValidation;
	
	private Button btnAdd;
	private Button btnClear;
	
	@Deprecated
	public IntravenousFluidsAdministeredSection(boolean bolRequiredSection) throws Exception {
		// Starts from a new, empty data section, so no entries are loaded into the table here.
		super("section.intravenous.fluids", bolRequiredSection, new com.lanbelor.cda.base.data.section.IntravenousFluidsAdministeredSection());
		
		strEditId = "";
		
		// init must run before anything touches tblOverview or the widgets, because it creates
		// them all.
		init();
		
		// Uses the same UnknownMedicationCode scheme set from which onStatusContextSelect later
		// resolves the chosen code.
		initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
	}
	
	@Deprecated
	public IntravenousFluidsAdministeredSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.IntravenousFluidsAdministeredSection objIntravenousFluidsAdministeredSection) throws Exception {
		super("section.intravenous.fluids", bolRequiredSection, objIntravenousFluidsAdministeredSection);
		
		strEditId = "";
		
		init();
		
		setSectionEntries(objIntravenousFluidsAdministeredSection.getEntryList());
	
		initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
	}
	
	public IntravenousFluidsAdministeredSection(String strTitle, boolean bolRequired, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<IntravenousFluid> sectionEntries) throws Exception {
		super(strTitle, bolRequired, sectionEntries);
		
		strEditId = "";
		
		init();
		
		// Existing entries are appended to the freshly built table and map only after init, which
		// the call needs.
		setSectionEntries(sectionEntries.getEntryList());
		initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
	}
	
	private void init() throws Exception {
		
		// The header keys passed here set the column count and order, and getTableEntry must
		// produce its values in that same order.
		tblOverview = new SpiritEntryTable(this, getTableHeader());
		
		lblIntravenousFluid = new Label(strLabelPrefix + "intravenous.fluid" + strRequiredFlag);
		cbxIntravenousFluid = FormsComboBoxUtilities.getInstance().createIntervenousFluidsCombobox(true);
		// Asks the fluid combo's data provider for the "brandname" attribute, which getEntry reads
		// from the selected item.
		cbxIntravenousFluid.getDataProvider().otherOrAttributes().add("brandname");
		
		lblDoseQuantity = new Label(strLabelPrefix + "doseQuantity");
		itmDoseQuantity = new SpiritDoseQuantityItem(strLabelPrefix + "doseQuantity");
		
		lblRateQuantity = new Label(strLabelPrefix + "rateQuantity");
		itmRateQuantity = new SpiritRateQuantityItem(strLabelPrefix + "rateQuantity");
		
		lblRouteOfAdministration = new Label(strLabelPrefix + "routeOfAdministration");
		cbxRouteOfAdministration = FormsComboBoxUtilities.getInstance().createRouteOfAdministrationCombobox(false);
		
		lblApproachSiteCode = new Label(strLabelPrefix + "approachSite");
		cbxApproachSiteCode = FormsComboBoxUtilities.getInstance().createApproachSiteCodeCombobox(false);
		
		itmFrequency = new SpiritFrequencyItem(strLabelPrefix + "frequency", false, getDateTimeMapper());
		// Fills the frequency widget with its default values at build time; clearComponents later
		// calls reset on it.
		itmFrequency.setDefaultValues();
		
		lblDescription = new Label(strLabelPrefix + "description");
		txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
		
		lblDateFrom = new Label(strLabelPrefix + "dateFrom");
		datDateFrom = new DateBox();
		// Both date boxes take their format from the same mapper that validateEntry uses to check
		// the typed text and getTableEntry uses to format dates.
		getDateTimeMapper().setDateTimeFormat(datDateFrom); 
		
		lblDateTo = new Label(strLabelPrefix + "dateTo");
		datDateTo = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateTo);
		
		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");
		
		btnAdd = ComponentUtilities.createButton("button.add");
		// Both buttons are disabled while the entry is handled, which blocks a second click. After
		// a successful add, clearComponents enables them again. After a failed validation or an
		// exception, the handler enables them itself.
		btnAdd.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent objEvent) {
				try {
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);
					
					IntravenousFluid objIntravenousFluid = getEntry();
					
					if(validateEntry(objIntravenousFluid)){
		
						boolean bolIsUpdate = false;
						// A non-empty strEditId, set by editEntry, turns this Add into an update
						// of that row.
						if(strEditId != null && !strEditId.equals(""))
							bolIsUpdate = true;
						// Entries added through the form always get an editable row.
						addEntry(objIntravenousFluid, bolIsUpdate, true);
						
						clearComponents();
						
					} else {
						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Inside the anonymous handler, this refers to the ClickHandler, so the
					// message names that inner class.
					new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}
			}
		});
		
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent objEvent) {
				try {
					clearComponents();
				} catch (Exception e) {
					e.printStackTrace();
					new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
				}
			}
		});
		
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);
		
		// Puts the table across the center, then the fields in left and right pairs; the empty
		// FlowPanel fills the right slot beside the fluid combo.
		pnlSection.addCenter(tblOverview);
		pnlSection.addLeft(lblIntravenousFluid, cbxIntravenousFluid);
		pnlSection.addRight(new FlowPanel());
		pnlSection.addLeft(lblRouteOfAdministration, cbxRouteOfAdministration);
		pnlSection.addRight(lblApproachSiteCode, cbxApproachSiteCode);
		pnlSection.addLeft(lblDoseQuantity, itmDoseQuantity);
		pnlSection.addRight(lblRateQuantity, itmRateQuantity);
		pnlSection.addLeft(lblDateFrom, datDateFrom);
		pnlSection.addRight(lblDateTo, datDateTo);
		pnlSection.addLeft(itmFrequency);
		pnlSection.addRight(2, lblDescription, txtDescription);
		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);
	
	}
	
	/**
	 * Ten column keys; the fluid and brandname columns both come from the fluid field of an entry.
	 */
	private List<String> getTableHeader() throws Exception {
		List<String> objHeaderList = new ArrayList<String>();
		
		objHeaderList.add(strLabelPrefix + "intravenous.fluid");
		objHeaderList.add(strLabelPrefix + "brandname");
		objHeaderList.add(strLabelPrefix + "routeOfAdministration");
		objHeaderList.add(strLabelPrefix + "approachSite");
		objHeaderList.add(strLabelPrefix + "doseQuantity");
		objHeaderList.add(strLabelPrefix + "rateQuantity");
		objHeaderList.add(strLabelPrefix + "frequency");
		objHeaderList.add(strLabelPrefix + "dateFrom");
		objHeaderList.add(strLabelPrefix + "dateTo");
		objHeaderList.add(strLabelPrefix + "description");
		
		return objHeaderList;
	}
	
	/**
	 * Builds the ten display strings for one row and returns an empty list for a null entry. The
	 * first two columns come from the coded medication and its brand name. Failing that, they come
	 * from the "no fluid" code with an empty brand. If neither is set, both are blank.
	 */
	private List<String> getTableEntry(IntravenousFluid objIntravenousFluid) throws Exception {

		List<String> objValueList = new ArrayList<String>();
		
		if(objIntravenousFluid != null){
			
			if(objIntravenousFluid.getIntravenousFluid() != null && objIntravenousFluid.getIntravenousFluid().getMedication() != null && objIntravenousFluid.getIntravenousFluid().getMedication().hasValue()){
				
				objValueList.add(objIntravenousFluid.getIntravenousFluid().getMedication().getDisplay());
				objValueList.add(objIntravenousFluid.getIntravenousFluid().getMedicationName());
				
			} else if(objIntravenousFluid.getNoIntravenousFluid() != null && objIntravenousFluid.getNoIntravenousFluid().hasValue()){
				
				objValueList.add(objIntravenousFluid.getNoIntravenousFluid().getDisplay());
				objValueList.add("");
				
			} else {
				objValueList.add("");
				objValueList.add("");
			}
			
			// Route and site may be unset, so each falls back to an empty cell.
			objValueList.add(objIntravenousFluid.getRouteOfAdministration() != null ? objIntravenousFluid.getRouteOfAdministration().getDisplay() : "");
			objValueList.add(objIntravenousFluid.getMedicationSite() != null ? objIntravenousFluid.getMedicationSite().getDisplay(): "");
			objValueList.add(getValueInterval(objIntravenousFluid.getDoseQuantity()));
			objValueList.add(getValueInterval(objIntravenousFluid.getRateQuantity()));
			
			// Frequency text is produced by the form's own frequency widget, so the table and the
			// input share one format.
			objValueList.add(itmFrequency.getFrequencyToString(objIntravenousFluid.getFrequency()));
			
			objValueList.add(getDateTimeMapper().formatDate(objIntravenousFluid.getEffectiveTime()));
			objValueList.add(getDateTimeMapper().formatDate(objIntravenousFluid.getEndTime()));
			
			objValueList.add(objIntravenousFluid.getDescription() != null ? objIntravenousFluid.getDescription() : "");
		}
		
		return objValueList;
	}
	
	/**
	 * Formats a range as "low unit - high unit". For example, a low of 500 mL and a high of 1000
	 * mL give "500 mL - 1000 mL". With only a high set, the result keeps the separator: " - 1000
	 * mL". A null interval gives "".
	 */
	private String getValueInterval(ValueInterval objValueInterval) throws Exception {
		String strValueInterval = "";
		
		if(objValueInterval != null){
			Value objLow = objValueInterval.getLow();
			Value objHigh = objValueInterval.getHigh();
	
			if(objLow != null && objLow.hasValue()){
				// Each bound is value display, a space, then unit display; a missing unit
				// therefore leaves a trailing space, as in "500 ".
				strValueInterval += ((objLow.getValue() != null ? objLow.getValue().getDisplay() + " ": "") + (objLow.getUnit() != null ? objLow.getUnit().getDisplay() : ""));
			}
			if(objHigh != null && objHigh.hasValue()){
				strValueInterval += " - ";
				strValueInterval += ((objHigh.getValue() != null ? objHigh.getValue().getDisplay() + " ": "") + (objHigh.getUnit() != null ? objHigh.getUnit().getDisplay() : ""));
			}
		}
		
		return strValueInterval;
	}
	
	/**
	 * Appends the given entries to whatever the table and map already hold, without clearing them
	 * first. A null or empty list does nothing, not even a status update.
	 */
	public void setSectionEntries(List<IntravenousFluid> objIntravenousFluidsAdministeredEntries) throws Exception {
		if(objIntravenousFluidsAdministeredEntries != null && !objIntravenousFluidsAdministeredEntries.isEmpty()){
			String strId;
			boolean bolIsEditable;
			
			for(IntravenousFluid objIntravenousFluid : objIntravenousFluidsAdministeredEntries){
				
				bolIsEditable = isEditableEntry(objIntravenousFluid);
				// The table issues the row id, and that id becomes the map key, keeping row and
				// entry paired.
				strId = tblOverview.addEntry(getTableEntry(objIntravenousFluid), bolIsEditable);
				objIntravenousFluidMap.put(strId, objIntravenousFluid);
			}
			
			// Updates the section status once, after the whole batch has been added.
			changeSectionStatus();
		}
	}
	
	/**
	 * An entry carrying a "no fluid" code gets a row without editing; a null entry or any other
	 * entry counts as editable.
	 */
	private boolean isEditableEntry(IntravenousFluid objIntravenousFluid) throws Exception {
		if(objIntravenousFluid != null && objIntravenousFluid.getNoIntravenousFluid() != null && objIntravenousFluid.getNoIntravenousFluid().hasValue()){
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	protected IntravenousFluid getEntry() throws Exception {
		IntravenousFluid objIntravenousFluid = new IntravenousFluid();
		
		ConceptDescriptor objMedicalProduct = cbxIntravenousFluid.selectedCustom();
		// The brand name is null when the combo has no data provider or nothing is selected.
		String strBrandname = cbxIntravenousFluid.getDataProvider() != null && cbxIntravenousFluid.getDataProvider().selected() != null ? cbxIntravenousFluid.getDataProvider().selected().getAttrVal("brandname") : null;
		ConceptDescriptor objRouteOfAdministration = cbxRouteOfAdministration.selectedCustom();
		ConceptDescriptor objApproachSiteCode = cbxApproachSiteCode.selectedCustom();
		
		Date objDateTo = datDateTo.getValue();
		Date objDateFrom = datDateFrom.getValue();
		ValueInterval objDoseQuantity = itmDoseQuantity.getValueInterval();
		ValueInterval objRateQuantity = itmRateQuantity.getValueInterval();
		Frequency objFrequency = itmFrequency.getFrequency();
		
		String strDescription = txtDescription.getText();
	
		objIntravenousFluid.setIntravenousFluid(new Product(objMedicalProduct, strBrandname));
		objIntravenousFluid.setEffectiveTime(objDateFrom);
		objIntravenousFluid.setEndTime(objDateTo);
		objIntravenousFluid.setRouteOfAdministration(objRouteOfAdministration);
		objIntravenousFluid.setMedicationSite(objApproachSiteCode);
		objIntravenousFluid.setDoseQuantity(objDoseQuantity);
		objIntravenousFluid.setRateQuantity(objRateQuantity);
		objIntravenousFluid.setFrequency(objFrequency);
		objIntravenousFluid.setDescription(strDescription);
		return objIntravenousFluid;
	}
	
	/**
	 * Runs every check rather than stopping at the first failure, so every invalid label is marked
	 * in one pass. Only the date checks add message text; fluid, dose and rate failures show only
	 * through label styles.
	 */
	public boolean validateEntry(IntravenousFluid objIntravenousFluid) throws Exception {
		boolean bolIsValid = true;
		String strValidationResult = "";
		
		if(objIntravenousFluid.getIntravenousFluid() != null && objIntravenousFluid.getIntravenousFluid().hasValue()) {
			lblIntravenousFluid.removeStyleName("header6_invalid");
		} else {
			// setStyleName replaces all style names on the label, while the removeStyleName calls
			// take away only this one.
			lblIntravenousFluid.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		// These flags stop a passing range check from clearing a label that the single-date check
		// has just marked invalid.
		boolean bolIsValidDateFrom = true;
		boolean bolIsValidtDateTo = true;
		
		// Checks the raw text in the date box, which catches input the DateBox could not parse
		// into the entry's Date.
		if(! getDateTimeMapper().validateDate(datDateFrom.getTextBox().getText(), false)) {
			lblDateFrom.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidDateFrom = false;
		} else {
			lblDateFrom.removeStyleName("header6_invalid");
		}
		
		if(!getDateTimeMapper().validateDate(datDateTo.getTextBox().getText(), false)) {
			lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidtDateTo = false;
		} else {
			lblDateTo.removeStyleName("header6_invalid");
		}
		
		// The range is checked on the parsed Dates stored in the entry, not on the box text.
		if(!getDateTimeMapper().validateDateRange(objIntravenousFluid.getEffectiveTime(), objIntravenousFluid.getEndTime())) {
			lblDateFrom.setStyleName("header6_invalid");
			lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
			bolIsValid = false;
		} else {
			if(bolIsValidDateFrom) {
				lblDateFrom.removeStyleName("header6_invalid");
			}
			if(bolIsValidtDateTo) {
				lblDateTo.removeStyleName("header6_invalid");
			}
		}
		
		if(! itmDoseQuantity.isValid()) {
			lblDoseQuantity.setStyleName("header6_invalid");
			bolIsValid = false;
		} else {
			lblDoseQuantity.removeStyleName("header6_invalid");
		}
		
		if(! itmRateQuantity.isValid()) {
			lblRateQuantity.setStyleName("header6_invalid");
			bolIsValid = false;
		} else {
			lblRateQuantity.removeStyleName("header6_invalid");
		}
		
		// Always overwrites the message area, so a clean pass clears messages left by an earlier
		// attempt.
		htmlValidation.setHTML(strValidationResult);
		
		return bolIsValid;
	}
	
	
	/**
	 * Takes away only the invalid marker from each validated label, leaving their other styles
	 * alone.
	 */
	private void clearStyles() throws Exception {
		lblIntravenousFluid.removeStyleName("header6_invalid");
		
		lblDateFrom.removeStyleName("header6_invalid");
		lblDateTo.removeStyleName("header6_invalid");
		lblDoseQuantity.removeStyleName("header6_invalid");
		lblRateQuantity.removeStyleName("header6_invalid");
	}
	
	/**
	 * bolIsEditable applies only to new rows. An update replaces the row text and the map value
	 * under the same row id, and it keeps the stored entry's Identifier.
	 */
	protected void addEntry(IntravenousFluid objIntravenousFluid, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
		if(bolIsUpdate) {
			// Requires strEditId to name a row in the map; the replacement entry keeps the stored
			// entry's Identifier.
			objIntravenousFluid.setId(objIntravenousFluidMap.get(strEditId).getId());
			tblOverview.updateEntry(strEditId, getTableEntry(objIntravenousFluid));
			objIntravenousFluidMap.put(strEditId, objIntravenousFluid);
			
		} else {
			// A new entry gets a random UUID as its Identifier.
			objIntravenousFluid.setId(new Identifier(randomUUID()));
			
			String strId = tblOverview.addEntry(getTableEntry(objIntravenousFluid), bolIsEditable);
			objIntravenousFluidMap.put(strId, objIntravenousFluid);
		}
	}
	
	/**
	 * Loads the stored entry into the widgets and sets strEditId only when the id is in the map.
	 * For an unknown id it returns false and leaves the widgets and strEditId unchanged.
	 */
	protected boolean editEntry(String strId) throws Exception {
		IntravenousFluid objIntravenousFluidsAdministeredEntry = objIntravenousFluidMap.get(strId);
		
		if (objIntravenousFluidsAdministeredEntry != null) {
			// The fluid combo is restored from the coded medication alone; getEntry reads the
			// brand name back from the selected item.
			cbxIntravenousFluid.setSelectedCustom(objIntravenousFluidsAdministeredEntry.getIntravenousFluid() != null ? objIntravenousFluidsAdministeredEntry.getIntravenousFluid().getMedication() : null);
			itmRateQuantity.setValueInterval(objIntravenousFluidsAdministeredEntry.getRateQuantity());
			itmDoseQuantity.setValueInterval(objIntravenousFluidsAdministeredEntry.getDoseQuantity());
			itmFrequency.setFrequency(objIntravenousFluidsAdministeredEntry.getFrequency());
			cbxRouteOfAdministration.setSelectedCustom(objIntravenousFluidsAdministeredEntry.getRouteOfAdministration());
			cbxApproachSiteCode.setSelectedCustom(objIntravenousFluidsAdministeredEntry.getMedicationSite());
			datDateFrom.setValue(objIntravenousFluidsAdministeredEntry.getEffectiveTime());
			datDateTo.setValue(objIntravenousFluidsAdministeredEntry.getEndTime());
			txtDescription.setText(objIntravenousFluidsAdministeredEntry.getDescription());
			
			strEditId = strId;
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Removes the row from the table first and drops the map entry only if that succeeded; a
	 * failed table removal throws, so false is never returned.
	 */
	protected boolean removeEntry(String strId) throws Exception {
		boolean bolRemoved = tblOverview.removeEntry(strId);
		if(bolRemoved){
			objIntravenousFluidMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			changeSectionStatus();
		} else {
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
		}
		return bolRemoved;
	}
	
	/**
	 * Returns a new list, so callers can change it without touching the map. Its order follows the
	 * HashMap and not the table rows.
	 */
	protected List<Entry> getEntryList() throws Exception {
		return new ArrayList<Entry>(objIntravenousFluidMap.values());
	}
	
	/**
	 * Resets every input, the validation text and the label styles, and ends edit mode. The table
	 * and map are left alone.
	 */
	public void clearComponents() throws Exception {
		cbxIntravenousFluid.getDataProvider().clearSelection();
		cbxRouteOfAdministration.getDataProvider().clearSelection();
		cbxApproachSiteCode.getDataProvider().clearSelection();
		
		datDateTo.setValue(null); 
		datDateFrom.setValue(null);
		
		itmDoseQuantity.reset();
		itmRateQuantity.reset();
		itmFrequency.reset();
		
		txtDescription.setText("");
		
		htmlValidation.setHTML("");
		
		strEditId = "";
		
		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);
		
		// The status is recomputed here because Clear is also used after an add, when the content
		// may have changed.
		changeSectionStatus();
		
		clearStyles();
	}
	
	/**
	 * Empties the data section's own entry list, the table and the map together, so none of the
	 * three holds entries the others lack.
	 */
	public void reset() throws Exception {
		if(objSection.getEntryList() != null) {
			objSection.getEntryList().clear();
		}
		
		tblOverview.clearTable();
		
		objIntravenousFluidMap.clear();
		
		clearComponents();
	}
	
	/**
	 * Dispatches row button presses by action name. Any action other than remove or edit throws.
	 */
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
		String strButtonAction = objPushButton.getAction();
		if (strButtonAction.equals("remove")) {
			
			this.removeEntry(objPushButton.getId());
			
		} else if (strButtonAction.equals("edit")) {
			// Clears the form first, so leftover input, messages and styles do not mix with the
			// loaded entry.
			this.clearComponents();
			
			this.editEntry(objPushButton.getId());
		} else {
			throw new Exception("Button action '" + strButtonAction +"' is not supported.");
		}
	}
	
	/**
	 * Resolves the chosen value as a code in the UnknownMedicationCode scheme set, removes all
	 * existing entries, then adds one entry carrying only that "no fluid" code. A null value is
	 * ignored, and any error is shown in a popup rather than thrown.
	 */
	public void onStatusContextSelect(String strItemValue) {
		if(strItemValue != null) {
			try {
				IntravenousFluid objIntravenousFluidsAdministeredEntry = new IntravenousFluid();
				
				objIntravenousFluidsAdministeredEntry.setNoIntravenousFluid(FormsMapper.codeConceptDescriptorConverter.toCustom(VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode).getCodeNN(strItemValue)));
				
				this.reset();
				// reset has already cleared strEditId through clearComponents, so this is a plain
				// add, and the row is made non-editable.
				this.addEntry(objIntravenousFluidsAdministeredEntry, false, false);
				
				this.changeSectionStatus();
				
			} catch (Throwable objEx) {
				objEx.printStackTrace();
				new SpiritMessagePopup(true).showError("Error when try to set unknown entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(objEx));
			}
		}
	}
	
	/**
	 * True whenever the map holds any entry, including a single "no fluid" entry.
	 */
	public boolean hasContent() {
		if(!objIntravenousFluidMap.isEmpty())
			return true;
		return false;
	}
	
	
	/**
	 * Forwards the first language to the child widgets and the table, then sets this section's
	 * labels and button texts.
	 */
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
		itmFrequency.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		itmDoseQuantity.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		itmRateQuantity.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		
		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		
		changeLanguage(objLanguageProperties);
	}
	
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
		itmFrequency.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		itmDoseQuantity.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		itmRateQuantity.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		
		changeLanguage(objLanguageProperties);
		
		// These calls come after changeLanguage, so each combo receives its label's translated
		// text; the fluid combo's text includes the required marker.
		cbxApproachSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblApproachSiteCode.getText());
		cbxIntravenousFluid.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblIntravenousFluid.getText());
		cbxRouteOfAdministration.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblRouteOfAdministration.getText());
	}
	
	/**
	 * Calls the parent first, then replaces each key text set in init with its translation,
	 * re-appending the required marker to the fluid label.
	 */
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		super.changeLanguage(objLanguageProperties);
		
		lblIntravenousFluid.setText(objLanguageProperties.getString(strLabelPrefix + "intravenous.fluid") + strRequiredFlag);
		lblRateQuantity.setText(objLanguageProperties.getString(strLabelPrefix + "rateQuantity"));
		lblDoseQuantity.setText(objLanguageProperties.getString(strLabelPrefix + "doseQuantity"));
		lblRouteOfAdministration.setText(objLanguageProperties.getString(strLabelPrefix + "routeOfAdministration"));
		lblApproachSiteCode.setText(objLanguageProperties.getString(strLabelPrefix + "approachSite"));
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
	

}
