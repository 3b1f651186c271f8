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
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSet;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * Form section for active problems: an overview table of the problems already added, plus input
 * fields to add a new one or edit a row. Each table row id maps to one Problem in objProblemMap,
 * and the section's entries are read from that map.
 */
public class ActiveProblemsSection extends EntrySection<Problem> implements SpiritPushListener
{
	/** 
	 * The logger
	 */
	public Logger logger = Logger.getLogger(this.getClass().toString());

	/** 
	 * String constant, which defines the language label prefix of this component.
	 */
	private static String strLabelPrefix = "section.active.problems.";
	/** 
	 * String constant, which defines the value of a required field.
	 */
	private static String strRequiredFlag = " *";
	/** 
	 * String, which holds the id of the entry, which is in edit mode.
	 */
	private String strEditId;
	/** 
	 * Map, which holds the HashMap&lt;String, Problem&gt; that are registered to the overview table.
	 */
	private HashMap<String, Problem> objProblemMap = new HashMap<String, Problem>();

	/** 
	 * {@link SpiritEntryTable} instance, which holds the entry overview.
	 */
	private SpiritEntryTable tblOverview;

	/** 
	 * {@link Label} instance, which holds the label for the problem.
	 */
	private Label lblProblem;
	/** 
	 * {@link SValueSetComboConceptDescriptor} instance, which holds the {@link ConceptDescriptor} of the problem code.
	 */
	private SValueSetComboConceptDescriptor cbxProblem;
	/** 
	 * {@link Label} instance, which holds the label for the observation.
	 */
	private Label lblObservation;
	/** 
	 * {@link SValueSetComboValue} instance, which holds the {@link Value} of the observation code.
	 */
	private SValueSetComboValue cbxObservation;
	/** 
	 * {@link Label} instance, which holds the label for the description of the problem.
	 */
	private Label lblDescription;
	/** 
	 * {@link TextArea} instance, which holds the description for the problem.
	 */
	private TextArea txtDescription;
	/** 
	 * {@link Label} instance, which holds the label for the severity of the problem.
	 */
	private Label lblSeverity;
	/** 
	 * {@link SValueSetComboValue} instance, which holds the {@link Value} of the severity code.
	 */
	private SValueSetComboValue cbxSeverity;
	/** 
	 * {@link Label} instance, which holds the label for the clinical status of the problem.
	 */
	private Label lblClinicalStatus;
	/** 
	 * {@link SValueSetComboValue} instance, which holds the {@link Value} of the clinical status.
	 */
	private SValueSetComboValue cbxClinicalStatus;
	/** 
	 * {@link Label} instance, which holds the label for the time of the problem start.
	 */
	private Label lblDateFrom;
	/** 
	 * {@link DateBox} instance, which holds the time of the problem start.
	 */
	private DateBox datDateFrom;
	/** 
	 * {@link HTML} instance, which holds the validation text.
	 */
	private HTML htmlValidation;
	/** 
	 * {@link Button} instance, which holds the add button for the problem.
	 */
	private Button btnAdd;
	/** 
	 * {@link Button} instance, which holds the clear button for the problem.
	 */
	private Button btnClear;

