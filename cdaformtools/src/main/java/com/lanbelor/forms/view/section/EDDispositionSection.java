/*
 * Builds a GWT form section that edits encounter disposition entries: a disposition code, a
 * description, start and end dates, a performing organization and person, a receiving organization
 * and person, and a transport mode. In multi mode, each entry that passes validation on Add
 * becomes a row of tblOverview and is stored in objEncounterDispositionMap under that row's id.
 * The table's edit and remove buttons call back through onClick, and strEditId marks the row being
 * edited. In single mode there is no table or Add button; the form itself is the one entry, read
 * by getEntry and checked by validateEntry whenever entries, content or section validity are
 * requested. The performer fields become required once the dates make the event active or
 * finished, and setPerformerLabel and changeLanguage show this in the labels through
 * bolIsActiveOrFinish.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.MedicalPerson;
import com.lanbelor.cda.base.data.entry.EncounterDisposition;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.TransportMode;
import com.lanbelor.ehr.base.plugin.user.data.valuesets.OrgCodeItem;
import com.lanbelor.ehr.base.plugin.user.data.valuesets.UserCodeItem;
import com.lanbelor.forms.constant.EnumSectionStatus;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SectionConfigUtilities;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.SComboMultiSelector;
import com.lanbelor.gwt.valueset.client.SComboSelectorItem;
import com.lanbelor.gwt.valueset.client.SValueSetCombo;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderSelectionListenerValueSetCustom;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;
import com.tmed.cldtouser.IOrganization;
import com.tmed.cldtouser.IPerson;
import com.tmed.cldtouser.SpiritOrganisationClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Section für die Darstellung von EDDisposition. Die Section kann in Multi- und Single-Modus angezeigt werden.
 * Im Multi-Modus ist es möglich mehrere Disposition anzugeben, da diese als Tabelle angezeigt werden. Im Single Modus 
 * existiert keine Tabelle. Hier wird nur ein Disposition abgefragt.
 * 
 */
public class EDDispositionSection extends EntrySection<EncounterDisposition> implements SpiritPushListener
{
	public Logger logger = Logger.getLogger(this.getClass().toString());

	/**
	 * Prefix shared by the label texts, the table headers and the language keys; labels start out
	 * showing the raw key and receive translated text in changeLanguage.
	 */
	private static String strLabelPrefix = "section.ed.disposition.";
	/**
	 * Appended to the labels of required fields. setPerformerLabel strips every occurrence of it
	 * before appending it again, so this text must not appear anywhere else in the performer
	 * labels.
	 */
	private static String strRequiredFlag = " *";
	/** Beinhaltet alle Disposition, die im Multi-Modus in der Tabelle erfasst wurden, nach Tabellen-Id. */
	private HashMap<String, EncounterDisposition> objEncounterDispositionMap;
	/** Bestimmt ob die Einträge gesammelt in einer Tabelle erfasst werden. */
	private boolean bolIsMulti;
	/**  Tabelle für die Darstellung der angelegten Disposition. */
	private SpiritEntryTable tblOverview;
	/**  Label Disposition-Code */
	private Label lblDispositionCode;
	/**  Combobox Disposition. */
	private SValueSetComboConceptDescriptor cbxDispositionCode;
	/** Label Descritption */
	private Label lblDescription;
	/** TextArea für Description. */
	private TextArea txtDescription;
	
	/**  Label Von. */
	private Label lblDateFrom;
	/**  DatePicker Von. */
	private DateBox datDateFrom;
	/** Label Bis. */
	private Label lblDateTo;
	/** DatePicker Bis. */
	private DateBox datDateTo;
	/** Label Durchführende Einrichtung. */
	private Label lblPerformingOrganization;
	/** Combobox Durchführende Einrichtung. */
	private SValueSetCombo cbxPerformingOrganization;
	/** Label Durchführende Personal. */
	private Label lblPerformer;
	/**  Combobox Durchführende Personal*/
	private SValueSetCombo cbxPerformer;
	/**  Label Weiterführende Einrichtung*/
	private Label lblReceivingOrganization;
	/**  Combobox Weiterführende Einrichtung*/
	private SValueSetCombo cbxReceivingOrganization;
	/**  Label Weiterführender Teilnehmer*/
	private Label lblReceivingParticipant;
	/**  Combobox Weiterführender Teilnehmer*/
	private SValueSetCombo cbxReceivingParticipant;
	
	/**  Label Transport*/
	private Label lblTransportMode;
	/** Combobox Transport */
	private SValueSetComboConceptDescriptor cbxTransportMode;

	/**  Label für die Anzeige von Validierungs-Meldungen. */
	private HTML htmlValidation;
	/** Flag, ob die Disposition laut Start- und Endzeit aktiv oder beendet ist.*/
	boolean bolIsActiveOrFinish =  false;
	
	/** Button zum Hinzufügen einer neuen Disposition. Wird nur im Multimodus verwendet. */
	private Button btnAdd;
	/** Button zum  Löschen aller Werte in der */
	private Button btnClear;
	/** Die Id des Eintrags, der gerade bearbeitet wird.*/
	private String strEditId;



