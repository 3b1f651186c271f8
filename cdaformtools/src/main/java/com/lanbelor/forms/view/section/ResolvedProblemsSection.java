/*
 * Provides a GWT form section for entering resolved problems: problem code, observation,
 * description, severity, clinical status and a date range. The Add button builds a Problem from
 * the widgets, validates it, and either inserts it as a new row in the overview table or replaces
 * the row opened for edit. The edit and remove push buttons in the table call back into onClick.
 * Each row's Problem is kept in a map under the row id the table returned. strEditId is shared
 * state: it is empty for a new entry, set by editEntry, and reset by clearComponents and by
 * removing that row. A status context choice replaces every entry with one locked entry built from
 * the unknown-resolved-problem value set.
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
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Problem;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.constant.EnumStatusCode;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SValueSetComboValue;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.access.VSAccessAsynch;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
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
 * <p>Title: ResolvedProblemsSection</p>
 * <p/>
 * <p>Description: UI part for Resolved problems section</p>
 * <p/>
 */
public class ResolvedProblemsSection extends EntrySection<Problem> implements SpiritPushListener {

    /**
     * Used only by setDefaultValues to log a failed default selection.
     */
    public Logger logger = Logger.getLogger(getClass().toString());

    /**
     * Prefix for the language keys of the labels and the table header. Labels start out showing
     * the raw key until changeLanguage puts the translated text in.
     */
    private static String strLabelPrefix = "section.resolved.problems.";
    /**
     * Appended only to the observation label, in init and in changeLanguage, matching the one
     * field that validateEntry requires.
     */
    private static String strRequiredFlag = " *";

    /**
     * Row id of the table entry that is loaded in the form. The empty string means the next Add
     * inserts a new row, and any other value makes addEntry update that row.
     */
    private String strEditId = "";
    /**
     * Maps the row ids returned by SpiritEntryTable to the Problem shown in that row. getEntryList
     * and hasContent read only this map, so each table add, update or remove is paired with a
     * change here.
     */
    private HashMap<String, Problem> objProblemMap = new HashMap<>();

    private SpiritEntryTable tblOverview;

    private Label lblProblem;
    private SValueSetComboConceptDescriptor cbxProblem;

    private Label lblObservation;
    private SValueSetComboValue cbxObservation;

    private Label lblDescription;
    private TextArea txtDescription;

    private Label lblSeverity;
    private SValueSetComboValue cbxSeverity;

    private Label lblClinicalStatus;
    private SValueSetComboValue cbxClinicalStatus;

    private Label lblDateFrom;
    private DateBox datDateFrom;

    private Label lblDateTo;
    private DateBox datDateTo;

    private HTML htmlValidation;

    private Button btnAdd;
    private Button btnClear;

