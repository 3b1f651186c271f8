/*
 * A GWT form section that keeps a list of diagnosis entries as rows of an overview table, with
 * input widgets for one entry below it. The add button reads the widgets into a new Diagnosis with
 * getEntry and checks it with validateEntry. addEntry then either rewrites the row named by
 * strEditId or appends a row with a fresh id. Table row ids are the keys of objDiagnosisMap, which
 * getEntryList and hasContent read. Row buttons call onClick, which routes edit and remove by
 * action; editEntry loads a stored entry into the widgets and records its row id in strEditId.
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
import com.lanbelor.cda.base.data.entry.Diagnosis;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.section.diagnosis.DiagnosisBaseSection;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SValueSetComboValue;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.access.VSAccessAsynch;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.valueset.model.interfaces.SchemeSet;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class DiagnosisSection extends EntrySection<Diagnosis> implements SpiritPushListener
{
	/**
	 * Used by the scheme set callback in setDefaultValues to log a failed default selection.
	 */
	public Logger logger = Logger.getLogger( getClass().toString() );
	/**
	 * Prefix of the language keys; labels first show the raw key until changeLanguage replaces it
	 * with the translated text.
	 */
	private static String strLabelPrefix = "section.diagnosis.";
	/**
	 * Appended to the observation label because validateEntry rejects an entry without an
	 * observation value.
	 */
	private static String strRequiredFlag = " *";

	/**
	 * Row id of the entry being edited; "" means the next add creates a new row, and addEntry is
	 * told to update when it is neither null nor "".
	 */
	private String strEditId;
	/**
	 * Keyed by the row id that tblOverview returns, so a row and its Diagnosis are found with the
	 * same string.
	 */
	private HashMap<String,Diagnosis> objDiagnosisMap = new HashMap<String,Diagnosis>();
	
	private SpiritEntryTable tblOverview;
	private Label lblDiagnosis;
	private SValueSetComboConceptDescriptor cbxDiagnosis;
	private Label lblObservation;
	private SValueSetComboValue cbxObservation;
	private Label lblDescription;
	private TextArea txtDescription;
	private Label lblDateFrom;
	private DateBox datDateFrom;
	private Label lblDateTo;
	private DateBox datDateTo;
	private HTML htmlValidation;
	private Button btnAdd;
	private Button btnClear;
	
	/**
	 * init must run before setSectionEntries, because the overview table it fills is created in
	 * init.
	 */
	@Deprecated
	public DiagnosisSection( String strName, boolean bolRequiredSection, DiagnosisBaseSection objDiagnosisSection ) throws Exception {
		super( strName, bolRequiredSection, objDiagnosisSection );
		strEditId = "";
		
		init();
		setSectionEntries( objDiagnosisSection.getEntryList() );
		initSectionStatus();
	}
	
	/**
	 * Same build order as the other constructor: widgets, then stored entries as rows, then the
	 * initial section status.
	 */
	public DiagnosisSection( String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<Diagnosis> section ) throws Exception {
		super(title, bolRequiredSection, section);
		strEditId = "";
		
		init();
		setSectionEntries( section.getEntryList() );
		initSectionStatus();
	}
	
	private void init() throws Exception {
		tblOverview = new SpiritEntryTable( this, getTableHeader() );
		
		lblDiagnosis = new Label( strLabelPrefix + "diagnosis" );
		cbxDiagnosis = FormsComboBoxUtilities.getInstance().createProblemCombobox(false);
		
		lblObservation = new Label( strLabelPrefix + "observation" + strRequiredFlag );
		cbxObservation = FormsComboBoxUtilities.getInstance().createDiagnosisCombobox(true);
		
		lblDescription = new Label( strLabelPrefix + "description" );
		txtDescription = ComponentUtilities.createTextArea( strLabelPrefix + "description" );
		
		lblDateFrom = new Label( strLabelPrefix + "dateFrom" );
		datDateFrom = new DateBox();
		// The same date mapper later formats table cells and validates the typed text, so the
		// format set here must match both.
		getDateTimeMapper().setDateTimeFormat(datDateFrom);
		
		lblDateTo = new Label( strLabelPrefix + "dateTo" );
		datDateTo = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateTo);
		
		htmlValidation = new HTML();
		htmlValidation.setStyleName( "section-Validation" );
		btnAdd = ComponentUtilities.createButton("button.add");
		// Both buttons are disabled while an add runs; they come back on through clearComponents
		// after success, or directly when validation fails or an exception is thrown.
		btnAdd.addClickHandler(
				new ClickHandler(){
					public void onClick(ClickEvent event){
						try{
							btnClear.setEnabled(false);
							btnAdd.setEnabled(false);
							Diagnosis objDiagnosis = getEntry();
							if ( validateEntry( objDiagnosis ) ) {
								boolean bolIsUpdate = false;
								// An empty or null strEditId means no row was opened for edit, so
								// the entry is appended instead of replacing one.
								if ( strEditId != null && !strEditId.equals("") ) {
									bolIsUpdate = true;
								}
								addEntry( objDiagnosis, bolIsUpdate, true );
								
								clearComponents();
							}
							else {
								btnClear.setEnabled(true);
								btnAdd.setEnabled(true);
							}
						}									
						catch( Exception e ){ 	
							e.printStackTrace();
							// Inside the anonymous handler, this is the handler object, so the
							// message names the handler's class.
							new SpiritMessagePopup( true ).showError( "Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString ( e ) );									
							btnClear.setEnabled(true);
							btnAdd.setEnabled(true);
						}
					}
				}
		);
		
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(
				new ClickHandler(){
					public void onClick(ClickEvent event){
						try{ clearComponents(); 	}									
						catch( Exception e ){ 	e.printStackTrace();
												new SpiritMessagePopup( true ).showError( "Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString ( e ) );									
						}
					}
				}
		);
		
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName( "buttonPanel-right" );
		pnlButtonPanel.add( btnAdd );
		pnlButtonPanel.add( btnClear );
		
		// The table goes in the centre; each later addLeft/addRight call lays a label and its
		// widget beside the next pair.
		pnlSection.addCenter( tblOverview );
		pnlSection.addLeft( lblDiagnosis, cbxDiagnosis  );
		pnlSection.addRight( lblDescription, txtDescription, 2 );
		
		pnlSection.addLeft( lblObservation, cbxObservation );
		
		pnlSection.addLeft( lblDateFrom, datDateFrom );
		pnlSection.addRight( lblDateTo, datDateTo );
		
		pnlSection.addLeft( htmlValidation );
		pnlSection.addRight( pnlButtonPanel );
		// Runs last so the diagnosis combo already exists when the default is selected.
		setDefaultValues();
	}
		
	private void setDefaultValues() throws Exception {
		// The default is chosen only after the scheme set loads; a failed load is ignored and
		// leaves the combo empty.
		VSAccessClient.intance().accessSchemeSet(CSDefinition.CDA, SchemeSetDefinition.ProblemCode, new VSAccessAsynch<SchemeSet>() {
			@Override
			public void loaded(SchemeSet objSchemeSet) {
				try {
					// A late default must not replace the values of an entry opened for edit.
					if ("".equals(strEditId)) cbxDiagnosis.getDataProvider().setSelected("282291009");
				} catch (Throwable e) {
					e.printStackTrace();
					logger.severe("setDefaultValues: Setting diagnosis value from valueSet '" + SchemeSetDefinition.ProblemCode + "' failed." + e.getMessage());
				}
			}
			
			@Override
			public void failed(Throwable loadingError) {
			}
		});
	}
	
	/**
	 * Column order must match the value order in getTableEntry: observation, diagnosis,
	 * description, date from, date to.
	 */
	private List<String> getTableHeader() throws Exception {
		List<String> objHeaderList = new ArrayList<String>();
		objHeaderList.add( strLabelPrefix + "observation" );
		objHeaderList.add( strLabelPrefix + "diagnosis" );
		objHeaderList.add( strLabelPrefix + "description" );
		objHeaderList.add( strLabelPrefix + "dateFrom" );
		objHeaderList.add( strLabelPrefix + "dateTo" );
		
		return objHeaderList;
	}
	
	/**
	 * A null diagnosis yields an empty list; a missing observation, observation value or diagnosis
	 * code gives an empty cell.
	 */
	private List<String> getTableEntry( Diagnosis objDiagnosis ) throws Exception {		
		List<String> objValueList = new ArrayList<String>();
		if ( objDiagnosis != null ) {
			objValueList.add( objDiagnosis.getObservation()!=null && objDiagnosis.getObservation().getValue()!=null ? objDiagnosis.getObservation().getValue().getDisplay() : "" );
			objValueList.add( objDiagnosis.getDiagnosis()!=null ? objDiagnosis.getDiagnosis().getDisplay() : "" );
			// The description is added as it is and may be null.
			objValueList.add( objDiagnosis.getDescription() );
			objValueList.add( getDateTimeMapper().formatDate( objDiagnosis.getEffectiveTime() ) );
			objValueList.add( getDateTimeMapper().formatDate( objDiagnosis.getEndTime() ) );
		}		
		return objValueList;
	}

	@Override
	public void setSectionEntries( List<Diagnosis> objDiagnosisList ) throws Exception {
		if ( objDiagnosisList != null && ! objDiagnosisList.isEmpty() ) {	
			for ( Diagnosis objDiagnosis : objDiagnosisList ) {				
				String strId = tblOverview.addEntry( getTableEntry( objDiagnosis ) );
				objDiagnosisMap.put(strId, objDiagnosis);		
			}
			changeSectionStatus();
		}	
	}
	
	@Override
	protected Diagnosis getEntry() throws Exception {
		// The new Diagnosis has no id yet; addEntry assigns one, so an entry from here is only
		// complete after addEntry.
		Diagnosis objDiagnosis = new Diagnosis();		
		ConceptDescriptor objDiagnosisCode = cbxDiagnosis.selectedCustom();
		Value objObservation = cbxObservation.selectedCustom(); 						
		String strDescription = txtDescription.getText();		
		Date objDateTo = datDateTo.getValue();
		Date objDateFrom = datDateFrom.getValue();
		objDiagnosis.setDiagnosis(objDiagnosisCode);
		objDiagnosis.setObservation(objObservation);
		objDiagnosis.setDescription(strDescription);
		objDiagnosis.setEffectiveTime(objDateFrom);
		objDiagnosis.setEndTime(objDateTo);
		return objDiagnosis;			
	}
	
	@Override
	public boolean validateEntry( Diagnosis objDiagnosis ) throws Exception {
		boolean bolIsValid = true;
		String strValidationResult = "";
		if ( objDiagnosis.getObservation() != null && objDiagnosis.getObservation().hasValue() ) {
			lblObservation.removeStyleName( "header6_invalid" );
		} else {
			lblObservation.setStyleName( "header6_invalid" );
			bolIsValid = false;
		}
		
		boolean bolIsValidDateFrom = true;
		// Checks the typed text rather than the DateBox value, so text that parses to no date is
		// still caught here.
		if ( !getDateTimeMapper().validateDate( datDateFrom.getTextBox().getText(), false ) ) {
			lblDateFrom.setStyleName( "header6_invalid" );
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString( "message.invalid.date" ) + "<br/>";
			bolIsValid = false;
			bolIsValidDateFrom = false;
		}
		else {				
			lblDateFrom.removeStyleName( "header6_invalid" );
		}
		
		boolean bolIsValidtDateTo = true;
		if ( !getDateTimeMapper().validateDate( datDateTo.getTextBox().getText(), false ) ) {
			lblDateTo.setStyleName( "header6_invalid" );
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString( "message.invalid.date" ) + "<br/>";
			bolIsValid = false;
			bolIsValidtDateTo = false;
		}
		else {
			lblDateTo.removeStyleName( "header6_invalid" );
		}
		
		// Compares the parsed dates that getEntry stored in the entry.
		if ( !getDateTimeMapper().validateDateRange( objDiagnosis.getEffectiveTime(), objDiagnosis.getEndTime() ) ) {
			lblDateFrom.setStyleName( "header6_invalid" );
			lblDateTo.setStyleName( "header6_invalid" );
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString( "message.invalid.date.range" ) + "<br/>";
			bolIsValid = false;
		}
		else {
			if ( bolIsValidDateFrom ) {
				lblDateFrom.removeStyleName( "header6_invalid" );
			}
			if ( bolIsValidtDateTo ) {
				lblDateTo.removeStyleName( "header6_invalid" );
			}
		}
		
		htmlValidation.setHTML( strValidationResult );		
		return bolIsValid;
	}
	

	/**
	 * Removes only the invalid marker that validateEntry sets, leaving the labels' other styles in
	 * place.
	 */
	private void clearStyles() throws Exception {
		lblObservation.removeStyleName( "header6_invalid" );
		lblDateFrom.removeStyleName( "header6_invalid" );
		lblDateTo.removeStyleName( "header6_invalid" );
	}
	
	@Override
	protected void addEntry( Diagnosis objDiagnosis, boolean bolIsUpdate, boolean bolIsEditable ) throws Exception {
		if ( bolIsUpdate ) {
			// The table row and the map entry share strEditId as key, so both must be written to
			// keep the table and getEntryList in step.
			// The entry built from the form keeps the stored entry's id.
			objDiagnosis.setId( objDiagnosisMap.get( strEditId ).getId() );
			tblOverview.updateEntry( strEditId, getTableEntry( objDiagnosis ) );
			objDiagnosisMap.put( strEditId, objDiagnosis );
		}
		else {
			// A new entry gets a fresh random id before its row is created, so ids stay distinct
			// across added rows.
			objDiagnosis.setId(new Identifier(randomUUID()));
			String strId = tblOverview.addEntry( getTableEntry( objDiagnosis ), bolIsEditable );
			objDiagnosisMap.put( strId, objDiagnosis );
		}
	}
	
	@Override
	protected boolean editEntry( String strId ) throws Exception {
		Diagnosis objDiagnosis = objDiagnosisMap.get( strId );
		
		if ( objDiagnosis != null ) {
			cbxDiagnosis.setSelectedCustom( objDiagnosis.getDiagnosis() );
			cbxObservation.setSelectedCustom( objDiagnosis.getObservation() );
			txtDescription.setText( objDiagnosis.getDescription() );
			datDateFrom.setValue( objDiagnosis.getEffectiveTime() );
			datDateTo.setValue( objDiagnosis.getEndTime() );
			
			strEditId = strId;
			return true;
		}
		return false;		
	}
	
	@Override
	protected boolean removeEntry( String strId ) throws Exception {
		boolean bolRemoved = tblOverview.removeEntry( strId );
		if ( bolRemoved ) {
			objDiagnosisMap.remove( strId );
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if ( strId.equals( strEditId ) ) strEditId = "";
			changeSectionStatus();
			return bolRemoved;
		}
		throw new Exception( "Couldn't delete entry with ID '" + strId + "'." );		
	}
	
	@Override
	protected List<Entry> getEntryList() throws Exception {
		return new ArrayList<Entry>( objDiagnosisMap.values() );
	}
		
	@Override
	public void clearComponents() throws Exception {
		cbxObservation.getDataProvider().clearSelection();
		cbxDiagnosis.getDataProvider().clearSelection();
		txtDescription.setText( "" );
		datDateTo.setValue( null );
		datDateFrom.setValue( null );
		htmlValidation.setHTML( "" );
		strEditId = "";
		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);
		changeSectionStatus();
		clearStyles();
		
		// The default diagnosis is picked again after the selection is cleared, once the scheme
		// set has loaded (at once where the client already holds it).
		setDefaultValues();
	}

	@Override
	public void reset() throws Exception {
		if ( objSection.getEntryList() != null ) {
			objSection.getEntryList().clear();
		}
		tblOverview.clearTable();	
		objDiagnosisMap.clear();
		clearComponents();		
	}
	
	/**
	 * Only "remove" and "edit" are handled; any other action throws.
	 */
	public void onClick( SpiritTooltipPushButton objPushButton ) throws Exception {
		String strButtonAction = objPushButton.getAction();
		if ( strButtonAction.equals( "remove" ) ) {
			removeEntry( objPushButton.getId() );
		}
		else if ( strButtonAction.equals( "edit" ) ) {
			// The form is cleared before loading, so leftover input and markers from a previous
			// edit are not mixed into the loaded entry.
			clearComponents();
			editEntry( objPushButton.getId() );
		}
		else {
			throw new Exception( "Button action '" + strButtonAction + "' is not supported." );
		}
	}
	
	@Override
	public void onStatusContextSelect( String strItemValue ) {
		// nothing to do here
	}
	
	@Override
	public boolean hasContent(){		
		if (!objDiagnosisMap.isEmpty()){
			return true;
		}
		return false;
	}	

	/**
	 * The initial language reaches the table and labels; the combos receive language only in
	 * onLanguageChange.
	 */
	public void onLanguageInitialRecieve( String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties ) {
		tblOverview.onLanguageInitialRecieve( strSelectedLanguage, objDirection, objLanguageProperties );
		changeLanguage( objLanguageProperties );
	}
	
	public void onLanguageChange( String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties ) {
		tblOverview.onLanguageChange( strSelectedLanguage, objDirection, objLanguageProperties );
		changeLanguage( objLanguageProperties );
		// Runs after changeLanguage, so the combos get the already translated label text,
		// including the required flag on the observation label.
		cbxDiagnosis.changeLanguage( strSelectedLanguage, objLanguageProperties.getInternalMap(), lblDiagnosis.getText() );
		cbxObservation.changeLanguage( strSelectedLanguage, objLanguageProperties.getInternalMap(), lblObservation.getText());
	}
	
	@Override
	protected void changeLanguage( LanguageProperties objLanguageProperties ) {
		super.changeLanguage( objLanguageProperties );
		lblDiagnosis.setText( objLanguageProperties.getString( strLabelPrefix + "diagnosis" ) );
		lblObservation.setText( objLanguageProperties.getString( strLabelPrefix + "observation" ) + strRequiredFlag );
		lblDescription.setText( objLanguageProperties.getString( strLabelPrefix + "description" ) );		
		lblDateFrom.setText( objLanguageProperties.getString( strLabelPrefix + "dateFrom" ) );
		lblDateTo.setText( objLanguageProperties.getString( strLabelPrefix + "dateTo" ) );
		btnAdd.setText( objLanguageProperties.getString( "button.add" ) );
		btnClear.setText( objLanguageProperties.getString( "button.clear" ) );
	}

}
