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
import com.lanbelor.cda.base.data.entry.Medication;
import com.lanbelor.cda.base.data.entry.Product;
import com.lanbelor.cda.base.data.section.medication.MedicationBaseSection;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SectionConfigUtilities;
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
import java.util.logging.Logger;

/**
 * The MedicationsSection class represents a section for adding entry elements of type 
 * {@link com.lanbelor.cda.base.data.entry.Medication}.
 */
public class MedicationsSection extends EntrySection<Medication> implements SpiritPushListener {

	public Logger logger = Logger.getLogger(this.getClass().toString());
	
	/** The Constant strLabelPrefix. */
	private static String strLabelPrefix = "section.medications.";
	
	/** The Constant strRequiredFlag. */
	private static String strRequiredFlag = " *";
	
	/** The String edit id. */
	private String strEditId;
	
	/** The map which holds all entries from the section. */
	private HashMap<String, Medication> objMedicationMap;
	
	/** The table which displays the section entries. */
	private SpiritEntryTable tblOverview;
	
	/** The medication label. */
	private Label lblMedication;
	
	/** The combo box for medication. */
	private SValueSetComboConceptDescriptor cbxMedication;
	
	/** The instructions label. */
	private Label lblInstructions;
	
	/** The instructions text area. */
	private TextArea txtInstructions;
	
	/** The dose quantity label. */
	private Label lblDoseQuantity;
	
	/** The dose quantity item. */
	private SpiritDoseQuantityItem itmDoseQuantity;
	
	/** The rate quantity label. */
	private Label lblRateQuantity;
	
	/** The rate quantity item. */
	private SpiritRateQuantityItem itmRateQuantity;
	
	/** The route of administration label. */
	private Label lblRouteOfAdministration;
	
	/** The combo box for route of administration. */
	private SValueSetComboConceptDescriptor cbxRouteOfAdministration;
	
	/** The approach site code label. */
	private Label lblApproachSiteCode;
	
	/** The combo box for approach site code. */
	private SValueSetComboConceptDescriptor cbxApproachSiteCode;
	
	/** The frequency item. */
	private SpiritFrequencyItem itmFrequency;
	
	/** The date from label. */
	private Label lblDateFrom;
	
	/** The date chooser for date from. */
	private DateBox datDateFrom;
	
	/** The date to label. */
	private Label lblDateTo;
	
	/** The date chooser for date to. */
	private DateBox datDateTo;
	
	/** The HTML object for showing validation errors. */
	private HTML htmlValidation;
	
	/** The button for adding an element. */
	private Button btnAdd;
	
	/** The button for clearing the component. */
	private Button btnClear;
	
	private boolean bolAppendPackage = false;
	
	private boolean bolAppendForm = false;
	
	/**
	 * Instantiates a new medications section.
	 *
	 * @param strName the section name
	 * @param bolRequiredSection true if the section is required, false otherwise
	 * @param objMedicationBaseSection the section to be displayed
	 * @throws Exception if an error occurs
	 */
	@Deprecated
	public MedicationsSection(String strName, boolean bolRequiredSection, MedicationBaseSection objMedicationBaseSection) throws Exception {
		
		// Call the super class
		super(strName, bolRequiredSection, objMedicationBaseSection);
		
		// Initialize
		objMedicationMap = new HashMap<String, Medication>();
		// An empty edit id means no row is being edited. It must be set before init, because the
		// add handler reads it.
		strEditId = "";
		init();
		
		// Set the section entries
		// init must have run before this call, because the table rows are built with tblOverview
		// and itmFrequency.
		this.setSectionEntries(objMedicationBaseSection.getEntryList());
		
		// initialize section status
		this.initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
	}
	
	/**
	 * Builds the section from a generic entry section. Setup matches the other constructor.
	 */
	public MedicationsSection(String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<Medication> section) throws Exception {
		
		super(title, bolRequiredSection, section);
		
		objMedicationMap = new HashMap<String, Medication>();
		strEditId = "";
		
		init();
		
		// Set the section entries
		this.setSectionEntries(section.getEntryList());
		
		// initialize section status
		this.initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
	}	
	
