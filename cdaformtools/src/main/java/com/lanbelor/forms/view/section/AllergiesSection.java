/*
 * Builds a GWT form section for allergy entries: an overview table of stored allergies above an
 * input form whose fields are read into a new Allergy when Add is clicked. Each table row id maps
 * to its Allergy in objAllergyMap, which getEntryList and hasContent read, so every row change is
 * mirrored in that map. strEditId holds the row loaded for editing, so Add replaces that row
 * instead of appending one. Row buttons call onClick, which routes "edit" to clearComponents then
 * editEntry and "remove" to removeEntry. Choosing a status-context item replaces all entries with
 * a single non-editable entry coded from the UnknownAllergyCode scheme set, and language callbacks
 * relabel labels, buttons, combo boxes, the table and the manifestation subsection.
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
import com.lanbelor.cda.base.data.entry.Allergy;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Reaction;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.constant.EnumStatusCode;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SValueSetComboValue;
import com.lanbelor.forms.view.section.sub.ClinicalManifestationSection;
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
 * The overview table is built with this instance, and its row edit and remove buttons come back
 * through onClick(SpiritTooltipPushButton).
 */
public class AllergiesSection extends EntrySection<Allergy> implements SpiritPushListener {
    public Logger logger = Logger.getLogger(getClass().toString());
    /**
     * Prefix of the language keys for labels and table headers. Labels first show the raw key and
     * get translated text only when changeLanguage runs.
     */
    private static String strLabelPrefix = "section.allergies.";
    /**
     * Appended only to the intolerance type and status labels, the two fields validateEntry
     * requires.
     */
    private static String strRequiredFlag = " *";

    /**
     * Table row id of the entry loaded into the form; empty means Add appends a new row. editEntry
     * sets it, and clearComponents and removeEntry clear it.
     */
    private String strEditId = "";

    /**
     * Keyed by the row id that tblOverview.addEntry returns, so a key is valid for both the table
     * and this map.
     */
    private HashMap<String, Allergy> objAllergyMap = new HashMap<String, Allergy>();
    private SpiritEntryTable tblOverview;

    private Label lblIntoleranceType;
    private SValueSetComboConceptDescriptor cbxIntoleranceType;
    private Label lblStatus;
    private SValueSetComboConceptDescriptor cbxStatus;
    private Label lblDescription;
    private TextArea txtDescription;
    private Label lblAgent;
    private SValueSetComboConceptDescriptor cbxAgent;
    private Label lblSeverity;
    private SValueSetComboValue cbxSeverity;
    private Label lblClinicalStatus;
    private SValueSetComboValue cbxClinicalStatus;
    private Label lblDateFrom;
    private DateBox datDateFrom;
    private Label lblDateTo;
    private DateBox datDateTo;
    private ClinicalManifestationSection secClinicalManifestationSection;
    private HTML htmlValidation;
    private Button btnAdd;
    private Button btnClear;


