/*
 * Runs a GWT form section for entering immunization recommendations. Combo boxes, a numeric dose
 * item, a description area and two date boxes feed an overview table. getEntry builds an entry
 * from the form, validateEntry marks bad fields, and addEntry either inserts a new row or
 * overwrites the row being edited. The table's row id is the key shared by the table,
 * objImmunizationRecMap and strEditId. Row push buttons come back through onClick, and a status
 * context selection replaces every row with a single non-editable "no immunization" entry.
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
import com.lanbelor.cda.base.data.entry.ImmunizationRecommendation;
import com.lanbelor.cda.base.data.entry.Product;
import com.lanbelor.cda.base.data.section.ImmunizationRecommendationsSection;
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

/**
 * Implements SpiritPushListener because the overview table is built with this section as its
 * listener, so each row's edit and remove buttons call onClick(SpiritTooltipPushButton) here.
 */
public class ImmunizationRecommendationSection extends EntrySection<ImmunizationRecommendation> implements SpiritPushListener
{
	/**
	 * Each label key is built from this prefix. The same string is a label's initial text and its
	 * lookup key in changeLanguage, so labels show raw keys until a language arrives.
	 */
	private static String strLabelPrefix = "section.immunizations.";
	/**
	 * Appended only to the immunization label, because a missing immunization is the one empty
	 * field that fails validateEntry on its own.
	 */
	private static String strRequiredFlag = " *";
	/**
	 * Holds the table row id of the entry loaded for editing, or "" when the form makes a new
	 * entry. The add handler treats null or "" as a new entry, and clearComponents and removeEntry
	 * reset it.
	 */
	private String strEditId;
	/**
	 * Maps table row id to entry. getEntryList and hasContent read only this map, so it must
	 * change in step with the table on every add, update and remove.
	 */
	private HashMap<String, ImmunizationRecommendation> objImmunizationRecMap = new HashMap<String, ImmunizationRecommendation>();

	// Components
	private SpiritEntryTable tblOverview;
	private Label lblImmunization;
	private SValueSetComboConceptDescriptor cbxImmunization;

	private Label lblRouteOfAdministration;
	private SValueSetComboConceptDescriptor cbxRouteOfAdministration;
	private Label lblApproachSiteCode;
	private SValueSetComboConceptDescriptor cbxApproachSiteCode;
	private Label lblDoseQuantity;
	private SpiritNumericItem itmDoseQuantity;
	private Label lblDescription;
	private TextArea txtDescription;
	private Label lblDateFrom;
	private DateBox datDateFrom;
	private Label lblDateTo;
	private DateBox datDateTo;
	private HTML htmlValidation;
	private Button btnAdd;
	private Button btnClear;

	@Deprecated
	public ImmunizationRecommendationSection(boolean bolRequiredSection) throws Exception
	{
		// Starts from a fresh ImmunizationRecommendationsSection, so there are no entries to load
		// into the table.
		super(strLabelPrefix + "recommendation", bolRequiredSection, new ImmunizationRecommendationsSection());
		strEditId = "";

		// init has to run before any entries are loaded, because it creates the table that
		// setSectionEntries fills.
		init();

		// Uses the same UnknownMedicationCode scheme set in which onStatusContextSelect looks up
		// the chosen code.
		initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
	}

	@Deprecated
	public ImmunizationRecommendationSection(boolean bolRequiredSection, ImmunizationRecommendationsSection objImmunizationsSection) throws Exception
	{
		super(strLabelPrefix + "recommendation", bolRequiredSection, objImmunizationsSection);
		strEditId = "";

		init();

		// Fills the table and the map from the entries the passed section already holds.
		setSectionEntries(objImmunizationsSection.getEntryList());

		initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
	}

	public ImmunizationRecommendationSection(String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<ImmunizationRecommendation> section) throws Exception
	{
		super(title, bolRequiredSection, section);
		strEditId = "";

		init();

		// Loads the given section's entries after init, as in the other constructors.
		setSectionEntries(section.getEntryList());

		initSectionStatus(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode);
	}