    @Deprecated
    public ResolvedProblemsSection(boolean bolRequiredSection) throws Exception {
        // Builds a fresh data section and uses the section's own language key as its label.
        super("section.resolved.problems", bolRequiredSection, new com.lanbelor.cda.base.data.section.ResolvedProblemsSection());

        // Runs after the super call because it uses the inherited pnlSection and date-time mapper.
        init();
        // Uses the same scheme set that onStatusContextSelect reads codes from and that
        // isEditableEntry checks against.
        initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownResolvedProblemCode);
    }

    public ResolvedProblemsSection(String strLabel, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<Problem> objSection) throws Exception {
        // Takes its label and data section from the caller. After that it builds the same widgets
        // and status setup as the deprecated constructor.
        super(strLabel, bolRequiredSection, objSection);

        init();
        initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownResolvedProblemCode);
    }

    private void init() throws Exception {
        // Created first, with this section as listener, so that the table's edit and remove
        // buttons reach onClick.
        tblOverview = new SpiritEntryTable(this, getTableHeader());

        lblProblem = new Label(strLabelPrefix + "problem");
        cbxProblem = FormsComboBoxUtilities.getInstance().createProblemCombobox(false);

        lblObservation = new Label(strLabelPrefix + "observation" + strRequiredFlag);
        // The observation combo is the only one created with true, and its label is the only one
        // with the required flag.
        cbxObservation = FormsComboBoxUtilities.getInstance().createObservationCombobox(true);

        lblDescription = new Label(strLabelPrefix + "description");
        txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");

        lblDateFrom = new Label(strLabelPrefix + "dateFrom");
        datDateFrom = new DateBox();
        // Both date boxes get their format from the same mapper that later checks their text in
        // validateEntry and formats the table dates.
        getDateTimeMapper().setDateTimeFormat(datDateFrom);

        lblDateTo = new Label(strLabelPrefix + "dateTo");
        datDateTo = new DateBox();
        getDateTimeMapper().setDateTimeFormat(datDateTo);

        lblSeverity = new Label(strLabelPrefix + "severity");
        cbxSeverity = FormsComboBoxUtilities.getInstance().createSeverityCombobox(false);

        lblClinicalStatus = new Label(strLabelPrefix + "clinical.status");
        cbxClinicalStatus = FormsComboBoxUtilities.getInstance().createClinicalStatusCombobox(false);

        htmlValidation = new HTML();
        htmlValidation.setStyleName("section-Validation");

        btnAdd = ComponentUtilities.createButton("button.add");
        // Both buttons are disabled while the entry is handled. On success clearComponents enables
        // them again. On a failed validation or an exception they are enabled here, so the user
        // can correct the form and retry.
        btnAdd.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent objEvent) {
                try {
                    btnClear.setEnabled(false);
                    btnAdd.setEnabled(false);

                    Problem objProblem = getEntry();
                    if (validateEntry(objProblem)) {
                        boolean bolIsUpdate = false;
                        // A non-empty id means the form holds a row opened through edit, so
                        // addEntry replaces that row instead of adding one.
                        if (strEditId != null && !strEditId.equals("")) {
                            bolIsUpdate = true;
                        }

                        addEntry(objProblem, bolIsUpdate, true);
                        // Also empties strEditId, so after an update the next Add creates a new
                        // row.
                        clearComponents();
                    } else {
                        btnClear.setEnabled(true);
                        btnAdd.setEnabled(true);
                    }
                } catch (Exception objEx) {
                    objEx.printStackTrace();
                    // Shows the stack trace in a popup. The buttons are enabled again afterwards
                    // so the form stays usable.
                    new SpiritMessagePopup(true).showError("Error adding entry for component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(objEx));
                    btnClear.setEnabled(true);
                    btnAdd.setEnabled(true);
                }
            }
        });

        btnClear = ComponentUtilities.createButton("button.clear");
        btnClear.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent objEvent) {
                try {
                    clearComponents();
                } catch (Exception objEx) {
                    objEx.printStackTrace();
                    new SpiritMessagePopup(true).showError("Error clearing component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(objEx));
                }
            }
        });

        // Panel for Add and Clear buttons
        FlowPanel pnlButtonPanel = new FlowPanel();
        pnlButtonPanel.setStyleName("buttonPanel-right");
        pnlButtonPanel.add(btnAdd);
        pnlButtonPanel.add(btnClear);


        // The table sits centred above the fields. The fields are placed in left and right columns
        // in the order they are added.
        pnlSection.addCenter(tblOverview);

        pnlSection.addLeft(lblProblem, cbxProblem);
        pnlSection.addRight(lblDescription, txtDescription, 2);
        pnlSection.addLeft(lblObservation, cbxObservation);
        pnlSection.addLeft(lblSeverity, cbxSeverity);
        pnlSection.addRight(lblClinicalStatus, cbxClinicalStatus);
        pnlSection.addLeft(lblDateFrom, datDateFrom);
        pnlSection.addRight(lblDateTo, datDateTo);

        pnlSection.addLeft(htmlValidation);
        pnlSection.addRight(pnlButtonPanel);

        // Called last, once cbxProblem exists, because the asynchronous callback reads its data
        // provider.
        setDefaultValues();
    }

    private void setDefaultValues() throws Exception {
        // Loads the problem-code scheme set asynchronously. The loaded set itself is not read; the
        // call only waits for it before preselecting a fixed code in the problem combo. If loading
        // fails, nothing is selected.
        VSAccessClient.intance().accessSchemeSet(CSDefinition.CDA, SchemeSetDefinition.ProblemCode, new VSAccessAsynch<SchemeSet>() {
            public void failed(Throwable objLoadingError) {
                // Do nothing
            }

            public void loaded(SchemeSet objSchemeSet) {
                try {
                    ValueSetDataProvider objProvider = cbxProblem.getDataProvider();
                    // Setting default diagnosis code
                    String strDiagnosisCode = "282291009";
                    // A late default must not replace the values of an entry opened for edit.
                    if ("".equals(strEditId)) objProvider.setSelected(strDiagnosisCode);
                } catch (Throwable ex) {
                    // A failed selection is only logged, so the form stays usable with no default
                    // problem.
                    ex.printStackTrace();
                    logger.warning("setDefaultValues: Setting diagnosis value from valueSet '"+SchemeSetDefinition.ProblemCode+"' failed. "+ex.getMessage());
                }
            }
        });
    }

    /**
     * The column order here must match the value order in getTableEntry. Each header is a language
     * key that the table translates.
     */
    private List<String> getTableHeader() throws Exception {
        List<String> objHeaderList = new ArrayList<String>();
        objHeaderList.add(strLabelPrefix + "observation");
        objHeaderList.add(strLabelPrefix + "problem");
        objHeaderList.add(strLabelPrefix + "description");
        objHeaderList.add(strLabelPrefix + "severity");
        objHeaderList.add(strLabelPrefix + "clinical.status");
        objHeaderList.add(strLabelPrefix + "dateFrom");
        objHeaderList.add(strLabelPrefix + "dateTo");

        return objHeaderList;
    }

    /**
     * Returns one display string per column, in header order. Each coded field is checked for null
     * on both the wrapper and its value, and it shows "" when either is missing. A null problem
     * gives an empty list.
     */
    private List<String> getTableEntry(Problem objProblem) throws Exception {
        List<String> objValueList = new ArrayList<String>();
        if (objProblem != null) {
            // Example: an observation whose value is null shows "" rather than throwing.
            objValueList.add(objProblem.getObservation() != null && objProblem.getObservation().getValue() != null ? objProblem.getObservation().getValue().getDisplay() : "");
            objValueList.add(objProblem.getProblem() != null ? objProblem.getProblem().getDisplay() : "");
            objValueList.add(objProblem.getDescription());
            objValueList.add(objProblem.getSeverity() != null && objProblem.getSeverity().getValue() != null ? objProblem.getSeverity().getValue().getDisplay() : "");
            objValueList.add(objProblem.getStatus() != null && objProblem.getStatus().getValue() != null ? objProblem.getStatus().getValue().getDisplay() : "");
            // Dates use the section's date-time mapper, the same format as the date boxes.
            objValueList.add(getDateTimeMapper().formatDate(objProblem.getEffectiveTime()));
            objValueList.add(getDateTimeMapper().formatDate(objProblem.getEndTime()));
        }

        return objValueList;
    }

    @Override
    public void setSectionEntries(List<Problem> objProblemList) throws Exception {
        // Add given entries to the overview table
        if (objProblemList != null && !objProblemList.isEmpty()) {
            String strId;
            for (Problem objProblem : objProblemList) {
                boolean bolIsEditable = isEditableEntry(objProblem);
                strId = tblOverview.addEntry(getTableEntry(objProblem), bolIsEditable);
                objProblemMap.put(strId, objProblem);
            }

            changeSectionStatus();
        }
    }

    /**
     * Returns false only when the observation code is found in the unknown-resolved-problem scheme
     * set. Those are the entries that onStatusContextSelect creates, and it also adds them as not
     * editable. A missing or empty code, a null lookup result or a CodeSystemException all leave
     * the row editable.
     */
    private boolean isEditableEntry(Problem objProblem) throws Exception {
        if (objProblem != null) {
            if (objProblem.getObservation() != null && objProblem.getObservation().getValue() != null && objProblem.getObservation().getValue().getCode() != null && !objProblem.getObservation().getValue().getCode().equals("")) {
                String strCode = objProblem.getObservation().getValue().getCode();
                try {
                    // A synchronous lookup: the code is looked up directly in the scheme set
                    // returned by the call, with no callback.
                    Code objCode = VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownResolvedProblemCode).getCodeNN(strCode);
                    if (objCode == null) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (CodeSystemException objEx) {
                    // Code is not found in predefined ValueSet List
                    return true;
                }
            } else {
                return true;
            }
        }

        return true;
    }

    @Override
    protected Problem getEntry() throws Exception {
        Problem objProblem = new Problem();

        ConceptDescriptor objProblemCode = cbxProblem.selectedCustom();
        Value objObservation = cbxObservation.selectedCustom();
        String strDescription = txtDescription.getText();
        Date objDateTo = datDateTo.getValue();
        Date objDateFrom = datDateFrom.getValue();
        Value objSeverity = cbxSeverity.selectedCustom();
        Value objClinicalStatus = cbxClinicalStatus.selectedCustom();

        // setting entry result
        objProblem.setProblem(objProblemCode);
        objProblem.setObservation(objObservation);
        objProblem.setDescription(strDescription);
        objProblem.setSeverity(objSeverity);
        objProblem.setStatus(objClinicalStatus);
        objProblem.setEffectiveTime(objDateFrom);
        objProblem.setEndTime(objDateTo);

        return objProblem;
    }

    @Override
    public boolean validateEntry(Problem objEntry) throws Exception {
        boolean bolIsValid = true;
        String strValidationResult = "";

        // Observation
        if (objEntry.getObservation() == null || !objEntry.getObservation().hasValue()) {
            lblObservation.setStyleName("header6_invalid");
            bolIsValid = false;
        } else {
            lblObservation.removeStyleName("header6_invalid");
        }

        // Effective time
        boolean bolIsValidDateFrom = true;
        // Checks the typed text of the box, not its parsed Date value, so text the box could not
        // parse is still reported.
        if (!getDateTimeMapper().validateDate(datDateFrom.getTextBox().getText(), false)) {
            lblDateFrom.setStyleName("header6_invalid");
            strValidationResult = strValidationResult + "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
            bolIsValid = false;
            bolIsValidDateFrom = false;
        } else {
            lblDateFrom.removeStyleName("header6_invalid");
        }

        // End time
        boolean bolIsValidtDateTo = true;
        if (!getDateTimeMapper().validateDate(datDateTo.getTextBox().getText(), false)) {
            lblDateTo.setStyleName("header6_invalid");
            strValidationResult = strValidationResult + "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
            bolIsValid = false;
            bolIsValidtDateTo = false;
        } else {
            lblDateTo.removeStyleName("header6_invalid");
        }

        // Period
        if (!getDateTimeMapper().validateDateRange(objEntry.getEffectiveTime(), objEntry.getEndTime())) {
            lblDateFrom.setStyleName("header6_invalid");
            lblDateTo.setStyleName("header6_invalid");
            strValidationResult = strValidationResult + "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
            bolIsValid = false;
        } else {
            if (bolIsValidDateFrom) {
                lblDateFrom.removeStyleName("header6_invalid");
            }
            if (bolIsValidtDateTo) {
                lblDateTo.removeStyleName("header6_invalid");
            }
        }

        // Replaces the previous messages. A fully valid entry sets "", which clears them.
        htmlValidation.setHTML(strValidationResult);

        return bolIsValid;
    }

    /**
     * Used by clearComponents so that a cleared form shows no field marked invalid.
     */
    private void clearStyles() throws Exception {
        lblObservation.removeStyleName("header6_invalid");
        lblDateFrom.removeStyleName("header6_invalid");
        lblDateTo.removeStyleName("header6_invalid");
    }

    @Override
    protected void addEntry(Problem objEntry, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
        if (bolIsUpdate) { // updating existing entry
            // The entry built from the form keeps the stored entry's id and status code.
            objEntry.setId(objProblemMap.get(strEditId).getId());
            objEntry.setStatusCode(objProblemMap.get(strEditId).getStatusCode());
            // Only the cell values change; the row keeps its id, so the map key stays valid.
            tblOverview.updateEntry(strEditId, getTableEntry(objEntry));
            objProblemMap.put(strEditId, objEntry);
        } else { // inserting new entry
            objEntry.setId(new Identifier(randomUUID()));
            objEntry.setStatusCode(EnumStatusCode.Completed);
            String strId = tblOverview.addEntry(getTableEntry(objEntry), bolIsEditable);
            objProblemMap.put(strId, objEntry);
        }
    }

    @Override
    protected boolean editEntry(String strId) throws Exception {
        Problem objProblem = objProblemMap.get(strId);
        if (objProblem != null) {
            cbxProblem.setSelectedCustom(objProblem.getProblem());
            cbxObservation.setSelectedCustom(objProblem.getObservation());
            txtDescription.setText(objProblem.getDescription());
            cbxSeverity.setSelectedCustom(objProblem.getSeverity());
            cbxClinicalStatus.setSelectedCustom(objProblem.getStatus());
            datDateFrom.setValue(objProblem.getEffectiveTime());
            datDateTo.setValue(objProblem.getEndTime());

            strEditId = strId;

            return true;
        }

        return false;
    }

    @Override
    protected boolean removeEntry(String strId) throws Exception {
        // Removes the table row first. The map entry is dropped only if that succeeds, and a
        // failure is thrown instead of returned as false.
        boolean bolRemoved = tblOverview.removeEntry(strId);

        if (bolRemoved) // removing was succeeded
        {
            objProblemMap.remove(strId);
            // Removing the row in edit ends the edit, so the next add makes a new row.
            if (strId.equals(strEditId)) strEditId = "";
            changeSectionStatus();
            return bolRemoved;
        } else {
            throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
        }
    }

    @Override
    protected List<Entry> getEntryList() throws Exception {
        // A copy of the map's values, so callers can change the list without touching the map. Its
        // order follows the HashMap, not the table rows.
        return new ArrayList<Entry>(objProblemMap.values());
    }

    @Override
    public void clearComponents() throws Exception {
        cbxObservation.getDataProvider().clearSelection();
        cbxProblem.getDataProvider().clearSelection();
        txtDescription.setText("");
        datDateTo.setValue(null);
        datDateFrom.setValue(null);
        cbxClinicalStatus.getDataProvider().clearSelection();
        cbxSeverity.getDataProvider().clearSelection();

        htmlValidation.setHTML("");
        strEditId = "";

        btnClear.setEnabled(true);
        btnAdd.setEnabled(true);

        changeSectionStatus();
        clearStyles();

        // Every clear re-selects the default problem code. Before an edit, the edit's own values,
        // set right after, replace it, and a default that arrives later leaves them alone.
        setDefaultValues();
    }

    @Override
    public void reset() throws Exception {
        // Empties the inherited data section's list as well as the table and the map, so no
        // entries remain anywhere. It then resets the form.
        if (objSection.getEntryList() != null) {
            objSection.getEntryList().clear();
        }
        tblOverview.clearTable();
        objProblemMap.clear();

        clearComponents();
    }

    /**
     * Handles the push buttons in the overview table by their action string. Any action other than
     * remove or edit throws.
     */
    public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
        String strButtonAction = objPushButton.getAction();

        if (strButtonAction.equals("remove")) {
            removeEntry(objPushButton.getId());
        } else if (strButtonAction.equals("edit")) {
            // Clearing first drops any half-filled values, validation marks and previous edit id
            // before the chosen row is loaded.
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
                Problem objProblem = new Problem();
                SchemeSet objSchemeSet = VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.ProblemCode);
                objProblem.setProblem(FormsMapper.codeConceptDescriptorConverter.toCustom(objSchemeSet.getCodeNN("404684003")));

                objSchemeSet = VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownResolvedProblemCode);
                // An unknown item value makes this lookup fail before reset runs, so the existing
                // entries stay and the error goes to the popup.
                objProblem.setObservation(FormsMapper.codeValueConverter.toCustom(objSchemeSet.getCodeNN(strItemValue)));

                reset();
                // Added as not editable, which matches isEditableEntry locking rows whose code
                // comes from this scheme set.
                addEntry(objProblem, false, false);
                // Needed because reset's clearComponents refreshed the status while the section
                // was still empty.
                changeSectionStatus();
            } catch (Throwable objEx) {
                objEx.printStackTrace();
                new SpiritMessagePopup(true).showError("Error when try to set unknown entry for component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(objEx));
            }
        }
    }

    @Override
    public boolean hasContent() {
        if (!objProblemMap.isEmpty()) {
            return true;
        }
        return false;
    }

    public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
        // Passes the language to the table and relabels this section. Unlike onLanguageChange, it
        // does not pass the language to the combo boxes.
        tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
        changeLanguage(objLanguageProperties);
    }

    public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
        tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
        changeLanguage(objLanguageProperties);

        // Runs after changeLanguage so that each combo receives the label text already translated
        // for the new language.
        cbxClinicalStatus.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblClinicalStatus.getText());
        cbxObservation.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblObservation.getText());
        cbxProblem.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblProblem.getText());
        cbxSeverity.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblSeverity.getText());
    }

    @Override
    protected void changeLanguage(LanguageProperties objLanguageProperties) {
        // Sets every label and button text from the language keys. The observation label gets the
        // required flag appended again, as in init.
        super.changeLanguage(objLanguageProperties);

        lblProblem.setText(objLanguageProperties.getString(strLabelPrefix + "problem"));
        lblObservation.setText(objLanguageProperties.getString(strLabelPrefix + "observation") + strRequiredFlag);
        lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
        lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
        lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
        lblSeverity.setText(objLanguageProperties.getString(strLabelPrefix + "severity"));
        lblClinicalStatus.setText(objLanguageProperties.getString(strLabelPrefix + "clinical.status"));

        btnAdd.setText(objLanguageProperties.getString("button.add"));
        btnClear.setText(objLanguageProperties.getString("button.clear"));
    }
}
