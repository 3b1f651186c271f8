package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.MedicalPerson;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.HealthPlan;
import com.lanbelor.cda.base.data.entry.Payer;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.view.section.sub.PersonSection;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * GUI section for editing a single payer entry.
 */
public class PayersSection extends EntrySection<Payer>implements SpiritPushListener {
	/**
	 * Field <code>strLabelPrefix</code>
	 */
	private static String strLabelPrefix = "section.payers.";

	/**
	 * Field <code>strRequiredFlag</code>
	 */
	private static String strRequiredFlag = " *";

	/**
	 * Field <code>lblPolicyId</code>
	 */

	private Label lblPolicyId;
	/**
	 * Field <code>tbxPolicyId</code>
	 */
	private TextBox tbxPolicyId;

	/**
	 * Field <code>lblCoverageType</code>
	 * <p>For more information @see com.lanbelor.forms.utilities.FormsComboBoxUtilities#createCoverageTypeCombobox FormsComboBoxUtilities.createCoverageTypeCombobox<p>
	 */
	private Label lblCoverageType;

	/**
	 * Field <code>cbxCoverageType</code>
	 * <p>For more information @see com.lanbelor.forms.utilities.FormsComboBoxUtilities#createCoverageTypeCombobox FormsComboBoxUtilities.createCoverageTypeCombobox<p>
	 */
	private SValueSetComboConceptDescriptor cbxCoverageType;

	/**
	 * Field <code>objCoveragePayer</code> see com.lanbelor.forms.view.section.sub.PersonSection
	 */
	private PersonSection objCoveragePayer;

	/**
	 * Field <code>objPolicyMember</code> see com.lanbelor.forms.view.section.sub.PersonSection
	 */
	private PersonSection objPolicyMember;

	/**
	 * Field <code>objPolicySubscriber</code> see com.lanbelor.forms.view.section.sub.PersonSection
	 */
	private PersonSection objPolicySubscriber;

	/**
	 * Field <code>lblHealthplanId</code>
	 */
	private Label lblHealthplanId;

	/**
	 * Field <code>tbxHealthplanId</code>
	 */
	private TextBox tbxHealthplanId;

	/**
	 * Field <code>lblHealthplan</code>
	 */
	private Label lblHealthplan;

	/**
	 * Field <code>txtHealthplan</code>
	 */
	private TextArea txtHealthplan;

	/**
	 * Field <code>htmlValidation</code>
	 */
	private HTML htmlValidation;

	/**
	 * Field <code>btnClear</code>
	 * @see ComponentUtilities.createButton
	 */
	private Button btnClear;

	/**
	 * Konstruktor, der Attributliste und Scrollpanel mit entsprechendem Panel erstellt.
	 * @param bolRequiredSection Gibt an, ob Section zwingend ist oder optional
	 * @throws Exception wirft die Exception bei fehlerhaftem Vorgang
	 */
	@Deprecated
	public PayersSection(boolean bolRequiredSection) throws Exception {
		// This constructor starts from a new empty data section, so no entries are drawn.
		super("section.payers", bolRequiredSection, new com.lanbelor.cda.base.data.section.PayersSection());

		// ------ Initialize Objects ------------
		init();

		// ------ Set Section Status ------------
		initSectionStatus();
	}