	private void init() throws Exception
	{
		// Passing this registers the section as the listener for the row buttons the table
		// creates.
		tblOverview = new SpiritEntryTable(this, getTableHeader());
		
		lblImmunization = new Label(strLabelPrefix + "immunization" + strRequiredFlag);
		cbxImmunization = FormsComboBoxUtilities.getInstance().createImmunizationCombobox(false);

		lblRouteOfAdministration = new Label(strLabelPrefix + "routeOfAdministration");
		cbxRouteOfAdministration = FormsComboBoxUtilities.getInstance().createRouteOfAdministrationCombobox(false);

		lblApproachSiteCode = new Label(strLabelPrefix + "approachSite");
		cbxApproachSiteCode = FormsComboBoxUtilities.getInstance().createApproachSiteCodeCombobox(false);
		
		lblDoseQuantity = new Label(strLabelPrefix + "doseQuantity");
		// The dose item picks its units from the DoseQuantityUnits scheme set. validateEntry asks
		// it for its own validity.
		itmDoseQuantity = new SpiritNumericItem(strLabelPrefix + "doseQuantity", false, SchemeSetDefinition.DoseQuantityUnits);

		lblDescription = new Label(strLabelPrefix + "description");
		txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
		
		lblDateFrom = new Label(strLabelPrefix + "dateFrom");
		datDateFrom = new DateBox();
		// Both date boxes take their format from the shared date mapper, which validateEntry later
		// uses to check their text.
		getDateTimeMapper().setDateTimeFormat(datDateFrom);
		
		lblDateTo = new Label(strLabelPrefix + "dateTo");
		datDateTo = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateTo);
		
		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");
		btnAdd = ComponentUtilities.createButton("button.add");
		// The handler disables both buttons before doing any work. On success, clearComponents
		// turns them back on. On a failed validation or an exception they are re-enabled here, so
		// the user can correct the form and retry.
		btnAdd.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				try 
				{
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);

					ImmunizationRecommendation objImmunizations = getEntry();

