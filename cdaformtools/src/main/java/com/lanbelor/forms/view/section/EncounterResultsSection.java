/*
 * Presents a single encounter-result diagnosis as a form section with a result combo box, a start
 * date, a free-text description, a validation area and a clear button. getEntry reads the widgets
 * into a Diagnosis, and validateEntry checks it and marks labels invalid. getEntryList feeds that
 * one entry to the base class's getSection. setSectionEntries loads the first stored diagnosis
 * back into the widgets. The add, edit and remove operations are not supported, since the section
 * holds at most one entry.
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
import com.lanbelor.cda.base.data.entry.Diagnosis;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.forms.constant.EnumSectionStatus;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

public class EncounterResultsSection extends EntrySection<Diagnosis> implements SpiritPushListener {

    /* Logger */
    public Logger logger = Logger.getLogger( this.getClass().toString() );

    /**
     * Every label and text key is this prefix plus a suffix, e.g. "section.encounter.results." +
     * "dateFrom".
     */
    private static String strLabelPrefix = "section.encounter.results.";
    /**
     * Appended to the result label both here and in changeLanguage, because the result is the one
     * field validateEntry requires.
     */
    private static String strRequiredFlag = " *";

    private Label lblResult;
    private SValueSetComboConceptDescriptor cbxResult;

    private Label lblDateFrom;
    private DateBox datDateFrom;

    private Label lblDescription;
    private TextArea txtDescription;
    private HTML htmlValidation;
    private Button btnClear;
    
    @Deprecated
    public EncounterResultsSection(boolean bolRequiredSection) throws Exception{
    	super("section.encounter.results", bolRequiredSection, new com.lanbelor.cda.base.data.section.diagnosis.EncounterResultsSection());
        this.init();
    	this.initSectionStatus();
    }
    public EncounterResultsSection(String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<Diagnosis> section) throws Exception{
        super(title, bolRequiredSection, section);
        this.init();
    	this.initSectionStatus();
    }
    private void init() throws Exception{
		// Labels start out showing the raw key; changeLanguage later swaps in the localized text.
		lblResult = new Label( strLabelPrefix + "encounter.result" + strRequiredFlag );
		cbxResult = FormsComboBoxUtilities.getInstance().createEncounterResultCombobox(false);
	
    	lblDateFrom = new Label(strLabelPrefix + "dateFrom");
    	datDateFrom = new DateBox();
        // The DateBox gets the mapper's format, and validateEntry later checks the box's raw text
        // with the same mapper.
        getDateTimeMapper().setDateTimeFormat(datDateFrom);
    	
        lblDescription = new Label( strLabelPrefix + "description" );
        txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");

        htmlValidation = new HTML();
        htmlValidation.setStyleName("section-Validation");
        
        btnClear = ComponentUtilities.createButton("button.clear");
    	
    	// Any exception from clearComponents is caught here and shown in an error popup with its
    	// stack trace, so it does not escape the click handler.
    	btnClear.addClickHandler(new ClickHandler() {
        	public void onClick(ClickEvent event) {
                try{
                	clearComponents();
                }catch(Exception e){
                    e.printStackTrace();
                    (new SpiritMessagePopup(true)).showError("Error clearing component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
                }
            }
        });
    	FlowPanel pnlButtonPanel = new FlowPanel();
    	pnlButtonPanel.setStyleName("buttonPanel-right");
    	pnlButtonPanel.add(btnClear);
    	
        pnlSection.addLeft(lblResult, cbxResult);
        pnlSection.addRight(lblDescription, txtDescription, 2);
        pnlSection.addLeft(lblDateFrom, datDateFrom);
        pnlSection.addLeft(htmlValidation);
        pnlSection.addRight(pnlButtonPanel);
    }

    /**
     * Only the first diagnosis is shown. A null or empty list returns early and leaves the current
     * widget contents untouched rather than clearing them.
     */
    public void setSectionEntries(List<Diagnosis> objDiagnosisList) throws Exception{
        if(objDiagnosisList == null || objDiagnosisList.isEmpty()){
            return;
        }
        Diagnosis objResult = objDiagnosisList.get(0);
        cbxResult.setSelectedCustom(objResult.getDiagnosis());
        datDateFrom.setValue(objResult.getEffectiveTime());
        txtDescription.setText(objResult.getDescription());
        changeSectionStatus();
    }
    
    /**
     * Builds a fresh Diagnosis on every call. It returns null when hasValue reports nothing filled
     * in, so an untouched form counts as no entry in getEntryList, hasContent and validateSection.
     */
    protected Diagnosis getEntry() throws Exception {
    	Diagnosis objDiagnosis = new Diagnosis();
        // get user provided data
        ConceptDescriptor objResult = cbxResult.selectedCustom();
        Date objDateFrom = datDateFrom.getValue();
        String strDescription = txtDescription.getText();
        // set
        objDiagnosis.setDiagnosis(objResult);
        objDiagnosis.setEffectiveTime(objDateFrom);
        objDiagnosis.setDescription(strDescription);
        if(objDiagnosis.hasValue()){
        	return objDiagnosis;
        }
        return null;
    }
    /**
     * A null entry counts as valid. A missing result only restyles its label, while a bad date
     * also adds a message line. The HTML is overwritten on each call, so earlier messages
     * disappear.
     */
    public boolean validateEntry(Diagnosis objDiagnosis) throws Exception {
    	boolean bolIsValid = true;
    	String strValidationResult = "";

    	if(objDiagnosis == null){
    		return bolIsValid;
    	}
    	// setStyleName below replaces every style on the label with the invalid marker, whereas
    	// removeStyleName takes off only that marker.
    	if (objDiagnosis.getDiagnosis()!=null && objDiagnosis.getDiagnosis().hasValue()) {
			lblResult.removeStyleName("header6_invalid");
		} else {
			lblResult.setStyleName("header6_invalid");
			bolIsValid = false;
		}
        // The date is checked from the typed text, not from getValue, so text the box could not
        // parse is caught here. For example, a chosen result with unparseable date text gives one
        // message line and returns false.
        if(!getDateTimeMapper().validateDate(datDateFrom.getTextBox().getText(), false)){
        	lblDateFrom.setStyleName("header6_invalid");
            strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
            bolIsValid = false;
        } else {
        	lblDateFrom.removeStyleName("header6_invalid");
        }
        htmlValidation.setHTML(strValidationResult);
        return bolIsValid;
    }
    private void clearStyles() throws Exception {
    	lblResult.removeStyleName("header6_invalid");
    	lblDateFrom.removeStyleName("header6_invalid");
    }
	/**
	 * These operations, like onClick below, always throw, because this section edits its single
	 * entry directly in the widgets.
	 */
	protected void addEntry(Diagnosis entry, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
		throw new Exception("'addEntry' is not supported..");
	}
	protected boolean editEntry(String strId) throws Exception {
		throw new Exception("'editEntry' is not supported..");
	}
	protected boolean removeEntry(String strId) throws Exception {
		throw new Exception("'removeEntry' is not supported..");
	}
	/**
	 * Returns a one-element list only for an entry that exists and passes validation. Otherwise it
	 * returns null, and getSection then leaves the data section's entries as they were.
	 */
	protected List<Entry> getEntryList() throws Exception {
		Diagnosis objResult = getEntry();
		if(objResult != null && validateEntry(objResult)){
			List<Entry> objEntryList = new ArrayList<Entry>();
			objEntryList.add(objResult);
			return objEntryList;
		}
		return null;
	}

    /**
     * changeSectionStatus runs after the widgets are emptied so that the status reflects the
     * cleared form. clearStyles then drops any invalid markers left by validateEntry.
     */
    public void clearComponents() throws Exception{
        cbxResult.getDataProvider().clearSelection();
        datDateFrom.setValue(null);
        txtDescription.setText("");
        htmlValidation.setHTML("");
        btnClear.setEnabled(true);
        changeSectionStatus();
        clearStyles();
    }
    /**
     * Also empties the stored entry list, so getSection returns null until a new valid entry is
     * entered.
     */
    public void reset() throws Exception{
    	if(objSection.getEntryList() != null){
    		objSection.getEntryList().clear();
    	}
        clearComponents();
    }

	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
		throw new Exception("'onClick' is not supported..");
	}
    public void onStatusContextSelect(String strItemValue) {
	}
  
    /**
     * True only for an entry that exists and validates. Because it calls validateEntry, it also
     * updates label styles and the message area. Any Throwable is logged and treated as no
     * content.
     */
    public boolean hasContent() {
    	  try{
    		Diagnosis objDiagnosis = getEntry();
    		if(objDiagnosis == null){
    			return false;
    		}
    		return validateEntry(objDiagnosis);
    	  }catch(Throwable e){
    		e.printStackTrace();
    	  	logger.severe("hasContent" + e.getMessage());
          	return false;
          }
    }
    /**
     * With no entry, the result depends on whether the section is required: not required gives
     * true, required sets the title to incomplete and returns false. An invalid entry also sets
     * incomplete; success sets no status here.
     */
    @Override
    public boolean validateSection() throws Exception {
		boolean bolIsValid = true;
    	Diagnosis objDiagnosis = getEntry();
    	if(objDiagnosis != null){
    		bolIsValid = validateEntry(objDiagnosis);
    	} else if(bolRequiredSection){
    		pnlTitle.onStatusChange(EnumSectionStatus.incomplete);
            return false;
    	}
    	if (!bolIsValid) {
            pnlTitle.onStatusChange(EnumSectionStatus.incomplete);
            return false;
        }
        return true;
	}
	/**
	 * Both the first language delivery and later changes relabel the widgets the same way.
	 */
	public void onLanguageInitialRecieve(String strLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties){
		this.changeLanguage(objLanguageProperties);
	}
	public void onLanguageChange(String strLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
		this.changeLanguage(objLanguageProperties);
	}
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		super.changeLanguage(objLanguageProperties);
		lblResult.setText(objLanguageProperties.getString( strLabelPrefix + "encounter.result" ) + strRequiredFlag);
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