	/**
	 * Erzeugt eine neue Section für Disposition.
	 * 
	 * @deprecated
	 * 
	 * @param boolRequiredSection
	 * @param bolIsMulti
	 * 
	 * @throws Exception
	 */
	@Deprecated
	public EDDispositionSection(boolean boolRequiredSection, boolean bolIsMulti) throws Exception
	{
		// Uses a fixed title key and a new, empty data section instead of a caller-supplied one.
		super(
				"section.ed.disposition",
				boolRequiredSection,
				new com.lanbelor.cda.base.data.section.EDDispositionSection()
		);

		// An empty strEditId means no row is being edited, so the Add handler treats the next
		// entry as a new row.
		strEditId = "";
		objEncounterDispositionMap = new HashMap<>();
		this.bolIsMulti = bolIsMulti;

		// init reads bolIsMulti to choose between building the table and registering the
		// single-mode listeners, so the flag must be assigned before this call.
		init();
		initSectionStatus();
	}

	/**
	 * Erzeugt eine neue Section für Disposition. Diese Section kann in Multi- und Single-Modus angezeigt werden.
	 * Beim Singlemodus wird die <code>tblOverview</code> nicht erstellt, da nur ein Disposition erfasst wird.
	 * 
	 * 
	 * @param strTitle
	 * @param boolRequiredSection
	 * @param bolIsMulti
	 * 
	 * @throws Exception
	 */
	public EDDispositionSection(String strTitle, boolean boolRequiredSection, boolean bolIsMulti, com.lanbelor.cda.base.data.section.base.EntrySection<EncounterDisposition> section) throws Exception
	{
		// Same setup as the other constructor, but the caller supplies both the title and the data
		// section that holds the entries.
		super(
				strTitle, 
				boolRequiredSection,
				section
		);

		strEditId = "";
		objEncounterDispositionMap = new HashMap<>();
		this.bolIsMulti = bolIsMulti;

		init();
		initSectionStatus();
	}

