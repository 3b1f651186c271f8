/*
 * Builds an editable form section for cancer diagnosis entries: a table of saved entries above
 * input fields for diagnosis, histologic type, behavior, best method, target site, laterality,
 * description and a date range. The Add button reads the fields into a CancerDiagnosis through
 * getEntry, checks it with validateEntry, and then addEntry either appends a new table row or
 * replaces the row being edited. Each table row ID maps to its CancerDiagnosis in
 * objCancerDiagnosisMap, and that map is what getEntryList and hasContent report. Push-button
 * clicks reach onClick, since the table is built with this section as its listener. The "edit"
 * action loads an entry into the fields and stores its row ID in strEditId, so the next Add
 * becomes an update. Labels start out holding translation keys until changeLanguage replaces them
 * with translated text.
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
import com.lanbelor.cda.base.data.Qualifier;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.CancerDiagnosis;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SValueSetComboValue;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CancerDiagnosisSection extends EntrySection<CancerDiagnosis> implements SpiritPushListener
{
	/**
	 * Prefix shared by the label keys, the table header keys and the translation lookups in
	 * changeLanguage, so all three must stay in step.
	 */
	private static String strLabelPrefix = "section.cancer.diagnosis.";
	/**
	 * Appended to the labels of the five fields that validateEntry requires; target site,
	 * description and the dates are left without it.
	 */
	private static String strRequiredFlag = " *";
	
	/**
	 * Keyed by the row ID that tblOverview returns for each row, so a row's edit or remove button
	 * ID finds its entry here.
	 */
	private HashMap<String, CancerDiagnosis> objCancerDiagnosisMap = new HashMap<String, CancerDiagnosis>();
	
	private SpiritEntryTable tblOverview;
	private Label lblCancerDiagnosis;
	private SValueSetComboConceptDescriptor cbxCancerDiagnosis;
	private Label lblHistologicType;
	private SValueSetComboValue cbxHistologicType;
	private Label lblDescription;
	private TextArea txtDescription;
	private Label lblBehavior;
	private SValueSetComboValue cbxBehavior;
	private Label lblBestMethod;
	private SValueSetComboValue cbxBestMethod;
	private Label lblTargetSiteCode;
	private SValueSetComboConceptDescriptor cbxTargetSiteCode;
	private Label lblLaterality;
	private SValueSetComboValue cbxLaterality;
	private Label lblDateFrom;
	private DateBox datDateFrom;
	private Label lblDateTo;
	private DateBox datDateTo;
	private HTML htmlValidation;
	private Button btnAdd;
	private Button btnClear;
	
	/**
	 * Empty while adding; holds the row ID being edited after editEntry, and is reset by
	 * clearComponents and by removing that row.
	 */
	private String strEditId = "";
		
	@Deprecated
	public CancerDiagnosisSection(boolean bolRequiredSection) throws Exception
	{
		// Starts from a new, empty data section, so unlike the other constructors it loads no
		// entries.
		super("section.cancer.diagnosis", bolRequiredSection, new com.lanbelor.cda.base.data.section.CancerDiagnosisSection());
		
		init();
		initSectionStatus();
	}
	
	@Deprecated
	public CancerDiagnosisSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.CancerDiagnosisSection objCancerDiagnosisSection) throws Exception
	{
		super("section.cancer.diagnosis", bolRequiredSection, objCancerDiagnosisSection);
		
		// init must run before setSectionEntries, because it creates tblOverview, which the
		// entries are added to.
		init();
		
		setSectionEntries(objCancerDiagnosisSection.getEntryList());
		initSectionStatus();
	}
	
	public CancerDiagnosisSection(String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<CancerDiagnosis> section) throws Exception
	{
		super(title, bolRequiredSection, section);
		
		init();
		
		// The entries are loaded before initSectionStatus is called, so that call runs with the
		// table and map already filled.
		setSectionEntries(section.getEntryList());
		initSectionStatus();
		
	}
	
	private void init() throws Exception
	{
		// Passing this as the listener is how the table's push buttons reach onClick below.
		this.tblOverview = new SpiritEntryTable(this, this.getTableHeader());
		
		// The text here is the raw key plus " *"; changeLanguage later swaps in the translated
		// text.
		this.lblCancerDiagnosis = new Label(strLabelPrefix + "cancerDiagnosis" + strRequiredFlag);
		// The true argument is passed to the five combos for required fields; the optional target
		// site combo gets false.
		this.cbxCancerDiagnosis = FormsComboBoxUtilities.getInstance().createProblemCombobox(true);
		
		this.lblHistologicType = new Label(strLabelPrefix + "histologicType" + strRequiredFlag);
		this.cbxHistologicType = FormsComboBoxUtilities.getInstance().createHistologicTypeCombobox(true);
		
		this.lblBehavior = new Label(strLabelPrefix + "behavior" + strRequiredFlag);
		this.cbxBehavior = FormsComboBoxUtilities.getInstance().createBehaviorCombobox(true);
		
		this.lblBestMethod = new Label(strLabelPrefix + "bestMethod" + strRequiredFlag);
		this.cbxBestMethod = FormsComboBoxUtilities.getInstance().createBestMethodCombobox(true);
		
		this.lblTargetSiteCode = new Label(strLabelPrefix + "targetSite");
		this.cbxTargetSiteCode = FormsComboBoxUtilities.getInstance().createTargetSiteCodeCombobox(false);
		
		this.lblLaterality = new Label(strLabelPrefix + "laterality" + strRequiredFlag);
		this.cbxLaterality = FormsComboBoxUtilities.getInstance().createLateralityCombobox(true);
		
		this.lblDescription = new Label(strLabelPrefix + "description");
		this.txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
		
		this.lblDateFrom = new Label(strLabelPrefix + "dateFrom");
		this.datDateFrom = new DateBox();
		// Both date boxes take their display format from the shared date-time mapper, which also
		// formats the table cells and validates the typed text.
		getDateTimeMapper().setDateTimeFormat(this.datDateFrom);
		
		this.lblDateTo = new Label(strLabelPrefix + "dateTo");
		this.datDateTo = new DateBox();
		getDateTimeMapper().setDateTimeFormat(this.datDateTo);
		
		this.htmlValidation = new HTML();
		this.htmlValidation.setStyleName("section-Validation");
		
		this.btnAdd = ComponentUtilities.createButton("button.add");
		this.btnAdd.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event)
			{
				// Both buttons are disabled while an entry is processed and re-enabled on every
				// path: by clearComponents on success, or directly when validation fails or an
				// exception is thrown.
				try
				{
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);
					
					CancerDiagnosis objCancerDiagnosis = getEntry();
					
					if(validateEntry(objCancerDiagnosis))
					{
						boolean bolIsUpdate = false;
						// A non-empty strEditId means editEntry loaded a row, so this Add replaces
						// that row instead of adding one.
						if(strEditId!=null && !strEditId.equals(""))
							bolIsUpdate = true;
						
						addEntry(objCancerDiagnosis, bolIsUpdate, true);
						
						// Clearing after a successful add also empties strEditId, so the next Add
						// makes a new row again.
						clearComponents();
					}
					else
					{
						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Here this refers to the anonymous handler, so the message names the
					// handler's class, not the section's.
					new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}
			}
		});
		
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
				catch(Exception e)
				{
					e.printStackTrace();
					new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
				}
			}
		});
		
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(this.btnAdd);
		pnlButtonPanel.add(this.btnClear);
		
		// The center slot holds the overview table; left and right calls place label and field
		// pairs in two columns, and the description box gets the extra argument 2.
		this.pnlSection.addCenter(this.tblOverview);
		this.pnlSection.addLeft(this.lblCancerDiagnosis, this.cbxCancerDiagnosis);
		this.pnlSection.addRight(this.lblHistologicType, this.cbxHistologicType);
		this.pnlSection.addLeft(this.lblBehavior, this.cbxBehavior);
		this.pnlSection.addRight(this.lblBestMethod, this.cbxBestMethod);
		this.pnlSection.addLeft(this.lblTargetSiteCode, this.cbxTargetSiteCode);
		this.pnlSection.addRight(this.lblDescription, this.txtDescription, 2);
		this.pnlSection.addLeft(this.lblLaterality, this.cbxLaterality);
		this.pnlSection.addLeft(this.lblDateFrom, this.datDateFrom);
		this.pnlSection.addRight(this.lblDateTo, this.datDateTo);
		this.pnlSection.addLeft(this.htmlValidation);
		this.pnlSection.addRight(pnlButtonPanel);
	}
	
	/**
	 * Nine column keys whose order must match the values built in getTableEntry.
	 */
	private List<String> getTableHeader() throws Exception
	{
		List<String> objHeaderList = new ArrayList<String>();
		
		objHeaderList.add(strLabelPrefix + "cancerDiagnosis");
		objHeaderList.add(strLabelPrefix + "histologicType");
		objHeaderList.add(strLabelPrefix + "behavior");
		objHeaderList.add(strLabelPrefix + "bestMethod");
		objHeaderList.add(strLabelPrefix + "targetSite");
		objHeaderList.add(strLabelPrefix + "laterality");
		objHeaderList.add(strLabelPrefix + "description");
		objHeaderList.add(strLabelPrefix + "dateFrom");
		objHeaderList.add(strLabelPrefix + "dateTo");
		
		return objHeaderList;
	}
	
	/**
	 * Builds one row of display strings in header order; a null entry gives an empty list.
	 */
	private List<String> getTableEntry(CancerDiagnosis objCancerDiagnosis) throws Exception
	{
		List<String> objValueList = new ArrayList<String>();
		
		if(objCancerDiagnosis!=null)
		{
			// Each coded field falls back to "" when any step of its chain is null; for example,
			// an entry with no behavior qualifier shows an empty third column.
			objValueList.add(objCancerDiagnosis.getCancerDiagnosis()!=null ? objCancerDiagnosis.getCancerDiagnosis().getDisplay() : "");
			objValueList.add(objCancerDiagnosis.getHistologicType()!=null && objCancerDiagnosis.getHistologicType().getValue()!=null ? objCancerDiagnosis.getHistologicType().getValue().getDisplay() : "");
			// Behavior, best method and laterality are Qualifiers wrapping a Value, hence the
			// extra getValue step compared with histologic type.
			objValueList.add(objCancerDiagnosis.getBehavior()!=null && objCancerDiagnosis.getBehavior().getValue()!=null && objCancerDiagnosis.getBehavior().getValue().getValue()!=null ? objCancerDiagnosis.getBehavior().getValue().getValue().getDisplay() : "");
			objValueList.add(objCancerDiagnosis.getBestMethod()!=null && objCancerDiagnosis.getBestMethod().getValue()!=null && objCancerDiagnosis.getBestMethod().getValue().getValue()!=null ? objCancerDiagnosis.getBestMethod().getValue().getValue().getDisplay() : "");
			objValueList.add(objCancerDiagnosis.getTargetSiteCode()!=null ? objCancerDiagnosis.getTargetSiteCode().getDisplay() : ""); 
			objValueList.add(objCancerDiagnosis.getLaterality()!=null && objCancerDiagnosis.getLaterality().getValue()!=null && objCancerDiagnosis.getLaterality().getValue().getValue()!=null ? objCancerDiagnosis.getLaterality().getValue().getValue().getDisplay() : "");
			// Description and dates are passed on without null checks; the dates go through the
			// date-time mapper to become text.
			objValueList.add(objCancerDiagnosis.getDescription());
			objValueList.add(getDateTimeMapper().formatDate(objCancerDiagnosis.getEffectiveTime()));
			objValueList.add(getDateTimeMapper().formatDate(objCancerDiagnosis.getEndTime()));
		}
		
		return objValueList;
	}
	
	
	@Override
	public void setSectionEntries(List<CancerDiagnosis> objCancerDiagnosisList) throws Exception 
	{
		if(objCancerDiagnosisList!=null && !objCancerDiagnosisList.isEmpty())
		{
			for(CancerDiagnosis objCancerDiagnosis : objCancerDiagnosisList)
			{
				String strId  = this.tblOverview.addEntry(this.getTableEntry(objCancerDiagnosis));
				this.objCancerDiagnosisMap.put(strId, objCancerDiagnosis);
			}
			
			// The section status is only refreshed when at least one entry was loaded.
			this.changeSectionStatus();
		}
	}


	@Override
	protected CancerDiagnosis getEntry() throws Exception 
	{
		CancerDiagnosis objCancerDiagnosis = new CancerDiagnosis();
		
		ConceptDescriptor objCancerDiagnosisCode = this.cbxCancerDiagnosis.selectedCustom();
		Value objHistologicType = this.cbxHistologicType.selectedCustom();
		String strDescription = this.txtDescription.getText();
		Date objDateTo = this.datDateTo.getValue();
		Date objDateFrom = this.datDateFrom.getValue();
		Value objBehavior = this.cbxBehavior.selectedCustom();
		Value objBestMethod = this.cbxBestMethod.selectedCustom();
		Value objLaterality = this.cbxLaterality.selectedCustom();
		ConceptDescriptor objTargetSiteCode = this.cbxTargetSiteCode.selectedCustom();
		
		objCancerDiagnosis.setEffectiveTime(objDateFrom);
		objCancerDiagnosis.setEndTime(objDateTo);
		objCancerDiagnosis.setCancerDiagnosis(objCancerDiagnosisCode);
		objCancerDiagnosis.setHistologicType(objHistologicType);
		objCancerDiagnosis.setDescription(strDescription);
		objCancerDiagnosis.setTargetSiteCode(objTargetSiteCode);
		
		// A qualifier is only set when a value was chosen, so an empty combo leaves the field null
		// and validateEntry then flags it.
		if(objBehavior!=null)
			objCancerDiagnosis.setBehavior(new Qualifier(null, objBehavior));
		if(objBestMethod!=null)
			objCancerDiagnosis.setBestMethod(new Qualifier(null, objBestMethod));
		if(objLaterality!=null)
			objCancerDiagnosis.setLaterality(new Qualifier(null, objLaterality));
						
		return objCancerDiagnosis;
	}


	@Override
	public boolean validateEntry(CancerDiagnosis objCancerDiagnosis) throws Exception 
	{
		boolean bolIsValid = true;
		String strValidationResult = "";
		
		// Each required field needs both a non-null object and hasValue, so an object with nothing
		// in it still fails.
		if(objCancerDiagnosis.getCancerDiagnosis()!=null && objCancerDiagnosis.getCancerDiagnosis().hasValue())
			this.lblCancerDiagnosis.removeStyleName("header6_invalid");
		else
		{
			this.lblCancerDiagnosis.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		if(objCancerDiagnosis.getHistologicType()!=null && objCancerDiagnosis.getHistologicType().hasValue())
			this.lblHistologicType.removeStyleName("header6_invalid");
		else
		{
			this.lblHistologicType.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		if(objCancerDiagnosis.getBehavior()!=null && objCancerDiagnosis.getBehavior().hasValue())
			this.lblBehavior.removeStyleName("header6_invalid");
		else
		{
			this.lblBehavior.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		if(objCancerDiagnosis.getBestMethod()!=null && objCancerDiagnosis.getBestMethod().hasValue())
			this.lblBestMethod.removeStyleName("header6_invalid");
		else
		{
			this.lblBestMethod.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		if(objCancerDiagnosis.getLaterality()!=null && objCancerDiagnosis.getLaterality().hasValue())
			this.lblLaterality.removeStyleName("header6_invalid");
		else
		{
			this.lblLaterality.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		boolean bolIsValidDateFrom = true;
		// Date format is checked on the typed text, not the parsed value, so text that does not
		// parse is still reported here.
		if(!getDateTimeMapper().validateDate(datDateFrom.getTextBox().getText(), false))
		{
			this.lblDateFrom.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidDateFrom = false;
		}
		else
		{
			this.lblDateFrom.removeStyleName("header6_invalid");
		}
		
		boolean bolIsValidtDateTo = true;
		if(!getDateTimeMapper().validateDate(datDateTo.getTextBox().getText(), false))
		{
			this.lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidtDateTo = false;
		}
		else
		{
			this.lblDateTo.removeStyleName("header6_invalid");
		}
		
		//Check date range.
		if(!getDateTimeMapper().validateDateRange(objCancerDiagnosis.getEffectiveTime(), objCancerDiagnosis.getEndTime()))
		{
			this.lblDateFrom.setStyleName("header6_invalid");
			this.lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
			bolIsValid = false;	
		}
		else
		{
			// On a valid range a label is only cleared if its own format check passed, so a format
			// error stays marked.
			if(bolIsValidDateFrom)
				this.lblDateFrom.removeStyleName("header6_invalid");
			
			if(bolIsValidtDateTo)
				this.lblDateTo.removeStyleName("header6_invalid");
		}
		
		// Setting the HTML every time also clears messages left from an earlier failed attempt.
		this.htmlValidation.setHTML(strValidationResult);
		
		return bolIsValid;
	}
	
	/**
	 * Removes the invalid marker from the seven labels that validateEntry can flag.
	 */
	private void clearStyles() throws Exception
	{
		this.lblCancerDiagnosis.removeStyleName("header6_invalid");
		this.lblHistologicType.removeStyleName("header6_invalid");
		this.lblBehavior.removeStyleName("header6_invalid");
		this.lblBestMethod.removeStyleName("header6_invalid");
		this.lblLaterality.removeStyleName("header6_invalid");
		this.lblDateFrom.removeStyleName("header6_invalid");
		this.lblDateTo.removeStyleName("header6_invalid");
	}


	@Override
	protected void addEntry(CancerDiagnosis objCancerDiagnosis, boolean bolIsUpdate, boolean bolIsEditable) throws Exception 
	{
		if(bolIsUpdate)
		{
			// An update keeps the existing row ID, so the table row and the map key stay the same
			// and the old object is replaced.
			// The entry built from the form keeps the stored entry's id.
			objCancerDiagnosis.setId(this.objCancerDiagnosisMap.get(this.strEditId).getId());
			this.tblOverview.updateEntry(this.strEditId, this.getTableEntry(objCancerDiagnosis));
			this.objCancerDiagnosisMap.put(this.strEditId, objCancerDiagnosis);
		}
		else
		{
			// New entries get a fresh random identifier, and the row ID the table returns becomes
			// the map key.
			objCancerDiagnosis.setId(new Identifier(this.randomUUID()));
			String strId  = this.tblOverview.addEntry(this.getTableEntry(objCancerDiagnosis), bolIsEditable);
			this.objCancerDiagnosisMap.put(strId, objCancerDiagnosis);
		}
	}


	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		CancerDiagnosis objCancerDiagnosis = this.objCancerDiagnosisMap.get(strId);
		
		if(objCancerDiagnosis!=null)
		{
			this.cbxCancerDiagnosis.setSelectedCustom(objCancerDiagnosis.getCancerDiagnosis());
			this.cbxHistologicType.setSelectedCustom(objCancerDiagnosis.getHistologicType());
			this.txtDescription.setText(objCancerDiagnosis.getDescription());
			// Qualifiers are unwrapped to their inner Value, matching what getEntry wraps them in.
			this.cbxBehavior.setSelectedCustom(objCancerDiagnosis.getBehavior()!=null ? objCancerDiagnosis.getBehavior().getValue() : null);
			this.cbxBestMethod.setSelectedCustom(objCancerDiagnosis.getBestMethod()!=null ? objCancerDiagnosis.getBestMethod().getValue() : null);
			this.cbxLaterality.setSelectedCustom(objCancerDiagnosis.getLaterality()!=null ? objCancerDiagnosis.getLaterality().getValue() : null);
			this.cbxTargetSiteCode.setSelectedCustom(objCancerDiagnosis.getTargetSiteCode());
			this.datDateFrom.setValue(objCancerDiagnosis.getEffectiveTime());
			this.datDateTo.setValue(objCancerDiagnosis.getEndTime());
			
			this.strEditId = strId;
			
			return true;
		}
		
		return false;
	}


	@Override
	protected boolean removeEntry(String strId) throws Exception 
	{
		boolean bolRemoved = this.tblOverview.removeEntry(strId);
		
		if(bolRemoved)
		{
			this.objCancerDiagnosisMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(this.strEditId)) this.strEditId = "";
			changeSectionStatus();
			return bolRemoved;
		}
		else
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
	}
	
	
	@Override
	protected List<Entry> getEntryList() throws Exception 
	{
		return new ArrayList<Entry>(this.objCancerDiagnosisMap.values());
	}
	
	
	@Override
	public void clearComponents() throws Exception 
	{
		this.cbxCancerDiagnosis.getDataProvider().clearSelection();
		this.cbxHistologicType.getDataProvider().clearSelection();
		this.cbxBehavior.getDataProvider().clearSelection();
		this.cbxBestMethod.getDataProvider().clearSelection();
		this.cbxTargetSiteCode.getDataProvider().clearSelection();
		this.cbxLaterality.getDataProvider().clearSelection();
		this.txtDescription.setText("");
		this.datDateTo.setValue(null);
		this.datDateFrom.setValue(null);
		this.htmlValidation.setHTML("");
		this.strEditId = "";
		this.btnClear.setEnabled(true);
		this.btnAdd.setEnabled(true);
		this.changeSectionStatus();
		this.clearStyles();
	}
	
	
	@Override
	public void reset() throws Exception
	{
		if(this.objSection.getEntryList()!=null)
		{
			this.objSection.getEntryList().clear();
		}
		this.tblOverview.clearTable();
		this.objCancerDiagnosisMap.clear();
				
		this.clearComponents();
	}
	

	@Override
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception 
	{
		String strButtonAction = objPushButton.getAction();
		
		if(strButtonAction.equals("remove"))
			this.removeEntry(objPushButton.getId());
		else if(strButtonAction.equals("edit"))
		{
			// The form is emptied before editEntry fills it, so leftover input and validation
			// marks from earlier work do not mix with the loaded entry.
			this.clearComponents();
			this.editEntry(objPushButton.getId());
		}
		else 
			throw new Exception("Button action '" + strButtonAction +  "' is not supported."); 
	}


	@Override
	public void onStatusContextSelect(String strItemValue) {

	}


	
	@Override
	public boolean hasContent() 
	{
		// Counts only saved entries; text typed into the form but not yet added does not count as
		// content.
		if(!this.objCancerDiagnosisMap.isEmpty())
			return true;
		return false;
	}
	
	
	@Override
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) 
	{
		this.tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		this.changeLanguage(objLanguageProperties);
	}
	
	
	@Override
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) 
	{
		this.tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		// changeLanguage runs first so that the label texts handed to the combos below are already
		// translated, with " *" included on the required ones.
		this.changeLanguage(objLanguageProperties);
		this.cbxBehavior.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblBehavior.getText());
		this.cbxBestMethod.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblBestMethod.getText());
		this.cbxCancerDiagnosis.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblCancerDiagnosis.getText());
		this.cbxHistologicType.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblHistologicType.getText());
		this.cbxLaterality.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblLaterality.getText());
		this.cbxTargetSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblTargetSiteCode.getText());
	}
	

	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties)
	{
		// The keys and required flags used here must match those in init so that each label keeps
		// its mark after a language switch.
		super.changeLanguage(objLanguageProperties);
		this.lblCancerDiagnosis.setText(objLanguageProperties.getString(strLabelPrefix + "cancerDiagnosis") + strRequiredFlag);
		this.lblHistologicType.setText(objLanguageProperties.getString(strLabelPrefix + "histologicType") + strRequiredFlag);
		this.lblBehavior.setText(objLanguageProperties.getString(strLabelPrefix + "behavior") + strRequiredFlag);
		this.lblBestMethod.setText(objLanguageProperties.getString(strLabelPrefix + "bestMethod") + strRequiredFlag);
		this.lblTargetSiteCode.setText(objLanguageProperties.getString(strLabelPrefix + "targetSite"));
		this.lblLaterality.setText(objLanguageProperties.getString(strLabelPrefix + "laterality") + strRequiredFlag);
		this.lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		this.lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		this.lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
		this.btnAdd.setText(objLanguageProperties.getString("button.add"));
		this.btnClear.setText(objLanguageProperties.getString("button.clear"));
	}


	
}
