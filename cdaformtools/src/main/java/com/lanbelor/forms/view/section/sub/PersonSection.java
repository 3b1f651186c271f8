/*
 * Provides a form section for entering one person with organization, address, phone and validity
 * dates, and converts between its text fields and a MedicalPerson. init builds the widgets and
 * passes label and widget pairs to the left or right side of a split input panel. getPerson reads
 * the trimmed field texts into a new MedicalPerson with a user DTO, and setPerson writes one back
 * after clearing every field. validateEntry checks a person against the four fields whose labels
 * carry the required flag and shows the result in the validation area, while hasContent applies
 * the same four checks to the field texts. Label texts start as their language keys and are
 * replaced whenever a language callback reaches changeLanguage, and the inherited entry operations
 * throw.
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
import com.google.gwt.user.client.ui.TextBox;
import com.lanbelor.cda.base.data.MedicalPerson;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.widget.SpiritSplittedInputPanel;
import com.lanbelor.gwt.gui.client.widget.date.DateFormater;
import com.lanbelor.gwt.gui.client.widget.date.SpiritDateTimePicker;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.tmed.cldtouser.IOrganization;
import com.tmed.cldtouser.IPerson;
import com.tmed.cldtouser.SpiritOrganisationClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

import java.util.Date;

/**
 * Registers as a SpiritPushListener, but its onClick rejects every push-button click with an
 * exception.
 */
public class PersonSection extends SubSectionBase implements SpiritPushListener {
        
    // prefix and suffix
    private static String strLabelPrefix = "section.person.";
    /**
     * Appended to the labels of the four fields that validateEntry and hasContent require, both in
     * the initial key text and after translation in changeLanguage.
     */
    private static String strRequiredFlag = " *";
    
    // components
    private SpiritSplittedInputPanel       pnlInputPanel;
    private Label                          lblIdentifier;
    private TextBox                        tbxIdentifier;
    private Label                          lblSurname;
    private TextBox                        tbxSurname;
    private Label                          lblFirstname;
    private TextBox                        tbxFirstname;
    private Label                          lblOrganizationID;
    private TextBox                        tbxOrganizationID;
    private Label                          lblOrganizationname;
    private TextBox                        tbxOrganizationname;
    private Label                          lblAddress;
    private TextBox                        tbxAddress;
    private Label                          lblPostalcode;
    private TextBox                        tbxPostalcode;
    private Label                          lblCity;
    private TextBox                        tbxCity;
    private Label                          lblPhone;
    private TextBox                        tbxPhone;
    private Label                          lblDateFrom;
    /**
     * Both pickers are created with the argument true; getPerson reads them as Date objects, while
     * setPerson writes dates into them as formatted text.
     */
    private SpiritDateTimePicker           datDateFrom;
    private Label                          lblDateTo;
    private SpiritDateTimePicker           datDateTo;
    /**
     * Receives the HTML list of failures built by validateEntry and is emptied by clearComponents.
     */
    private HTML                           htmlValidation;
    private Button                         btnClear;

    /**
     * Constructor
     * @param strTitle the title label for the section
     * @throws Exception if an error occurs
     */
    public PersonSection(String strTitle) throws Exception {
        // The base constructor adds the title label when the title is non-empty, so it comes
        // before the input panel that init adds.
        super(strTitle);
        init();
    }
    
    /**
     * Constructor
     * @param objPerson to set beside the title label 
     * @param strTitle the title label for the section
     * @throws Exception if an error occurs
     */
    public PersonSection(MedicalPerson objPerson, String strTitle) throws Exception {
        super(strTitle);
        init();
        // setPerson needs the widgets that init creates, so it must run after init; a null person
        // leaves every field empty.
        setPerson(objPerson);
    }
    
