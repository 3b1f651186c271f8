/*
 * Edits the clinical manifestations (Reaction entries) of an allergy section through a form on the
 * left and an overview table on the right. Entries are kept in a map keyed by the row id the table
 * returns, so table rows and map entries are added, replaced and removed together. The add button
 * calls getEntry, validateEntry and addEntry in that order, and the table's edit and remove
 * buttons reach this class through onClick. The shared field strEditId decides whether the next
 * add replaces an existing row or appends a new one, and clearComponents empties it.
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
import com.google.gwt.user.client.ui.TextArea;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Reaction;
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

public class ClinicalManifestationSection extends SubSectionBase implements SpiritPushListener
{
	/**
	 * Maps each table row id to the Reaction shown in that row; edit and remove look entries up
	 * here by the id the table's buttons carry, so this map and tblOverview must stay in step.
	 */
	private HashMap<String, Reaction> objClinicalManifestionMap = new HashMap<String, Reaction>();
	
	/**
	 * Prefix of the language keys; labels first show the raw key, and changeLanguage later swaps
	 * in the text looked up with the same key.
	 */
	private static String strLabelPrefix = "section.allergies.";
	/**
	 * Appended to the labels of required fields, which here is only the manifested reaction label.
	 */
	private static String strRequiredFlag = " *";
	/**
	 * Row id of the entry loaded into the form for editing; empty means the next add creates a new
	 * row. editEntry sets it, and clearComponents or removing that row empties it.
	 */
	private String strEditId = "";
	
	private SpiritEntryTable tblOverview;
	
	private SpiritInputPanel pnlInputPanel;
	private Label lblProblem;
	private SValueSetComboConceptDescriptor cbxProblem;
	private Label lblReaction;
	private SValueSetComboValue cbxReaction;
	private Label lblDescription;
	private TextArea txtDescription;
	private HTML htmlValidation;
	private Button btnAdd;
	private Button btnClear;
	
	public ClinicalManifestationSection() throws Exception
	{
		super("section.allergies.clinical.manifestation");
		init();
	}

	/**
	 * Builds the widgets first, because setData writes into tblOverview, then loads the given
	 * reactions.
	 */
	public ClinicalManifestationSection(ArrayList<Reaction> objClinicalManifestationList) throws Exception
	{
		super("section.allergies.clinical.manifestation");
		init();
		setData(objClinicalManifestationList);
	}
	
	private void init() throws Exception
	{
		// The table gets this section as its push listener, so its edit and remove buttons call
		// onClick below.
		tblOverview = new SpiritEntryTable(this, getTableHeader());
		
		pnlInputPanel = new SpiritInputPanel();
		lblProblem = new Label(strLabelPrefix + "problem");
		cbxProblem = FormsComboBoxUtilities.getInstance().createProblemCombobox(false);
		lblReaction = new Label(strLabelPrefix + "manifested.reaction" + strRequiredFlag);
		cbxReaction = FormsComboBoxUtilities.getInstance().createManifestedReactionCombobox(true);
		lblDescription = new Label(strLabelPrefix + "description");
		txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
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
					Object objReaction = getEntry();
					if(validateEntry(objReaction))
					{
						boolean bolIsUpdate = false;
						// A non-empty edit id means the form holds an existing row, so addEntry
						// replaces that row instead of appending.
						if(strEditId != null && !(strEditId.equals("")))
						{
							bolIsUpdate = true;
						}
						addEntry(objReaction, bolIsUpdate);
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
		pnlInputPanel.add(lblReaction, cbxReaction);
		pnlInputPanel.add(lblDescription, txtDescription);
		pnlInputPanel.add(htmlValidation, pnlButtonPanel);
	}

	public void setData(ArrayList<Reaction> objClinicalManifestationList) throws Exception
	{
		// Each reaction gets a fresh row, and the id the table returns becomes the map key; loaded
		// reactions keep whatever Identifier they already carry.
		for(Reaction objReaction : objClinicalManifestationList)
		{
			String strID = tblOverview.addEntry(getTableEntry(objReaction));
			objClinicalManifestionMap.put(strID, objReaction);
		}
	}
	
	/**
	 * Column header keys, in the same order as the three cells getTableEntry returns.
	 */
	private List<String> getTableHeader() throws Exception
	{
		List<String> objHeaderList = new ArrayList<String>();
		
		objHeaderList.add(strLabelPrefix + "problem");
		objHeaderList.add(strLabelPrefix + "clinical.manifestation");
		objHeaderList.add(strLabelPrefix + "description");
				
		return objHeaderList;
	}
	
	private List<String> getTableEntry(Reaction objReaction) throws Exception
	{
		List<String> objValueList = new ArrayList<String>();
		
		// A null reaction gives an empty list; otherwise three cells, with a missing problem or
		// reaction value shown as "", so a reaction holding only a description gives ["", "",
		// description].
		if(objReaction != null)
		{
			objValueList.add(objReaction.getProblem() != null ? objReaction.getProblem().getDisplay() : ""); 
			objValueList.add(objReaction.getReaction() != null && objReaction.getReaction().getValue() != null ? objReaction.getReaction().getValue().getDisplay() : "");
			objValueList.add(objReaction.getDescription());
		}
			
		return objValueList;
	}
	
	public List<Reaction> getClinicalManifestationList() throws Exception
	{
		// Returns a copy of the map values, so callers can't change the map through it; the order
		// follows HashMap iteration, not the table's row order.
		return new ArrayList<Reaction>(objClinicalManifestionMap.values());
	}
	
	@Override
	protected Object getEntry() throws Exception
	{
		// A new Reaction is built from the form on every call, so an update stores a new object
		// instead of changing the stored one.
		Reaction objReaction = new Reaction();
		
		objReaction.setDescription(txtDescription.getText());
		objReaction.setProblem(cbxProblem.selectedCustom());
		objReaction.setReaction(cbxReaction.selectedCustom());
		
		return objReaction;
	}

	@Override
	protected boolean validateEntry(Object object) throws Exception
	{
		boolean bolIsValid = true;
		String strValidationResult = "";
		
		// Only the manifested reaction is required; problem and description may be empty. A null
		// or non-Reaction argument fails the same check.
		Value objReaction = object != null && object instanceof Reaction ? ((Reaction) object).getReaction() : null;
		if(objReaction == null || !objReaction.hasValue())
		{
			strValidationResult += "&nbsp;&nbsp;&nbsp;* no manifested reaction <br/>";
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
		if(object != null && object instanceof Reaction)
		{
			Reaction objReaction = (Reaction) object;
			if(bolIsUpdate)
			{
				// The entry built from the form keeps the stored entry's id.
				objReaction.setId(objClinicalManifestionMap.get(strEditId).getId());
				// The table row and the map entry are both replaced under the same row id.
				tblOverview.updateEntry(strEditId, getTableEntry(objReaction));
				objClinicalManifestionMap.put(strEditId, objReaction);
			}
			else
			{
				// New entries get an Identifier from randomUUID(); the table assigns its row id
				// separately, and that row id, not the Identifier, keys the map.
				objReaction.setId(new Identifier(randomUUID()));
				String strId = tblOverview.addEntry(getTableEntry(objReaction));
				objClinicalManifestionMap.put(strId, objReaction);
			}
		}
		else
		{
			// Reached for null or non-Reaction input; the add handler catches it and shows it in
			// an error popup.
			throw new Exception("Error when try to add reaction.");
		}
	}

	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		// Loads the stored reaction into the form and records its row id; for an unknown id it
		// returns false and leaves strEditId as it was.
		Reaction objReaction = objClinicalManifestionMap.get(strId);
		if(objReaction != null)
		{
			cbxProblem.setSelectedCustom(objReaction.getProblem());
			cbxReaction.setSelectedCustom(objReaction.getReaction());
			txtDescription.setText(objReaction.getDescription());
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
			objClinicalManifestionMap.remove(strId);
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
		if(!objClinicalManifestionMap.isEmpty())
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
		cbxReaction.getDataProvider().clearSelection();
		txtDescription.setText("");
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
		objClinicalManifestionMap.clear();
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
		// Replaces the raw keys the labels were created with by translated text, adding the
		// required flag again to the reaction label.
		super.changeLanguage(objLanguageProperties);
		lblProblem.setText(objLanguageProperties.getString(strLabelPrefix + "problem"));
		lblReaction.setText(objLanguageProperties.getString(strLabelPrefix + "manifested.reaction") + strRequiredFlag);
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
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
		cbxReaction.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblReaction.getText());
	}
}
