/*
 * Edits the observations of a section through a form on the left (problem, observation value,
 * start date) and an overview table on the right. Observations are kept in a map keyed by the row
 * id the table hands back, so rows and map entries are added, replaced and removed together. The
 * add button calls getEntry, validateEntry and addEntry in turn, and the table's edit and remove
 * buttons come back through onClick. The field strEditId, set by editEntry and emptied by
 * clearComponents, decides whether the next add replaces a row or appends one. The date box and
 * the table's date column both take their format from getDateTimeMapper() of the base class.
 */
package com.lanbelor.forms.view.section.sub;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SValueSetComboValue;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.forms.widget.SpiritInputPanel;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class for sub section observation.
 * @see Observation
 */
public class ObservationSection extends SubSectionBase implements SpiritPushListener
{
	/** Map for adding or removing observations. */
	private HashMap<String, Observation> objObservationMap = new HashMap<String, Observation>();
	
	/**
	 * Prefix of the language keys; labels first show the raw key, and changeLanguage later
	 * replaces it with the text looked up under the same key.
	 */
	private static String strLabelPrefix = "subsection.observation.";
	/**
	 * Appended by changeLanguage to the problem and observation labels, the two fields
	 * validateEntry requires.
	 */
	private static String strRequiredFlag = " *";
	/** ID of observation which will edit. */
	private String strEditId = "";
	
	private SpiritEntryTable tblOverview;
	
	private SpiritInputPanel pnlInputPanel;
	private Label lblProblem;
	private SValueSetComboConceptDescriptor cbxProblem;
	private Label lblDateFrom;
	private DateBox datDateFrom;
	private Label lblObservation;
	private SValueSetComboValue cbxObservation;
	private HTML htmlValidation;
	private Button btnAdd;
	private Button btnClear;
	
	
	public ObservationSection() throws Exception
	{
		super("subsection.observation");
		init();
	}

	
	/**
	 * Builds the widgets first, because setData writes into tblOverview, then loads the given
	 * observations.
	 */
	public ObservationSection(ArrayList<Observation> objObservationList) throws Exception
	{
		super("subsection.observation");
		init();
		setData(objObservationList);
	}
	