	/**
	 * Initialisiert und konfiguriert die Komponenten.
	 * 
	 * @throws Exception
	 */
	private void init() throws Exception
	{
		// Disposition Code und Combo
		lblDispositionCode = new Label(strLabelPrefix + "disposition"+ strRequiredFlag);
		// Every combobox is obtained from the shared combobox factory, not built here.
		cbxDispositionCode = FormsComboBoxUtilities.getInstance().createEncounterDispositionCombobox(true);

		// Description und Txtfields
		lblDescription = new Label(strLabelPrefix + "description");
		txtDescription = ComponentUtilities.createTextArea(strLabelPrefix + "description");
		
		// Von und Bis
		lblDateFrom = new Label(strLabelPrefix + "dateFrom"+ strRequiredFlag);
		datDateFrom = new DateBox();
		// Both date boxes get the mapper's format, so the raw text that validateEntry reads from
		// their text boxes is checked against the same format.
		getDateTimeMapper().setDateTimeFormat(datDateFrom);
		lblDateTo = new Label(strLabelPrefix + "dateTo");
		datDateTo = new DateBox();
		getDateTimeMapper().setDateTimeFormat(datDateTo);

		// Durchführende Einrichtung/Dr.
		boolean bolShowCodeAndText = SectionConfigUtilities.getInstance().getBodyConfiguration().getEdDispositionOrganizationShowCode();
		// The configuration flag read above is passed to both organization combos, so performing
		// and receiving organizations are displayed the same way.
		lblPerformingOrganization = new Label(strLabelPrefix + "performing.organization");
		cbxPerformingOrganization = FormsComboBoxUtilities.getInstance().createOrganizationCombobox(bolShowCodeAndText, false);
		lblPerformer = new Label(strLabelPrefix + "performer");
		cbxPerformer = FormsComboBoxUtilities.getInstance().createUserCombobox(false);

		// Transport
		lblTransportMode = new Label(strLabelPrefix + "transportation");
		cbxTransportMode = FormsComboBoxUtilities.getInstance().createTransportModeCombobox(false);

		// Filter für Durchführende Organizationen anwenden
		Map<String, String> objPerformingAttrFilter = new HashMap<String, String>();
		// Only organizations whose "displayable" attribute is "true" are offered. The receiving
		// combo gets its own map holding the same filter.
		objPerformingAttrFilter.put("displayable", "true");
		
		cbxPerformingOrganization.getDataProvider().setAttributeFilter(objPerformingAttrFilter);
		// The multi selector makes the organization combo the parent of the performer combo. The
		// second item filters performers by the selected organization's "key" against their
		// "organizations" attribute and depends on the organization combo.
		SComboMultiSelector objPerformerMultiComboSelector = new SComboMultiSelector(true);
		SComboSelectorItem objSelectorItem = new SComboSelectorItem(cbxPerformingOrganization, new ArrayList<>(), null, false);
		objSelectorItem.childs().add(cbxPerformer);
		objPerformerMultiComboSelector.add(objSelectorItem);
		objSelectorItem = new SComboSelectorItem(cbxPerformer, null, new ArrayList<>(), false);
		objSelectorItem.addFilter(cbxPerformingOrganization, "key", "organizations");
		objSelectorItem.dependsOn().add(cbxPerformingOrganization);
		objPerformerMultiComboSelector.add(objSelectorItem);
		// Called once both items of the pair have been registered.
		objPerformerMultiComboSelector.toggleState(null);
		
		// Weiterführende Einrichtung/Teilnehmer
		lblReceivingOrganization = new Label(strLabelPrefix + "receiving.organization");
		cbxReceivingOrganization = FormsComboBoxUtilities.getInstance().createOrganizationCombobox(bolShowCodeAndText, false);
		lblReceivingParticipant = new Label(strLabelPrefix + "receiving.participant");
		cbxReceivingParticipant = FormsComboBoxUtilities.getInstance().createUserCombobox(false);

		// Filter für Weiterführende Organizationen anwenden
		Map<String, String> objReceivingAttrFilter = new HashMap<String, String>();
		objReceivingAttrFilter.put("displayable", "true");
		cbxReceivingOrganization.getDataProvider().setAttributeFilter(objReceivingAttrFilter);
		// Same parent/child wiring as for the performing pair, here between the receiving
		// organization and the receiving participant.
		SComboMultiSelector objParticipantMultiComboSelector = new SComboMultiSelector(true);
		objSelectorItem = new SComboSelectorItem(cbxReceivingOrganization, new ArrayList<>(), null, false);
		objSelectorItem.childs().add(cbxReceivingParticipant);
		objParticipantMultiComboSelector.add(objSelectorItem);
		objSelectorItem = new SComboSelectorItem(cbxReceivingParticipant, null, new ArrayList<>(), false);
		objSelectorItem.addFilter(cbxReceivingOrganization, "key", "organizations");
		objSelectorItem.dependsOn().add(cbxReceivingOrganization);
		objParticipantMultiComboSelector.add(objSelectorItem);
		objParticipantMultiComboSelector.toggleState(null);

		// Multi mode builds the table and the Add button. Single mode has no Add step, so it
		// listens to date and code changes instead to keep the title status current.
		if (bolIsMulti)
		{
			// Tabelle erstellen.
			tblOverview = new SpiritEntryTable(this, getTableHeader());

			// Button für Hinzufügen neuer Komponente (Einträge in der Tabelle).
			btnAdd = ComponentUtilities.createButton("button.add");
			btnAdd.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent objEvent)
				{
					try
					{
						// Both buttons are disabled while the entry is processed. On success
						// clearComponents enables them again; the else and catch branches do this
						// themselves.
						btnClear.setEnabled(false);
						btnAdd.setEnabled(false);

						// getEntry returns null for an empty form; nothing is added in that case,
						// and the buttons are enabled again.
						EncounterDisposition objEncounterDisposition = getEntry();

						if (objEncounterDisposition != null && validateEntry(objEncounterDisposition))
						{
							boolean bolIsUpdate = false;

							// A non-empty strEditId, set by editEntry, turns this add into an
							// update of that row.
							if (strEditId != null && !strEditId.equals(""))
							{
								bolIsUpdate = true;
							}

							// The value true is passed through addEntry as bolIsEditable to the
							// new table row.
							addEntry(objEncounterDisposition, bolIsUpdate, true);
							// Clearing resets strEditId, so the next Add creates a new row.
							clearComponents();
						}
						else
						{
							btnClear.setEnabled(true);
							btnAdd.setEnabled(true);
						}
					}
					catch (Exception objExeption)
					{
						objExeption.printStackTrace();
						new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!",
								SpiritMessagePopup.convertStackTraceToString(objExeption));

						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				}
			});
		}
		else
		{
			datDateFrom.addValueChangeHandler(new ValueChangeHandler<Date>() {
				
				@Override
				public void onValueChange(ValueChangeEvent<Date> event)
				{
					try
					{
						// The dates decide whether the performer fields are required, so the
						// labels are refreshed before the status.
						setPerformerLabel();
						// The section counts as complete once a code and a start date are both
						// present; otherwise it is required or optional, depending on the section
						// flag. Example: with a code chosen and the start date then cleared, a
						// required section shows required.
						if (cbxDispositionCode.selected() != null && datDateFrom.getValue() != null)
						{
							pnlTitle.onStatusChange(EnumSectionStatus.complete);
						}
						else if (isRequiredSection())
						{
							pnlTitle.onStatusChange(EnumSectionStatus.required);
						}
						else
						{
							pnlTitle.onStatusChange(EnumSectionStatus.optional);
						}
					}
					catch (Exception objExeption)
					{
						objExeption.printStackTrace();
						new SpiritMessagePopup(true).showError("Error in component '" + this.getClass().toString() + "'!",
								SpiritMessagePopup.convertStackTraceToString(objExeption));
					}
				}
			});
			
			// The end date only affects the performer labels, not the title status, because the
			// status rule uses just the code and the start date.
			datDateTo.addValueChangeHandler(new ValueChangeHandler<Date>()
			{
				@Override
				public void onValueChange(ValueChangeEvent<Date> objEvent)
				{
					try
					{
						setPerformerLabel();
					}
					catch (Exception objExeption)
					{
						objExeption.printStackTrace();
						new SpiritMessagePopup(true).showError("Error in component '" + this.getClass().toString() + "'!",
								SpiritMessagePopup.convertStackTraceToString(objExeption));
					}
				}
			});
			
			// Applies the same status rule as the start-date handler, but uses the newly selected
			// code passed to the listener.
			cbxDispositionCode.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>() {
				@Override
				public void selectionChanged(
						ValueSetDataProvider<ConceptDescriptor> dp,
						Code newSelected, Code oldSelected, String newDisplay,
						boolean changedExternal) {
					try
					{
						if (newSelected != null && datDateFrom.getValue() != null)
						{
							pnlTitle.onStatusChange(EnumSectionStatus.complete);
						}
						else if (isRequiredSection())
						{
							pnlTitle.onStatusChange(EnumSectionStatus.required);
						}
						else
						{
							pnlTitle.onStatusChange(EnumSectionStatus.optional);
						}
					}
					catch (Exception objExeption)
					{
						objExeption.printStackTrace();
						new SpiritMessagePopup(true).showError("Error in component '" + this.getClass().toString() + "'!",
								SpiritMessagePopup.convertStackTraceToString(objExeption));
					}
				}
			});
			
			// In single mode tblOverview and btnAdd stay null, and the layout, clear and language
			// code checks them for null.
			tblOverview = null;
			btnAdd = null;
		}
		// Receives the HTML list of date messages written by validateEntry.
		htmlValidation = new HTML();
		htmlValidation.setStyleName("section-Validation");
		btnClear = ComponentUtilities.createButton("button.clear");
		// The Clear button exists in both modes.
		btnClear.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent objEvent)
			{
				try
				{
					clearComponents();
				}
				catch (Exception objExeption)
				{
					objExeption.printStackTrace();
					new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!",
							SpiritMessagePopup.convertStackTraceToString(objExeption));
				}
			}
		});

		// Erstellt und konfiguriert das Panel wo die Buttons drin sind.
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		// Only multi mode has an Add button to place.
		if (btnAdd != null)
		{
			pnlButtonPanel.add(btnAdd);
		}
		pnlButtonPanel.add(btnClear);

		// Erstellt die Komponenten so wie sie in der Section erscheinen sollen.
		if (tblOverview != null)
		{
			// The table goes into the center, above the form fields.
			pnlSection.addCenter(tblOverview);
		}
		// Fields are laid out in left/right pairs row by row. The empty FlowPanel fills the right
		// slot beside the transport mode, so the validation text and the buttons form their own
		// pair.
		pnlSection.addLeft(lblDispositionCode, cbxDispositionCode);
		pnlSection.addRight(lblDescription, txtDescription, 1);
		pnlSection.addLeft(lblDateFrom, datDateFrom);
		pnlSection.addRight(lblDateTo, datDateTo);
		
		pnlSection.addLeft(lblPerformingOrganization, cbxPerformingOrganization);
		pnlSection.addRight(lblPerformer, cbxPerformer);
		pnlSection.addLeft(lblReceivingOrganization, cbxReceivingOrganization);
		pnlSection.addRight(lblReceivingParticipant, cbxReceivingParticipant);
		pnlSection.addLeft(lblTransportMode, cbxTransportMode);
		pnlSection.addRight(new FlowPanel());
		
		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);
	}

	/**
	 * Liefert Tabellenheader für die Tabelle die dargestellt wird, wenn mehrere Disposition angelegt werden können.
	 * 
	 * @return {@link List}<{@link String}>
	 *   Liste mit den Tabellenheadern.
	 * 
	 * @throws Exception
	 */
	private List<String> getTableHeader() throws Exception
	{
		// The headers are language keys in the same column order as the values from getTableEntry,
		// so both lists must change together.
		List<String> objHeaderList = new ArrayList<String>();
		objHeaderList.add(strLabelPrefix + "disposition");
		objHeaderList.add(strLabelPrefix + "description");
		objHeaderList.add(strLabelPrefix + "dateFrom");
		objHeaderList.add(strLabelPrefix + "dateTo");
		objHeaderList.add(strLabelPrefix + "performing.organization");
		objHeaderList.add(strLabelPrefix + "performer");
		objHeaderList.add(strLabelPrefix + "receiving.organization");
		objHeaderList.add(strLabelPrefix + "receiving.participant");
		objHeaderList.add(strLabelPrefix + "transport.mode");

		return objHeaderList;
	}
	
	/**
	 * Liefert Tabellenwerte für dieTabelle je nach Disposition Inhalt.
	 * 
	 * @param objEncounterDisposition
	 *       Disposition Bean
	 * @return {@link List}<{@link String}>
	 *   Liste mit den Wetren des Disposition.
	 * 
	 * @throws Exception
	 */
	private List<String> getTableEntry(final EncounterDisposition objEncounterDisposition) throws Exception
	{
		// Returns nine strings in header order for an entry, or an empty list for null.
		List<String> objValueList = new ArrayList<String>();
		if (objEncounterDisposition != null)
		{
			// A missing code gives an empty cell rather than a failure.
			objValueList.add(objEncounterDisposition.getDispositionCode() != null ? objEncounterDisposition.getDispositionCode().getDisplay() : "");
			objValueList.add(objEncounterDisposition.getDescription());
			objValueList.add(getDateTimeMapper().formatDate(objEncounterDisposition.getEffectiveTime()));
			objValueList.add(getDateTimeMapper().formatDate(objEncounterDisposition.getEndTime()));
			if (objEncounterDisposition.getPerformer() != null)
			{
				// The organization column is read from the person's login organisation, which
				// getEntry sets from the organization combo. A performer without a person yields
				// two empty cells.
				IPerson objPerformer = objEncounterDisposition.getPerformer().getPerson();
				IOrganization objPerformingOrganization = objPerformer != null ? objPerformer.getLoginOrganisation() : null;
				objValueList.add(objPerformingOrganization != null ? objPerformingOrganization.getOrganisationName() : "");
				objValueList.add(objPerformer != null ? objEncounterDisposition.getPerformer().getPersonName() : "");
			}
			else
			{
				objValueList.add("");
				objValueList.add("");
			}
			
			// Same two-column logic as the performer, applied to the receiving participant.
			if (objEncounterDisposition.getReceivingParticipant() != null)
			{
				IPerson objReceivingParticipant = objEncounterDisposition.getReceivingParticipant().getPerson();
				IOrganization objReceivingOrganization = objReceivingParticipant != null ? objReceivingParticipant.getLoginOrganisation() : null;
				objValueList.add(objReceivingOrganization != null ? objReceivingOrganization.getOrganisationName() : "");
				objValueList.add(objReceivingParticipant != null ? objEncounterDisposition.getReceivingParticipant().getPersonName() : "");
			}
			else
			{
				objValueList.add("");
				objValueList.add("");
			}
			
			// A transport cell is filled only when a transport with a mode that has a value
			// exists.
			if (objEncounterDisposition.getTransport() != null && objEncounterDisposition.getTransport().getTransportMode() != null && objEncounterDisposition.getTransport().getTransportMode().hasValue())
			{
				objValueList.add(objEncounterDisposition.getTransport().getTransportMode().getDisplay());
			}
			else
			{
				objValueList.add("");
			}
		}

		return objValueList;
	}

	@Override
	public void setSectionEntries(List<EncounterDisposition> objEncounterDispositionList) throws Exception 
	{ 
		// A null or empty list changes nothing, not even the section status.
		if (objEncounterDispositionList != null && !objEncounterDispositionList.isEmpty())
		{
			// Wenn die Section als Multi angezeigt wird, muss die Tabelle angefüllt werden.
			if (this.bolIsMulti)
			{
				// Each entry gets a new table row and is keyed in the map by that row id. Rows
				// already present are kept.
				for (EncounterDisposition objEncounterDisposition : objEncounterDispositionList)
				{
					String strId = tblOverview.addEntry(getTableEntry(objEncounterDisposition));
					objEncounterDispositionMap.put(strId, objEncounterDisposition);
				}
			}
			else
			{
				if (objEncounterDispositionList.size() > 0)
				{
					// Single mode shows only the first entry; any further entries are not
					// displayed.
					setValues(objEncounterDispositionList.get(0));
				}
			}

			changeSectionStatus();
		}
	}
	
	@Override
	protected EncounterDisposition getEntry() throws Exception 
	{
		// Builds a new entry from the current field values on each call. In multi mode the id is
		// assigned later by addEntry.
		EncounterDisposition objEncounterDisposition = new EncounterDisposition();

		ConceptDescriptor objDispositionCode = cbxDispositionCode.selectedCustom();
		String strDescription = txtDescription.getText();
		Date objDateTo = datDateTo.getValue();
		Date objDateFrom = datDateFrom.getValue();

		objEncounterDisposition.setDispositionCode(objDispositionCode);
		objEncounterDisposition.setDescription(strDescription);
		objEncounterDisposition.setEffectiveTime(objDateFrom);
		objEncounterDisposition.setEndTime(objDateTo);

		// A performer is set whenever an organization is selected, even with no person chosen; the
		// MedicalPerson then has no person.
		Code objPerformingOrganizationCode = cbxPerformingOrganization.getDataProvider().selected();
		if (objPerformingOrganizationCode != null)
		{
			MedicalPerson objMedicalPerson = new MedicalPerson();
			// The casts assume the organization combo delivers OrgCodeItem codes and the user
			// combo delivers UserCodeItem codes.
			SpiritOrganisationClientDto objOrganization = ((OrgCodeItem)objPerformingOrganizationCode).getDto();

			Code objPerformerCode = cbxPerformer.getDataProvider().selected();
			if (objPerformerCode != null)
			{
				SpiritUserClientDto objUser = ((UserCodeItem)objPerformerCode).getDto();
				// The selected organization is written into the user DTO as its login
				// organisation, which is where getTableEntry and setValues read the organization
				// back.
				objUser.setLoginOrganisation(objOrganization);
				objMedicalPerson.setPerson(objUser);
			}
			objEncounterDisposition.setPerformer(objMedicalPerson);
		}

		// Same assembly as for the performer, producing the receiving participant.
		Code objReceivingOrganizationCode = cbxReceivingOrganization.getDataProvider().selected();
		if (objReceivingOrganizationCode != null)
		{
			MedicalPerson objMedicalPerson = new MedicalPerson();
			SpiritOrganisationClientDto objOrganization = ((OrgCodeItem)objReceivingOrganizationCode).getDto();

			Code objParticipantCode = cbxReceivingParticipant.getDataProvider().selected();
			if (objParticipantCode != null)
			{
				SpiritUserClientDto objUser = ((UserCodeItem)objParticipantCode).getDto();
				objUser.setLoginOrganisation(objOrganization);
				objMedicalPerson.setPerson(objUser);
			}
			objEncounterDisposition.setReceivingParticipant(objMedicalPerson);
		}

		ConceptDescriptor objTransport = cbxTransportMode.selectedCustom();
		// A transport is attached only when a mode with a value is selected, so an empty combo
		// leaves the transport null.
		if (objTransport != null && objTransport.hasValue())
		{
			TransportMode objTransportMode = new TransportMode();
			objTransportMode.setTransportMode(objTransport);
			objEncounterDisposition.setTransport(objTransportMode);
		}
		
		// Returns null when nothing was entered, which the callers treat as an empty form.
		return objEncounterDisposition.hasValue() ? objEncounterDisposition : null;
	}

	@Override
	public boolean validateEntry(EncounterDisposition objEncounterDisposition) throws Exception
	{
		// Marks each failing field label with header6_invalid and unmarks the passing ones,
		// collects date messages for htmlValidation, and returns false on any failure. Code and
		// performer failures only mark labels and add no message.
		boolean bolIsValid = true;
		String strValidationResult = "";

		if (objEncounterDisposition.getDispositionCode() == null || !objEncounterDisposition.getDispositionCode().hasValue())
		{
			lblDispositionCode.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else
		{
			lblDispositionCode.removeStyleName("header6_invalid");
		}
		
		// Remembers the single-date results so that a passing range check later does not clear a
		// mark set here.
		boolean bolIsValidDateFrom = true;
		// The start date needs a parsed value and text that the mapper accepts with the required
		// flag true. The end date text below is checked with false, so an empty end date passes.
		if (objEncounterDisposition.getEffectiveTime() == null || !getDateTimeMapper().validateDate(datDateFrom.getTextBox().getText(), true))
		{
			lblDateFrom.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidDateFrom = false;
		}
		else
		{
			lblDateFrom.removeStyleName("header6_invalid");
		}
		
		boolean bolIsValidtDateTo = true;
		if (!getDateTimeMapper().validateDate(datDateTo.getTextBox().getText(), false))
		{
			lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
			bolIsValid = false;
			bolIsValidtDateTo = false;
		}
		else
		{
			lblDateTo.removeStyleName("header6_invalid");
		}
		
		// The range check runs on the parsed values even if a single date check already failed, so
		// one field can add two messages.
		if (!getDateTimeMapper().validateDateRange(objEncounterDisposition.getEffectiveTime(), objEncounterDisposition.getEndTime()))
		{
			lblDateFrom.setStyleName("header6_invalid");
			lblDateTo.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
			bolIsValid = false;
		}
		else
		{
			// Example: start date text invalid but range fine, so lblDateFrom keeps its mark and
			// only lblDateTo is cleared.
			if (bolIsValidDateFrom)
			{
				lblDateFrom.removeStyleName("header6_invalid");
			}
			if (bolIsValidtDateTo)
			{
				lblDateTo.removeStyleName("header6_invalid");
			}
		}
		
		// Once the mapper reports the event as active or finished, a performer with a value is
		// required, which matches the asterisk set by setPerformerLabel.
		if (getDateTimeMapper().isEventActiveOrFinished(objEncounterDisposition.getEffectiveTime(), objEncounterDisposition.getEndTime()) && (objEncounterDisposition.getPerformer() == null || !objEncounterDisposition.getPerformer().hasValue()))
		{
			lblPerformer.setStyleName("header6_invalid");
			lblPerformingOrganization.setStyleName("header6_invalid");
			bolIsValid = false;
		}
		else
		{
			lblPerformer.removeStyleName("header6_invalid");
			lblPerformingOrganization.removeStyleName("header6_invalid");
		}
		
		// Set even when empty, so messages from an earlier failed check disappear.
		htmlValidation.setHTML(strValidationResult);

		return bolIsValid;
	}
	
	/**
	 * Setzt die Labels für Durchführende Einrichtung und Durcführenden Arzt je nach Status (aktiv/beendet)
	 * 
	 * @throws Exception
	 */
	private void setPerformerLabel() throws Exception
	{
		// Stores the flag so that changeLanguage can rebuild the labels with or without the
		// asterisk.
		bolIsActiveOrFinish = getDateTimeMapper().isEventActiveOrFinished(datDateFrom.getValue(), datDateTo.getValue());
		// Stripping first keeps repeated calls from stacking asterisks. Example: "Performer *"
		// becomes "Performer", then "Performer *" again while the event is active.
		String strPerformingOrganizationLabel = lblPerformingOrganization.getText().replace(strRequiredFlag, "");
		String strPerformerLabel = lblPerformer.getText().replace(strRequiredFlag, "");
		
		if (bolIsActiveOrFinish)
		{
			lblPerformingOrganization.setText(strPerformingOrganizationLabel + strRequiredFlag);
			lblPerformer.setText(strPerformerLabel + strRequiredFlag);
		}
		else
		{
			lblPerformingOrganization.setText(strPerformingOrganizationLabel);
			lblPerformer.setText(strPerformerLabel);
		}
	}

	/**
	 * Clears all style-attributes set by the validation. 
	 */
	private void clearStyles() throws Exception
	{
		// Removes the same invalid marks that validateEntry can set.
		lblDispositionCode.removeStyleName("header6_invalid");
		lblDateFrom.removeStyleName("header6_invalid");
		lblDateTo.removeStyleName("header6_invalid");
		lblPerformer.removeStyleName("header6_invalid");
		lblPerformingOrganization.removeStyleName("header6_invalid");
	}

	@Override
	protected void addEntry(EncounterDisposition objEncounterDisposition, boolean bolIsUpdate, boolean bolIsEditable) throws Exception
	{
		// An update relies on strEditId, which editEntry set to a key already in the map.
		if (bolIsUpdate)
		{
			// The row and the map value are replaced under the same table id, so the entry keeps
			// its position.
			// The entry built from the form keeps the stored entry's id.
			objEncounterDisposition.setId(objEncounterDispositionMap.get(strEditId).getId());
			tblOverview.updateEntry(strEditId, getTableEntry(objEncounterDisposition));
			objEncounterDispositionMap.put(strEditId, objEncounterDisposition);
		}
		else
		{
			// New entries get a random UUID as their Identifier. The map key is the table's row
			// id, not this identifier.
			objEncounterDisposition.setId(new Identifier(randomUUID()));
			String strId = tblOverview.addEntry(getTableEntry(objEncounterDisposition), bolIsEditable);
			objEncounterDispositionMap.put(strId, objEncounterDisposition);
		}
	}

	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		// An unknown id leaves the form and strEditId unchanged and returns false.
		EncounterDisposition objEncounterDisposition = objEncounterDispositionMap.get(strId);
		
		if (objEncounterDisposition != null)
		{
			// The form is filled before strEditId is set, so the next Add updates this row.
			setValues(objEncounterDisposition);
			strEditId = strId;
			return true;
		}
		
		return false;
	}

	private void setValues(EncounterDisposition objEncounterDisposition) throws Exception
	{
		// A null entry is ignored. The organization, person and transport combos are set only when
		// the entry has data for them, so onClick clears the form before an edit.
		if (objEncounterDisposition != null)
		{
			cbxDispositionCode.setSelectedCustom(objEncounterDisposition.getDispositionCode());
			txtDescription.setText(objEncounterDisposition.getDescription());
			datDateFrom.setValue(objEncounterDisposition.getEffectiveTime());
			datDateTo.setValue(objEncounterDisposition.getEndTime());
			MedicalPerson objPerformer = objEncounterDisposition.getPerformer();
			if (objPerformer != null)
			{
				IPerson objPerson = objPerformer.getPerson();
				if (objPerson != null)
				{
					IOrganization objOrganization = objPerson.getLoginOrganisation();
					if (objOrganization != null)
					{
						// The organization is selected by its OID before the person is selected by
						// the first of its uids; a null or empty uid array leaves the person combo
						// untouched.
						cbxPerformingOrganization.getDataProvider().setSelected(objOrganization.getOid());
					}
					String strUid = objPerson.getUid() != null && objPerson.getUid().length > 0 ? objPerson.getUid()[0] : null;
					if (strUid != null)
					{
						cbxPerformer.getDataProvider().setSelected(strUid);
					}
				}
			}
			
			MedicalPerson objReceivingParticipant = objEncounterDisposition.getReceivingParticipant();
			if (objReceivingParticipant != null)
			{
				IPerson objPerson = objReceivingParticipant.getPerson();
				if (objPerson != null)
				{
					IOrganization objOrganization = objPerson.getLoginOrganisation();
					if (objOrganization != null)
					{
						// Same restoration as for the performer, applied to the receiving pair.
						cbxReceivingOrganization.getDataProvider().setSelected(objOrganization.getOid());
					}
					String strUid = objPerson.getUid() != null && objPerson.getUid().length > 0 ? objPerson.getUid()[0] : null;
					if (strUid != null)
					{
						cbxReceivingParticipant.getDataProvider().setSelected(strUid);
					}
				}
			}
			
			if (objEncounterDisposition.getTransport() != null)
			{
				// The transport mode is restored only when the entry has a transport.
				cbxTransportMode.setSelectedCustom(objEncounterDisposition.getTransport().getTransportMode());
			}
		}
	}

	@Override
	protected boolean removeEntry(String strId) throws Exception 
	{
		// The row is removed first; the map entry is dropped only if the table confirms the
		// removal, otherwise an exception is thrown.
		boolean bolRemoved = tblOverview.removeEntry(strId);
		
		if (bolRemoved)
		{
			objEncounterDispositionMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			// The status is recomputed because the last row may have just been removed.
			changeSectionStatus();
			return bolRemoved;
		}
		
		throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
	}
	
	@Override
	protected List<Entry> getEntryList() throws Exception
	{
		// Multi mode returns the stored entries in HashMap iteration order, which need not match
		// the table's row order.
		if (bolIsMulti)
		{
			return new ArrayList<Entry>(objEncounterDispositionMap.values());
		}
		else
		{
			// Single mode returns the form as a one-item list only when it is non-empty and valid,
			// otherwise null. Validation also marks labels and messages as a side effect.
			EncounterDisposition objEncounterDisposition = getEntry();
			if (objEncounterDisposition != null && validateEntry(objEncounterDisposition))
			{
				ArrayList<Entry> objEDDispositionList = new ArrayList<Entry>();
				objEDDispositionList.add(objEncounterDisposition);
				return objEDDispositionList;
			}
			
			return null;
		}
	}

	@Override
	public void clearComponents() throws Exception 
	{
		// Clears every field that getEntry reads, so a following getEntry returns null.
		cbxDispositionCode.getDataProvider().clearSelection();
		txtDescription.setText("");
		// Besides the fields, this resets strEditId and re-enables the buttons, so the form returns
		// to adding a new entry.
		datDateTo.setValue(null);
		datDateFrom.setValue(null);
		cbxPerformingOrganization.getDataProvider().clearSelection();
		cbxPerformer.getDataProvider().clearSelection();
		cbxReceivingOrganization.getDataProvider().clearSelection();
		cbxReceivingParticipant.getDataProvider().clearSelection();
		cbxTransportMode.getDataProvider().clearSelection();
		htmlValidation.setHTML("");
		strEditId = "";
		btnClear.setEnabled(true);

		if (btnAdd != null)
		{
			btnAdd.setEnabled(true);
		}

		// The status is recomputed once the fields are empty, then clearStyles removes any invalid
		// marks left by an earlier validation.
		changeSectionStatus();
		clearStyles();
	}

	@Override
	public void reset() throws Exception 
	{
		// Empties the data section's list, the table rows and the map before the form, so no
		// stored entry survives a reset.
		if (objSection.getEntryList() != null)
		{
			objSection.getEntryList().clear();
		}
		
		if (tblOverview != null)
		{
			tblOverview.clearTable();
		}
		
		objEncounterDispositionMap.clear();
		clearComponents();
	}

	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception 
	{
		// Table buttons report their action and the id of their row.
		String strButtonAction = objPushButton.getAction();
		
		if (strButtonAction.equals("remove"))
		{
			removeEntry(objPushButton.getId());
		}
		else if (strButtonAction.equals("edit"))
		{
			// The form is cleared before the row is loaded, so fields that setValues leaves
			// untouched do not keep the previous entry's values.
			clearComponents();
			editEntry(objPushButton.getId());
		}
		else
		{
			// Any action other than remove or edit is rejected with an exception.
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
	}

	/**
	 * The section defines no action for a status context selection.
	 */
	@Override
	public void onStatusContextSelect(String strItemValue) 
	{
		
	}

	@Override
	public boolean hasContent()
	{
		// Multi mode counts any stored row as content; rows were already validated when they were
		// added.
		if (bolIsMulti)
		{
			if (!objEncounterDispositionMap.isEmpty())
			{
				return true;
			}
		}
		else
		{
			try
			{
				// Single mode needs a form that builds an entry and passes validateEntry, which
				// also updates the label marks and messages.
				EncounterDisposition objDisposition = getEntry();
				if (objDisposition == null) 
				{
					return false;
				}
				return validateEntry(objDisposition);
			}
			catch (Exception objException) 
			{
				// Any failure while building or validating counts as no content.
				objException.printStackTrace();
				return false;
			}
		}
		
		return false;
	}

	@Override
	public boolean validateSection() throws Exception
	{
		boolean bolIsValid = true;

		if (!bolIsMulti)
		{
			// In single mode a filled but invalid form fails even when the section is optional.
			EncounterDisposition objDisposition = getEntry();
			if (objDisposition != null)
			{
				bolIsValid = validateEntry(objDisposition);
			}
			if (!bolIsValid)
			{
				pnlTitle.onStatusChange(EnumSectionStatus.incomplete);
				return false;
			}
			// An empty form counts as no content, which the required check below refuses.
			bolIsValid = objDisposition != null;
		}
		else
		{
			// Multi mode only checks that at least one row exists.
			bolIsValid = hasContent();
		}
		
		// For example, an optional section with an empty form passes here; a required one with an
		// empty form or no rows is marked incomplete.
		if (bolRequiredSection && !bolIsValid)
		{
			pnlTitle.onStatusChange(EnumSectionStatus.incomplete);
			return false;
		}

		return true;
	}

	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		// The table is present only in multi mode and gets the language first.
		if (tblOverview != null)
		{
			tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		}
		
		changeLanguage(objLanguageProperties);
	}

	/**
	 * Unlike the initial call, this also passes the new translations and the translated label
	 * texts to each combo.
	 */
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		if (tblOverview != null)
		{
			tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
		}
		
		changeLanguage(objLanguageProperties);
		
		// Runs after changeLanguage, so the label texts passed to the combos are already
		// translated.
		cbxDispositionCode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblDispositionCode.getText());
		cbxPerformer.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblPerformer.getText());
		cbxPerformingOrganization.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblPerformingOrganization.getText());
		cbxReceivingOrganization.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblReceivingOrganization.getText());
		cbxReceivingParticipant.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblReceivingParticipant.getText());
		cbxTransportMode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblTransportMode.getText());
	}
	
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties)
	{
		super.changeLanguage(objLanguageProperties);

		// The code and start-date labels always carry the required asterisk; the description,
		// end-date, receiving and transport labels never do.
		lblDispositionCode.setText(objLanguageProperties.getString(strLabelPrefix + "disposition") + strRequiredFlag);
		lblDescription.setText(objLanguageProperties.getString(strLabelPrefix + "description"));
		lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom") + strRequiredFlag);
		lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
		lblReceivingOrganization.setText(objLanguageProperties.getString(strLabelPrefix + "receiving.organization"));
		lblReceivingParticipant.setText(objLanguageProperties.getString(strLabelPrefix + "receiving.participant"));
		lblTransportMode.setText(objLanguageProperties.getString(strLabelPrefix + "transportation"));
		
		// The performer labels take the asterisk from the last result stored by setPerformerLabel,
		// so a language switch keeps their required state.
		lblPerformingOrganization.setText(objLanguageProperties.getString(strLabelPrefix + "performing.organization") + (bolIsActiveOrFinish ? strRequiredFlag : ""));
		lblPerformer.setText(objLanguageProperties.getString(strLabelPrefix + "performer") + (bolIsActiveOrFinish ? strRequiredFlag : ""));

		// btnAdd exists only in multi mode.
		if (btnAdd != null)
		{
			btnAdd.setText(objLanguageProperties.getString("button.add"));
		}
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}

}
