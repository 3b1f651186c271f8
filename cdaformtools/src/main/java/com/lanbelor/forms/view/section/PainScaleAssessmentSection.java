package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.section.PainScaleAssessment;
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
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class PainScaleAssessmentSection extends EntrySection<Observation>
		implements SpiritPushListener {

	/** The logger. */
	public Logger logger = Logger.getLogger(this.getClass().toString());

	/** The Constant strRequiredFlag. */
	private static String strRequiredFlag = " *";

	/** The id of the entry currently being edited. */
	private String strEditId = "";

	/**
	 * Map of pain scale observations. Used to save and display the pain scale
	 * assessments entered by the user.
	 */
	private HashMap<String, Observation> objPainScaleAssessmentMap = new HashMap<String, Observation>();

	/** The overview table. */
	private SpiritEntryTable tblOverview;

	/** The pain scale label. */
	private Label lblPainScale;

	/** The pain scale combo box. */
	private SValueSetComboValue cbxPainScale;

	/** The approach site label. */
	private Label lblApproachSite;

	/** The approach site combo box. */
	private SValueSetComboConceptDescriptor cbxApproachSite;

	/** The html validation. */
	private HTML htmlValidation;

	/** The btn add. */
	private Button btnAdd;

	/** The btn clear. */
	private Button btnClear;

	/**
	 * Instantiates a new pain scale assessment section.
	 * 
	 * @param bolRequiredSection
	 *            the bol required section
	 * @throws Exception
	 *             the exception
	 */
	@Deprecated
	public PainScaleAssessmentSection(boolean bolRequiredSection)
			throws Exception {
		super("section.pain.scale.assessment", bolRequiredSection,
				new PainScaleAssessment());
		init();
		initSectionStatus();
	}

	/**
	 * Instantiates a new pain scale assessment section.
	 * 
	 * @param bolRequiredSection
	 *            the bol required section
	 * @param objPainScaleAssessmentSection
	 *            the obj pain scale assessment section
	 * @throws Exception
	 *             the exception
	 */
	@Deprecated
	public PainScaleAssessmentSection(boolean bolRequiredSection,
			PainScaleAssessment objPainScaleAssessmentSection) throws Exception {
		super("section.pain.scale.assessment", bolRequiredSection,
				objPainScaleAssessmentSection);
		init();
		// Entries are loaded after init() so the table already exists to receive them.
		setSectionEntries(objPainScaleAssessmentSection.getEntryList());
		initSectionStatus();
	}

	public PainScaleAssessmentSection(String strDisplayKey,
			boolean bolRequiredSection, boolean bolMulti,
			com.lanbelor.cda.base.data.section.base.EntrySection<Observation> objSection)
			throws Exception {
		super(strDisplayKey, bolRequiredSection, objSection);
		init();
		setSectionEntries(objSection.getEntryList());
		// The status is initialised after the entries are loaded so it reflects them.
		initSectionStatus();
	}

	/**
	 * Initializes the panel and its components.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private void init() throws Exception {

		this.tblOverview = new SpiritEntryTable(this, getTableHeader());

		// The label first shows the raw key with the required flag; changeLanguage() later
		// replaces it with translated text.
		this.lblApproachSite = new Label(
				"section.pain.scale.assessment.site" + strRequiredFlag);
		this.cbxApproachSite = FormsComboBoxUtilities.getInstance()
				.createTargetSiteCodeCombobox(true);

		this.lblPainScale = new Label(
				"section.pain.scale.assessment.score" + strRequiredFlag);

		this.cbxPainScale = FormsComboBoxUtilities.getInstance()
		.createPainSeverityCombobox(true);

		// the interpretation attribute is read from the selected code in getEntry()
		cbxPainScale.getDataProvider().otherOrAttributes().add("interpretation");

		this.htmlValidation = new HTML();
		this.htmlValidation.setStyleName("section-Validation");

		this.btnAdd = ComponentUtilities.createButton("button.add");

		this.btnAdd.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				try {
					// Both buttons stay disabled while the entry is built and validated. They are
					// re-enabled on invalid input or an exception, and by clearComponents() after
					// a successful add.
					btnClear.setEnabled(false);
					btnAdd.setEnabled(false);

					Observation objPainScale = getEntry();

					boolean bolIsValid = validateEntry(objPainScale);

					if (bolIsValid) {

						boolean bolIsUpdate = false;

						// A non-empty edit id means a row was opened with "edit". The Add button
						// then overwrites that row instead of creating one.
						if (strEditId != null && !strEditId.equals("")) {

							bolIsUpdate = true;
						}

						addEntry(objPainScale, bolIsUpdate, true);

						clearComponents();
					} else {

						btnClear.setEnabled(true);
						btnAdd.setEnabled(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					new SpiritMessagePopup(true).showError(
							"Error adding entry for component '"
									+ this.getClass().toString() + "'!",
							SpiritMessagePopup.convertStackTraceToString(e));

					btnClear.setEnabled(true);
					btnAdd.setEnabled(true);
				}
			}

		});

		this.btnClear = ComponentUtilities.createButton("button.clear");

		this.btnClear.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				try {

					clearComponents();
				} catch (Exception e) {
					e.printStackTrace();
					new SpiritMessagePopup(true).showError(
							"Error clearing component '"
									+ this.getClass().toString() + "'!",
							SpiritMessagePopup.convertStackTraceToString(e));
				}
			}
		});

		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnAdd);
		pnlButtonPanel.add(btnClear);

		this.pnlSection.addCenter(tblOverview);

		this.pnlSection.addLeft(lblApproachSite, cbxApproachSite);

		this.pnlSection.addRight(lblPainScale, cbxPainScale);

		this.pnlSection.addLeft(htmlValidation);
		this.pnlSection.addRight(pnlButtonPanel);
	}

	/**
	 * Returns the table header to be displayed in the section.
	 * 
	 * @return List<String>
	 * 
	 * @throws Exception
	 *             if a exception occurs during retrieving the table header
	 */
	private List<String> getTableHeader() throws Exception {

		List<String> objHeaderList = new ArrayList<String>();
		objHeaderList.add("section.pain.scale.assessment.site");
		objHeaderList.add("section.pain.scale.assessment.score");
		return objHeaderList;
	}

	/**
	 * Returns a table entry.
	 * 
	 * @param objPainScale
	 *            the pain scale observation
	 * @return List<String>
	 * 
	 * @throws Exception
	 *             if a exception occurs during retrieving the table entry
	 */
	private List<String> getTableEntry(Observation objPainScale)
			throws Exception {

		List<String> objValueList = new ArrayList<String>();

		if (objPainScale != null) {
			objValueList
					.add(objPainScale.getObservationType() != null ? objPainScale
							.getObservationType().getDisplay()
							: "");
			// Only the first observation value is shown. An empty string is shown when the list is
			// null or empty or the first value is null.
			objValueList
					.add(objPainScale.getObservationValueList() != null
							&& !objPainScale.getObservationValueList().isEmpty()
							&& objPainScale.getObservationValueList().get(0)
									.getValue() != null ? objPainScale
							.getObservationValueList().get(0).getValue()
							.getDisplay() : "");
		}
		return objValueList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanbelor.forms.view.section.EntrySection#setSectionEntries(java.util
	 * .List)
	 */
	@Override
	public void setSectionEntries(List<Observation> objPainScaleAssessmentList)
			throws Exception {

		if (objPainScaleAssessmentList != null
				&& !objPainScaleAssessmentList.isEmpty()) {
			for (Observation objPainScale : objPainScaleAssessmentList) {
				// The row id returned by the table becomes the key in the map, so table rows and
				// stored observations stay paired.
				String strId = tblOverview.addEntry(getTableEntry(objPainScale));
				this.objPainScaleAssessmentMap.put(strId, objPainScale);
			}
			// The section status is recomputed only when at least one entry was loaded.
			changeSectionStatus();
		}
	}

	/**
	 * Returns the entry from input components and returns it.
	 * 
	 * @return the pain scale observation
	 */
	@Override
	protected Observation getEntry() throws Exception {

		Observation objObsPainScale = new Observation();

		ConceptDescriptor objApproachSite = cbxApproachSite
				.selectedCustom();
		Value objPainScale = cbxPainScale.selectedCustom();
		objObsPainScale.setObservationType(objApproachSite);
		// The selected value is tagged as data type "CO" before it is placed in the observation.
		// With no score picked no value is added, so validateEntry refuses the entry.
		if (objPainScale != null) {
			objPainScale.setDataType("CO");
			objObsPainScale.getObservationValueList().add(objPainScale);
		}
		
		// Null when the combo has no data provider or nothing is selected. Otherwise the value
		// comes from the "interpretation" attribute of the selected code, which is only available
		// because init() requested that attribute.
		String strInterpretationCode = (cbxPainScale.getDataProvider() != null && cbxPainScale.getDataProvider().selected() != null) ? cbxPainScale.getDataProvider().selected().getAttrVal("interpretation") : null;
		
		if(strInterpretationCode != null){
			// The interpretation is only added when the selected code carries the attribute, so
			// the interpretation list may stay empty.
			ConceptDescriptor objInterpretation = FormsMapper.getCode(SchemeSetDefinition.PainScoreInterpretationCode, strInterpretationCode);
			objObsPainScale.getInterpretationCodeList().add(objInterpretation);
		}
		return objObsPainScale;
	}

	@Override
	public boolean validateEntry(Observation objPainScale) throws Exception {

		boolean bolIsValid = true;
		String strValidationResult = "";

		if (objPainScale.getObservationType() != null
				&& objPainScale.getObservationType().hasValue()) {

			lblApproachSite.removeStyleName("header6_invalid");
		} else {

			// setStyleName replaces every style name on the label, whereas the valid branch only
			// removes the invalid marker.
			lblApproachSite.setStyleName("header6_invalid");
			// Messages accumulate, one indented line per missing field, and are rendered as HTML.
			strValidationResult += "&nbsp;&nbsp;&nbsp;* "
					+ getLanguageProperties().getString("message.no.input")
					+ "<br/>";
			bolIsValid = false;
		}

		// The score counts as given if the observation has at least one value or at least one
		// interpretation code.
		if ((objPainScale.getObservationValueList() != null && objPainScale
				.getObservationValueList().size() >= 1) ||
				(objPainScale.getInterpretationCodeList() != null && objPainScale.getInterpretationCodeList().size() >= 1)) {

			lblPainScale.removeStyleName("header6_invalid");

		} else {

			lblPainScale.setStyleName("header6_invalid");
			strValidationResult += "&nbsp;&nbsp;&nbsp;* "
					+ getLanguageProperties().getString("message.no.input")
					+ "<br/>";
			bolIsValid = false;
		}

		// On success this sets an empty string, which clears messages left from an earlier
		// attempt.
		htmlValidation.setHTML(strValidationResult);

		return bolIsValid;
	}

	/**
	 * Clears the styles of all components.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private void clearStyles() throws Exception {
		lblPainScale.removeStyleName("header6_invalid");
		lblApproachSite.removeStyleName("header6_invalid");

	}

	/**
	 * Adds an entry to the section.
	 * 
	 * @param objPainScale
	 *            the entry
	 * @param bolIsUpdate
	 *            determines if the entry to be updated
	 * @param bolIsEditable
	 *            determines if the new table entry is editable
	 * @throws Exception
	 */
	@Override
	protected void addEntry(Observation objPainScale, boolean bolIsUpdate,
			boolean bolIsEditable) throws Exception {

		if (bolIsUpdate) {

			// An update keeps the existing table row id and map key and replaces the stored
			// observation under that key.
			// The entry built from the form keeps the stored entry's id.
			objPainScale.setId(this.objPainScaleAssessmentMap.get(strEditId).getId());
			tblOverview.updateEntry(strEditId, getTableEntry(objPainScale));
			this.objPainScaleAssessmentMap.put(strEditId, objPainScale);
		} else {

			// Only new entries get a random UUID identifier. The table's row id, not this
			// identifier, is the map key.
			objPainScale.setId(new Identifier(randomUUID()));

			String strId = tblOverview
					.addEntry(getTableEntry(objPainScale), bolIsEditable);
			this.objPainScaleAssessmentMap.put(strId, objPainScale);
		}
	}

	@Override
	protected boolean editEntry(String strId) throws Exception {

		Observation objPainScale = objPainScaleAssessmentMap.get(strId);

		if (objPainScale != null) {

			// Only the site and the first value are restored. The interpretation is derived again
			// from the selected code on the next add.
			cbxApproachSite.setSelectedCustom(objPainScale
					.getObservationType() != null ? objPainScale
					.getObservationType() : null);

			cbxPainScale.setSelectedCustom(objPainScale
					.getObservationValueList() != null
					&& !objPainScale.getObservationValueList().isEmpty() ? objPainScale
					.getObservationValueList().get(0) : null);

			// The edit id is set only when the row exists. Otherwise false is returned and the
			// form stays cleared.
			this.strEditId = strId;
			return true;
		} else {

			return false;
		}
	}

	@Override
	protected boolean removeEntry(String strId) throws Exception {

		// The map entry is removed only after the table confirms the row was deleted. Otherwise an
		// exception is thrown and the map is left unchanged.
		boolean bolRemoved = tblOverview.removeEntry(strId);

		if (bolRemoved) {

			objPainScaleAssessmentMap.remove(strId);
			// Removing the row in edit ends the edit, so the next add makes a new row.
			if (strId.equals(strEditId)) strEditId = "";
			changeSectionStatus();
			return bolRemoved;
		} else {

			throw new Exception("Couldn't delete entry with ID '" + strId
					+ "'.");
		}
	}

	@Override
	protected List<Entry> getEntryList() throws Exception {

		// The entries come from the map's values, so their order follows HashMap iteration, not
		// table order.
		return new ArrayList<Entry>(objPainScaleAssessmentMap.values());
	}

	@Override
	public void clearComponents() throws Exception {

		this.cbxApproachSite.getDataProvider().clearSelection();

		this.cbxPainScale.getDataProvider().clearSelection();

		this.htmlValidation.setHTML("");

		// An empty edit id puts the Add button back into insert mode.
		this.strEditId = "";

		this.btnClear.setEnabled(true);
		this.btnAdd.setEnabled(true);

		changeSectionStatus();

		clearStyles();
	}

	@Override
	public void reset() throws Exception {

		// Reset empties the underlying section's entry list as well as the table and the map, then
		// clears the form.
		if (this.objSection.getEntryList() != null) {

			this.objSection.getEntryList().clear();
		}

		this.tblOverview.clearTable();
		this.objPainScaleAssessmentMap.clear();

		clearComponents();
	}

	public void onClick(SpiritTooltipPushButton objPushButton)
			throws Exception {
		String strButtonAction = objPushButton.getAction();

		if (strButtonAction.equals("remove")) {
			removeEntry(objPushButton.getId());
		} else if (strButtonAction.equals("edit")) {
			// Clearing first drops any earlier selection and edit id before the chosen row is
			// loaded.
			clearComponents();
			editEntry(objPushButton.getId());
		} else {
			// Only the "remove" and "edit" actions are handled; any other action throws.
			throw new Exception("Button action '" + strButtonAction
					+ "' is not supported.");
		}
	}

	@Override
	public void onStatusContextSelect(String strItemValue) {

	}

	@Override
	public boolean hasContent() {
		// The section has content as soon as at least one entry is stored, even if the input
		// fields are empty.
		if (!this.objPainScaleAssessmentMap.isEmpty())
			return true;
		else
			return false;
	}

	public void onLanguageInitialRecieve(String strSelectedLanguage,
			HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties) {

		tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection,
				objLanguageProperties);

		changeLanguage(objLanguageProperties);
	}

	public void onLanguageChange(String strSelectedLanguage,
			HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties) {

		tblOverview.onLanguageChange(strSelectedLanguage, objDirection,
				objLanguageProperties);

		changeLanguage(objLanguageProperties);

		// The pain scale combo is relabelled only on a language change, not on the initial
		// language receipt.
		cbxPainScale.changeLanguage(strSelectedLanguage,
				objLanguageProperties.getInternalMap(), lblPainScale.getText());

	}

	@Override
	protected void changeLanguage(
			LanguageProperties objLanguageProperties) {

		super.changeLanguage(objLanguageProperties);

		lblApproachSite.setText(objLanguageProperties
				.getString("section.procedures.approachSiteCode")
				+ strRequiredFlag);
		lblPainScale.setText(objLanguageProperties
				.getString("section.pain.scale.assessment.score")
				+ strRequiredFlag);
		btnAdd.setText(objLanguageProperties.getString("button.add"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