	/**
	 * Loads required data and initializes UI components.
	 * 
	 * @throws Exception
	 */
	private void init() throws Exception {
		
		// Both flags must be read before the combo box is created, because they are passed to it
		// and decide which code attributes are requested. getEntry reads the same flags later,
		// when it appends those attributes.
		bolAppendForm = SectionConfigUtilities.getInstance().getBodyConfiguration().getAppendForm();
		bolAppendPackage = SectionConfigUtilities.getInstance().getBodyConfiguration().getAppendPackage();

		logger.fine("AppendPackage=" + bolAppendPackage + ", AppendForm=" + bolAppendForm);
		
		// initialize
		this.tblOverview = new SpiritEntryTable(this, getTableHeader());
		// The label starts with the property key as its text. changeLanguage replaces it with the
		// translated text plus the required flag.
		this.lblMedication = new Label(strLabelPrefix + "medication" + strRequiredFlag);
		this.cbxMedication = FormsComboBoxUtilities.getInstance().createMedicationCombobox(true, bolAppendForm, bolAppendPackage);
		cbxMedication.getDataProvider().otherOrAttributes().add("brandname");

		if (bolAppendPackage)
			cbxMedication.getDataProvider().otherOrAttributes().add("package");
		if (bolAppendForm)
			cbxMedication.getDataProvider().otherOrAttributes().add("form");
		
		this.lblDoseQuantity = new Label(strLabelPrefix + "doseQuantity");
		this.itmDoseQuantity = new SpiritDoseQuantityItem(strLabelPrefix + "doseQuantity");
		this.lblRateQuantity = new Label(strLabelPrefix + "rateQuantity");
		this.itmRateQuantity = new SpiritRateQuantityItem(strLabelPrefix + "rateQuantity");
		this.lblRouteOfAdministration = new Label(strLabelPrefix + "routeOfAdministration");
		this.cbxRouteOfAdministration = FormsComboBoxUtilities.getInstance().createRouteOfAdministrationCombobox(false);
		this.lblApproachSiteCode = new Label(strLabelPrefix + "approachSite");
		this.cbxApproachSiteCode = FormsComboBoxUtilities.getInstance().createApproachSiteCodeCombobox(false);
		this.itmFrequency = new SpiritFrequencyItem(strLabelPrefix + "frequency", false, this.getDateTimeMapper());
		this.itmFrequency.setDefaultValues();
		this.lblInstructions = new Label(strLabelPrefix + "instructions");
		this.txtInstructions = ComponentUtilities.createTextArea(strLabelPrefix + "instructions");
		this.lblDateFrom = new Label(strLabelPrefix + "dateFrom");
		this.datDateFrom = new DateBox();
		this.getDateTimeMapper().setDateTimeFormat(this.datDateFrom);
		this.lblDateTo = new Label(strLabelPrefix + "dateTo");
		this.datDateTo = new DateBox();
		this.getDateTimeMapper().setDateTimeFormat(this.datDateTo);
		this.htmlValidation = new HTML();
		this.htmlValidation.setStyleName("section-Validation");
		this.btnAdd = ComponentUtilities.createButton("button.add");
		this.btnAdd.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				try {
					// Both buttons are disabled while the entry is built, so a second click cannot
					// add it twice. They are re-enabled on the invalid and exception paths. On
					// success, clearComponents re-enables them.
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);
					Medication objMedication = getEntry();
					if (validateEntry(objMedication)) {
						boolean bolIsUpdate = false;
						// A non-empty edit id means a table row was loaded through editEntry, so
						// this click replaces that row instead of adding a new one.
						if ((strEditId != null) && (!strEditId.equals(""))) {
							bolIsUpdate = true;
						}
						addEntry(objMedication, bolIsUpdate, true);
						// clearComponents resets strEditId to "", so the next click adds a new
						// entry again.
						clearComponents();
					}
					else {
						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				}
				catch(Exception e) {
					// On failure the buttons are re-enabled, so the user can correct the input and
					// try again.
					e.printStackTrace();
					(new SpiritMessagePopup(true)).showError("Error adding entry for component '" +
							this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);										
				}
			}
		});
		this.btnClear = ComponentUtilities.createButton("button.clear");
		this.btnClear.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				try {
					clearComponents();					
				}
				catch(Exception e) {
					e.printStackTrace();
					(new SpiritMessagePopup(true)).showError
					("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
				}
			}
		});
	
		
		// add them to panel
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(this.btnAdd);
		pnlButtonPanel.add(this.btnClear);
		
		this.pnlSection.addCenter(this.tblOverview);
		this.pnlSection.addLeft(lblMedication, cbxMedication);
		// An empty panel fills the right column next to the medication combo box.
		this.pnlSection.addRight(new FlowPanel());
		this.pnlSection.addLeft(lblRouteOfAdministration, cbxRouteOfAdministration);
		this.pnlSection.addRight(lblApproachSiteCode, cbxApproachSiteCode);
		this.pnlSection.addLeft(lblDoseQuantity, itmDoseQuantity);
		this.pnlSection.addRight(lblRateQuantity, itmRateQuantity);
		this.pnlSection.addLeft(lblDateFrom, datDateFrom);
		this.pnlSection.addRight(lblDateTo, datDateTo);
		this.pnlSection.addLeft(itmFrequency);
		this.pnlSection.addRight(2, lblInstructions, txtInstructions);
		this.pnlSection.addLeft(htmlValidation);
		this.pnlSection.addRight(pnlButtonPanel);
	}
	
	/**
	 * Generates an List of Strings to be displayed in the table header.
	 * 
	 * @return the List of strings for the table header
	 * @throws Exception
	 */
	private List<String> getTableHeader() throws Exception {
		
		// initialize
		List<String> objHeaderList = new ArrayList<String>();
		// The column order must match the value order built in getTableEntry, ten columns in
		// total.
		objHeaderList.add(strLabelPrefix + "medication");
		objHeaderList.add(strLabelPrefix + "brandname");
		objHeaderList.add(strLabelPrefix + "routeOfAdministration");
		objHeaderList.add(strLabelPrefix + "approachSite");
		objHeaderList.add(strLabelPrefix + "doseQuantity");
		objHeaderList.add(strLabelPrefix + "rateQuantity");
		objHeaderList.add(strLabelPrefix + "frequency");
		objHeaderList.add(strLabelPrefix + "dateFrom");
		objHeaderList.add(strLabelPrefix + "dateTo");
		objHeaderList.add(strLabelPrefix + "instructions");
		
		return objHeaderList;
	}
	
	
	/**
	 * Gets the entry list for the {@link SpiritEntryTable}.
	 * 
	 * @param objMedication the medication entry
	 * @return the table entry
	 * @throws Exception
	 */
	private List<String> getTableEntry(Medication objMedication) throws Exception {
		
		// A null entry gives an empty list. Otherwise exactly ten values are added, in header
		// order.
		List<String> objValueList = new ArrayList<String>();
		if (objMedication != null) {
			
			// add medical product and brand name
			if ((objMedication.getMedication() != null) && (objMedication.getMedication().getMedication() != null) && 
				(objMedication.getMedication().getMedication().hasValue())) {
				objValueList.add(objMedication.getMedication().getMedication().getDisplay());
				objValueList.add(objMedication.getMedication().getMedicationName());
			}
			else if ((objMedication.getNoMedication() != null) && (objMedication.getNoMedication().hasValue())) {
				objValueList.add(objMedication.getNoMedication().getDisplay());
				objValueList.add("");
			}
			else {
				objValueList.add("");
				objValueList.add("");				
			}
			
			// add route of administration
			objValueList.add(objMedication.getRouteOfAdministration() != null ? objMedication.getRouteOfAdministration().getDisplay() : "");
			
			// add approach site code
			objValueList.add(objMedication.getMedicationSite() != null ? objMedication.getMedicationSite().getDisplay() : "");
			
			// add dose
			objValueList.add(this.getValueInterval(objMedication.getDoseQuantity()));
			
			// add rate
			objValueList.add(this.getValueInterval(objMedication.getRateQuantity()));
			
			// add frequency
			objValueList.add(this.itmFrequency.getFrequencyToString(objMedication.getFrequency()));
			
			// add date from
			objValueList.add(this.getDateTimeMapper().formatDate(objMedication.getEffectiveTime()));
			
			// add date to
			objValueList.add(this.getDateTimeMapper().formatDate(objMedication.getEndTime()));
			
			// add instructions
			objValueList.add(objMedication.getMedicalInstructions());
		}
		
		return objValueList;
	}
	
	/**
	 * Builds from a given value interval a string representation of it with low and high value.
	 * If only a simple value is given, only this value will be returned.
	 * 
	 * @param objValueInterval the value interval to be builded
	 * @return a string with the value interval
	 */
	private String getValueInterval(ValueInterval objValueInterval) throws Exception {
		
		// Formats "low - high", for example low 5 mg and high 10 mg gives "5 mg - 10 mg". With
		// only a low value the result is "5 mg". With only a high value the result is " - 10 mg".
		// A null interval gives "".
		String strValueInterval = "";
		if (objValueInterval != null) {
			Value objLow = objValueInterval.getLow();
			Value objHigh = objValueInterval.getHigh();
			if ((objLow != null) && (objLow.hasValue())) {
				strValueInterval += (objLow.getValue() != null ? objLow.getValue().getDisplay() + " " : "") +
					(objLow.getUnit() != null ? objLow.getUnit().getDisplay() : "");
			}
			if ((objHigh != null) && (objHigh.hasValue())) {
				strValueInterval += " - "; // concatenate for a interval
				strValueInterval += (objHigh.getValue() != null ? objHigh.getValue().getDisplay() + " " : "") +
					(objHigh.getUnit() != null ? objHigh.getUnit().getDisplay() : "");
			}
		}
		return strValueInterval;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#setSectionEntries(java.util.List)
	 */
	public void setSectionEntries(List<Medication> objMedicationList) throws Exception {
		
		// A null or empty list adds nothing and leaves the section status unchanged.
		if ((objMedicationList != null) && (!objMedicationList.isEmpty())) {
			for (Medication objMedication : objMedicationList) {
				// Entries that carry an unknown-medication code are shown without an edit option.
				boolean bolIsEditable = this.isEditableEntry(objMedication);
				// The id returned by the table is the map key, so table rows and map entries share
				// ids.
				String strId = this.tblOverview.addEntry(this.getTableEntry(objMedication), bolIsEditable);
				this.objMedicationMap.put(strId, objMedication);
			}
			
			// change status
			this.changeSectionStatus();
		}
	}
	
	/**
	 * Returns true when the entry can be edited, false if the entry will be not editable.
	 * 
	 * @param objMedication the medication entry
	 * @return true or false
	 * @throws Exception
	 */
	private boolean isEditableEntry(Medication objMedication) throws Exception {
		
		// An entry is editable unless it carries a no-medication code that has a value.
		if ((objMedication != null) && (objMedication.getNoMedication() != null) && 
				(objMedication.getNoMedication().hasValue())) {
			return false;
		}
		else {
			return true;
		}
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#getEntry()
	 */
	protected Medication getEntry() throws Exception {
		
		// initialize
		Medication objMedication = new Medication();
		
		// get all values from them components
		ConceptDescriptor objMedicalProduct = this.cbxMedication.selectedCustom();
		
		// The brand name comes from the "brandname" attribute of the selected code. It is null
		// when there is no data provider or no selection.
		String strBrandname = cbxMedication.getDataProvider() != null && 
				cbxMedication.getDataProvider().selected() != null ? 
						cbxMedication.getDataProvider().selected().getAttrVal("brandname") : null;
		
		// When the configuration flags are set, the form and then the package are appended to the
		// product display, each after ", ". For example, display "X" with form "F" and package "P"
		// becomes "X, F, P". The appended text is stored in the entry and shown in the table.
		if (objMedicalProduct != null && objMedicalProduct.getDisplay() != null) {
			if (bolAppendForm) {
				String strForm = cbxMedication.getDataProvider() != null && 
						cbxMedication.getDataProvider().selected() != null ? 
								cbxMedication.getDataProvider().selected().getAttrVal("form") : null;
				if (strForm != null && !strForm.equals("")) {
					objMedicalProduct.setDisplay(objMedicalProduct.getDisplay() + ", " + strForm);
				}
			}
			if (bolAppendPackage) {
				String strPackage = cbxMedication.getDataProvider() != null && 
						cbxMedication.getDataProvider().selected() != null ? 
								cbxMedication.getDataProvider().selected().getAttrVal("package") : null;
				if (strPackage != null && !strPackage.equals("")) {
					objMedicalProduct.setDisplay(objMedicalProduct.getDisplay() + ", " + strPackage);
				}			
			}
		}
		
		ConceptDescriptor objRouteOfAdministration = this.cbxRouteOfAdministration.selectedCustom();
		ConceptDescriptor objApproachSiteCode = this.cbxApproachSiteCode.selectedCustom();
		String strMedicalInstructions = this.txtInstructions.getText();
		Date objDateTo = this.datDateTo.getValue();
		Date objDateFrom = this.datDateFrom.getValue();
		ValueInterval objDoseQuantity = this.itmDoseQuantity.getValueInterval();
		ValueInterval objRateQuantity = this.itmRateQuantity.getValueInterval();
		Frequency objFrequency = this.itmFrequency.getFrequency();
		
		// set all attributes
		objMedication.setMedication(new Product(objMedicalProduct, strBrandname));
		objMedication.setEffectiveTime(objDateFrom);
		objMedication.setEndTime(objDateTo);
		objMedication.setRouteOfAdministration(objRouteOfAdministration);
		objMedication.setMedicationSite(objApproachSiteCode);
		objMedication.setMedicalInstructions(strMedicalInstructions);
		// Every entry built from the form gets this same fixed dosing identifier, whatever the
		// input.
		objMedication.setMedicationDosing(new Identifier("1.3.6.1.4.1.19376.1.5.3.1.4.7.1"));
		objMedication.setDoseQuantity(objDoseQuantity);
		objMedication.setRateQuantity(objRateQuantity);
		objMedication.setFrequency(objFrequency);
		
		return objMedication;
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#validateEntry(java.lang.Object)
	 */
	public boolean validateEntry(Medication objMedication) throws Exception {
		
		// initialize
		boolean bolIsValid = true;
		// Only the date checks add text to the message list, as HTML lines. The other failed
		// checks only mark their labels.
		String strValidationResult = "";
		
		// validate the mandatory field medication
		if ((objMedication.getMedication() != null) && (objMedication.getMedication().hasValue())) {
			this.lblMedication.removeStyleName("header6_invalid");
		}
		else {
			// setStyleName replaces every style on the label with the invalid marker.
			// removeStyleName later removes only that marker.
			this.lblMedication.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		// validate date from
		boolean bolIsValidDateFrom = true;
		if (!this.getDateTimeMapper().validateDate(this.datDateFrom.getTextBox().getText(), false)) {
			this.lblDateFrom.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidDateFrom = false;
		}
		else {
			this.lblDateFrom.removeStyleName("header6_invalid");
		}
		
		// validate date to
		boolean bolIsValidtDateTo = true;
		if (!this.getDateTimeMapper().validateDate(this.datDateTo.getTextBox().getText(), false)) {
			this.lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidtDateTo = false;
		}
		else {
			this.lblDateTo.removeStyleName("header6_invalid");
		}
		
		// validate the date range
		if (!this.getDateTimeMapper().validateDateRange(objMedication.getEffectiveTime(), objMedication.getEndTime())) {
			this.lblDateFrom.setStyleName("header6_invalid");
			this.lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
			bolIsValid = false;
		}
		else {
			// A label is unmarked only if its own date check passed, so an unreadable date stays
			// marked even when the range is accepted.
			if (bolIsValidDateFrom) {
				this.lblDateFrom.removeStyleName("header6_invalid");				
			}
			if (bolIsValidtDateTo) {
				this.lblDateTo.removeStyleName("header6_invalid");				
			}
		}
		
		// validate dose quantity
		if (!this.itmDoseQuantity.isValid()) {
			this.lblDoseQuantity.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else {
			this.lblDoseQuantity.removeStyleName("header6_invalid");
		}
		
		// validate rate quantity
		if (!this.itmRateQuantity.isValid()) {
			this.lblRateQuantity.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else {
			this.lblRateQuantity.removeStyleName("header6_invalid");
		}
		
		// set validation results
		this.htmlValidation.setHTML(strValidationResult);
		
		return bolIsValid;
	}
	
	/**
	 * Clears all styles for labels in component.
	 */
	private void clearStyles() throws Exception {
		
		this.lblMedication.removeStyleName("header6_invalid");
		this.lblDateFrom.removeStyleName("header6_invalid");
		this.lblDateTo.removeStyleName("header6_invalid");
		this.lblDoseQuantity.removeStyleName("header6_invalid");
		this.lblRateQuantity.removeStyleName("header6_invalid");
	}
	
	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#addEntry(java.lang.Object, boolean, boolean)
	 */
	protected void addEntry(Medication objMedication, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
		
		// An update keeps the existing table id as the map key and the stored entry's id. Only new
		// entries get a random UUID identifier.
		if (bolIsUpdate) {
			// update
			objMedication.setId(this.objMedicationMap.get(strEditId).getId());
			this.tblOverview.updateEntry(strEditId, this.getTableEntry(objMedication));
			this.objMedicationMap.put(strEditId, objMedication);
		}
		else {
			// add
			objMedication.setId(new Identifier(randomUUID()));
			String strId = this.tblOverview.addEntry(this.getTableEntry(objMedication), bolIsEditable);
			this.objMedicationMap.put(strId, objMedication);
		}
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#editEntry(java.lang.String)
	 */
	protected boolean editEntry(String strId) throws Exception {
		
		// select the entry for edit
		Medication objMedication = this.objMedicationMap.get(strId);
		if (objMedication != null) {
			
			// set all combo boxes
			if ((objMedication.getMedication() != null) && (objMedication.getMedication().getMedication() != null) && (objMedication.getMedication().getMedication().getCode() != null))
				this.cbxMedication.setSelected(objMedication.getMedication().getMedication().getCode());
			this.itmRateQuantity.setValueInterval(objMedication.getRateQuantity());
			this.itmDoseQuantity.setValueInterval(objMedication.getDoseQuantity());
			this.itmFrequency.setFrequency(objMedication.getFrequency());
			this.cbxRouteOfAdministration.setSelectedCustom(objMedication.getRouteOfAdministration());
			this.cbxApproachSiteCode.setSelectedCustom(objMedication.getMedicationSite());
			this.datDateFrom.setValue(objMedication.getEffectiveTime());
			this.datDateTo.setValue(objMedication.getEndTime());
			this.txtInstructions.setText(objMedication.getMedicalInstructions());
			
			// set the current editing id
			this.strEditId = strId;
			
			return true;
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#removeEntry(java.lang.String)
	 */
	protected boolean removeEntry(String strId) throws Exception {
		
		// remove entry from table and Map
		boolean bolRemoved = this.tblOverview.removeEntry(strId);
		// When the table reports nothing removed, an exception is thrown and the map is left
		// untouched.
		if (bolRemoved) {
			this.objMedicationMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(this.strEditId)) this.strEditId = "";
			this.changeSectionStatus();
			return bolRemoved;
		}
		else {
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
		}
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#getEntryList()
	 */
	protected List<Entry> getEntryList() throws Exception {
		
		// The list follows HashMap iteration order, not the row order of the table.
		return new ArrayList<Entry>(objMedicationMap.values());
	}

	/**
	 * Clears all input components of the section.
	 */
	public void clearComponents() throws Exception {
		
		// clear drop down boxes
		this.cbxMedication.getDataProvider().clearSelection();
		this.cbxRouteOfAdministration.getDataProvider().clearSelection();
		this.cbxApproachSiteCode.getDataProvider().clearSelection();
		
		// clear text boxes
		this.datDateTo.setValue(null);
		this.datDateFrom.setValue(null);
		this.itmDoseQuantity.reset();
		this.itmRateQuantity.reset();
		this.itmFrequency.reset();
		this.txtInstructions.setText("");

		// clear validation component
		this.htmlValidation.setHTML("");
		
		// reset edit id
		this.strEditId = "";
		
		// reset buttons
		this.btnClear.setEnabled(true);
		this.btnAdd.setEnabled(true);		
		
		// change section status
		this.changeSectionStatus();
		
		// clear all styled labels
		this.clearStyles();
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#reset()
	 */
	public void reset() throws Exception {
		
		// clear all entries
		if (this.objSection.getEntryList() != null)
			this.objSection.getEntryList().clear();
		this.tblOverview.clearTable();
		this.objMedicationMap.clear();
		
		// reset components
		this.clearComponents();
	}
	
	/**
	 * Handles the push buttons from the entry table.
	 * 
	 * @param objPushButton the clicked push button
	 * @throws Exception
	 */
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {

		// Only the "remove" and "edit" actions are handled. Any other action throws.
		String strButtonAction = objPushButton.getAction();
		if (strButtonAction.equals("remove")) {
			this.removeEntry(objPushButton.getId());
		}
		else if (strButtonAction.equals("edit")) {
			// Clearing first stops values from an earlier edit or unsaved input from carrying over
			// into fields that editEntry does not set.
			this.clearComponents();
			this.editEntry(objPushButton.getId());
		}
		else {
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#onStatusContextSelect(java.lang.String)
	 */
	public void onStatusContextSelect(String strItemValue) {
		
		if (strItemValue != null) {
			try {
				// create entry element for the unknown entry type
				Medication objMedication = new Medication();
				objMedication.setNoMedication(FormsMapper.codeConceptDescriptorConverter.toCustom(
						VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode).getCodeNN(strItemValue)));			
				
				// reset the component
				this.reset();
				
				// add the entry and set it not editable
				this.addEntry(objMedication, false, false);
				
				// update the section status
				this.changeSectionStatus();
			}
			catch (Throwable e) {
				e.printStackTrace();
				(new SpiritMessagePopup(true)).showError("Error when try to set unknown entry for component '" +
						this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#hasContent()
	 */
	public boolean hasContent() {
		
		// The unknown-medication entry also counts as content.
		if (!objMedicationMap.isEmpty()) {
			return true;
		}
		else
			return false;
	}
	
	@Override
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {

		this.itmFrequency.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		this.itmDoseQuantity.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		this.itmRateQuantity.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		this.tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		
		this.changeLanguage(objLanguageProperties);
	}
	
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {

		this.itmFrequency.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		this.itmDoseQuantity.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		this.itmRateQuantity.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		this.tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		
		this.changeLanguage(objLanguageProperties);
		
		// The combo boxes take the label texts as an argument. They must be updated after
		// changeLanguage has set the translated labels, or they would get the old language.
		this.cbxApproachSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblApproachSiteCode.getText());
		this.cbxMedication.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblMedication.getText());
		this.cbxRouteOfAdministration.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblRouteOfAdministration.getText());
	}
	
	/* (non-Javadoc)
	 * @see com.lanbelor.forms.view.section.EntrySection#changeLanguage(com.lanbelor.gwt.language.client.dataobject.LanguageProperties)
	 */
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		
		super.changeLanguage(objLanguageProperties);
		// The required flag is appended after translation, so it stays visible in every language.
		this.lblMedication.setText(objLanguageProperties.getString(strLabelPrefix + "medication") + strRequiredFlag);
		this.lblRateQuantity.setText(objLanguageProperties.getString(strLabelPrefix + "rateQuantity"));
		this.lblDoseQuantity.setText(objLanguageProperties.getString(strLabelPrefix + "doseQuantity"));
		this.lblRouteOfAdministration.setText(objLanguageProperties.getString(strLabelPrefix + "routeOfAdministration"));
		this.lblApproachSiteCode.setText(objLanguageProperties.getString(strLabelPrefix + "approachSite"));
		this.lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		this.lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
		this.lblInstructions.setText(objLanguageProperties.getString(strLabelPrefix + "instructions"));
		this.btnAdd.setText(objLanguageProperties.getString("button.add"));
		this.btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