    /**
     * Initialize the section.
     * @throws Exception if an error occurs
     */
    private void init() throws Exception {
        // create label
        pnlInputPanel         = new SpiritSplittedInputPanel();
        // Until changeLanguage runs, each label shows its raw key, for example
        // "section.person.identifier *"; the text boxes are created from the same key without the
        // flag.
        lblIdentifier         = new Label(strLabelPrefix + "identifier" + strRequiredFlag);
        tbxIdentifier         = ComponentUtilities.createTextBox(strLabelPrefix + "identifier");
        lblSurname            = new Label(strLabelPrefix + "surname" + strRequiredFlag);
        tbxSurname            = ComponentUtilities.createTextBox(strLabelPrefix + "surname");
        lblFirstname          = new Label(strLabelPrefix + "firstname" + strRequiredFlag);
        tbxFirstname          = ComponentUtilities.createTextBox(strLabelPrefix + "firstname");
        lblOrganizationname   = new Label(strLabelPrefix + "organization.name");
        tbxOrganizationname   = ComponentUtilities.createTextBox(strLabelPrefix + "organization.name");
        lblOrganizationID     = new Label(strLabelPrefix + "organization.id" + strRequiredFlag);
        tbxOrganizationID     = ComponentUtilities.createTextBox(strLabelPrefix + "organization.id");
        lblAddress            = new Label(strLabelPrefix + "address");
        tbxAddress            = ComponentUtilities.createTextBox(strLabelPrefix + "address");
        lblPostalcode         = new Label(strLabelPrefix + "postalcode");
        tbxPostalcode         = ComponentUtilities.createTextBox(strLabelPrefix + "postalcode");
        lblCity               = new Label(strLabelPrefix + "city");
        tbxCity               = ComponentUtilities.createTextBox(strLabelPrefix + "city");
        lblPhone              = new Label(strLabelPrefix + "phone");
        tbxPhone              = ComponentUtilities.createTextBox(strLabelPrefix + "phone");
        lblDateFrom           = new Label(strLabelPrefix + "dateFrom");
        datDateFrom           = new SpiritDateTimePicker(true);
        lblDateTo             = new Label(strLabelPrefix + "dateTo");
        datDateTo             = new SpiritDateTimePicker(true);
        htmlValidation        = new HTML();
        // set layout and add
        htmlValidation.setStyleName("section-Validation");
        btnClear              = ComponentUtilities.createButton("button.clear");
        // set listener
        btnClear.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // A failure while clearing is printed and shown in an error popup with the stack
                // trace, so it does not leave the click handler.
                try { clearComponents(); } catch (Exception e) {
                    e.printStackTrace();
                    new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
                }
            }
        });
        FlowPanel pnlButtonPanel = new FlowPanel();
        pnlButtonPanel.setStyleName("buttonPanel-right");              
        pnlButtonPanel.add(btnClear);
        // add to panel
        pnlInputPanel.getElement().getStyle().setFloat(Style.Float.LEFT);
        add(pnlInputPanel);
        // Fields are passed to addLeft or addRight in this order, and the validation area and the
        // button panel are added last, one to each side.
        pnlInputPanel.addLeft(lblIdentifier, tbxIdentifier);
        pnlInputPanel.addRight(lblSurname, tbxSurname);
        pnlInputPanel.addLeft(lblFirstname, tbxFirstname);
        pnlInputPanel.addRight(lblPhone, tbxPhone);
        pnlInputPanel.addLeft(lblOrganizationID, tbxOrganizationID);
        pnlInputPanel.addRight(lblOrganizationname, tbxOrganizationname);
        pnlInputPanel.addLeft(lblAddress, tbxAddress);
        pnlInputPanel.addLeft(lblPostalcode, tbxPostalcode);
        pnlInputPanel.addRight(lblCity, tbxCity);
        pnlInputPanel.addLeft(lblDateTo, datDateTo);
        pnlInputPanel.addRight(lblDateFrom, datDateFrom);
        pnlInputPanel.addLeft(htmlValidation);
        pnlInputPanel.addRight(pnlButtonPanel);
    }

    /**
     * Gets the person, represented by all set fields of the section.
     * @return the person
     * @throws Exception if an error occurs
     */
    public MedicalPerson getPerson() throws Exception {
        // read out all fields
        String strId = tbxIdentifier.getText().trim();
        // Every text is trimmed, so a field holding only spaces counts as empty in the checks
        // below.
        String strSurname = tbxSurname.getText().trim();
        String strFirstname = tbxFirstname.getText().trim();
        String strOrgID = tbxOrganizationID.getText().trim();
        String strOrgName = tbxOrganizationname.getText().trim();
        String strAddress = tbxAddress.getText().trim();
        String strPostalcode = tbxPostalcode.getText().trim();
        String strCity = tbxCity.getText().trim();
        String strPhone = tbxPhone.getText().trim();
        // The picker dates are passed to the person as they are, without any check, near the end
        // of the method.
        Date objDateFrom = datDateFrom.getDate();
        Date objDateTo = datDateTo.getDate();
        // set all fields to person
        MedicalPerson objPerson = new MedicalPerson();
        // Each non-empty text is stored as a one-element array in the user DTO; an empty text
        // leaves its setter uncalled, which is why setPerson and validateEntry read element 0 of
        // each array.
        SpiritUserClientDto objUser = new SpiritUserClientDto();
        objPerson.setPerson(objUser);
        if (!strId.equals("")) { objUser.setUid(new String[] { strId }); }
        if (!strFirstname.equals("")) { objUser.setGivenName(new String[] { strFirstname }); }
        if (!strSurname.equals("")) { objUser.setSurname(new String[] { strSurname }); }
        if (!strAddress.equals("")) { objUser.setStreet(new String[] { strAddress }); }
        if (!strPostalcode.equals("")) { objUser.setPostalCode(new String[] { strPostalcode }); }
        if (!strCity.equals("")) { objUser.setLocality(new String[] { strCity }); }
        if (!strPhone.equals("")) { objUser.setTelephoneNumber(new String[] { strPhone }); }
        // A fresh universal ID comes from randomUUID, which calls v4 on the page's uuid object, so
        // two calls with the same field texts give persons with different IDs.
        objPerson.setUniversalId(randomUUID());
        // An organization DTO is attached only if its ID or name is non-empty; for example a name
        // with no ID gives an organization holding only the name, which validateEntry then reports
        // as having no organization identifier.
        if (!strOrgID.equals("") || !strOrgName.equals("")) {
        	SpiritOrganisationClientDto objOrg = new SpiritOrganisationClientDto();
        	objUser.setLoginOrganisation(objOrg);
            if (!strOrgID.equals("")) { objOrg.setOid(strOrgID); }
            if (!strOrgName.equals("")) { objOrg.setOrganisationName(strOrgName); }            
        }
        objPerson.setEffectiveTime(objDateFrom);
        // After the dates are set, the person is returned only if hasValue reports a value,
        // otherwise null, which validateEntry treats as no information set when the section is
        // required.
        objPerson.setEndTime(objDateTo);
        // return person if it contains any value
        if (objPerson.hasValue()) { return objPerson; }
        else                      { return null; }
    }
    
    /**
     * Sets the person as values of the components.
     * @param objPerson the person to set
     * @throws Exception if an error occurs
     */
    public void setPerson(MedicalPerson objPerson) throws Exception {
        // The fields are emptied first, so a null person or an unset attribute leaves them empty.
        clearComponents();
        // A person without a user object also leaves every field in its cleared state.
        if (objPerson == null || objPerson.getPerson() == null) { return; }
        // read out all values: element 0 of each array, as getPerson writes them
        IPerson objUser = objPerson.getPerson();
        tbxIdentifier.setText(first(objUser.getUid()));
        tbxSurname.setText(first(objUser.getSurname()));
        tbxFirstname.setText(first(objUser.getGivenName()));
        // Address and phone are held by the user DTO that getPerson creates.
        if (objUser instanceof SpiritUserClientDto) {
            SpiritUserClientDto objDto = (SpiritUserClientDto) objUser;
            tbxAddress.setText(first(objDto.getStreet()));
            tbxPostalcode.setText(first(objDto.getPostalCode()));
            tbxCity.setText(first(objDto.getLocality()));
            tbxPhone.setText(first(objDto.getTelephoneNumber()));
        }
        // The organization fields stay empty when there is no login organisation, and a null ID or
        // name becomes an empty text.
        IOrganization objOrg = objUser.getLoginOrganisation();
        if (objOrg != null) {
            tbxOrganizationID.setText(objOrg.getOid() != null ? objOrg.getOid() : "");
            tbxOrganizationname.setText(objOrg.getOrganisationName() != null ? objOrg.getOrganisationName() : "");
        }
        // The pickers take the dates as text in the shared date format.
        if (objPerson.getEffectiveTime() != null) { datDateFrom.setDate(DateFormater.getDateFormater().format(objPerson.getEffectiveTime())); }
        // A null date leaves its picker in the state that resetDate in clearComponents left it.
        if (objPerson.getEndTime() != null)       { datDateTo.setDate(DateFormater.getDateFormater().format(objPerson.getEndTime())); }
    }

    /** Element 0 of the values, or "" when there is none. */
    private static String first(String[] values) {
        // Checks for a null array, an empty array and a null element in that order; for example
        // {null, "x"} gives "" because only element 0 is read.
        return (values != null && values.length > 0 && values[0] != null) ? values[0] : "";
    }
    
    @Override
    protected Object getEntry() throws Exception {
        // Not supported here; this section exchanges its data through getPerson and setPerson.
        throw new Exception("Method not supported");
    }

    @Override
    protected boolean validateEntry(Object object) throws Exception {
        boolean bolIsValid = true;
        String strValidationResult = "";
        // Any argument that is not a MedicalPerson, including null, is handled as no person.
        MedicalPerson objMedicalPerson = (object != null && object instanceof MedicalPerson) ? (MedicalPerson) object : null;
        // INFO: a null-object is allowed if the section is not required
        if (objMedicalPerson == null && bolRequiredSection) {
            // A missing person fails only when the inherited bolRequiredSection flag is set;
            // otherwise the result is valid with an empty message.
            strValidationResult += "&nbsp;&nbsp;&nbsp;* no information set<br/>";
            bolIsValid = false;            
        } else if (objMedicalPerson != null) {
            // get all values
            /*
             * INFO: We require:
             * - universal ID
             * - surname
             * - firstname
             * - organization id
             */
            IPerson objPerson = objMedicalPerson.getPerson();
            // Only element 0 of each array is checked, and a missing array, an empty array and an
            // empty string all count as a failure.
            String strUid = (objPerson.getUid() != null && objPerson.getUid().length > 0) ? objPerson.getUid()[0] : null;
            String strSurname = (objPerson.getSurname() != null && objPerson.getSurname().length > 0) ? objPerson.getSurname()[0] : null;
            String strFirstname = (objPerson.getGivenName() != null && objPerson.getGivenName().length > 0) ? objPerson.getGivenName()[0] : null;
            // The organization ID is read from the login organisation, so an organization with
            // only a name set still fails the check below.
            String strOID = (objPerson.getLoginOrganisation() != null && objPerson.getLoginOrganisation().getOid() != null) ? objPerson.getLoginOrganisation().getOid() : null; 
            // check values
            // check: universal id
            if (strUid == null || strUid.equals("")) {
                // Every check runs, so all missing fields are listed together; for example a
                // missing surname and organization ID give two lines, each indented by three
                // non-breaking spaces.
                strValidationResult += "&nbsp;&nbsp;&nbsp;* no identifier<br/>";
                bolIsValid = false;
            }
            // check: surname
            if (strSurname == null || strSurname.equals("")) {
                strValidationResult += "&nbsp;&nbsp;&nbsp;* no surname<br/>";
                bolIsValid = false;
            }
            // check: firstname
            if (strFirstname == null || strFirstname.equals("")) {
                strValidationResult += "&nbsp;&nbsp;&nbsp;* no firstname<br/>";
                bolIsValid = false;
            }
            // check: org-id
            if (strOID == null || strOID.equals("") ) {
                strValidationResult += "&nbsp;&nbsp;&nbsp;* no organization identifier<br/>";
                bolIsValid = false;
            }
        }
        // The message is replaced on every call, so a valid result clears the failures shown
        // earlier.
        htmlValidation.setHTML(strValidationResult);
        return bolIsValid;
    }

    @Override
    protected void addEntry(Object object, boolean bolIsUpdate) throws Exception {
        throw new Exception("Method not supported");
    }

    @Override
    protected boolean editEntry(String strId) throws Exception {
        throw new Exception("Method not supported");
    }

    @Override
    protected boolean removeEntry(String strId) throws Exception {
        throw new Exception("Method not supported");
    }

    @Override
    public boolean hasContent() {
        // true only if all required fields are filled
        boolean bolResult = true;
        // read out necessary fields
        String strId = tbxIdentifier.getText().trim();
        String strSurname = tbxSurname.getText().trim();
        String strFirstname = tbxFirstname.getText().trim();
        // Unlike validateEntry, the checks form an else-if chain that stops at the first empty
        // field, which gives the same result because any empty required field makes it false.
        String strOrgID = tbxOrganizationID.getText().trim();
        // check values
        // check: universal id
        if (strId == null || strId.equals("")) {
            bolResult = false;
        }
        // check: surname
        else if (strSurname == null || strSurname.equals("")) {
        	bolResult = false;
        }
        // check: firstname
        else if (strFirstname == null || strFirstname.equals("")) {
        	bolResult = false;
        }
        // check: org-id
        else if (strOrgID == null || strOrgID.equals("") ) {
        	bolResult = false;
        }
        return bolResult;
    }

    @Override
    public void clearComponents() throws Exception {
        // Empties all nine text boxes, resets both pickers and the validation message and
        // re-enables the clear button; setPerson, reset and the clear button all run this.
        tbxIdentifier.setText("");
        tbxSurname.setText("");
        tbxFirstname.setText("");
        tbxOrganizationID.setText("");
        tbxOrganizationname.setText("");
        tbxAddress.setText("");
        tbxPostalcode.setText("");
        tbxCity.setText("");
        tbxPhone.setText("");
        datDateFrom.resetDate();
        datDateTo.resetDate();
        htmlValidation.setHTML("");
        btnClear.setEnabled(true);
    }

    @Override
    public void reset() throws Exception {
        // Resetting is the same as clearing, since the section holds no state beyond its widgets.
        clearComponents();
    }

    public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
        // Push-button clicks from SpiritPushListener are rejected with an exception.
        throw new Exception("Button is not supported.");
    }
    
    @Override
    protected void changeLanguage(LanguageProperties objLanguageProperties) {
        // The base call translates the title label; the labels below use the same keys as init,
        // and the four required ones get the flag appended again.
        super.changeLanguage(objLanguageProperties);
        // special labels
        lblIdentifier.setText(objLanguageProperties.getString(strLabelPrefix + "identifier") + strRequiredFlag);
        lblSurname.setText(objLanguageProperties.getString(strLabelPrefix + "surname") + strRequiredFlag);
        lblFirstname.setText(objLanguageProperties.getString(strLabelPrefix + "firstname") + strRequiredFlag);
        lblOrganizationID.setText(objLanguageProperties.getString(strLabelPrefix + "organization.id") + strRequiredFlag);
        lblOrganizationname.setText(objLanguageProperties.getString(strLabelPrefix + "organization.name"));
        lblAddress.setText(objLanguageProperties.getString(strLabelPrefix + "address"));
        lblPostalcode.setText(objLanguageProperties.getString(strLabelPrefix + "postalcode"));
        lblCity.setText(objLanguageProperties.getString(strLabelPrefix + "city"));
        lblPhone.setText(objLanguageProperties.getString(strLabelPrefix + "phone"));
        lblDateFrom.setText(objLanguageProperties.getString(strLabelPrefix + "dateFrom"));
        lblDateTo.setText(objLanguageProperties.getString(strLabelPrefix + "dateTo"));
        // buttons
        btnClear.setText(objLanguageProperties.getString("button.clear"));
    }

    /**
     * The first language delivery goes through changeLanguage as well, so labels show translated
     * text before any later language change.
     */
    public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
        changeLanguage(objLanguageProperties);
    }

    /**
     * A language change retranslates every label and the clear button in the same way as the
     * initial delivery.
     */
    public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
        changeLanguage(objLanguageProperties);
    }
}