	/**
	 * The given payers will be rendered on the component<p>
	 * @param bolRequiredSection Indicates if this section is required or not
	 * @param objPayersSection Payers to render [objPayersSection != null]
	 * @throws Exception Will be thrown in case of error
	 */
	@Deprecated
	public PayersSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.PayersSection objPayersSection)
	                throws Exception {
		// objPayersSection must be non-null because its entry list is read right after init.
		super("section.payers", bolRequiredSection, objPayersSection);

		// ------ Initialize Objects ------------
		init();

		// ------ Fill via SubObject entries to section
		setSectionEntries(objPayersSection.getEntryList());

		// ------ Set Section Status ------------
		initSectionStatus();
	}

	/**
	 * @param objSection Section to render [objSection != null]
	 * @throws Exception Will be thrown in case of error
	 */
	public PayersSection(String strTitle, boolean bolRequiredSection, boolean bolMulti,
			com.lanbelor.cda.base.data.section.base.EntrySection<Payer> objSection)
			throws Exception {
		// objSection must be non-null because its entry list is read right after init.
		super(strTitle, bolRequiredSection, objSection);

		// ------ Initialize Objects ------------
		init();
		// ------ Fill via SubObject entries to section
		setSectionEntries(objSection.getEntryList());

		// ------ Set Section Status ------------
		initSectionStatus();
	}
	
	/**
	 * Initializes all sub elements and adds them to the section panel
	 */
	private void init() throws Exception {

		// ------ Create objects ------------
		this.lblPolicyId = new Label(strLabelPrefix + "policy.id" + strRequiredFlag);
		// The labels start with raw property keys. changeLanguage replaces them with translated
		// text.
		this.tbxPolicyId = ComponentUtilities.createTextBox(strLabelPrefix + "policyid");

		this.lblCoverageType = new Label(strLabelPrefix + "coverageType" + strRequiredFlag);
		this.cbxCoverageType = FormsComboBoxUtilities.getInstance().createCoverageTypeCombobox(true);

		this.objCoveragePayer = new PersonSection("coverage.payer");
		this.objPolicyMember = new PersonSection("policy.member");
		this.objPolicySubscriber = new PersonSection("policy.subscriber");

		this.lblHealthplanId = new Label(strLabelPrefix + "healthplan.id");
		this.tbxHealthplanId = ComponentUtilities.createTextBox(strLabelPrefix + "healthplan.id");

		this.lblHealthplan = new Label(strLabelPrefix + "healthplan");
		this.txtHealthplan = ComponentUtilities.createTextArea(strLabelPrefix + "healthplan");

		this.htmlValidation = new HTML();
		this.htmlValidation.setStyleName("section-Validation");

		this.btnClear = ComponentUtilities.createButton("button.clear");
		this.btnClear.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				try {
					clearComponents();
				} catch (Exception e) {
					// ------ Create error message if exception was thrown -------
					e.printStackTrace();
					new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
				}
			}

		});


		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnClear);

		// ------ Set objects to section ------------
		pnlSection.addLeft(lblPolicyId, tbxPolicyId);
		pnlSection.addRight(lblCoverageType, cbxCoverageType);

		pnlSection.addLeft(lblHealthplanId, tbxHealthplanId);
		pnlSection.addRight(lblHealthplan, txtHealthplan);

		pnlSection.addCenter(objCoveragePayer);
		pnlSection.addCenter(objPolicyMember);
		pnlSection.addCenter(objPolicySubscriber);

		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);
	}

	/**
	 * Shows the payer if exactly one payer is given: policy id, coverage type, health plan and the
	 * three persons.
	 */
	public void setSectionEntries(List<Payer> objPayerList) throws Exception {
		Payer objPayer;

		// ------ get payer ------------
		objPayer = (objPayerList != null && objPayerList.size() == 1) ? objPayerList.get(0) : null;

		// With a null list, an empty list or more than one payer nothing is drawn and the fields
		// keep what they held.
		if (objPayer != null) // ------- draw the data -------
		{
			// Assumes getPolicyId() is non-null for a single payer, otherwise this throws a
			// NullPointerException.
			tbxPolicyId.setText(objPayer.getPolicyId().getRoot());
			cbxCoverageType.setSelectedCustom(objPayer.getCoverageType());
			HealthPlan objHealthPlan = objPayer.getHealthPlan();
			tbxHealthplanId.setText(objHealthPlan != null && objHealthPlan.getId() != null ? objHealthPlan.getId().getRoot() : "");
			txtHealthplan.setText(objHealthPlan != null ? objHealthPlan.getName() : "");
			objCoveragePayer.setPerson(objPayer.getCoveragePayer());
			objPolicyMember.setPerson(objPayer.getPolicyMember());
			objPolicySubscriber.setPerson(objPayer.getPolicySubscriber());
		}
	}

	/**
	 * Builds a payer from the input components.
	 * @return the payer if it is valid, otherwise null
	 */
	protected Payer getEntry() throws Exception {
		String strPolicyId = tbxPolicyId.getText();
		String strHealthplanId = tbxHealthplanId.getText();
		String strHealthplan = txtHealthplan.getText();
		ConceptDescriptor objCoverageType = cbxCoverageType.selectedCustom();

		MedicalPerson objCoveragePayer = this.objCoveragePayer.getPerson();
		MedicalPerson objPolicySubscriber = this.objPolicySubscriber.getPerson();
		MedicalPerson objPolicyMember = this.objPolicyMember.getPerson();

		// The coverage payer is tagged with the PAYOR code before it goes into the payer. A null
		// person is passed on as null and then fails validation below.
		if (objCoveragePayer != null)
			objCoveragePayer.setCode(new ConceptDescriptor("PAYOR"));

		Payer objPayer = new Payer();

		objPayer.setPolicyId(new Identifier(strPolicyId));
		objPayer.setCoverageType(objCoverageType);
		// A health plan is always built, even from empty text, and it is not validated.
		objPayer.setHealthPlan(new HealthPlan(new Identifier(strHealthplanId), strHealthplan));
		objPayer.setCoveragePayer(objCoveragePayer);
		objPayer.setPolicySubscriber(objPolicySubscriber);
		objPayer.setPolicyMember(objPolicyMember);

		// ------ validate input and show error message if input is not valid -----------
		return validateEntry(objPayer) ? objPayer : null;
	}
	
	/**
	 * Validates the payer, marks invalid labels and shows missing information as error message
	 */
	public boolean validateEntry(Payer objPayer) throws Exception {
		// ------ Initialize Objects ----------
		boolean bolIsValid = true;
		String strValidationResult = "";

		if (objPayer.getPolicyId() != null && objPayer.getPolicyId().hasValue()) {
			lblPolicyId.removeStyleName("header6_invalid"); // --> entfernt die Fehler bei richtiger Eingabe
		} else 
		{
			lblPolicyId.addStyleName("header6_invalid");
			bolIsValid = false;
		}
		
		if (objPayer.getCoverageType() != null && objPayer.getCoverageType().hasValue()) {
			lblCoverageType.removeStyleName("header6_invalid"); // --> entfernt die Fehler bei richtiger Eingabe
		} else {
			lblCoverageType.addStyleName("header6_invalid");
			bolIsValid = false;
		}	

		// Missing persons are reported as text in htmlValidation, not as label styles. The policy
		// subscriber is never checked.
		if (objPayer.getCoveragePayer() == null || !objPayer.getCoveragePayer().hasValue()) {
			strValidationResult += "&nbsp;&nbsp;&nbsp;* no coverage payer<br/>";
			bolIsValid = false;
		}
		
		if (objPayer.getPolicyMember() == null || !objPayer.getPolicyMember().hasValue()) {
			strValidationResult += "&nbsp;&nbsp;&nbsp;* no policy member<br/>";
			bolIsValid = false;
		}

		// Always overwritten, so an empty result clears messages left by an earlier run. Only
		// fixed literals are put into this HTML.
		htmlValidation.setHTML(strValidationResult);
		return bolIsValid;
	}
	
	/**
	 * Removes the invalid style from the label elements
	 */
	private void clearStyles() throws Exception{
		// Only the two labels that validateEntry can mark invalid are reset here.
		this.lblPolicyId.removeStyleName("header6_invalid");
		this.lblCoverageType.removeStyleName("header6_invalid");
	}

	@Override
	protected void addEntry(Payer objEntry, boolean bolIsUpdate, boolean bolIsEditable)
	                throws Exception {
		// The section edits one payer in place, so the list operations of the base class are not
		// available here and always throw.
		throw new Exception("Method not supported.");
	}

	@Override
	protected boolean editEntry(String strId) throws Exception {
		throw new Exception("Method not supported.");
	}

	@Override
	protected boolean removeEntry(String strId) throws Exception {
		throw new Exception("Method not supported.");
	}

	protected List<Entry> getEntryList() throws Exception {
		ArrayList<Entry> objList = new ArrayList<Entry>();
		// getEntry returns null for invalid input, which gives an empty list, not a null entry.
		Payer objPayer = getEntry();
		if (objPayer != null)
			objList.add(objPayer);
		return objList;
	}

	public void clearComponents() throws Exception {
		tbxPolicyId.setText("");
		tbxHealthplanId.setText("");
		txtHealthplan.setText("");
		cbxCoverageType.setSelectedCustom(null);

		objCoveragePayer.reset();
		objPolicyMember.reset();
		objPolicySubscriber.reset();

		this.htmlValidation.setHTML("");
		// The clear button is enabled again after every clear.
		this.btnClear.setEnabled(true);

		// ------ update TabCaption ---------
		changeSectionStatus();
		
		// ------ reset styles of label elements ------------
		this.clearStyles();
	}

	/**
	 * @see super.reset()
	 */
	public void reset() throws Exception {
		// The model's entry list is emptied first, then the input fields, so the model and the
		// form both end up empty.
		if (objSection.getEntryList()!=null)
			objSection.getEntryList().clear();
		this.clearComponents();

	}

	/**
	 * @see com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener.onClick
	 * @see EntrySection.removeEntry(String strPushButtonId)
	 * @see clearComponents()
	 * @throws Exception wirft die Exception bei einem nicht erwarteten Zustand.
	 */
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
		// A null action makes the equals call below throw a NullPointerException.
		String strButtonAction = objPushButton.getAction();

		// ------ handle remove-button ------------
		if (strButtonAction.equals("remove")) {
			// removeEntry always throws in this class, so a remove action ends in an exception.
			removeEntry(objPushButton.getId());

			// ------ handle edit-button ------------
		} else if (strButtonAction.equals("edit")) {
			// Components are cleared before editEntry. editEntry then throws, so the form is left
			// empty.
			this.clearComponents();
			editEntry(objPushButton.getId());

		} else {
			// Any action other than remove or edit is rejected.
			throw new Exception("Button action '" + strButtonAction + "' is not supported.");
		}
	}

	/**
	 * @see super.onStatusContextSelect()
	 */
	public void onStatusContextSelect(String strItemValue) {
	}

	/**
	 * @see super.hasContent()
	 */
	public boolean hasContent() {
		// Content means all three of: a non-blank policy id, a coverage type with a value, and a
		// coverage payer section with content. For example, policy id "  " gives false even if
		// everything else is filled.
		boolean bolContent = false;
		String strPolicyId = tbxPolicyId.getText().trim();
		ConceptDescriptor objCoverageType = null; 
		
		// An exception from the combo is swallowed and counts as no coverage type, so this method
		// never throws.
		try {
			objCoverageType = cbxCoverageType.selectedCustom();
		}catch (Exception e) {
		}
		

		if (strPolicyId != null && !strPolicyId.equals("")) {
			if (objCoverageType != null && objCoverageType.hasValue()) {
				bolContent = true;
			}else return bolContent;
			if (objCoveragePayer.hasContent()) {
				bolContent = true;
			}else return false;	
		}else return bolContent;

		return bolContent;
	}
	
	/**
	 * Handler for setting the current language to the component on first session
	 * @param strSelectedLanguage Current selected language
	 * @param objDirection Current text direction
	 * @param objLanguageProperties The ObjectMap which holds the translations
	 */
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
		objCoveragePayer.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		objPolicyMember.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		objPolicySubscriber.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
	}

	/**
	 * Handler for setting the current language to the component on language change
	 * @param strSelectedLanguage Current selected language
	 * @param objDirection Current text direction
	 * @param objLanguageProperties The ObjectMap which holds the translations
	 */
	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
		// A language change is forwarded to the sub-sections through their initial-language
		// handler.
		objCoveragePayer.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		objPolicyMember.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		objPolicySubscriber.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
		changeLanguage(objLanguageProperties);
		// Runs after changeLanguage so the combo gets the translated label text, including the
		// required marker.
		cbxCoverageType.changeLanguage(	strSelectedLanguage, objLanguageProperties.getInternalMap(), lblCoverageType.getText());
	}
	
	/**
	 * Translation handling
	 *
	 */
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties) {
		super.changeLanguage(objLanguageProperties);
		
		// The required marker is appended after translation so it stays on the label in every
		// language.
		this.lblPolicyId.setText(objLanguageProperties.getString(strLabelPrefix + "policy.id") +strRequiredFlag);
		this.lblCoverageType.setText(objLanguageProperties.getString(strLabelPrefix + "coverageType")+strRequiredFlag);
		this.lblHealthplanId.setText(objLanguageProperties.getString(strLabelPrefix + "healthplan.id"));
		this.lblHealthplan.setText(objLanguageProperties.getString(strLabelPrefix + "healthplan"));
		this.btnClear.setText(objLanguageProperties.getString("button.clear"));
	}
}
