/*
 * Edits a fixed set of advance directives inside a GWT form section, as eight yes/no checkboxes
 * plus one free-text directive. Stored observations come in through setSectionEntries, which
 * matches each observation's type code against nine fixed codes and sets the matching widget.
 * getEntryList works the other way: it builds a new observation for every checkbox, plus one for
 * the text when it is not blank. Each constructor calls init first, and init builds the widgets
 * and clears them through reset; changeLanguage later replaces the widget captions with translated
 * text. The single-entry operations inherited from EntrySection all throw here, so the section
 * only ever works on its whole list of entries.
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
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Each directive has one Label, which names it, and one CheckBox, which holds its
 * permitted/not-permitted value. The free-text directive uses a Label and a TextArea. The same
 * nine codes are used both when reading entries and when writing them.
 */
public class CodedAdvanceDirectivesSection
        extends EntrySection<Observation>
        implements SpiritPushListener {

    // CONST
    private static String strLabelPrefix = "section.coded.advanced.directives.";
    /**
     * Built from strLabelPrefix during static initialisation, so strLabelPrefix must stay declared
     * above it; otherwise the concatenation would see null. Every checkbox shares this one caption
     * key.
     */
    private static String strProcedurePermitted = strLabelPrefix + "procedure.permitted";

    // COMPONENTS

    // web-components
    private Label lblResuscitation;
    /**
     * A checked box becomes a true boolean value in getEntryList, and setSectionEntries sets the
     * box from the stored boolean, so the value travels both ways.
     */
    private CheckBox ckbxResuscitation;

    private Label lblIntubation;
    private CheckBox ckbxIntubation;

    private Label lblIVFluidSupport;
    private CheckBox ckbxIVFluidSupport;

    private Label lblCPR;
    private CheckBox ckbxCPR;

    private Label lblAntibiotics;
    private CheckBox ckbxAntibiotics;

    private Label lblLifeSupport;
    private CheckBox ckbxLifeSupport;

    private Label lblTubeFeedings;
    private CheckBox ckbxTubeFeedings;

    private Label lblTransfusionOfBloodProduct;
    private CheckBox ckbxTransfusionOfBloodProduct;

    private Label lblOtherDirective;
    /**
     * Holds the text of the observation typed 71388002, stored as that observation's comment
     * rather than as a value.
     */
    private TextArea txtOtherDirective;

    // validation
    private HTML htmlValidation;

    // buttons
    private Button btnClear;

    // constructors
    @Deprecated
    public CodedAdvanceDirectivesSection(boolean bolRequiredSection)
            throws Exception {
        // Starts from a new, empty data section and loads no entries, so the widgets keep the
        // defaults that clearComponents sets.
        super("section.coded.advanced.directives", bolRequiredSection, new com.lanbelor.cda.base.data.section.CodedAdvanceDirectivesSection());

        init();
        initSectionStatus();
    }

    @Deprecated
    public CodedAdvanceDirectivesSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.CodedAdvanceDirectivesSection objPersistedCodedAdvanceDirectivesSection)
            throws Exception {
        super("section.coded.advanced.directives", bolRequiredSection, objPersistedCodedAdvanceDirectivesSection);

        init();
        // init must run before this call, because setSectionEntries writes into the widgets that
        // init creates.
        setSectionEntries(objPersistedCodedAdvanceDirectivesSection.getEntryList());
        initSectionStatus();
    }

    public CodedAdvanceDirectivesSection(String strDisplayName, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<Observation> objCodedAdvanceDirectivesSection)
            throws Exception {
        super(strDisplayName, bolRequiredSection, objCodedAdvanceDirectivesSection);

        init();
        // Same order as the other constructors: build the widgets, load the given entries into
        // them, then set the initial section status.
        setSectionEntries(objCodedAdvanceDirectivesSection.getEntryList());
        initSectionStatus();
    }

    private void init()
            throws Exception {
        // web-components
        lblResuscitation = new Label(strLabelPrefix + "resuscitation");
        // The key string is only a placeholder caption; changeLanguage swaps it for the translated
        // text.
        ckbxResuscitation = new CheckBox(strProcedurePermitted);

        lblIntubation = new Label(strLabelPrefix + "intubation");
        ckbxIntubation = new CheckBox(strProcedurePermitted);

        lblIVFluidSupport = new Label(strLabelPrefix + "iv.fluid.support");
        ckbxIVFluidSupport = new CheckBox(strProcedurePermitted);

        lblCPR = new Label(strLabelPrefix + "cpr");
        ckbxCPR = new CheckBox(strProcedurePermitted);

        lblAntibiotics = new Label(strLabelPrefix + "antibiotics");
        ckbxAntibiotics = new CheckBox(strProcedurePermitted);

        lblLifeSupport = new Label(strLabelPrefix + "life.support");
        ckbxLifeSupport = new CheckBox(strProcedurePermitted);

        lblTubeFeedings = new Label(strLabelPrefix + "tube.feedings");
        ckbxTubeFeedings = new CheckBox(strProcedurePermitted);

        lblTransfusionOfBloodProduct = new Label(strLabelPrefix + "transfusion.blood.product");
        ckbxTransfusionOfBloodProduct = new CheckBox(strProcedurePermitted);

        lblOtherDirective = new Label(strLabelPrefix + "other.directive");
        txtOtherDirective = ComponentUtilities.createTextArea(strLabelPrefix + "other.directive");

        htmlValidation = new HTML();
        htmlValidation.setStyleName("section-Validation");

        // buttons
        btnClear = ComponentUtilities.createButton("button.clear");
        // Clearing can throw, so the handler catches the exception, prints the stack trace and
        // shows it in an error popup instead of letting it escape the click event.
        btnClear.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                try {
                    clearComponents();
                } catch (Exception e) {
                    e.printStackTrace();
                    SpiritMessagePopup spiritMessagePopup = new SpiritMessagePopup(true);
                    spiritMessagePopup.showError("Error clearing component '" + this.getClass().toString() + "'!",
                            SpiritMessagePopup.convertStackTraceToString(e));
                }
            }
        });

        // button panel
        FlowPanel pnlButtonPanel = new FlowPanel();
        pnlButtonPanel.setStyleName("buttonPanel-right");
        pnlButtonPanel.add(btnClear);

        // panel
        pnlSection.addLeft(lblResuscitation, ckbxResuscitation);
        // addLeft and addRight calls alternate, so each left widget is added together with the
        // right widget that follows it.
        pnlSection.addRight(lblLifeSupport, ckbxLifeSupport);
        pnlSection.addLeft(lblIntubation, ckbxIntubation);
        pnlSection.addRight(lblTubeFeedings, ckbxTubeFeedings);
        pnlSection.addLeft(lblIVFluidSupport, ckbxIVFluidSupport);
        pnlSection.addRight(lblTransfusionOfBloodProduct, ckbxTransfusionOfBloodProduct);
        pnlSection.addLeft(lblCPR, ckbxCPR);
        pnlSection.addRight(lblAntibiotics, ckbxAntibiotics);
        pnlSection.addLeft(lblOtherDirective, txtOtherDirective);
        // An empty panel fills the right slot next to the other-directive field, keeping the left
        // and right calls in step for the validation area and button panel below.
        pnlSection.addRight(new FlowPanel());
        pnlSection.addLeft(htmlValidation);
        // The reset call that follows empties the section's entry list and sets every widget to
        // its default, so a new section starts with every box checked.
        pnlSection.addRight(pnlButtonPanel);

        // reset
        reset();
    }

    /**
     * Copies stored observations into the widgets. A value is read only when an observation holds
     * exactly one value; with none, or with more than one, null is passed to
     * FormsMapper.mapBLValue. Each observation must carry a type with a non-null code, since
     * getCode().equals is called on it directly.
     */
    @Override
    public void setSectionEntries(List<Observation> objObservationList)
            throws Exception {
        // A null or empty list leaves the widgets as they are and skips the status update.
        if ((objObservationList != null) && (!objObservationList.isEmpty())) {
            for (Observation objObservation : objObservationList) {
                // value
                Value objValue = ((objObservation.getObservationValueList() != null) && (objObservation.getObservationValueList().size() == 1)) ?
                        objObservation.getObservationValueList().get(0) : null;

                // code
                ConceptDescriptor objCode = objObservation.getObservationType();

                // Each code sets only its own widget. Codes outside these nine are ignored. If a
                // code appears twice, the later observation wins because it overwrites the widget.
                // For example, an observation coded 89666000 with a single false value unchecks
                // the CPR box and leaves the others alone.
                if (objCode.getCode().equals("304251008")) {
                    ckbxResuscitation.setChecked(FormsMapper.mapBLValue(objValue));
                } else if (objCode.getCode().equals("52765003")) {
                    ckbxIntubation.setChecked(FormsMapper.mapBLValue(objValue));
                } else if (objCode.getCode().equals("225204009")) {
                    ckbxIVFluidSupport.setChecked(FormsMapper.mapBLValue(objValue));
                } else if (objCode.getCode().equals("89666000")) {
                    ckbxCPR.setChecked(FormsMapper.mapBLValue(objValue));
                } else if (objCode.getCode().equals("281789004")) {
                    ckbxAntibiotics.setChecked(FormsMapper.mapBLValue(objValue));
                } else if (objCode.getCode().equals("78823007")) {
                    ckbxLifeSupport.setChecked(FormsMapper.mapBLValue(objValue));
                } else if (objCode.getCode().equals("61420007")) {
                    ckbxTubeFeedings.setChecked(FormsMapper.mapBLValue(objValue));
                } else if (objCode.getCode().equals("116859006")) {
                    ckbxTransfusionOfBloodProduct.setChecked(FormsMapper.mapBLValue(objValue));
                } else if (objCode.getCode().equals("71388002")) {
                    // other-directive
                    txtOtherDirective.setText(objObservation.getComment());
                }
            }

            // The section status is refreshed once, after all observations have been applied, not
            // once per observation.
            changeSectionStatus();
        }
    }

    /**
     * Single-entry access is not offered; callers must use getEntryList.
     */
    @Override
    protected Observation getEntry()
            throws Exception {
        throw new Exception("'getEntry' is not supported...");
    }

    @Override
    public boolean validateEntry(Observation objObservation)
            throws Exception {
        throw new Exception("'validateEntry' is not supported..");
    }

    @Override
    protected void addEntry(Observation objObservation, boolean bolIsUpdate, boolean bolIsEditable)
            throws Exception {
        throw new Exception("'addEntry' is not supported..");
    }

    @Override
    protected boolean editEntry(String strId)
            throws Exception {
        throw new Exception("'editEntry' is not supported..");
    }

    @Override
    protected boolean removeEntry(String strId)
            throws Exception {
        throw new Exception("'removeEntry' is not supported..");
    }

    /**
     * Rebuilds the entries from the widgets on every call instead of keeping a stored list. It
     * always produces eight boolean observations, in a fixed order from resuscitation to
     * blood-product transfusion, then adds a ninth only for non-blank text. For example, with all
     * boxes checked and the text "  abc ", it returns eight observations with true values followed
     * by one whose comment is "abc".
     */
    @Override
    protected List<Entry> getEntryList()
            throws Exception {
        List<Entry> objObservationList = new ArrayList<Entry>();

        // resuscitation
        boolean bolResuscitation = ckbxResuscitation.getValue();

        // intubation
        boolean bolIntubation = ckbxIntubation.getValue();

        // iv fluid support
        boolean bolIVFluidSupport = ckbxIVFluidSupport.getValue();

        // cpr
        boolean bolCPR = ckbxCPR.getValue();

        // antibiotics
        boolean bolAntibiotics = ckbxAntibiotics.getValue();

        // life support
        boolean bolLifeSupport = ckbxLifeSupport.getValue();

        // tube feedings
        boolean bolTubeFeedings = ckbxTubeFeedings.getValue();

        // transfusion blood product
        boolean bolTransfusionOfBloodProduct = ckbxTransfusionOfBloodProduct.getValue();

        // other directive
        String strOtherDirective = txtOtherDirective.getText().trim();

        // OBSERVATION
        // resuscitation
        Observation objResusciationObservation = new Observation();
        // The concept is looked up in the AdvanceDirectives scheme by the same code that
        // setSectionEntries matches, so a saved entry loads back into the same checkbox.
        ConceptDescriptor objResusciationCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "304251008");
        objResusciationObservation.setObservationType(objResusciationCode);
        objResusciationObservation.getObservationValueList().add(FormsMapper.mapBLValue(bolResuscitation));
        objObservationList.add(objResusciationObservation);

        // intubation
        Observation objIntubationObservation = new Observation();
        ConceptDescriptor objIntubationCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "52765003");
        objIntubationObservation.setObservationType(objIntubationCode);
        objIntubationObservation.getObservationValueList().add(FormsMapper.mapBLValue(bolIntubation));
        objObservationList.add(objIntubationObservation);

        // iv fluid support
        Observation objIVFluidSupportObservation = new Observation();
        ConceptDescriptor objIVFluidSupportCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "225204009");
        objIVFluidSupportObservation.setObservationType(objIVFluidSupportCode);
        objIVFluidSupportObservation.getObservationValueList().add(FormsMapper.mapBLValue(bolIVFluidSupport));
        objObservationList.add(objIVFluidSupportObservation);

        // cpr
        Observation objCPRObservation = new Observation();
        ConceptDescriptor objCPRCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "89666000");
        objCPRObservation.setObservationType(objCPRCode);
        objCPRObservation.getObservationValueList().add(FormsMapper.mapBLValue(bolCPR));
        objObservationList.add(objCPRObservation);

        // antibiotics
        Observation objAntibioticsObservation = new Observation();
        ConceptDescriptor objAntibioticsCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "281789004");
        objAntibioticsObservation.setObservationType(objAntibioticsCode);
        objAntibioticsObservation.getObservationValueList().add(FormsMapper.mapBLValue(bolAntibiotics));
        objObservationList.add(objAntibioticsObservation);

        // life support
        Observation objLifeSupportObservation = new Observation();
        ConceptDescriptor objLifeSupportCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "78823007");
        objLifeSupportObservation.setObservationType(objLifeSupportCode);
        objLifeSupportObservation.getObservationValueList().add(FormsMapper.mapBLValue(bolLifeSupport));
        objObservationList.add(objLifeSupportObservation);

        // tube feedings
        Observation objTubeFeedingsObservation = new Observation();
        ConceptDescriptor objTubeFeedingsCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "61420007");
        objTubeFeedingsObservation.setObservationType(objTubeFeedingsCode);
        objTubeFeedingsObservation.getObservationValueList().add(FormsMapper.mapBLValue(bolTubeFeedings));
        objObservationList.add(objTubeFeedingsObservation);

        // transfusion blood product
        Observation objTransfusionOfBloodProductObservation = new Observation();
        ConceptDescriptor objTransfusionOfBloodProductCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "116859006");
        objTransfusionOfBloodProductObservation.setObservationType(objTransfusionOfBloodProductCode);
        objTransfusionOfBloodProductObservation.getObservationValueList().add(FormsMapper.mapBLValue(bolTransfusionOfBloodProduct));
        objObservationList.add(objTransfusionOfBloodProductObservation);

        // other directive
        if ((strOtherDirective != null) && (!strOtherDirective.equals(""))) {
            // Text that is empty after trimming produces no observation. Loading such a list back
            // therefore leaves the text area unchanged.
            Observation objOtherDirectiveObservation = new Observation();
            ConceptDescriptor objOtherDirectiveCode = FormsMapper.getCode(SchemeSetDefinition.AdvanceDirectives, "71388002");
            objOtherDirectiveObservation.setObservationType(objOtherDirectiveCode);
            objOtherDirectiveObservation.setComment(strOtherDirective);
            objObservationList.add(objOtherDirectiveObservation);
        }

        // return
        return objObservationList;
    }

    /**
     * The default state has every procedure permitted (all boxes checked) and an empty text area
     * and validation message. Because reset calls this method, the same default applies when the
     * section is first built.
     */
    @Override
    public void clearComponents()
            throws Exception {
        // checkbox
        ckbxResuscitation.setChecked(true);
        ckbxIntubation.setChecked(true);
        ckbxIVFluidSupport.setChecked(true);
        ckbxCPR.setChecked(true);
        ckbxAntibiotics.setChecked(true);
        ckbxLifeSupport.setChecked(true);
        ckbxTubeFeedings.setChecked(true);
        ckbxTransfusionOfBloodProduct.setChecked(true);

        // text-area
        txtOtherDirective.setText("");

        // validation
        htmlValidation.setHTML("");

        // status
        btnClear.setEnabled(true);
        // Called after the widgets change, so the status reflects the cleared state.
        changeSectionStatus();
    }

    /**
     * Empties the section's stored entry list in place when one exists, then restores the default
     * widget state. The null check lets a section without a list still be reset.
     */
    @Override
    public void reset()
            throws Exception {
        // clear entry list
        if (objSection.getEntryList() != null) {
            objSection.getEntryList().clear();
        }

        // clear components
        clearComponents();
    }

    public void onClick(SpiritTooltipPushButton objPushButton)
            throws Exception {
        throw new Exception("SpiritTooltipPushButton.onClick is not supported.");
    }

    /**
     * This section has no context-menu actions, so any selection just shows an error popup.
     */
    @Override
    public void onStatusContextSelect(String strItemValue) {
        SpiritMessagePopup spiritMessagePopup = new SpiritMessagePopup(true);
        spiritMessagePopup.showError("ContextMenu not supported for section '" + this.getClass().toString() + "'.");
    }

    /**
     * Reports content even when the text is blank, because getEntryList always yields the eight
     * checkbox observations.
     */
    @Override
    public boolean hasContent() {
        // always return 'true', even when empty
        return (true);
    }

    /**
     * Both language callbacks delegate to changeLanguage, so the first language load and later
     * switches set the same captions.
     */
    public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
        changeLanguage(objLanguageProperties);
    }

    public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
        changeLanguage(objLanguageProperties);
    }

    /**
     * The superclass is updated first, then each label and checkbox is given the text for the key
     * it was created with. This replaces the raw key placeholders set in init.
     */
    @Override
    protected void changeLanguage(LanguageProperties objLanguageProperties) {
        super.changeLanguage(objLanguageProperties);

        lblResuscitation.setText(objLanguageProperties.getString(strLabelPrefix + "resuscitation"));
        lblIntubation.setText(objLanguageProperties.getString(strLabelPrefix + "intubation"));
        lblIVFluidSupport.setText(objLanguageProperties.getString(strLabelPrefix + "iv.fluid.support"));
        lblCPR.setText(objLanguageProperties.getString(strLabelPrefix + "cpr"));
        lblAntibiotics.setText(objLanguageProperties.getString(strLabelPrefix + "antibiotics"));
        lblLifeSupport.setText(objLanguageProperties.getString(strLabelPrefix + "life.support"));
        lblTubeFeedings.setText(objLanguageProperties.getString(strLabelPrefix + "tube.feedings"));
        lblTransfusionOfBloodProduct.setText(objLanguageProperties.getString(strLabelPrefix + "transfusion.blood.product"));
        lblOtherDirective.setText(objLanguageProperties.getString(strLabelPrefix + "other.directive"));

        // All eight checkboxes use the one shared caption key, so a single translation updates
        // every one of them.
        ckbxResuscitation.setText(objLanguageProperties.getString(strProcedurePermitted));
        ckbxIntubation.setText(objLanguageProperties.getString(strProcedurePermitted));
        ckbxIVFluidSupport.setText(objLanguageProperties.getString(strProcedurePermitted));
        ckbxCPR.setText(objLanguageProperties.getString(strProcedurePermitted));
        ckbxAntibiotics.setText(objLanguageProperties.getString(strProcedurePermitted));
        ckbxLifeSupport.setText(objLanguageProperties.getString(strProcedurePermitted));
        ckbxTubeFeedings.setText(objLanguageProperties.getString(strProcedurePermitted));
        ckbxTransfusionOfBloodProduct.setText(objLanguageProperties.getString(strProcedurePermitted));

        btnClear.setText(objLanguageProperties.getString("button.clear"));
    }
}