	/** 
	 * Constructor of the class Active Problems Section.
	 * 
	 * @param bolRequiredSection	<code>boolean</code>, which defines the required status of the section (<code>true</code> or <code>false</code>).
	 */
	@Deprecated
	public ActiveProblemsSection(boolean bolRequiredSection) throws Exception
	{
		super(	"section.active.problems",
				bolRequiredSection,
				new com.lanbelor.cda.base.data.section.ActiveProblemsSection());

		// strEditId must be "" before init, because the add handler checks it to tell an update
		// from a new entry.
		this.strEditId = "";
		this.init();
		
		// This runs after init, so the section components already exist.
		this.initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownActiveProblemCode);		
	}
	
	/** 
	 * Constructor of the class Active Problems Section.
	 * 
	 * @param strSectionTitle			{@link String} which holds the title of the section.
	 * @param bolRequiredSection		<code>boolean</code>, which defines the required status of the section (<code>true</code> or <code>false</code>).
	 * @param bolMulti					<code>boolean</code>, which is not used by this section.
	 * @param cdaSection				{@link com.lanbelor.cda.base.data.section.base.EntrySection} instance, which holds the reference to the according cdaSection.
	 */
	public ActiveProblemsSection(String strSectionTitle, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<Problem> cdaSection) throws Exception
	{
		super(strSectionTitle, bolRequiredSection, cdaSection);
		
		this.strEditId = "";
		this.init();
		
		this.initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownActiveProblemCode);		
	}

	/** 
	 * Method, which initialize the required components.
	 */
	private void init() throws Exception
	{
		this.tblOverview = new SpiritEntryTable(this, this.getTableHeader());

		// Labels start with their language key as text until changeLanguage puts in the translated
		// text.
		this.lblProblem = new Label(strLabelPrefix + "problem");
		this.cbxProblem = FormsComboBoxUtilities.getInstance().createProblemCombobox(false);

		// The required flag is appended here and again in changeLanguage, so the marker survives a
		// language change.
		this.lblObservation = new Label(strLabelPrefix + "observation" + strRequiredFlag);
		this.cbxObservation = FormsComboBoxUtilities.getInstance().createObservationCombobox(true);

		this.lblDescription = new Label(strLabelPrefix + "description");
		this.txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");

		this.lblDateFrom = new Label(strLabelPrefix + "dateFrom");
		this.datDateFrom = new DateBox();
		// The date box uses the same mapper that later validates and formats dates.
		this.getDateTimeMapper().setDateTimeFormat(this.datDateFrom);

		this.lblSeverity = new Label(strLabelPrefix + "severity");
		this.cbxSeverity = FormsComboBoxUtilities.getInstance().createSeverityCombobox(false);

		this.lblClinicalStatus = new Label(strLabelPrefix + "clinical.status");
		this.cbxClinicalStatus = FormsComboBoxUtilities.getInstance().createClinicalStatusCombobox(false);

		this.htmlValidation = new HTML();
		this.htmlValidation.setStyleName("section-Validation");

		//button
		this.btnAdd = ComponentUtilities.createButton("button.add");
		this.btnAdd.addClickHandler(
				new ClickHandler() 
				{
					@Override
					public void onClick(ClickEvent event) 
					{
						try
						{
							// Both buttons are disabled while the entry is processed, so a second
							// click cannot add it twice. They are enabled again when validation
							// fails or an error occurs. On success, clearComponents enables them.
							btnClear.setEnabled(false);
							btnAdd.setEnabled(false);
							
							Problem objProblem = getEntry();
							
							if (validateEntry(objProblem))
							{
								boolean bolIsUpdate = false;
								// A non-empty strEditId means a row was opened through editEntry,
								// so this add replaces that row instead of adding a new one.
								if (strEditId != null && !strEditId.equals(""))
								{
									bolIsUpdate = true;
								}
								addEntry(objProblem, bolIsUpdate, true);
								// Clearing resets strEditId, so the next add creates a new row.
								clearComponents();
							}
							else
							{
								btnClear.setEnabled(true);
								btnAdd.setEnabled(true);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
							
							btnClear.setEnabled(true);
							btnAdd.setEnabled(true);
						}
					}
		});
		this.btnClear = ComponentUtilities.createButton("button.clear");
		this.btnClear.addClickHandler(
				new ClickHandler() 
				{
					@Override
					public void onClick(ClickEvent event) 
					{
						try
						{
							clearComponents();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));							
						}
					}
		});
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);		


		//add components to panel
		this.pnlSection.addCenter(this.tblOverview);
		this.pnlSection.addLeft(this.lblProblem, this.cbxProblem);
		this.pnlSection.addRight(this.lblDescription, this.txtDescription, 2);
		this.pnlSection.addLeft(this.lblObservation, this.cbxObservation);
		this.pnlSection.addLeft(this.lblSeverity, this.cbxSeverity);
		this.pnlSection.addRight(this.lblClinicalStatus, this.cbxClinicalStatus);
		this.pnlSection.addLeft(this.lblDateFrom, this.datDateFrom);
		this.pnlSection.addRight(new FlowPanel());
		this.pnlSection.addLeft(this.htmlValidation);
		this.pnlSection.addRight(pnlButtonPanel);
		
		//set default values
		this.setDefaultValues();
	}
	
	/**
	 * Method, which sets the default values of all given components.
	 * @throws Exception 
	 */
	private void setDefaultValues() throws Exception
	{
		// The scheme set is loaded asynchronously. The fixed problem code is selected in the
		// callback, which may run after this method and after clearComponents have returned.
		VSAccessClient.intance().accessSchemeSet(CSDefinition.CDA, SchemeSetDefinition.ProblemCode, new VSAccessAsynch<SchemeSet>() 
		{
			@Override
			public void loaded(SchemeSet obj) 
			{
				// A failure to select the default is only printed and logged.
				try
				{
					// A late default must not replace the values of an entry opened for edit.
					if ("".equals(strEditId)) cbxProblem.getDataProvider().setSelected("282291009");
				}
				catch (Throwable e) 
				{
					e.printStackTrace();
					logger.severe("setDefaultValues: Setting diagnosis value from valueSet '" + SchemeSetDefinition.ProblemCode + "' failed." + e.getMessage());
				}
			}

			// If loading fails, the problem combobox simply keeps no default selection and no
			// message is shown.
			@Override
			public void failed(Throwable loadingError) {
				//do nothing
			}
		}); 
	}

	/** 
	 * Method, which returns the table header, depending on the given instance.
	 * 
	 * @return		List, which contains the header names.
	 */
	private List<String> getTableHeader() throws Exception
	{
		// The column order here must match the value order built in getTableEntry.
		List<String> objHeaderList = new ArrayList<String>();
		objHeaderList.add(strLabelPrefix + "observation");
		objHeaderList.add(strLabelPrefix + "problem");
		objHeaderList.add(strLabelPrefix + "description");
		objHeaderList.add(strLabelPrefix + "severity");
		objHeaderList.add(strLabelPrefix + "clinical.status");
		objHeaderList.add(strLabelPrefix + "dateFrom");

		return objHeaderList;
	}

	/** 
	 * Method, which transforms an entry into a table row.
	 * 
	 * @param objProblem	<code>Problem</code>, which contains the concrete instance.
	 * @return					List, which contains the specific row entries.
	 */
	private List<String> getTableEntry(Problem objProblem) throws Exception
	{
		List<String> objValueList = new ArrayList<String>();
		if (objProblem != null)
		{
			// Missing parts show as empty cells, so a partly filled problem still produces one
			// value per column.
			objValueList.add((objProblem.getObservation() != null && objProblem.getObservation().getValue() != null ? objProblem.getObservation().getValue().getDisplay() : ""));
			objValueList.add(objProblem.getProblem() != null ? objProblem.getProblem().getDisplay() : "");
			// The description is added as it is and may be null.
			objValueList.add(objProblem.getDescription());
			objValueList.add(objProblem.getSeverity() != null && objProblem.getSeverity().getValue() != null ? objProblem.getSeverity().getValue().getDisplay() : "");
			objValueList.add(objProblem.getStatus() != null && objProblem.getStatus().getValue() != null ? objProblem.getStatus().getValue().getDisplay() : "");
			objValueList.add(this.getDateTimeMapper().formatDate(objProblem.getEffectiveTime()));
		}
		return objValueList;
	}

	/** 
	 * Method, which sets the entries to this section.
	 * 
	 * @param objProblemList		List&lt;Problem&gt;, which holds the list of entries.
	 */
	@Override
	public void setSectionEntries(List<Problem> objProblemList) throws Exception
	{
		if (objProblemList != null && !objProblemList.isEmpty())
		{
			String strId;
			for (Problem objProblem : objProblemList)
			{
				// Rows loaded from outside keep their own editability, decided per entry.
				boolean bolIsEditable = this.isEditableEntry(objProblem);
				strId = this.tblOverview.addEntry(this.getTableEntry(objProblem), bolIsEditable);
				this.objProblemMap.put(strId, objProblem);
			}
			// The status is refreshed once after the whole list is added. A null or empty list
			// changes nothing, not even the status.
			this.changeSectionStatus();
		}
	}
	
	/** 
	 * Method, which returns if an entry is editable or not.
	 * 
	 * @param objProblem		{@link Problem} instance, which contains the according problem entry.
	 * @return 					<code>boolean</code>, if the entry is editable or not.
	 */
	private boolean isEditableEntry(Problem objProblem) throws Exception
	{
		// A null problem, or one without an observation code, counts as editable.
		if (	objProblem == null ||
				objProblem.getObservation() == null ||
				objProblem.getObservation().getValue() == null ||
				objProblem.getObservation().getValue().getCode() == null ||
				objProblem.getObservation().getValue().getCode().equals(""))
		{
			//entries without an observation code are editable
			return true;
		}
		else
		{	
			//entries with an "unknown active problem" code are not editable
			String strCode = objProblem.getObservation().getValue().getCode();
			try
			{
				// Only an observation code found in the unknown active problem scheme set makes a
				// row read-only. If the code is not found or the lookup throws, the row stays
				// editable.
				Code objCode = VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownActiveProblemCode).getCodeNN(strCode);
				if (objCode == null)
				{		
					return true;
				}
				return false;
			}
			catch (CodeSystemException e)
			{
				return true;
			}
		}
	}

	/** 
	 * Method, which returns the HL7 object.
	 * 
	 * @return		{@link Problem} instance, which contains the entry.
	 */
	@Override
	protected Problem getEntry() throws Exception
	{
		// The Problem is built fresh from the inputs each time. It has no id until addEntry
		// assigns one: a fresh one to a new row, the stored entry's to an updated row.
		Problem objProblem = new Problem();
		
		ConceptDescriptor objProblemCode = this.cbxProblem.selectedCustom();
		Value objObservation = this.cbxObservation.selectedCustom();
		String strDescription = this.txtDescription.getText();
		Date objDateFrom = this.datDateFrom.getValue();
		Value objSeverity = this.cbxSeverity.selectedCustom();
		Value objClinicalStatus = this.cbxClinicalStatus.selectedCustom();

		objProblem.setProblem(objProblemCode);
		objProblem.setObservation(objObservation);
		objProblem.setDescription(strDescription);
		objProblem.setSeverity(objSeverity);
		objProblem.setStatus(objClinicalStatus);
		objProblem.setEffectiveTime(objDateFrom);

		return objProblem;
	}

	/**
	 * Method, which validates the entry.
	 * 
	 * @param	objProblem, which contains the concrete instance.
	 * @return	<code>boolean</code>, if it is validated or not (<code>true</code> or <code>false</code>).
	 */
	@Override
	public boolean validateEntry(Problem objProblem) throws Exception
	{
		boolean bolIsValid = true;

		String strValidationResult = "";

		//check observation
		if (objProblem.getObservation() != null && objProblem.getObservation().hasValue())
		{
			this.lblObservation.removeStyleName("header6_invalid");
		}
		else
		{
			this.lblObservation.setStyleName("header6_invalid");
			bolIsValid = false;
		}


		//date from
		if (!this.getDateTimeMapper().validateDate(this.datDateFrom.getTextBox().getText(), false))
		{
			this.lblDateFrom.setStyleName("header6_invalid");
			// Only the date adds a message line. A missing observation only marks its label.
			strValidationResult = strValidationResult + "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
		}
		else
		{
			this.lblDateFrom.removeStyleName("header6_invalid");
		}

		//output of the validation
		this.htmlValidation.setHTML(strValidationResult);

		return bolIsValid;
	}
	
	/** 
	 * Method, which just clears all styles within the currently visible components.
	 */
	private void clearStyles() throws Exception
	{	
		this.lblObservation.removeStyleName("header6_invalid");
		this.lblDateFrom.removeStyleName("header6_invalid");
	}

	/** 
	 * Method, which adds the entry to the overview table.
	 * @param objProblem		Problem instance.
	 */
	@Override
	protected void addEntry(Problem objProblem, boolean bolIsUpdate, boolean bolIsEditable) throws Exception
	{
		if (bolIsUpdate)
		{
			// strEditId is the table row id. The row text and the map value are both replaced
			// under that same key, and the new problem keeps the stored one's id and status code.
			objProblem.setId(this.objProblemMap.get(strEditId).getId());
			objProblem.setStatusCode(this.objProblemMap.get(strEditId).getStatusCode());
			tblOverview.updateEntry(strEditId, getTableEntry(objProblem));
			this.objProblemMap.put(strEditId, objProblem);
		}
		else
		{
			// Only new rows get a fresh UUID and the Active status code.
			objProblem.setId(new Identifier(this.randomUUID()));
			objProblem.setStatusCode(EnumStatusCode.Active);

			// The id returned by the table becomes the map key. The remove and edit buttons later
			// report this same id.
			String strId = tblOverview.addEntry(this.getTableEntry(objProblem), bolIsEditable);
			this.objProblemMap.put(strId, objProblem);
		}
	}

	/** 
	 * Method, which edits the selected entry.
	 * 
	 * @param strId		Id of the table entry.
	 * @return 			<boolean>, if it was ok or not.
	 */
	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		// An unknown id leaves the fields untouched and returns false.
		Problem objProblem = objProblemMap.get(strId);

		if (objProblem != null)
		{
			this.cbxProblem.setSelectedCustom(objProblem.getProblem());
			this.cbxObservation.setSelectedCustom(objProblem.getObservation());
			this.txtDescription.setText(objProblem.getDescription());
			this.cbxSeverity.setSelectedCustom(objProblem.getSeverity());
			this.cbxClinicalStatus.setSelectedCustom(objProblem.getStatus());
			this.datDateFrom.setValue(objProblem.getEffectiveTime());

			this.strEditId = strId;

			return true;
		}

		return false;
	}

	/** 
	 * Method, which removes the selected entry from the overview table.
	 * 
	 * @param strId		Id of the table entry.
	 * @return 			<code>boolean</code>, if it was ok or not.
	 */
	@Override
	protected boolean removeEntry(String strId) throws Exception
	{
		// The map entry is removed only after the table confirms the removal, so table rows and
		// map keys stay in step.
		boolean bolRemoved = this.tblOverview.removeEntry(strId);

		if (bolRemoved)
		{
			this.objProblemMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(this.strEditId)) this.strEditId = "";
			this.changeSectionStatus();
		}
		else
		{
			// A failed removal throws instead of returning false, so any return from this method
			// is true.
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
		}

		return bolRemoved;
	}
	
	/** 
	 * Method, which returns a list of all problems within this section,
	 * 
	 * @return {@link List} of {@link Problem} elements
	 */
	@Override
	protected List<Entry> getEntryList() throws Exception
	{	
		// The list is a copy of the map values, so changing it does not change the section. Its
		// order follows the HashMap, not the table.
		return new ArrayList<Entry>(objProblemMap.values());
	}

	/** 
	 * Method, which clears the content of the input components.
	 */
	@Override
	public void clearComponents() throws Exception
	{
		//clear comboboxes
		this.cbxObservation.getDataProvider().clearSelection();
		this.cbxProblem.getDataProvider().clearSelection();		
		
		//clear textboxes
		this.txtDescription.setText("");

		//clear date box
		this.datDateFrom.setValue(null);

		//clear comboboxes
		this.cbxClinicalStatus.getDataProvider().clearSelection();
		this.cbxSeverity.getDataProvider().clearSelection();
		
		//clear output html
		this.htmlValidation.setHTML("");

		//clear edit id
		this.strEditId = "";

		//clear button status
		this.btnClear.setEnabled(true);
		this.btnAdd.setEnabled(true);
		
		// The status is recomputed after the fields are cleared. The entries themselves are not
		// touched here.
		this.changeSectionStatus();

		this.clearStyles();
		
		//set default values
		this.setDefaultValues();
	}
	
	/** 
	 * Method, which resets the component.
	 */
	@Override
	public void reset() throws Exception
	{
		this.tblOverview.clearTable();
		// Table and map are cleared together so no map key points to a missing row.
		this.objProblemMap.clear();
		this.clearComponents();
	}

	/** 
	 * Listener method, which handles the button clicks of the table buttons.
	 * 
	 * @param	objPushButton, {@link SpiritTooltipPushButton} instance, which holds the action information.
	 */
	@Override
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception 
	{		
		String strButtonAction = objPushButton.getAction();
		
		// Only "remove" and "edit" are handled and any other action throws. A null action fails
		// here with a NullPointerException.
		if (strButtonAction.equals("remove")) 
		{
			this.removeEntry(objPushButton.getId());
		}
		else if (strButtonAction.equals("edit")) 
		{
			// The clear must come before editEntry because it resets strEditId to "". In the
			// reverse order the edit id would be lost and the next add would create a new row
			// instead of updating this one.
			this.clearComponents();
			this.editEntry(objPushButton.getId());
		}
		else
		{
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
		
	}
	
	@Override
	public void onStatusContextSelect(String strItemValue) 
	{
		try
		{
			if (strItemValue != null)
			{
				Problem objProblem = new Problem();
				objProblem.setProblem(FormsMapper.codeConceptDescriptorConverter.toCustom(
						VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.ProblemCode).getCodeNN("404684003")));
				objProblem.setObservation(FormsMapper.codeValueConverter.toCustom(
						VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownActiveProblemCode).getCodeNN(strItemValue)));
				
				// The lookups above run before reset, so if either code cannot be found, the
				// exception skips the reset and the existing entries stay as they were. A null
				// item does nothing.
				this.reset();
				// Replaces every entry with this single one. It uses the fixed problem code and
				// the observation picked from the unknown active problem scheme set, and it is
				// added as not editable, like isEditableEntry would decide when such an entry is
				// loaded again.
				this.addEntry(objProblem, false, false);
				this.changeSectionStatus();
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			new SpiritMessagePopup(true).showError("Error when try to set unknown entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
		}
		
	}
	
	/** 
	 * Method, which returns if this section as content or not.
	 * 
	 * @return
	 * 				if this section has any content return <code>true</code> otherwise <code>false</code>.
	 */
	@Override
	public boolean hasContent()
	{
		//if any problems are registered return true, otherwise return false
		if (!this.objProblemMap.isEmpty())
		{
			return true;
		}
		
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
		// The combobox texts below are built from the label texts, so the labels must be
		// translated first. The comboboxes are re-translated only on a language change, not on the
		// initial receive.
		this.changeLanguage(objLanguageProperties);
		this.cbxClinicalStatus.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblClinicalStatus.getText());
		this.cbxObservation.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblObservation.getText());
		this.cbxProblem.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblProblem.getText());
		this.cbxSeverity.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblSeverity.getText());
	}

	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties)
	{
		super.changeLanguage(objLanguageProperties);
		this.lblProblem.setText(objLanguageProperties.getString(strLabelPrefix + "problem"));
		this.lblObservation.setText(objLanguageProperties.getString(strLabelPrefix + "observation")	+ strRequiredFlag);
		this.lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		this.lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		this.lblSeverity.setText(objLanguageProperties.getString(strLabelPrefix + "severity"));
		this.lblClinicalStatus.setText(objLanguageProperties.getString(strLabelPrefix + "clinical.status"));
		this.btnAdd.setText(objLanguageProperties.getString("button.add"));
		this.btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