					if(validateEntry(objImmunizations) == true)
					{
						boolean bolIsUpdate = false;
						// The choice between update and new depends only on strEditId, which
						// editEntry sets when a row is loaded into the form.
						if(strEditId != null && (!strEditId.equals("")))
						{
							bolIsUpdate = true;
						}
						// Entries added from the form are always editable rows. Only
						// onStatusContextSelect adds a non-editable row.
						addEntry(objImmunizations, bolIsUpdate, true);
						// Clearing after a successful add also ends any edit and re-enables the
						// buttons.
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
					// Inside the anonymous handler, this.getClass() names the handler class, not
					// the section.
					new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}
			}
		});
		// btnClear is created after the add handler that uses it. This works because that handler
		// reads the field only when clicked, after init has finished.
		btnClear = ComponentUtilities.createButton("button.clear");
		btnClear.addClickHandler(new ClickHandler()
		{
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
		
		// Main panel
		pnlSection.addCenter(tblOverview);
		// Fields are laid out in left/right pairs below the table. The validation text and the
		// button panel share the last row.
		pnlSection.addLeft(lblImmunization, cbxImmunization);
		pnlSection.addRight(lblRouteOfAdministration, cbxRouteOfAdministration);
		pnlSection.addLeft(lblApproachSiteCode, cbxApproachSiteCode);
		pnlSection.addRight(lblDoseQuantity, itmDoseQuantity);
		pnlSection.addLeft(lblDateFrom, datDateFrom);
		pnlSection.addRight(lblDateTo, datDateTo);
		pnlSection.addLeft(lblDescription, txtDescription);
		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);
	}

	/**
	 * Defines eight column keys. getTableEntry must return its cells in the same order and count,
	 * or the rows will not line up with the headers.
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
		objHeaderList.add(strLabelPrefix + "dateTo");

		return objHeaderList;
	}

	/**
	 * Builds the eight cells for one row. A null entry gives an empty list.
	 */
	private List<String> getTableEntry(ImmunizationRecommendation objImmunization) throws Exception
	{
		List<String> objValueList = new ArrayList<String>();

		if(objImmunization != null)
		{
			// The first two columns show the medication display and the brand name. For a "no
			// immunization" entry they show its code display and a blank. Otherwise both are
			// blank.
			if(objImmunization.getImmunization() != null && objImmunization.getImmunization().getMedication() != null && objImmunization.getImmunization().getMedication().hasValue())
			{
				objValueList.add(objImmunization.getImmunization().getMedication().getDisplay());
				objValueList.add(objImmunization.getImmunization().getMedicationName());
			}
			else if (objImmunization.getNoImmunization() != null && objImmunization.getNoImmunization().hasValue())
			{
				objValueList.add(objImmunization.getNoImmunization().getDisplay());
				objValueList.add("");
			}
			else
			{
				objValueList.add("");
				objValueList.add("");
			}

			objValueList.add(objImmunization.getRouteOfAdministration() != null ? objImmunization.getRouteOfAdministration().getDisplay() : "");
			objValueList.add(objImmunization.getApproachSiteCode() != null ? objImmunization.getApproachSiteCode().getDisplay() : "");
			// The dose cell joins the value display and the unit display with a space. For
			// example, "0.5" and "ml" give "0.5 ml".
			objValueList.add(objImmunization.getDoseQuantity() != null ? objImmunization.getDoseQuantity().getValue().getDisplay() + " " + objImmunization.getDoseQuantity().getUnit().getDisplay() : "");
			objValueList.add(objImmunization.getDescription() != null ? objImmunization.getDescription() : "");

			objValueList.add(getDateTimeMapper().formatDate(objImmunization.getEffectiveTime()));
			objValueList.add(getDateTimeMapper().formatDate(objImmunization.getEndTime()));
		}

		return objValueList;
	}

	@Override
	public void setSectionEntries(List<ImmunizationRecommendation> objImmunizationList) throws Exception
	{
		// A null or empty list changes nothing, not even the section status.
		if(objImmunizationList != null && (!objImmunizationList.isEmpty()))
		{
			for(ImmunizationRecommendation objImmunization : objImmunizationList)
			{
				boolean bolIsEditable = isEditableEntry(objImmunization);

				// The table assigns the row id, and the entry is stored under that id. "No
				// immunization" entries are added without edit controls.
				String strId = tblOverview.addEntry(getTableEntry(objImmunization), bolIsEditable);
				objImmunizationRecMap.put(strId, objImmunization);
			}
			// The status is recomputed once after all rows are in, not once per row.
			changeSectionStatus();
		}
	}

	/**
	 * Only an entry carrying a "no immunization" code is read-only. A null entry counts as
	 * editable.
	 */
	private boolean isEditableEntry(ImmunizationRecommendation objImmunization) throws Exception
	{
		if(objImmunization != null && objImmunization.getNoImmunization() != null && objImmunization.getNoImmunization().hasValue())
		{
			// If the immunization entry contains the "No immunization" code, it is not editable
			return false;

		}
		else
		{
			return true;
		}
	}

	@Override
	protected ImmunizationRecommendation getEntry() throws Exception
	{
		// Makes a fresh object each time. It gets no id here because addEntry assigns one.
		ImmunizationRecommendation objImmunizations = new ImmunizationRecommendation();

		ConceptDescriptor objMedicalProduct = this.cbxImmunization.selectedCustom();
		// The brand name comes from the selected item's "preferedDisplay" attribute. It is null
		// when the combo has no data provider or nothing is selected.
		String strBrandname = this.cbxImmunization.getDataProvider() != null && this.cbxImmunization.getDataProvider().selected() != null ? 
		          this.cbxImmunization.getDataProvider().selected().getAttrVal("preferedDisplay") : null;
		ConceptDescriptor objRouteOfAdministration = this.cbxRouteOfAdministration.selectedCustom();
		ConceptDescriptor objApproachSiteCode = this.cbxApproachSiteCode.selectedCustom();
		Value objDoseQuantity = this.itmDoseQuantity.getValue();
		String strDescription = this.txtDescription.getText();
		Date objDateFrom = this.datDateFrom.getValue();
		Date objDateTo = this.datDateTo.getValue();

		// A Product is always set, even when no concept is selected. validateEntry relies on
		// hasValue to catch that case.
		objImmunizations.setImmunization(new Product(objMedicalProduct, strBrandname));
		objImmunizations.setRouteOfAdministration(objRouteOfAdministration);
		objImmunizations.setApproachSiteCode(objApproachSiteCode);
		objImmunizations.setDoseQuantity(objDoseQuantity);
		objImmunizations.setDescription(strDescription);
		objImmunizations.setEffectiveTime(objDateFrom);
		objImmunizations.setEndTime(objDateTo);
		
		return objImmunizations;
	}

	@Override
	public boolean validateEntry(ImmunizationRecommendation objImmunization) throws Exception
	{
		// Every check runs, and a failure does not stop the later ones. That way all bad labels
		// get marked and all date messages are collected together.
		boolean bolIsValid = true;
		String strValidationResult = "";

		if(objImmunization.getImmunization() != null && objImmunization.getImmunization().hasValue())
		{
			this.lblImmunization.removeStyleName("header6_invalid");
		}
		else
		{
			// setStyleName replaces the label's whole class list with the invalid style.
			// removeStyleName later takes away only that one style.
			this.lblImmunization.setStyleName("header6_invalid");
			bolIsValid = false;
		}

		boolean bolIsValidDateFrom = true;
		// The check runs on the raw text in the box, so text that the box could not parse into a
		// Date is still reported.
		if(getDateTimeMapper().validateDate(this.datDateFrom.getTextBox().getText(), false) == false)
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
		if(getDateTimeMapper().validateDate(this.datDateTo.getTextBox().getText(), false) == false)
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

		// Validate date range
		if(getDateTimeMapper().validateDateRange(objImmunization.getEffectiveTime(), objImmunization.getEndTime()) == false)
		{
			this.lblDateFrom.setStyleName("header6_invalid");
			this.lblDateTo.setStyleName("header6_invalid");

			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";

			bolIsValid = false;
		}
		else
		{
			// After a good range, a label is unmarked only if its own format check passed. This
			// keeps a bad date text marked.
			if(bolIsValidDateFrom == true)
			{
				this.lblDateFrom.removeStyleName("header6_invalid");
			}

			if(bolIsValidtDateTo == true)
			{
				this.lblDateTo.removeStyleName("header6_invalid");
			}
		}

		if(this.itmDoseQuantity.isValid() == false)
		{
			this.lblDoseQuantity.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else
		{
			this.lblDoseQuantity.removeStyleName("header6_invalid");
		}

		// Only the date checks add message text. A missing immunization or a bad dose only marks
		// the label, and an empty result clears earlier messages.
		this.htmlValidation.setHTML(strValidationResult);

		return bolIsValid;
	}

	/**
	 * Removes every invalid mark that validateEntry can set.
	 */
	private void clearStyles() throws Exception
	{
		this.lblImmunization.removeStyleName("header6_invalid");
		this.lblDateFrom.removeStyleName("header6_invalid");
		this.lblDateTo.removeStyleName("header6_invalid");
		this.lblDoseQuantity.removeStyleName("header6_invalid");
	}

	@Override
	protected void addEntry(ImmunizationRecommendation objImmunization, boolean bolIsUpdate, boolean bolIsEditable) throws Exception
	{
		if(bolIsUpdate == true)
		{
			// An update keeps the row id and overwrites the map value with the freshly built
			// entry.
			// The entry built from the form keeps the stored entry's id.
			objImmunization.setId(objImmunizationRecMap.get(this.strEditId).getId());
			// The updated row keeps the same table id, so the row's edit and remove buttons still
			// point to this entry.
			tblOverview.updateEntry(this.strEditId, getTableEntry(objImmunization));
			objImmunizationRecMap.put(this.strEditId, objImmunization);
		}
		else
		{
			// New entries get a random identifier. This is separate from the row id that the table
			// returns.
			objImmunization.setId(new Identifier(randomUUID()));

			// bolIsEditable comes from the caller: true from the add button and false from the
			// status context selection.
			String strId = tblOverview.addEntry(getTableEntry(objImmunization), bolIsEditable);
			objImmunizationRecMap.put(strId, objImmunization);
		}
		
	}

	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		// Loads a stored entry back into the form. For an unknown id it returns false and leaves
		// the form and strEditId unchanged.
		ImmunizationRecommendation objImmunizations = objImmunizationRecMap.get(strId);

		if(objImmunizations != null)
		{
			// Only the medication concept is set on the combo. getEntry reads the brand name again
			// from the combo's selection when the entry is saved.
			this.cbxImmunization.setSelectedCustom(objImmunizations.getImmunization() != null ? objImmunizations.getImmunization().getMedication() : null);
			this.cbxRouteOfAdministration.setSelectedCustom(objImmunizations.getRouteOfAdministration() != null ? objImmunizations.getRouteOfAdministration() : null);
			this.cbxApproachSiteCode.setSelectedCustom(objImmunizations.getApproachSiteCode() != null ? objImmunizations.getApproachSiteCode() : null);
			this.itmDoseQuantity.setValue(objImmunizations.getDoseQuantity());
			this.txtDescription.setText(objImmunizations.getDescription());
			this.datDateFrom.setValue(objImmunizations.getEffectiveTime());
			this.datDateTo.setValue(objImmunizations.getEndTime());

			// The edit id is set last. The next add click then updates this row instead of adding
			// a new one.
			this.strEditId = strId;

			return true;
		}

		return false;
	}

	@Override
	protected boolean removeEntry(String strId) throws Exception 
	{
		// The map is changed only after the table removes the row. If the table refuses, an
		// exception is thrown and the map keeps the entry.
		boolean bolRemoved = tblOverview.removeEntry(strId);

		if(bolRemoved == true)
		{
			objImmunizationRecMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			changeSectionStatus();
			return bolRemoved;
		}
		else
		{
			throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
		}
	}
	
	@Override
	protected List<Entry> getEntryList() throws Exception 
	{
		// Returns a copy of the map values, so their order follows the HashMap and not the table
		// rows.
		return new ArrayList<Entry>(objImmunizationRecMap.values());
	}
	
	@Override
	public void clearComponents() throws Exception
	{
		// Clearing the combo selections also clears the brand name, because getEntry reads it from
		// the same selection.
		this.cbxImmunization.getDataProvider().clearSelection();
		this.cbxRouteOfAdministration.getDataProvider().clearSelection();
		this.cbxApproachSiteCode.getDataProvider().clearSelection();

		this.itmDoseQuantity.reset();
		this.txtDescription.setText("");
		this.datDateFrom.setValue(null);
		this.datDateTo.setValue(null);
		this.htmlValidation.setHTML("");

		// Ends any edit, so the next add click creates a new row.
		this.strEditId = "";

		this.btnClear.setEnabled(true);
		this.btnAdd.setEnabled(true);

		// The status is recomputed here, so every clear, add and edit refreshes it.
		changeSectionStatus();
		
		clearStyles();
	}

	@Override
	public void reset() throws Exception
	{
		// Empty list
		if(this.objSection.getEntryList() != null)
		{
			// Clears the entry list held by the underlying section as well. Entries loaded at
			// construction are therefore gone too, not just the displayed rows.
			this.objSection.getEntryList().clear();
		}
		this.tblOverview.clearTable();
		this.objImmunizationRecMap.clear();
		// Clears the form last. This also ends any edit whose row id was just wiped from the map.
		this.clearComponents();
	}

	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception
	{
		// The action and id come from the row button the table created for a given row id.
		String strButtonAction = objPushButton.getAction();

		if(strButtonAction.equals("remove"))
		{
			removeEntry(objPushButton.getId());
		}
		else if(strButtonAction.equals("edit"))
		{
			// The form is cleared first, so leftover values, marks and edit ids never carry over.
			// If the id is unknown, the form just stays empty.
			clearComponents();
			editEntry(objPushButton.getId());
		}
		else
		{
			// Any action other than "remove" or "edit" is reported as an exception to the caller.
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
	}

	@Override
	public void onStatusContextSelect(String strItemValue)
	{
		// A null selection is ignored.
		if(strItemValue != null)
		{
			try
			{
				ImmunizationRecommendation objImmunization = new ImmunizationRecommendation();
				
				// Looks up the selected code in the UnknownMedicationCode scheme set and converts
				// it into a concept descriptor for the "no immunization" field.
				objImmunization.setNoImmunization(FormsMapper.codeConceptDescriptorConverter.toCustom(VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA, SchemeSetDefinition.UnknownMedicationCode).getCodeNN(strItemValue)));
				
				// reset removes every entry first, so the "no immunization" entry becomes the
				// section's only entry.
				reset();
				// Added as a new, non-editable row with a random id. getTableEntry shows its code
				// display in the first column.
				addEntry(objImmunization, false, false);
				
				changeSectionStatus();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				// Any Throwable, from the lookup or from the reset and add, is shown in an error
				// popup and not passed on.
				new SpiritMessagePopup(true).showError("Error when try to set unknown entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
			}
		}
	}

	@Override
	public boolean hasContent()
	{
		// Checks only the stored entries. Text typed into the form but never added does not count.
		if(!objImmunizationRecMap.isEmpty())
		{
			return true;
		}

		return false;
	}

	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		// The dose item and the table are given the language before the labels are set. The combos
		// are not relabeled here, unlike in onLanguageChange.
		itmDoseQuantity.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);

		changeLanguage(objLanguageProperties);
	}

	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		itmDoseQuantity.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);

		// The labels must be translated before the combo calls below, because each combo receives
		// its label's current text.
		changeLanguage(objLanguageProperties);

		//ComboBox
		this.cbxApproachSiteCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblApproachSiteCode.getText());
		// The immunization combo receives its label text with the required flag still attached.
		this.cbxImmunization.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblImmunization.getText());
		this.cbxRouteOfAdministration.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), this.lblRouteOfAdministration.getText());
		
		
	}

	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties) 
	{
		super.changeLanguage(objLanguageProperties);
		
		// Translation replaces the whole label text, so the required flag has to be appended
		// again.
		lblImmunization.setText(objLanguageProperties.getString(strLabelPrefix + "immunization")  + strRequiredFlag);
		lblRouteOfAdministration.setText(objLanguageProperties.getString(strLabelPrefix + "routeOfAdministration"));
		lblApproachSiteCode.setText(objLanguageProperties.getString(strLabelPrefix + "approachSite"));
		lblDoseQuantity.setText(objLanguageProperties.getString(strLabelPrefix + "doseQuantity"));
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
		lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
		
		// The button keys are not built from the section prefix, so the add and clear buttons
		// share their labels across sections.
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