	/**
	 * Creates and fill the components.
	 * @throws Exception  if error occurs.
	 */
	private void init() throws Exception
	{
		// The table gets this section as its push listener, so its edit and remove buttons call
		// onClick below.
		tblOverview = new SpiritEntryTable(this, getTableHeader());
		
		pnlInputPanel = new SpiritInputPanel();
		lblProblem = new Label(strLabelPrefix + "problem");
		cbxProblem = FormsComboBoxUtilities.getInstance().createProblemCombobox(false);		
		lblObservation = new Label(strLabelPrefix + "observation");
		cbxObservation = FormsComboBoxUtilities.getInstance().createObservationCombobox(true);
		lblDateFrom = new Label(strLabelPrefix + "dateFrom");
		datDateFrom = new DateBox();
		// The date box takes its display format from getDateTimeMapper(), which getTableEntry also
		// uses for the date column, so form and table show dates alike.
		getDateTimeMapper().setDateTimeFormat(datDateFrom);
		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");
		
		btnAdd = ComponentUtilities.createButton("button.add");
		btnAdd.addClickHandler(new ClickHandler()
		{			
			@Override
			public void onClick(ClickEvent event)
			{
				try
				{
					// Both buttons stay disabled while the entry is built and stored; every exit
					// turns them back on, through clearComponents on success or explicitly on a
					// failed check or an exception.
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);
					Object objObservation = getEntry();
					if(validateEntry(objObservation))
					{
						boolean bolIsUpdate = false;
						// A non-empty edit id means the form holds an existing row, so addEntry
						// replaces that row instead of appending.
						if(strEditId != null && !(strEditId.equals("")))
						{
							bolIsUpdate = true;
						}
						addEntry(objObservation, bolIsUpdate);
						// Also empties strEditId, so a further add starts a new row instead of
						// overwriting the one just saved.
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
					// Inside the anonymous ClickHandler, this is the handler, so the message names
					// the handler class.
					new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}	
			}
		});
		
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(new ClickHandler()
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
		
		// The input panel floats left at 52% and the table floats right at 48%, so the two sit
		// side by side.
		pnlInputPanel.getElement().getStyle().setFloat(Style.Float.LEFT);
		pnlInputPanel.setWidth("52%");
		add(pnlInputPanel);
		tblOverview.getElement().getStyle().setFloat(Style.Float.RIGHT);
		tblOverview.setWidth("48%");
		add(tblOverview);
		
		pnlInputPanel.add(lblProblem, cbxProblem);
		pnlInputPanel.add(lblObservation, cbxObservation);
		pnlInputPanel.add(lblDateFrom, datDateFrom);
		pnlInputPanel.add(htmlValidation, pnlButtonPanel);
	}

	/**
	 * Adds all observations to the table.
	 * @param objObservationList The table values.
	 * @throws Exception If error occurs.
	 */
	public void setData(ArrayList<Observation> objObservationList) throws Exception
	{
		// Each observation gets a fresh row keyed by the row id the table returns; loaded
		// observations keep their own ids and value lists, so one holding several values shows
		// only the first in the table.
		for(Observation objObservation : objObservationList)
		{
			String strID = tblOverview.addEntry(getTableEntry(objObservation));
			objObservationMap.put(strID, objObservation);
		}
	}
	
	/**
	 * Returns the table header.
	 * @return List of header keys.
	 * @throws Exception If error occurs.
	 */
	private List<String> getTableHeader() throws Exception
	{
		List<String> objHeaderList = new ArrayList<String>();
		
		// Header order matches getTableEntry: the problem column shows the observation type, the
		// observation column shows the first value, and the date column shows the effective time.
		objHeaderList.add(strLabelPrefix + "problem");
		objHeaderList.add(strLabelPrefix + "observation");
		objHeaderList.add(strLabelPrefix + "dateFrom");
				
		return objHeaderList;
	}
	
	/**
	 * Returns the table entries.
	 * @param objObservation The observation to show.
	 * @return List of strings.
	 * @throws Exception If error occurs.
	 */
	private List<String> getTableEntry(Observation objObservation) throws Exception
	{
		List<String> objValueList = new ArrayList<String>();
		
		// A null observation gives an empty list. Otherwise, with a type and a value list [v1,
		// v2], the cells are type display, v1's display and the formatted date; a null or empty
		// list gives "" in the second cell.
		if(objObservation != null)
		{
			objValueList.add(objObservation.getObservationType() != null ? objObservation.getObservationType().getDisplay() : ""); 
			objValueList.add(objObservation.getObservationValueList() != null && !objObservation.getObservationValueList().isEmpty() && objObservation.getObservationValueList().get(0).getValue() != null ? objObservation.getObservationValueList().get(0).getValue().getDisplay() : "");
			objValueList.add(getDateTimeMapper().formatDate(objObservation.getEffectiveTime()));
		}
			
		return objValueList;
	}
	
	/**
	 * Returns all observations.
	 * @return List of observations.
	 * @throws Exception If error occurs.
	 */
	public List<Observation> getObservationList() throws Exception
	{
		// Returns a copy of the map values, so callers can't change the map through it; the order
		// follows HashMap iteration, not the table's row order.
		return new ArrayList<Observation>(objObservationMap.values());
	}
	
	/**
	 * Generates observation data object.
	 * @return The observation built from the input components.
	 * @throws Exception If error occurs.
	 */
	@Override
	protected Object getEntry() throws Exception
	{
		// A new Observation is built from the form on every call, so an update stores a new object
		// instead of changing the stored one.
		Observation objObservation = new Observation();
		
		// The problem combo fills the observation type, which is what the table's problem column
		// shows.
		objObservation.setObservationType(cbxProblem.selectedCustom());
		// The selection from the observation combo becomes one element of the value list.
		// validateEntry and editEntry rely on exactly this one element; with none picked the list
		// stays empty and validateEntry refuses the entry.
		Value objValue = cbxObservation.selectedCustom();
		if(objValue != null)
			objObservation.getObservationValueList().add(objValue);
		// The date is optional; an empty date box yields null here, and validateEntry doesn't
		// check it.
		objObservation.setEffectiveTime(datDateFrom.getValue());
		
		return objObservation;
	}

	@Override
	protected boolean validateEntry(Object object) throws Exception
	{
		boolean bolIsValid = true;
		String strValidationResult = "";
		
		// Requires a type and exactly one value, and a miss on either gives the same "no problem"
		// message. For example, with a problem chosen but no observation picked, the list size is
		// 0 and the entry is refused.
		Observation objObservation = object != null && object instanceof Observation ? (Observation) object : null;
		if(objObservation == null || objObservation.getObservationType() == null || objObservation.getObservationValueList() == null || objObservation.getObservationValueList().size() != 1)
		{
			strValidationResult += "&nbsp;&nbsp;&nbsp;* no problem <br/>";
			bolIsValid = false;
		}
		
		// Set even when the entry is valid, so the empty string clears the message left by an
		// earlier failed attempt.
		htmlValidation.setHTML(strValidationResult);
		return bolIsValid;
	}

	@Override
	protected void addEntry(Object object, boolean bolIsUpdate) throws Exception
	{
		if(object != null && object instanceof Observation)
		{
			Observation objObservation = (Observation) object;
			if(bolIsUpdate)
			{
				// The entry built from the form keeps the stored entry's id.
				objObservation.setId(objObservationMap.get(strEditId).getId());
				// The table row and the map entry are both replaced under the same row id.
				tblOverview.updateEntry(strEditId, getTableEntry(objObservation));
				objObservationMap.put(strEditId, objObservation);
			}
			else
			{
				// New entries get an Identifier from randomUUID(); the table assigns its row id
				// separately, and that row id, not the Identifier, keys the map.
				objObservation.setId(new Identifier(randomUUID()));
				String strId = tblOverview.addEntry(getTableEntry(objObservation));
				objObservationMap.put(strId, objObservation);
			}
		}
		else
		{
			// Reached for null or non-Observation input; the add handler catches it and shows it
			// in an error popup.
			throw new Exception("Error when try to add problem.");
		}
	}

	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		// Loads the stored observation into the form and records its row id; for an unknown id it
		// returns false and leaves strEditId as it was.
		Observation objObservation = objObservationMap.get(strId);
		if(objObservation != null)
		{
			cbxProblem.setSelectedCustom(objObservation.getObservationType());
			// The first element of the value list is read back as a Value, matching what getEntry
			// added; a loaded observation without values leaves the combo empty.
			cbxObservation.setSelectedCustom(objObservation.getObservationValueList().isEmpty() ? null : objObservation.getObservationValueList().get(0));
			// A stored observation without an effective time sets null, which leaves the date box
			// empty.
			datDateFrom.setValue(objObservation.getEffectiveTime());
			strEditId = strId;
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected boolean removeEntry(String strId) throws Exception
	{
		// The table row goes first, and the map entry is dropped only when the table reports
		// success; otherwise an exception is thrown and the map stays unchanged.
		boolean bolRemoved = tblOverview.removeEntry(strId);
		if(bolRemoved)
		{
			objObservationMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			return bolRemoved;
		}
		else
		{
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
		}
	}

	@Override
	public boolean hasContent() 
	{
		// Counts only entries stored in the map; input still in the form but not yet added doesn't
		// count.
		if(!objObservationMap.isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	@Override
	public void clearComponents() throws Exception
	{
		// Resets every input, the validation text and the edit id, and re-enables both buttons,
		// which the add handler relies on after a successful add.
		cbxProblem.getDataProvider().clearSelection();
		cbxObservation.getDataProvider().clearSelection();
		// The date box has no data provider like the combos, so it is emptied by setting a null
		// value.
		datDateFrom.setValue(null);
		htmlValidation.setHTML("");
		strEditId = "";
		btnClear.setEnabled(true);
		btnAdd.setEnabled(true);
	}

	@Override
	public void reset() throws Exception
	{
		// Empties the table and the map together, then clears the form.
		tblOverview.clearTable();
		objObservationMap.clear();
		clearComponents();
	}
	
	@Override
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception	
	{
		String strButtonAction = objPushButton.getAction();
		// Actions come from the table's push buttons; anything other than remove or edit throws.
		if(strButtonAction.equals("remove"))
		{
			removeEntry(objPushButton.getId());
		}
		else if (strButtonAction.equals("edit"))
		{
			// Clearing first drops any edit in progress and any old validation text before the
			// chosen row is loaded.
			clearComponents();
			editEntry(objPushButton.getId());
		}
		else
		{
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
	}
	
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties) 
	{
		// Both the problem and observation labels carry the required flag, matching validateEntry;
		// the date label does not.
		super.changeLanguage(objLanguageProperties);
		lblProblem.setText(objLanguageProperties.getString(strLabelPrefix + "problem") + strRequiredFlag);
		lblObservation.setText(objLanguageProperties.getString(strLabelPrefix + "observation") + strRequiredFlag);
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
	
	@Override
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		// The first language only updates the table and the labels; the combos get the language
		// only in onLanguageChange.
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);		
	}
	
	@Override
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);		
		
		// Runs after changeLanguage, so the combos receive the translated label text, required
		// flag included.
		cbxProblem.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblProblem.getText());
		cbxObservation.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblObservation.getText());
	}
}