    /**
     * Constructor.
     *
     * Creates a new instance of the Allergies Section, without entries.
     *
     * @param bolRequiredSection indicates if the configured section
     * is required
     *
     * @throws Exception
     *
     * @deprecated
     */
    @Deprecated
    public AllergiesSection(boolean bolRequiredSection) throws Exception {
        // Starts from a new, empty section object, so no entries are loaded. init must run first
        // because every widget field stays null until it does.
        super("section.allergies", bolRequiredSection, new com.lanbelor.cda.base.data.section.AllergiesSection());
        init();
        initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownAllergyCode);
    }

    /**
     * Constructor.
     *
     * Creates a new instance of the Allergies Section, with entries.
     *
     * @param bolRequiredSection indicates if the configured section
     * is required
     * @param objAllergiesSection loaded section prototype object
     *
     * @throws Exception
     *
     * @deprecated
     */
    @Deprecated
    public AllergiesSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.AllergiesSection objAllergiesSection) throws Exception {
        super("section.allergies", bolRequiredSection, objAllergiesSection);
        init();
        // Needs tblOverview and cbxStatus, which init has just created.
        setSectionEntries(objAllergiesSection.getEntryList());
        initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownAllergyCode);
    }

    /**
     * Constructor.
     *
     * Creates a new instance of the Allergies Section, with entries.
     *
     * @param title section title
     * @param bolRequiredSection indicates if the configured section
     * is required
     * @param bolMulti unused
     * @param section loaded section prototype object
     *
     * @throws Exception
     *
     */
    public AllergiesSection(
            String title,
            boolean bolRequiredSection,
            boolean bolMulti,
            com.lanbelor.cda.base.data.section.base.EntrySection<Allergy> section) throws Exception {
        // Any entries already in the given section are shown as table rows after the widgets
        // exist.
        super(title, bolRequiredSection, section);
        init();
        setSectionEntries(section.getEntryList());
        initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownAllergyCode);
    }

    /**
     * Creates every widget, wires the status listener and both buttons, places them on the section
     * panel and ends with setDefaultValues. It must run before any other method, since they all
     * use these fields.
     */
    private void init() throws Exception {
        // components
        tblOverview = new SpiritEntryTable(this, getTableHeader());

        // Created with the raw key; changeLanguage later swaps in the translated text and keeps
        // the required flag.
        lblIntoleranceType = new Label(strLabelPrefix + "intoleranceType" + strRequiredFlag);
        cbxIntoleranceType = FormsComboBoxUtilities.getInstance().createIntoleranceTypeCombobox(true);
        lblStatus = new Label(strLabelPrefix + "status" + strRequiredFlag);
        cbxStatus = FormsComboBoxUtilities.getInstance().createStatusCombobox(true);

        // Each status change calls onChange, which shows the end date only for Completed or
        // Aborted. Errors are shown in a popup because the listener method cannot throw a checked
        // exception.
        cbxStatus.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>() {
            @Override
            public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected, String newDisplay, boolean changedExternal) {
                try {
                    onChange();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Inside this anonymous class getClass() names the listener class, not
                    // AllergiesSection.
                    new SpiritMessagePopup(true).showError("Error in component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
                }
            }
        });
        lblDescription = new Label(strLabelPrefix + "description");
        txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
        lblAgent = new Label(strLabelPrefix + "agent");
        cbxAgent = FormsComboBoxUtilities.getInstance().createAgentCombobox(false);
        lblDateFrom = new Label(strLabelPrefix + "dateFrom");
        datDateFrom = new DateBox();
        datDateFrom.getDatePicker().setYearAndMonthDropdownVisible(true);
        getDateTimeMapper().setDateTimeFormat(datDateFrom);
        lblDateTo = new Label(strLabelPrefix + "dateTo");
        datDateTo = new DateBox();
        datDateTo.getDatePicker().setYearAndMonthDropdownVisible(true);
        getDateTimeMapper().setDateTimeFormat(datDateTo);

        // End date starts hidden; onChange shows it once the status is Completed or Aborted.
        lblDateTo.setVisible(false);
        datDateTo.setVisible(false);

        lblSeverity = new Label(strLabelPrefix + "severity");
        cbxSeverity = FormsComboBoxUtilities.getInstance().createSeverityCombobox(false);
        lblClinicalStatus = new Label(strLabelPrefix + "clinical.status");
        cbxClinicalStatus = FormsComboBoxUtilities.getInstance().createClinicalStatusCombobox(false);
        secClinicalManifestationSection = new ClinicalManifestationSection();
        htmlValidation = new HTML();
        htmlValidation.setStyleName("section-Validation");


        // Both buttons are disabled while the entry is built and stored, so a second click cannot
        // add it twice. They are enabled again on invalid input or an error, and on success
        // clearComponents enables them.
        btnAdd = ComponentUtilities.createButton("button.add");
        btnAdd.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                try {
                    btnClear.setEnabled(false);
                    btnAdd.setEnabled(false);
                    // A new Allergy is built from the form even for an update; addEntry then
                    // copies the stored entry's id onto it.
                    Allergy objAllergy = getEntry();

                    if (validateEntry(objAllergy)) {
                        boolean bolIsUpdate = false;

                        // A non-empty strEditId means a row was opened with editEntry, so its row
                        // is replaced rather than a new one added.
                        if (strEditId != null && !strEditId.equals("")) {
                            bolIsUpdate = true;
                        }

                        // Rows added from the form are always editable.
                        addEntry(objAllergy, bolIsUpdate, true);
                        clearComponents();
                    } else {
                        btnClear.setEnabled(true);
                        btnAdd.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new SpiritMessagePopup(true).showError("Error adding entry for component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));

                    btnClear.setEnabled(true);
                    btnAdd.setEnabled(true);
                }
            }
        });
        // Clearing also ends any edit in progress, because clearComponents empties strEditId.
        btnClear = ComponentUtilities.createButton("button.clear");
        btnClear.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                try {
                    clearComponents();
                } catch (Exception e) {
                    e.printStackTrace();
                    new SpiritMessagePopup(true).showError("Error clearing component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
                }
            }
        });

        // button panel
        FlowPanel pnlButtonPanel = new FlowPanel();
        pnlButtonPanel.setStyleName("buttonPanel-right");
        pnlButtonPanel.add(btnAdd);
        pnlButtonPanel.add(btnClear);


        // layout
        pnlSection.addCenter(tblOverview);
        pnlSection.addLeft(lblIntoleranceType, cbxIntoleranceType);
        pnlSection.addRight(lblAgent, cbxAgent);
        pnlSection.addLeft(lblStatus, cbxStatus);
        pnlSection.addRight(lblClinicalStatus, cbxClinicalStatus);
        pnlSection.addLeft(lblSeverity, cbxSeverity);
        pnlSection.addRight(lblDescription, txtDescription, 2);
        pnlSection.addLeft(lblDateFrom, datDateFrom);
        pnlSection.addLeft(lblDateTo, datDateTo);
        pnlSection.addCenter(secClinicalManifestationSection);
        pnlSection.addLeft(htmlValidation);
        pnlSection.addRight(pnlButtonPanel);

        // Called last, when cbxStatus exists, so the default status can be selected.
        setDefaultValues();
    }

    private void setDefaultValues() throws Exception {
        // The default status is set once the Status scheme set has loaded (at once where the
        // client already holds it). Until then the combo has no selection, and a loading failure
        // leaves it empty. This runs from init and clearComponents, so every cleared form starts
        // at "active".
        VSAccessClient.intance().accessSchemeSet(CSDefinition.CDA, SchemeSetDefinition.Status, new VSAccessAsynch<SchemeSet>() {
            @Override
            public void loaded(SchemeSet obj) {
                try {
                    // A late default must not replace the values of an entry opened for edit.
                    if ("".equals(strEditId)) cbxStatus.getDataProvider().setSelected("active");
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.severe("setDefaultValues: Setting allergy status value from valueSet '" + SchemeSetDefinition.Status + "' failed." + e.getMessage());
                }

            }

            public void failed(Throwable loadingError) {
            }
        });
    }

    /**
     * Eight column keys; getTableEntry must return its values in this same order.
     */
    private List<String> getTableHeader() throws Exception {
        List<String> objHeaderList = new ArrayList<String>();

        objHeaderList.add(strLabelPrefix + "intoleranceType");
        objHeaderList.add(strLabelPrefix + "status");
        objHeaderList.add(strLabelPrefix + "description");
        objHeaderList.add(strLabelPrefix + "agent");
        objHeaderList.add(strLabelPrefix + "severity");
        objHeaderList.add(strLabelPrefix + "clinical.status");
        objHeaderList.add(strLabelPrefix + "dateFrom");
        objHeaderList.add(strLabelPrefix + "dateTo");

        return objHeaderList;
    }

    /**
     * Returns one display string per header column, in header order; a missing field gives "". A
     * null allergy gives an empty list. The status column shows the text cbxStatus holds for the
     * status code's string key, so it follows that combo's current language.
     */
    private List<String> getTableEntry(Allergy objAllergy) throws Exception {
        List<String> objValueList = new ArrayList<String>();

        if (objAllergy != null) {
            objValueList.add((objAllergy.getIntoleranceType() != null ? objAllergy.getIntoleranceType().getDisplay() : ""));
            objValueList.add((objAllergy.getStatusCode() != null ? cbxStatus.getDataProvider().textForKey(objAllergy.getStatusCode().toString()) : ""));
            objValueList.add((objAllergy.getAllergyDescription() != null && objAllergy.getAllergyDescription().getValue() != null ? objAllergy.getAllergyDescription().getValue().getDisplay() : ""));
            objValueList.add((objAllergy.getAgent() != null ? objAllergy.getAgent().getDisplay() : ""));
            objValueList.add(((objAllergy.getSeverity() != null && objAllergy.getSeverity().getValue() != null ? objAllergy.getSeverity().getValue().getDisplay() : "")));
            objValueList.add(((objAllergy.getStatus() != null && objAllergy.getStatus().getValue() != null ? objAllergy.getStatus().getValue().getDisplay() : "")));
            objValueList.add(getDateTimeMapper().formatDate(objAllergy.getEffectiveTime()));
            objValueList.add(getDateTimeMapper().formatDate(objAllergy.getEndTime()));
        }

        return objValueList;
    }

    @Override
    public void setSectionEntries(List<Allergy> objAllergyList) throws Exception {
        if (objAllergyList != null && !objAllergyList.isEmpty()) {
            for (Allergy objAllergy : objAllergyList) {
                boolean bolIsEditable = isEditableEntry(objAllergy);
                String strId = tblOverview.addEntry(getTableEntry(objAllergy), bolIsEditable);
                objAllergyMap.put(strId, objAllergy);
            }

            changeSectionStatus();
        }
    }

    /**
     * Checks whether an entry can be edited/deleted, or is fixed.
     *
     * Allergies with a known code, corrispondent to the entries of
     * the Nullflavor Allergy Statement, are by default are not editable.
     *
     * @param objAllergy allergy entry
     *
     * @return boolean editable/not editable
     *
     * @throws Exception
     */
    private boolean isEditableEntry(Allergy objAllergy) throws Exception {
        // An entry is fixed only when its description carries a non-empty code found in the
        // UnknownAllergyCode scheme set. A missing code, a code not in the set, or a
        // CodeSystemException all leave it editable. The entry made by onStatusContextSelect has
        // such a code, so it stays fixed when reloaded.
        if (objAllergy != null &&
            objAllergy.getAllergyDescription() != null &&
            objAllergy.getAllergyDescription().getValue() != null &&
            objAllergy.getAllergyDescription().getValue().getCode() != null &&
            !objAllergy.getAllergyDescription().getValue().getCode().equals("")) {
            String strCode = objAllergy.getAllergyDescription().getValue().getCode();

            try {
                Code objCode = VSAccessClient
                        .intance()
                        .geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownAllergyCode)
                        .getCodeNN(strCode);

                if (objCode == null) {
                    return true;
                }

                return false;
            } catch (CodeSystemException e) {
                return true;
            }

        }

        return true;
    }

    @Override
    protected Allergy getEntry() throws Exception {
        Allergy objAllergy = new Allergy();

        ConceptDescriptor objIntoleranceType = cbxIntoleranceType.selectedCustom();
        String strStatusCode = cbxStatus.selectedKey();
        String strAllergyDescription = txtDescription.getText();
        Date objDateTo = datDateTo.getValue();
        Date objDateFrom = datDateFrom.getValue();

        Value objSeverity = cbxSeverity.selectedCustom();
        Value objClinicalStatus = cbxClinicalStatus.selectedCustom();
        List<Reaction> objManifestedReactionList = secClinicalManifestationSection.getClinicalManifestationList();
        ConceptDescriptor objAllergen = cbxAgent.selectedCustom();

        objAllergy.setStatusCode(EnumStatusCode.getStatusCode(strStatusCode));
        objAllergy.setEffectiveTime(objDateFrom);
        objAllergy.setEndTime(objDateTo);
        objAllergy.setIntoleranceType(objIntoleranceType);
        objAllergy.setAllergyDescription(FormsMapper.mapValue(strAllergyDescription));
        objAllergy.setAgent(objAllergen);
        objAllergy.setSeverity(objSeverity);
        objAllergy.setStatus(objClinicalStatus);

        // Reactions are appended to the new allergy's own list only when the subsection returns
        // one.
        if (objManifestedReactionList != null) {
            objAllergy.getManifestedReactionList().addAll(objManifestedReactionList);
        }

        return objAllergy;
    }

    @Override
    public boolean validateEntry(Allergy objAllergy) throws Exception {
        boolean bolIsValid = true;
        String strValidationResult = "";

        if (objAllergy.getIntoleranceType() == null || !objAllergy.getIntoleranceType().hasValue()) {
            lblIntoleranceType.setStyleName("header6_invalid");
            bolIsValid = false;
        } else {
            lblIntoleranceType.removeStyleName("header6_invalid");
        }

        if (objAllergy.getStatusCode() == null || objAllergy.getStatusCode().equals("")) {
            lblStatus.setStyleName("header6_invalid");
            bolIsValid = false;
        } else {
            lblStatus.removeStyleName("header6_invalid");
        }

        // Checked even while the end date is hidden; onChange sets it to null then, so only the
        // start date is present.
        if (!getDateTimeMapper().validateDateRange(objAllergy.getEffectiveTime(), objAllergy.getEndTime())) {
            lblDateFrom.setStyleName("header6_invalid");
            lblDateTo.setStyleName("header6_invalid");

            strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
            bolIsValid = false;
        } else {
            lblDateFrom.removeStyleName("header6_invalid");
            lblDateTo.removeStyleName("header6_invalid");
        }

        htmlValidation.setHTML(strValidationResult);

        return bolIsValid;
    }

    /**
     * Removes every invalid mark that validateEntry can set, so a cleared form shows no stale
     * errors.
     */
    private void clearStyles() throws Exception {
        lblIntoleranceType.removeStyleName("header6_invalid");
        lblStatus.removeStyleName("header6_invalid");
        lblDateFrom.removeStyleName("header6_invalid");
        lblDateTo.removeStyleName("header6_invalid");
    }

    @Override
    protected void addEntry(Allergy objAllergy, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
        if (bolIsUpdate) {
            // An update keeps the table row id, so the map entry under strEditId is replaced
            // rather than duplicated.
            // The entry built from the form keeps the stored entry's id.
            objAllergy.setId(objAllergyMap.get(strEditId).getId());
            tblOverview.updateEntry(strEditId, getTableEntry(objAllergy));
            objAllergyMap.put(strEditId, objAllergy);
        } else {
            // A new entry gets a fresh identifier; the table returns the row id used as its map
            // key.
            objAllergy.setId(new Identifier(randomUUID()));

            String strId = tblOverview.addEntry(getTableEntry(objAllergy), bolIsEditable);
            objAllergyMap.put(strId, objAllergy);
        }
    }

    @Override
    protected boolean editEntry(String strId) throws Exception {
        Allergy objAllergy = objAllergyMap.get(strId);

        if (objAllergy != null) {
            cbxStatus.getDataProvider().setSelected(objAllergy.getStatusCode() != null ? objAllergy.getStatusCode().toString() : "");
            cbxIntoleranceType.setSelectedCustom(objAllergy.getIntoleranceType());
            txtDescription.setText((objAllergy.getAllergyDescription() != null && objAllergy.getAllergyDescription().getValue() != null ? objAllergy.getAllergyDescription().getValue().getDisplay() : ""));
            cbxSeverity.setSelectedCustom(objAllergy.getSeverity());
            cbxClinicalStatus.setSelectedCustom(objAllergy.getStatus());
            // Dates are set after the status, so if selecting the status runs onChange and clears
            // the end date, the stored end date is still written back.
            datDateFrom.setValue(objAllergy.getEffectiveTime());
            datDateTo.setValue(objAllergy.getEndTime());
            cbxAgent.setSelectedCustom(objAllergy.getAgent());
            secClinicalManifestationSection.setData(objAllergy.getManifestedReactionList());

            // Once this is non-empty, a default status still loading from the preceding
            // clearComponents leaves the loaded status alone.
            strEditId = strId;

            return true;
        }

        return false;
    }

    @Override
    protected boolean removeEntry(String strId) throws Exception {
        boolean bolRemoved = tblOverview.removeEntry(strId);
        if (bolRemoved) {
            objAllergyMap.remove(strId);
            // Removing the row in edit ends the edit, so the next add makes a new row.
            if (strId.equals(strEditId)) strEditId = "";
            changeSectionStatus();
        } else {
            throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
        }

        return bolRemoved;
    }

    @Override
    protected List<Entry> getEntryList() throws Exception {
        return new ArrayList<Entry>(objAllergyMap.values());
    }

    @Override
    public void clearComponents() throws Exception {
        cbxIntoleranceType.getDataProvider().clearSelection();
        txtDescription.setText("");
        cbxAgent.getDataProvider().clearSelection();
        datDateTo.setValue(null);
        datDateFrom.setValue(null);
        cbxClinicalStatus.getDataProvider().clearSelection();
        cbxSeverity.getDataProvider().clearSelection();
        cbxStatus.getDataProvider().clearSelection();
        htmlValidation.setHTML("");
        secClinicalManifestationSection.reset();
        strEditId = "";

        btnClear.setEnabled(true);
        btnAdd.setEnabled(true);

        changeSectionStatus();
        clearStyles();
        setDefaultValues();
    }

    @Override
    public void reset() throws Exception {
        if (objSection.getEntryList() != null) {
            objSection.getEntryList().clear();
        }

        tblOverview.clearTable();
        objAllergyMap.clear();

        clearComponents();
    }

    /**
     * Example: a selected key equal to EnumStatusCode.Completed's string shows the end date; an
     * active status hides it and nulls its value, so getEntry stores no end time for it.
     */
    public void onChange() throws Exception {
        String strStatus = cbxStatus.selectedKey();

        if (strStatus != null && (strStatus.equals(EnumStatusCode.Completed.toString()) || strStatus.equals(EnumStatusCode.Aborted.toString()))) {
            lblDateTo.setVisible(true);
            datDateTo.setVisible(true);
        } else {
            lblDateTo.setVisible(false);
            datDateTo.setVisible(false);

            // reset value
            datDateTo.setValue(null);
        }
    }

    /**
     * The button's action string selects the handler and its id is the table row id. Any action
     * other than "remove" or "edit" throws.
     */
    public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
        String strButtonAction = objPushButton.getAction();

        if (strButtonAction.equals("remove")) {
            removeEntry(objPushButton.getId());
        } else if (strButtonAction.equals("edit")) {
            clearComponents();
            editEntry(objPushButton.getId());
        } else {
            throw new Exception("Button action '" + strButtonAction + "' is not supported.");
        }
    }

    @Override
    public void onStatusContextSelect(String strItemValue) {
        if (strItemValue != null) {
            try {
                Allergy objAllergy = new Allergy();

                objAllergy.setIntoleranceType(
                        FormsMapper.codeConceptDescriptorConverter.toCustom(
                            VSAccessClient
                                .intance()
                                .geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.AllergyCode)
                                .getCodeNN("420134006")
                        )
                );

                objAllergy.setAllergyDescription(
                        FormsMapper.codeValueConverter.toCustom(
                            VSAccessClient
                                .intance()
                                .geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownAllergyCode)
                                .getCodeNN(strItemValue)
                        )
                );

                // reset clears every existing entry and empties strEditId, so addEntry takes the
                // new-row path and this entry ends up alone.
                reset();
                // Passed as not editable, so the row has no working edit or remove action.
                addEntry(objAllergy, false, false);
                // Needed again because the call inside reset saw an empty map.
                changeSectionStatus();
            } catch (Throwable e) {
                e.printStackTrace();
                new SpiritMessagePopup(true).showError("Error when try to set unknown entry for component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
            }
        }
    }

    @Override
    public boolean hasContent() {
        if (!objAllergyMap.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Unlike onLanguageChange, the combo boxes are not relabelled here.
     */
    public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
        tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
        secClinicalManifestationSection.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);

        changeLanguage(objLanguageProperties);
    }

    public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
        tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
        secClinicalManifestationSection.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);

        changeLanguage(objLanguageProperties);

        // Runs after changeLanguage, so each combo receives the newly translated label text,
        // including the required flag on intolerance type and status.
        cbxAgent.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblAgent.getText());
        cbxClinicalStatus.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblClinicalStatus.getText());
        cbxIntoleranceType.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblIntoleranceType.getText());
        cbxSeverity.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblSeverity.getText());
        cbxStatus.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblStatus.getText());
    }

    @Override
    protected void changeLanguage(LanguageProperties objLanguageProperties) {
        super.changeLanguage(objLanguageProperties);

        lblIntoleranceType.setText(objLanguageProperties.getString(strLabelPrefix + "intoleranceType") + strRequiredFlag);
        lblStatus.setText(objLanguageProperties.getString(strLabelPrefix + "status") + strRequiredFlag);
        lblAgent.setText(objLanguageProperties.getString(strLabelPrefix + "agent"));
        lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
        lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
        lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
        lblSeverity.setText(objLanguageProperties.getString(strLabelPrefix + "severity"));
        lblClinicalStatus.setText(objLanguageProperties.getString(strLabelPrefix + "clinical.status"));

        // buttons
        btnAdd.setText(objLanguageProperties.getString("button.add"));
        btnClear.setText(objLanguageProperties.getString("button.clear"));
    }
}
