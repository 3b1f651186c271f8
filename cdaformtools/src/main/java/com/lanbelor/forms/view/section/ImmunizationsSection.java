/*
 * Builds a GWT form section for entering immunization entries. A form of combo boxes, a dose
 * field, a description, a date and a negation checkbox sits below an overview table of the stored
 * entries. The Add button builds an Immunization from the form and validates it, then either
 * appends a new row with a fresh random id or replaces the row being edited. objImmunizationMap,
 * keyed by table row id, holds the entries behind the rows and feeds getEntryList and hasContent.
 * Edit and remove buttons in the table reach onClick, and the status context menu replaces every
 * entry with one non-editable "no immunization" entry.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Immunization;
import com.lanbelor.cda.base.data.entry.Product;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.forms.widget.SpiritNumericItem;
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

public class ImmunizationsSection extends EntrySection<Immunization> implements SpiritPushListener
{
    /**
     * Prefix for the language-resource keys. Labels are first created showing the raw key and get
     * their real text only when changeLanguage runs.
     */
    private static String strLabelPrefix = "section.immunizations.";
    /**
     * Appended only to the medication label, the one field that validateEntry requires to have a
     * value.
     */
    private static String strRequiredFlag = " *";
    /**
     * Row id of the entry loaded into the form for editing; empty means the next Add creates a new
     * row. editEntry sets it, clearComponents empties it, and removeEntry empties it when the
     * edited row is deleted.
     */
    private String strEditId = "";
    /**
     * Keys are the row ids returned by tblOverview.addEntry, not the entries' own identifiers. It
     * must stay in step with the table rows, because getEntryList and hasContent read only this
     * map. HashMap gives no iteration order, so getEntryList need not follow table order.
     */
    private HashMap<String, Immunization> objImmunizationMap = new HashMap<String, Immunization>();
    
    // Overview components.
    private SpiritEntryTable tblOverview;

    // Entry components.
    private Label lblMedication;
    /**
     * Its data provider is also asked for the "preferedDisplay" attribute, which getEntry stores
     * as the brand name.
     */
    private SValueSetComboConceptDescriptor cbxImmunization;

    /**
     * The route and approach-site combos are both optional; validateEntry never checks them.
     */
    private Label lblRouteOfAdministration;
    private SValueSetComboConceptDescriptor cbxRouteOfAdministration;

    private Label lblApproachSiteCode;
    private SValueSetComboConceptDescriptor cbxApproachSiteCode;

    /**
     * Its own isValid decides whether the dose input is acceptable; validateEntry only reads that
     * result.
     */
    private Label lblDoseQuantity;
    private SpiritNumericItem itmDoseQuantity;

    private Label lblDescription;
    private TextArea txtDescription;

    private Label lblEffectiveTime;
    private DateBox datEffectiveTime;

    private Label lblNegationInd;
    private CheckBox cbxNegationInd;
    
    // Validation.
    private HTML htmlValidation;
    
    // Buttons.
    private Button btnAdd;
    private Button btnClear;

    /**
     * Starts from a new, empty data section, so no rows are loaded.
     */
    @Deprecated
    public ImmunizationsSection(boolean bolRequiredSection) throws Exception
    {
        super("section.immunizations", bolRequiredSection, new
                com.lanbelor.cda.base.data.section.ImmunizationsSection());
        // init must run first because it creates the table and widgets that the later calls use.
        this.init();
        this.initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
    }

    /**
     * Loads the rows from the given data section's entries after the widgets exist.
     */
    @Deprecated
    public ImmunizationsSection(boolean bolRequiredSection,
            com.lanbelor.cda.base.data.section.ImmunizationsSection objImmunizationsSection) throws Exception    
    {
        super("section.immunizations", bolRequiredSection, objImmunizationsSection);
        this.init();
        this.setSectionEntries(objImmunizationsSection.getEntryList());
        this.initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
    }

    /**
     * Takes the section title from the caller and loads the entries of the given data section into
     * the table.
     */
    public ImmunizationsSection(String strTitle, boolean bolRequiredSection, boolean bolMulti,
            com.lanbelor.cda.base.data.section.base.EntrySection<Immunization> objSection) throws Exception
    {
        super(strTitle, bolRequiredSection, objSection);
        this.init();
        this.setSectionEntries(objSection.getEntryList());
        this.initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
    }

    /**
     * Creates every widget, wires the two buttons and places everything on pnlSection. The table
     * receives this section as its push-button listener, so row buttons reach onClick.
     */
    private void init() throws Exception
    {
        // Main section layout.
        this.tblOverview = new SpiritEntryTable(this, getTableHeader());

        // Medication identification.
        this.lblMedication = new Label(strLabelPrefix + "immunization");
        this.cbxImmunization = FormsComboBoxUtilities.getInstance().createImmunizationCombobox(false);
        // Without this attribute, selected() would not carry the brand name that getEntry reads.
        this.cbxImmunization.getDataProvider().otherOrAttributes().add("preferedDisplay");

        // Route of administration.
        this.lblRouteOfAdministration = new Label(strLabelPrefix + "routeOfAdministration");
        this.cbxRouteOfAdministration = FormsComboBoxUtilities.getInstance()
                .createRouteOfAdministrationCombobox(false);

        // Approach site code.
        this.lblApproachSiteCode = new Label(strLabelPrefix + "approachSiteCode");
        this.cbxApproachSiteCode = FormsComboBoxUtilities.getInstance().createApproachSiteCodeCombobox(false);

        // Dose quantity.
        this.lblDoseQuantity = new Label(strLabelPrefix + "doseQuantity");
        // The dose item takes its units from the DoseQuantityUnits scheme set.
        this.itmDoseQuantity = new SpiritNumericItem(strLabelPrefix + "doseQuantity",
                false, SchemeSetDefinition.DoseQuantityUnits);

        // Description.
        this.lblDescription = new Label(strLabelPrefix + "description");
        this.txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");

        // Immunization effective/start time.
        this.lblEffectiveTime = new Label(strLabelPrefix + "dateFrom");
        this.datEffectiveTime = new DateBox();
        // Uses the section's own date mapper, so the format set here matches the one validateEntry
        // checks against and getTableEntry prints with.
        this.getDateTimeMapper().setDateTimeFormat(this.datEffectiveTime);

        // Negation indicator.
        this.lblNegationInd = new Label(strLabelPrefix + "negationInd");
        this.cbxNegationInd = new CheckBox();

        // Error text container.
        this.htmlValidation = new HTML();
        this.htmlValidation.setStyleName("section-Validation");

        // Buttons
        this.btnAdd = ComponentUtilities.createButton("button.add");
        // Both buttons are disabled while an add runs so a second click cannot add twice. On
        // success clearComponents turns them back on. On failed validation or an exception this
        // handler turns them back on itself.
        this.btnAdd.addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                try
                {
                    btnClear.setEnabled(false);
                    btnAdd.setEnabled(false);

                    // Get entry.
                    Immunization objImmunization = getEntry();

                    // Validate entry.
                    if (validateEntry(objImmunization))
                    {
                        boolean bolIsUpdate = false;
                        // A non-empty edit id makes the add an update of that row instead of a new
                        // row.
                        if (strEditId != null && !strEditId.equals(""))
                        {
                            bolIsUpdate = true;
                        }

                        // Add new entry.
                        addEntry(objImmunization, bolIsUpdate, true);

                        // Clear components.
                        clearComponents();
                    }
                    else
                    {
                        // The form keeps its values so the user can correct the fields that
                        // validateEntry marked.
                        btnClear.setEnabled(true);
                        btnAdd.setEnabled(true);
                    }
                }
                catch (Exception excException)
                {
                    // Any failure while building, validating or storing the entry ends here and is
                    // shown in an error popup with the stack trace.
                    excException.printStackTrace();
                    SpiritMessagePopup objMessagePopup = new SpiritMessagePopup(true);
                    objMessagePopup.showError("Error adding entry for component '"
                            + this.getClass().toString() + "'!",
                            SpiritMessagePopup.convertStackTraceToString(excException));
                    btnClear.setEnabled(true);
                    btnAdd.setEnabled(true);
                }
            }
        });

        // Clear resets only the form, not the table. Because clearComponents empties strEditId, it
        // also cancels an edit in progress.
        this.btnClear = ComponentUtilities.createButton("button.clear");
        this.btnClear.addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                try
                {
                    clearComponents();
                }
                catch (Exception excException)
                {
                    excException.printStackTrace();
                    SpiritMessagePopup objMessagePopup = new SpiritMessagePopup(true);
                    objMessagePopup.showError("Error clearing component '"
                            + this.getClass().toString() + "'!",
                            SpiritMessagePopup.convertStackTraceToString(excException));
                }
            }
        });

        // Add and Clear sit together in a right-aligned panel placed after the validation text.
        FlowPanel pnlButtonPanel = new FlowPanel();
        pnlButtonPanel.setStyleName("buttonPanel-right");        
        pnlButtonPanel.add(this.btnAdd);
        pnlButtonPanel.add(this.btnClear);

        // Section layout.
        this.pnlSection.addCenter(this.tblOverview);
        // Fields alternate between the left and right columns of the section panel.
        this.pnlSection.addLeft(this.lblMedication, this.cbxImmunization);
        this.pnlSection.addRight(this.lblRouteOfAdministration, this.cbxRouteOfAdministration);
        this.pnlSection.addLeft(this.lblApproachSiteCode, this.cbxApproachSiteCode);
        this.pnlSection.addRight(this.lblDoseQuantity, this.itmDoseQuantity);
        this.pnlSection.addLeft(this.lblEffectiveTime, this.datEffectiveTime);
        this.pnlSection.addRight(this.lblDescription, this.txtDescription, 2);
        this.pnlSection.addLeft(this.lblNegationInd, this.cbxNegationInd);
        this.pnlSection.addLeft(this.htmlValidation);
        this.pnlSection.addRight(pnlButtonPanel);
    }

    /**
     * Column order here must match the order in which getTableEntry adds values: eight columns,
     * starting with the immunization and the brand name.
     */
    private List<String> getTableHeader() throws Exception
    {
        List<String> objHeaderList = new ArrayList<String>();
        objHeaderList.add(strLabelPrefix + "immunization");
        objHeaderList.add(strLabelPrefix + "brandname");
        objHeaderList.add(strLabelPrefix + "routeOfAdministration");
        objHeaderList.add(strLabelPrefix + "approachSite");
        objHeaderList.add(strLabelPrefix + "doseQuantity");
        objHeaderList.add(strLabelPrefix + "description");
        objHeaderList.add(strLabelPrefix + "dateFrom");
        objHeaderList.add(strLabelPrefix + "negationInd");

        return objHeaderList;
    }

    /**
     * Turns an entry into the eight cell strings of its table row; a null entry gives an empty
     * list. The first two cells depend on the case. With a medication they are its display and the
     * brand name. With a no-immunization code they are that code's display and a blank. Otherwise
     * both are blank.
     */
    private List<String> getTableEntry(Immunization objImmunization) throws Exception
    {
        List<String> objValueList = new ArrayList<String>();
        if (objImmunization != null)
        {
            if (objImmunization.getImmunization() != null &&
                    objImmunization.getImmunization().getMedication() != null &&
                    objImmunization.getImmunization().getMedication().hasValue())
            {
                objValueList.add(objImmunization.getImmunization().getMedication().getDisplay());
                objValueList.add(objImmunization.getImmunization().getMedicationName());
            }
            else if (objImmunization.getNoImmunization() != null
                    && objImmunization.getNoImmunization().hasValue())
            {
                objValueList.add(objImmunization.getNoImmunization().getDisplay());
                objValueList.add("");
            }
            else
            {
                objValueList.add("");
                objValueList.add("");
            }
            
            // A missing route or approach site gives an empty cell rather than failing.
            objValueList.add(((objImmunization.getRouteOfAdministration() != null)
                    ? objImmunization.getRouteOfAdministration().getDisplay() : ""));

            objValueList.add((objImmunization.getApproachSiteCode() != null)
                    ? objImmunization.getApproachSiteCode().getDisplay() : "");

            // Value and unit displays are joined by one space. For example, a value displayed as
            // "0.5" with unit "ml" gives "0.5 ml".
            objValueList.add((objImmunization.getDoseQuantity() != null)
                    ? objImmunization.getDoseQuantity().getValue().getDisplay()
                    + " " + objImmunization.getDoseQuantity().getUnit().getDisplay() : "");

            objValueList.add((objImmunization.getDescription() != null)
                    ? objImmunization.getDescription() : "");

            objValueList.add(this.getDateTimeMapper().formatDate(objImmunization.getEffectiveTime()));

            // Written as the text "true" or "false".
            objValueList.add(Boolean.toString(objImmunization.isNegationInd()));
        }

        return objValueList;
    }

    /**
     * Adds one row per entry and records each under the row id the table returns. Existing rows
     * are not removed first, so calling it again appends. A null or empty list adds nothing and
     * leaves the section status unchanged.
     */
    @Override
    public void setSectionEntries(List<Immunization> objImmunizationList) throws Exception
    {
        if (objImmunizationList != null && !objImmunizationList.isEmpty())
        {
            for (Immunization objImmunization : objImmunizationList)
            {
                boolean bolIsEditable = isEditableEntry(objImmunization);
                String strId = this.tblOverview.addEntry(this.getTableEntry(objImmunization),
                        bolIsEditable);
                this.objImmunizationMap.put(strId, objImmunization);
            }
            
            // Update section state.
            this.changeSectionStatus();
        }
    }

    /**
     * Rows holding a no-immunization code are shown without edit ability; every other entry,
     * including null, counts as editable.
     */
    private boolean isEditableEntry(Immunization objImmunization) throws Exception
    {
        if (objImmunization != null && objImmunization.getNoImmunization() != null
                && objImmunization.getNoImmunization().hasValue())
        {
            return false;
        }
        return true;
    }

    /**
     * Reads the current form values into a new Immunization. No id is set here; addEntry assigns
     * one. A Product is always created, even with nothing selected, which is why validateEntry
     * checks hasValue rather than null. The brand name is null when the combo has no data provider
     * or no selection.
     */
    @Override
    protected Immunization getEntry() throws Exception
    {
        // Create new entry.
        Immunization objImmunization = new Immunization();

        // Get entry values.
        ConceptDescriptor objMedicalProduct =
                this.cbxImmunization.selectedCustom();
        String strBrandname = ((this.cbxImmunization.getDataProvider() != null) &&
                this.cbxImmunization.getDataProvider().selected() != null)
                ? this.cbxImmunization.getDataProvider().selected()
                        .getAttrVal("preferedDisplay") : null;
        ConceptDescriptor objRouteOfAdministration =
                this.cbxRouteOfAdministration.selectedCustom();
        ConceptDescriptor objApproachSiteCode =
                this.cbxApproachSiteCode.selectedCustom();
        Value objDoseQuantity = this.itmDoseQuantity.getValue();
        String strDescription = this.txtDescription.getText();
        Date objEffectiveTime = this.datEffectiveTime.getValue();
        boolean bolNegationInd = this.cbxNegationInd.getValue();

        // Add entry values.
        objImmunization.setImmunization(new Product(objMedicalProduct, strBrandname));
        objImmunization.setRouteOfAdministration(objRouteOfAdministration);
        objImmunization.setApproachSiteCode(objApproachSiteCode);
        objImmunization.setDoseQuantity(objDoseQuantity);
        objImmunization.setDescription(strDescription);
        objImmunization.setEffectiveTime(objEffectiveTime);
        objImmunization.setNegationInd(bolNegationInd);

        return objImmunization;
    }

    /**
     * Every check runs even after one fails, so all bad fields are marked at once. Only an invalid
     * date adds a line of message text. The message area is overwritten on each call, which also
     * removes an older message.
     */
    @Override
    public boolean validateEntry(Immunization objImmunization) throws Exception
    {
        boolean bolIsValid = true;
        String strValidationResult = "";

        if (objImmunization.getImmunization() == null ||
                !objImmunization.getImmunization().hasValue())
        {
            // Marks the medication label; the marker is removed in the else branch or by
            // clearStyles.
            this.lblMedication.setStyleName("header6_invalid");
            bolIsValid = false;
        }
        else
        {
            this.lblMedication.removeStyleName("header6_invalid");
        }

        // Dose validity comes from the numeric item itself, not from the Value stored in the
        // entry.
        if (!this.itmDoseQuantity.isValid())
        {
            this.lblDoseQuantity.setStyleName("header6_invalid");
            bolIsValid = false;
        }
        else
        {
            this.lblDoseQuantity.removeStyleName("header6_invalid");
        }

        // Checks the raw text typed in the date box rather than the entry's Date, so text that the
        // box could not parse is still caught.
        boolean bolIsValidDate = this.getDateTimeMapper()
                .validateDate(this.datEffectiveTime.getTextBox().getText(), false);
        if (!bolIsValidDate)
        {
            this.lblEffectiveTime.setStyleName("header6_invalid");
            strValidationResult += "&nbsp;&nbsp;&nbsp;* "
                    + this.getLanguageProperties().getString("message.invalid.date") + "<br/>";
            bolIsValid = false;
        }
        else
        {
            this.lblEffectiveTime.removeStyleName("header6_invalid");
        }


        // Write validation result.
        this.htmlValidation.setHTML(strValidationResult);

        return bolIsValid;
    }

    /**
     * Removes the invalid marker from the three labels that validateEntry can mark.
     */
    private void clearStyles() throws Exception
    {
        this.lblMedication.removeStyleName("header6_invalid");
        this.lblDoseQuantity.removeStyleName("header6_invalid");
        this.lblEffectiveTime.removeStyleName("header6_invalid");
    }

    /**
     * On update the new entry takes over the stored entry's id, and its row and map value are
     * replaced under the same row id; bolIsEditable is ignored there. An update requires strEditId
     * to be a key in the map. Otherwise the entry gets a new random UUID identifier and a new row.
     */
    @Override
    protected void addEntry(Immunization objImmunization, boolean bolIsUpdate,
            boolean bolIsEditable) throws Exception
    {
        if (bolIsUpdate)
        {
            // The entry built from the form keeps the stored entry's id.
            objImmunization.setId(this.objImmunizationMap.get(strEditId).getId());
           this.tblOverview.updateEntry(this.strEditId, this.getTableEntry(objImmunization));
            // The map value is replaced, so the old entry object is no longer reachable from this
            // section.
            this.objImmunizationMap.put(strEditId, objImmunization);
        }
        else
        {
            objImmunization.setId(new Identifier(this.randomUUID()));
            String strId = this.tblOverview.addEntry(this.getTableEntry(objImmunization),
                    bolIsEditable);
            this.objImmunizationMap.put(strId, objImmunization);
        }
    }

    /**
     * Loads the stored entry for the row into the form and enters edit mode by saving the row id.
     * An unknown id returns false and leaves the form and the edit id unchanged. An entry without
     * a product selects nothing in the medication combo.
     */
    @Override
    protected boolean editEntry(String strId) throws Exception
    {
        Immunization objImmunization = this.objImmunizationMap.get(strId);
        if (objImmunization != null)
        {
            this.cbxImmunization.setSelectedCustom((objImmunization.getImmunization() != null)
                    ? objImmunization.getImmunization().getMedication() : null);
            this.cbxRouteOfAdministration.setSelectedCustom((objImmunization.getRouteOfAdministration() != null)
                    ? objImmunization.getRouteOfAdministration() : null);
            this.cbxApproachSiteCode.setSelectedCustom((objImmunization.getApproachSiteCode() != null)
                    ? objImmunization.getApproachSiteCode() : null);
            this.itmDoseQuantity.setValue(objImmunization.getDoseQuantity());
            this.txtDescription.setText(objImmunization.getDescription());
            this.datEffectiveTime.setValue(objImmunization.getEffectiveTime());
            this.cbxNegationInd.setValue(objImmunization.isNegationInd());

            // Set edit identifier.
            this.strEditId = strId;

            // Success only means the form was filled; the row is changed later, when Add is
            // pressed.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Removes the table row first and the map entry only when that succeeded. If the table reports
     * no removal, an exception is thrown and the map is left as it was.
     */
    @Override
    protected boolean removeEntry(String strId) throws Exception
    {
        boolean bolRemoved = this.tblOverview.removeEntry(strId);
        if (bolRemoved)
        {
            this.objImmunizationMap.remove(strId);
            // Removing the row in edit ends the edit, so the next add makes a new row.
            if (strId.equals(this.strEditId)) this.strEditId = "";
            
            // Update section state.
            this.changeSectionStatus();
            
            return bolRemoved;
        }
        throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
    }

    @Override
    protected List<Entry> getEntryList() throws Exception
    {
        // Returns a new list, so changes to it do not touch the map.
        return new ArrayList<Entry>(this.objImmunizationMap.values());
    }

    /**
     * Resets every form field and leaves edit mode, without touching the table or the map. It also
     * re-enables both buttons, which the Add handler disabled, and refreshes the section status.
     * Label styles are cleared last.
     */
    @Override
    public void clearComponents() throws Exception
    {
        // Clear dropdowns and combos.
        this.cbxImmunization.getDataProvider().clearSelection();
        this.cbxRouteOfAdministration.getDataProvider().clearSelection();
        this.cbxApproachSiteCode.getDataProvider().clearSelection();

        // Clear component values.
        this.itmDoseQuantity.reset();
        this.txtDescription.setText("");
        this.datEffectiveTime.setValue(null);
        this.cbxNegationInd.setValue(false);

        // Clear validation.
        this.htmlValidation.setHTML("");
        // Emptying the edit id makes the next Add create a new row.
        this.strEditId = "";

        // Reset button states.
        this.btnClear.setEnabled(true);
        this.btnAdd.setEnabled(true);
        
        // Change status.
        this.changeSectionStatus();

        // Label markers left by validateEntry are removed here, since setHTML above only clears
        // the message text.
        this.clearStyles();
    }

    /**
     * Remove all values and set components to default.
     * 
     * @throws Exception 
     */
    @Override
    public void reset() throws Exception
    {
        // Table and map are cleared together so they stay in step; clearComponents then empties
        // the form and updates the status.
        this.tblOverview.clearTable();
        this.objImmunizationMap.clear();
        this.clearComponents();
    }

    /**
     * Called by row buttons in the overview table. The action "remove" deletes the row and "edit"
     * loads it into the form; any other action throws.
     */
    @Override
    public void onClick(SpiritTooltipPushButton objPushButton) throws Exception
    {
        String strButtonAction = objPushButton.getAction();
        if (strButtonAction.equals("remove"))
        {
            this.removeEntry(objPushButton.getId());
        }
        else if (strButtonAction.equals("edit"))
        {
            // Clear components.
            this.clearComponents();

            // The form was cleared first, so old field values and a previous edit id cannot leak
            // into this edit, and an unknown id leaves an empty form not in edit mode.
            this.editEntry(objPushButton.getId());
        }
        else
        {
            throw new Exception("Button action '" + strButtonAction + "' is not supported.");
        }
    }

    /**
     * Looks up the chosen item value as a code in the UnknownMedicationCode scheme set and stores
     * it as the entry's no-immunization value. All existing entries are removed first, so the
     * section then holds only this non-editable entry. A null value does nothing. Any Throwable is
     * shown in an error popup.
     */
    @Override
    public void onStatusContextSelect(String strItemValue)
    {
        if (strItemValue != null)
        {
            try
            {
                Immunization objImmunization = new Immunization();
                // The looked-up code is converted to the ConceptDescriptor form that the entry
                // stores.
                objImmunization.setNoImmunization(FormsMapper.codeConceptDescriptorConverter.toCustom(VSAccessClient.intance()
                        .geSchemeSetNN(
                        CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode)
                        .getCodeNN(strItemValue)));

                // Reset all components.
                this.reset();

                // Add entry.
                this.addEntry(objImmunization, false, false);

                // Update section state.
                this.changeSectionStatus();
            }
            catch (Throwable excThrowable)
            {
                excThrowable.printStackTrace();
                SpiritMessagePopup objMessagePopup = new SpiritMessagePopup(true);
                objMessagePopup.showError("Error when try to set unknown entry for component '"
                        + this.getClass().toString() + "'!",
                        SpiritMessagePopup.convertStackTraceToString(excThrowable));
            }
        }
    }

    /**
     * True when at least one entry is stored, including a no-immunization entry.
     */
    @Override
    public boolean hasContent()
    {
        if (!this.objImmunizationMap.isEmpty())
        {
            return true;
        }
        return false;
    }

    // Language-Management.
    @Override
    public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection,
            LanguageProperties objLanguageProperties)
    {
        // The dose item and the table get the language first, then the labels are set; the combo
        // boxes are not relabeled on this initial call.
        this.itmDoseQuantity.onLanguageInitialRecieve(strSelectedLanguage, objDirection,
                objLanguageProperties);
        this.tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection,
                objLanguageProperties);

        this.changeLanguage(objLanguageProperties);
    }

    @Override
    public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection,
            LanguageProperties objLanguageProperties)
    {
        // Forwards the change to the child widgets before relabeling this section.
        this.itmDoseQuantity.onLanguageChange(strSelectedLanguage, objDirection,
                objLanguageProperties);
        this.tblOverview.onLanguageChange(strSelectedLanguage, objDirection,
                objLanguageProperties);

        // Runs before the combos are updated, so the label texts passed to them are already in the
        // new language, including the required flag on the medication label.
        this.changeLanguage(objLanguageProperties);

        // Combo Boxes
        this.cbxApproachSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(),
                this.lblApproachSiteCode.getText());
        // Each combo receives the language map and its field's current label text.
        this.cbxImmunization.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(),
                this.lblMedication.getText());
        this.cbxRouteOfAdministration.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(),
                this.lblRouteOfAdministration.getText());
    }

    /**
     * Sets all label and button texts from the language properties after the base class updates
     * its own parts.
     */
    @Override
    protected void changeLanguage(LanguageProperties objLanguageProperties)
    {
        super.changeLanguage(objLanguageProperties);

        // Entry components.
        this.lblMedication.setText(objLanguageProperties
                .getString(strLabelPrefix + "immunization") + strRequiredFlag);
        // Route, approach site, dose, description, date and negation labels get plain text with no
        // required flag.
        this.lblRouteOfAdministration.setText(objLanguageProperties
                .getString(strLabelPrefix + "routeOfAdministration"));
        this.lblApproachSiteCode.setText(objLanguageProperties
                .getString(strLabelPrefix + "approachSite"));
        this.lblDoseQuantity.setText(objLanguageProperties
                .getString(strLabelPrefix + "doseQuantity"));
        this.lblDescription.setText(objLanguageProperties
                .getString(strLabelPrefix + "description"));
        this.lblEffectiveTime.setText(objLanguageProperties
                .getString(strLabelPrefix + "dateFrom"));
        this.lblNegationInd.setText(objLanguageProperties
                .getString(strLabelPrefix + "negationInd"));

        // Buttons.
        this.btnAdd.setText(objLanguageProperties.getString("button.add"));
        // Button texts use the same keys the buttons were created with.
        this.btnClear.setText(objLanguageProperties.getString("button.clear"));
    }
}
