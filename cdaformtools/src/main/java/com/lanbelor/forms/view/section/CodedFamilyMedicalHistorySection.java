/*
 * Builds an editable form section for family medical history, in which each row pairs a relative
 * (role, gender and name) with a list of observations, stored as an ObservationOrganizer. Rows
 * shown in the overview table are mirrored in objOrganizerMap, keyed by the id the table returns,
 * and getEntryList and hasContent read only that map. The Add button reads the form with getEntry
 * and checks it with validateEntry. It then either appends a row or replaces the row being edited,
 * depending on strEditId, and clearComponents empties the form and ends editing. Edit and remove
 * clicks from the table's row buttons arrive through onClick, and language events relabel the
 * labels, buttons, combo boxes, table and observation subsection.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.HumanSubject;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.entry.ObservationOrganizer;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.view.section.sub.ObservationSection;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CodedFamilyMedicalHistorySection extends EntrySection<ObservationOrganizer> 
									implements SpiritPushListener {
	
	/**
	 * Labels are first created with raw keys built from this prefix; changeLanguage later replaces
	 * them with translated text.
	 */
	private static String strLabelPrefix = "section.coded.family.medical.history.";
	/**
	 * Appended to every field label because validateEntry rejects an entry when any of the three
	 * fields is missing.
	 */
	private static String strRequiredFlag = " *";
	/**
	 * The empty string means no row is being edited; otherwise it holds the table id of the row
	 * loaded by editEntry, and the Add handler and addEntry treat that as an update.
	 */
	private String strEditId;
	/**
	 * Must stay in step with tblOverview: setSectionEntries, addEntry, removeEntry and reset each
	 * change both together.
	 */
	private HashMap<String, ObservationOrganizer> objOrganizerMap;
	private SpiritEntryTable tblOverview;
	private Label lblRole;
	private SValueSetComboConceptDescriptor cbxRole;
	private Label lblGender;
	private SValueSetComboConceptDescriptor cbxGender;
	private Label lblName;
	private TextBox txtName;
	private ObservationSection secObservation;
	
	private HTML htmlValidation;
	private Button btnAdd;
	private Button btnClear;
	
	/**
	 * Starts from a new, empty underlying section with a fixed title key, so no stored entries are
	 * loaded.
	 */
	@Deprecated
	public CodedFamilyMedicalHistorySection(boolean bolRequiredSection) throws Exception {
		super("section.coded.family.medical.history", 
				bolRequiredSection,
				new com.lanbelor.cda.base.data.section.CodedFamilyMedicalHistorySection());
		this.objOrganizerMap = new HashMap<String, ObservationOrganizer>();
		this.strEditId = "";
		
		init();
		this.initSectionStatus();
	}
	
	@Deprecated
	public CodedFamilyMedicalHistorySection(boolean bolRequiredSection, 
											com.lanbelor.cda.base.data.section.CodedFamilyMedicalHistorySection objFamHistorySection) throws Exception {
		super("section.coded.family.medical.history", 
				bolRequiredSection,
				objFamHistorySection);
		this.objOrganizerMap = new HashMap<String, ObservationOrganizer>();
		this.strEditId = "";
		
		// init must run before setSectionEntries, because that call writes rows into tblOverview,
		// which init creates.
		this.init();
		this.setSectionEntries(objFamHistorySection.getEntryList());
		this.initSectionStatus();
	}
	
	public CodedFamilyMedicalHistorySection(String strSectionTitleKey,
								boolean bolRequiredSection,
								boolean bolMulti,
								com.lanbelor.cda.base.data.section.base.EntrySection<ObservationOrganizer> objFamHistorySection) throws Exception {
		super(strSectionTitleKey, 
				bolRequiredSection,
				objFamHistorySection);
		this.objOrganizerMap = new HashMap<String, ObservationOrganizer>();
		this.strEditId = "";
		
		// As in the other constructors, the widgets must exist before the stored entries are
		// turned into table rows.
		this.init();
		this.setSectionEntries(objFamHistorySection.getEntryList());
		this.initSectionStatus();
	}

	private void init() throws Exception {
		tblOverview = new SpiritEntryTable(this, getTableHeader());
		
		// The label shows the raw key plus the flag until the first language event calls
		// changeLanguage.
		lblRole = new Label(strLabelPrefix + "role.code" + strRequiredFlag);
		cbxRole = FormsComboBoxUtilities.getInstance().createRoleCodeCombobox(true);
		
		lblGender = new Label(strLabelPrefix + "gender" + strRequiredFlag);
		cbxGender = FormsComboBoxUtilities.getInstance().createGenderCombobox(true);
		
		lblName = new Label(strLabelPrefix + "name" + strRequiredFlag);
		txtName = ComponentUtilities.createTextBox(strLabelPrefix + "name");
		
		secObservation = new ObservationSection();
		
		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");
		
		btnAdd = ComponentUtilities.createButton("button.add");
		// Both buttons are disabled while a click is handled. After a valid add, clearComponents
		// re-enables them; after invalid input or an exception, this handler re-enables them
		// itself.
		btnAdd.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						try {
							btnClear.setEnabled(false);
							btnAdd.setEnabled(false);
							
							ObservationOrganizer objObservOrg = getEntry();
							if(validateEntry(objObservOrg)) {
								boolean bolIsUpdate = false;
								// A non-empty edit id means editEntry loaded a row, so this click
								// replaces that row instead of adding one.
								if(strEditId != null && !strEditId.equals("")) {
									bolIsUpdate = true;		
								}
								
								addEntry(objObservOrg, bolIsUpdate, true);
								clearComponents();
							}
							else {
								btnClear.setEnabled(true);
								btnAdd.setEnabled(true);
							}							
						}
						catch (Exception e) { 
							e.printStackTrace();
		    				new SpiritMessagePopup(true).showError("Error adding entry for component '" + getClass().toString() + "'!", 
		    						SpiritMessagePopup.convertStackTraceToString(e));
		    				
							btnClear.setEnabled(true);
							btnAdd.setEnabled(true);
		    			}
					}
		});
		
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						try {
							 clearComponents();
						}
						catch (Exception e) { 
							e.printStackTrace();
		    				new SpiritMessagePopup(true).showError("Error clearing component '" + getClass().toString() + "'!", 
		    						SpiritMessagePopup.convertStackTraceToString(e));
		    			}
					}
		});
		
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);
		
		pnlSection.addCenter(tblOverview);
		pnlSection.addLeft(lblRole, cbxRole);
		pnlSection.addRight(lblGender, cbxGender);
		pnlSection.addLeft(lblName, txtName);
		pnlSection.addCenter(secObservation);
		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);
	}
	
	/**
	 * Column order must match the value order produced by getTableEntry.
	 */
	private List<String> getTableHeader() throws Exception { 
		List<String> objHeaderList = new ArrayList<String>();
		objHeaderList.add(strLabelPrefix + "role.code");
		objHeaderList.add(strLabelPrefix + "gender");
		objHeaderList.add(strLabelPrefix + "name");
		
		return objHeaderList;
	}
	
	/**
	 * Missing parts become empty cells; for example, a subject with a role and a name but no
	 * gender yields [role display, "", name]. A null organizer yields an empty list.
	 */
	private List<String> getTableEntry(ObservationOrganizer objObservOrg) throws Exception {
		List<String> objValueList = new ArrayList<String>();
		if(objObservOrg != null) {
			objValueList.add(objObservOrg.getSubject() != null && objObservOrg.getSubject().getSubjectType() != null ? 
							objObservOrg.getSubject().getSubjectType().getDisplay() : "");
			objValueList.add(objObservOrg.getSubject() != null && objObservOrg.getSubject().getGenderCode() != null ? 
							objObservOrg.getSubject().getGenderCode().getDisplay() : "");
			objValueList.add(objObservOrg.getSubject() != null && objObservOrg.getSubject().getName() != null ? 
							objObservOrg.getSubject().getName() : "");
		}
		
		return objValueList;
	}
	
	@Override
	public void setSectionEntries(List<ObservationOrganizer> objObservOrgList) throws Exception {
		if(objObservOrgList != null && !objObservOrgList.isEmpty()) {
			for (ObservationOrganizer objObservOrg : objObservOrgList) {
				boolean bolIsEditable = isEditableEntry(objObservOrg);
				String strId = tblOverview.addEntry(getTableEntry(objObservOrg), bolIsEditable);
				
				objOrganizerMap.put(strId, objObservOrg);
			}
			changeSectionStatus();
		}
	}
	
	/**
	 * Only a non-null organizer without a subject is read-only; a null organizer counts as
	 * editable.
	 */
	private boolean isEditableEntry(ObservationOrganizer objObservOrg) throws Exception {
		if(objObservOrg != null) {
			if(objObservOrg.getSubject() == null) return false;
		}
		return true;
	}
	
	@Override
	protected ObservationOrganizer getEntry() throws Exception {
		ObservationOrganizer objObservOrg = new ObservationOrganizer();
		
		ConceptDescriptor objRole = cbxRole.selectedCustom();
		ConceptDescriptor objGender = cbxGender.selectedCustom();
		String strName = txtName.getText(); 
		
		List<Observation> objObservationList = secObservation.getObservationList();
		
		HumanSubject objSubject = new HumanSubject();
		objSubject.setGenderCode(objGender);
		objSubject.setName(strName);
		objSubject.setSubjectType(objRole);
		objObservOrg.setSubject(objSubject);
		// The observations are added to the organizer's own list instead of replacing it.
		if(objObservationList != null) {objObservOrg.getObservationList().addAll(objObservationList);}
		
		return objObservOrg;
	}
	
	@Override
	public boolean validateEntry(ObservationOrganizer objObservOrg) throws Exception {
		boolean bolIsValid = true;
		String strValidationResult = "";
		if(objObservOrg.getSubject() != null && objObservOrg.getSubject().getSubjectType() != null){
			lblRole.removeStyleName("header6_invalid");
		}
		else {
			lblRole.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		if(objObservOrg.getSubject() != null && objObservOrg.getSubject().getGenderCode() != null) {	
			lblGender.removeStyleName("header6_invalid");
		}
		else {
			lblGender.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		if(objObservOrg.getSubject() != null && ! objObservOrg.getSubject().getName().equals("")) {
			lblName.removeStyleName("header6_invalid");
		}
		else {
			lblName.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		htmlValidation.setHTML(strValidationResult);
		return bolIsValid;
	}
	
	/**
	 * Drops the invalid marking from all three labels, whatever validateEntry last set.
	 */
	private void clearStyles() throws Exception {
		lblRole.removeStyleName("header6_invalid");
		lblGender.removeStyleName("header6_invalid");
		lblName.removeStyleName("header6_invalid");	
	}
	
	@Override
	protected void addEntry(ObservationOrganizer objObservOrg, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
		if(bolIsUpdate) {
			// The organizer built from the form keeps the stored entry's order ids.
			objObservOrg.getOrderIdList().addAll(objOrganizerMap.get(strEditId).getOrderIdList());
			// The row keeps its id; only its cells and the mapped organizer are replaced.
			tblOverview.updateEntry(strEditId, getTableEntry(objObservOrg));
			objOrganizerMap.put(strEditId, objObservOrg);
		}
		else {
			// Only new entries get a random order id appended; an update keeps the stored ones.
			objObservOrg.getOrderIdList().add(new Identifier(this.randomUUID()));
			
			String strId = tblOverview.addEntry(getTableEntry(objObservOrg), bolIsEditable);
			objOrganizerMap.put(strId, objObservOrg);
		}
	}
	
	@Override
	protected boolean editEntry(String strId) throws Exception {
		ObservationOrganizer objObservOrg = objOrganizerMap.get(strId);
		if(objObservOrg != null && objObservOrg.getSubject() != null) {
			this.cbxGender.setSelectedCustom(objObservOrg.getSubject().getGenderCode());
			this.cbxRole.setSelectedCustom(objObservOrg.getSubject().getSubjectType());
			txtName.setText(objObservOrg.getSubject().getName() != null ? objObservOrg.getSubject().getName() : "");
			
			// Hands the stored observation list to the subsection, so that subsection's later
			// edits are read back through getEntry.
			secObservation.setData(objObservOrg.getObservationList());
			
			strEditId = strId;
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean removeEntry(String strId) throws Exception {
		boolean bolRemoved = tblOverview.removeEntry(strId);
		
		if(bolRemoved) {
			objOrganizerMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			changeSectionStatus();
		}
		else throw new Exception("Couldn't delete entry with ID '" + strId + "'."); 
		
		return bolRemoved;
	}

	@Override
	protected List<Entry> getEntryList() throws Exception {
		return new ArrayList<Entry>(objOrganizerMap.values());
	}

	@Override
	public void clearComponents() throws Exception {
		cbxRole.getDataProvider().clearSelection();
		txtName.setText("");
		cbxGender.getDataProvider().clearSelection();
		htmlValidation.setHTML("");
		secObservation.reset();
		
		strEditId = "";
		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);
		
		changeSectionStatus();
		clearStyles();
	}

	@Override
	public void reset() throws Exception {
		if(objSection.getEntryList() != null) objSection.getEntryList().clear();
		tblOverview.clearTable();
		objOrganizerMap.clear();
		
		clearComponents();
	}

	/**
	 * Row-button clicks from the overview table are routed here by their action string; any action
	 * other than "remove" or "edit" throws.
	 */
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
		String strButtonAction = objPushButton.getAction();
		
		if(strButtonAction.equals("remove")) removeEntry(objPushButton.getId());
		else if (strButtonAction.equals("edit")) {
			// Clearing first stops an earlier edit from carrying over; if editEntry then returns
			// false, the form stays empty and not in edit mode.
			clearComponents();
			editEntry(objPushButton.getId());
		}
		else throw new Exception("Button action '" + strButtonAction + "' is not supported.");
	}
	@Override
	public void onStatusContextSelect(String strItemValue) {}

	@Override
	public boolean hasContent() {
		if(!objOrganizerMap.isEmpty()) return true;
		return false;
	}
	
	public void onLanguageInitialRecieve(String strSelectedLanguage,
			HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties) {
		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		secObservation.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
	}
	/**
	 * changeLanguage runs before the combo boxes are updated, so lblRole.getText() and
	 * lblGender.getText() already return the translated label text.
	 */
	public void onLanguageChange(String strSelectedLanguage,
			HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties) {
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		secObservation.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
		cbxRole.changeLanguage(strSelectedLanguage, 
				objLanguageProperties.getInternalMap(), 
				lblRole.getText());
		cbxGender.changeLanguage(strSelectedLanguage, 
				objLanguageProperties.getInternalMap(), 
				lblGender.getText());
	}
	
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		super.changeLanguage(objLanguageProperties);
		
		lblRole.setText(objLanguageProperties.getString(strLabelPrefix + "role.code") + strRequiredFlag);
		lblGender.setText(objLanguageProperties.getString(strLabelPrefix + "gender") + strRequiredFlag);
		lblName.setText(objLanguageProperties.getString(strLabelPrefix + "name") + strRequiredFlag);
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
