/*
 * Shows a patient entry form in two columns and moves its data to and from one patient DTO. The
 * constructor builds a label and an input for each field and places them in pairs. setPatient
 * fills the inputs from a DTO and keeps it, and getPatient writes the inputs back into that kept
 * instance and returns it. validate marks the labels of empty required fields, and reset clears
 * both inputs and marks. The language callbacks replace the placeholder label texts with texts
 * looked up by "patient."-prefixed keys.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.widget.SpiritSplittedInputPanel;
import com.lanbelor.gwt.gui.client.widget.date.SpiritDateTimePicker;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.language.client.listener.LanguageChangeListener;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;

/** Patient section of the general forms panel (View-class in MVP-pattern). */
public class PatientSection extends SpiritSplittedInputPanel implements LanguageChangeListener 
{

    /** Patient-dto. */
    private EhrPatientClientDto objPatient;

    /** Prefix for all labels from the properties-file */
    private String strLabelPrefix = "patient.";
    
    /** Flag for a required field */
    private static String strRequiredFlag = " *";
    
    /**
     * Header label; its text is replaced from the "patient.header" key when the language arrives.
     */
    private Label lblTitle;
    
    private Label lblIdentifier;
    private TextBox tbxIdentifier;
    
    private Label lblDomain;
    /**
     * Domain combo; its selected key becomes the authority universal ID of the patient-ID in
     * getPatient and is matched against that ID in setPatient.
     */
    private SValueSetComboConceptDescriptor cbxDomain;
   
    private Label lblSurname;
    private TextBox tbxSurname;

    private Label lblFirstname;
    private TextBox tbxFirstname;

    private Label lblPrefix;
    private TextBox tbxPrefix;

    private Label lblSex;
    /**
     * Sex combo; the selected key, not the shown text, is what setSex receives and what validate
     * checks.
     */
    private SValueSetComboConceptDescriptor cbxSex;

    private Label lblBirthdate;
    /**
     * Birthdate picker; getPatient stores its date string, and validate treats an empty or null
     * string as missing.
     */
    private SpiritDateTimePicker datBirthdate;
   
    private Label lblBirthPlace;
    private TextBox tbxBirthPlace;

    private Label lblAddress;
    private TextBox tbxAddress;
   
    private Label lblPostalcode;
    private TextBox tbxPostalcode;
   
    private Label lblCity;
    private TextBox tbxCity;
    
    private Label lblCountry;
    private TextBox tbxCountry;

    private Label lblState;
    private TextBox tbxState;    
   
    private Label lblPhone;
    private TextBox tbxPhone;

    private Label lblMail;
    private TextBox tbxMail;
       
    /**
     * Message area in the right column of the last row; validate overwrites its content and reset
     * empties it.
     */
    private HTML htmlValidation;

    /** Constructor */
    public PatientSection() throws Exception
    {
        // The split panel must exist before addCenter, addLeft and addRight fill it below.
        super();
        
        // A default DTO, so getPatient can be called before setPatient and still has an instance
        // to write into.
        objPatient = new EhrPatientClientDto();

        // Initialize GUI-components
        lblTitle = ComponentUtilities.createHeader7Label("Patient");
        
        // Placeholder texts shown until the first language callback replaces them through
        // changeLanguage. The flag must be appended the same way there.
        lblIdentifier = new Label("identifier" + strRequiredFlag);
        // Each text box gets the same "patient."-prefixed key as its label's property lookup.
        tbxIdentifier = ComponentUtilities.createTextBox(strLabelPrefix + "identifier");

        lblDomain = new Label("domain" + strRequiredFlag);
        cbxDomain = FormsComboBoxUtilities.getInstance().createXdsDomainCombobox(true);
        
        lblSurname = new Label("surname" + strRequiredFlag);
        tbxSurname = ComponentUtilities.createTextBox(strLabelPrefix + "surname");

        lblFirstname = new Label("firstname" + strRequiredFlag);
        tbxFirstname = ComponentUtilities.createTextBox(strLabelPrefix + "firstname");

        lblPrefix = new Label("prefix");
        tbxPrefix = ComponentUtilities.createTextBox(strLabelPrefix + "prefix");

        lblSex = new Label("Sex" + strRequiredFlag);
        cbxSex = FormsComboBoxUtilities.getInstance().createGenderCombobox(true);
        
        lblBirthdate = new Label("birthdate" + strRequiredFlag);
        datBirthdate = new SpiritDateTimePicker(true);

        lblBirthPlace = new Label("birthPlace" + strRequiredFlag);
        tbxBirthPlace = ComponentUtilities.createTextBox(strLabelPrefix + "birthPlace");

        lblAddress = new Label("address");
        tbxAddress = ComponentUtilities.createTextBox(strLabelPrefix + "address");

        lblPostalcode = new Label("postalcode");
        tbxPostalcode = ComponentUtilities.createTextBox(strLabelPrefix + "postalcode");

        lblCity = new Label("city");
        tbxCity = ComponentUtilities.createTextBox(strLabelPrefix + "city");

        lblCountry = new Label("country");
        tbxCountry = ComponentUtilities.createTextBox(strLabelPrefix + "country");
 
        lblState = new Label("state");
        tbxState = ComponentUtilities.createTextBox(strLabelPrefix + "state");

        lblPhone = new Label("phone");
        tbxPhone = ComponentUtilities.createTextBox(strLabelPrefix + "phone");
        
        lblMail = new Label("mail");
        tbxMail = ComponentUtilities.createTextBox(strLabelPrefix + "mail");
        
        htmlValidation = new HTML();
        htmlValidation.setStyleName("section-Validation");
        
        // Add UI-components to view
        addCenter(lblTitle);
        
        // Fields go in alternately on the left and right side, so the call order decides the
        // placement; postal code and city are added before address.
        addLeft(lblIdentifier, tbxIdentifier);
        addRight(lblDomain, cbxDomain);
       
        addLeft(lblSurname, tbxSurname);
        addRight(lblFirstname, tbxFirstname);
        
        addLeft(lblPrefix, tbxPrefix);
        addRight(lblSex, cbxSex);
        
        addLeft(lblBirthdate, datBirthdate);
        addRight(lblBirthPlace, tbxBirthPlace);

        addLeft(lblPostalcode, tbxPostalcode);
        addRight(lblCity, tbxCity);
        
        addLeft(lblCountry, tbxCountry);
        addRight(lblState, tbxState);
        
        addLeft(lblAddress, tbxAddress);
        addRight(lblPhone, tbxPhone);
       
        addLeft(lblMail, tbxMail);
        // Only the widget is passed here, so the validation area takes the right slot beside mail
        // with no label.
        addRight(htmlValidation);
    }
    
    /** Sets the values of the client-dto to the UI-components of the view.
        @param objPatient  Patient-dto containing the values to set 
        @throws Exception */
    public void setPatient(EhrPatientClientDto objPatient) throws Exception
    {
        // A null argument changes nothing: neither the stored DTO nor any widget.
        if(objPatient != null)
        {
            // Store object
            this.objPatient = objPatient;
            
            // Load patient-ID
            EhrPIDClientDto objPid = objPatient.getXDSPIDForSubmit();
            // Without a patient-ID the identifier and domain inputs keep whatever they held
            // before, for example empty values after reset.
            if(objPid != null)
            {
                tbxIdentifier.setText(objPid.getPatientID());
                // Selects by authority universal ID, the same key that getPatient later reads back
                // with selectedKey.
                cbxDomain.setSelected(objPid.getDomain().getAuthUniversalID());
            }
            
            // Load values
            tbxSurname.setText(objPatient.getFamilyName());
            tbxFirstname.setText(objPatient.getGivenName());
            tbxAddress.setText(objPatient.getStreetAddress());
            tbxPostalcode.setText(objPatient.getZip());
            tbxCity.setText(objPatient.getCity());
            tbxCountry.setText(objPatient.getCountry());
            tbxState.setText(objPatient.getState());
            tbxPhone.setText(objPatient.getHomePhone());
            datBirthdate.setDate(objPatient.getBirthdate());        
            tbxBirthPlace.setText(objPatient.getBirthPlace());            
            // The prefix text box holds the DTO's degree, and getPatient writes it back with
            // setDegree.
            tbxPrefix.setText(objPatient.getDegree());
            cbxSex.setSelected(objPatient.getSex());
        }
    }

    /** Gets the set values from the view and returns them in the client-dto.
        @return Patient-dto containing the values 
        @throws Exception */
    public EhrPatientClientDto getPatient() throws Exception
    {
        // Load patient-ID
        String strIdentifier = tbxIdentifier.getText();
        // Reads the key of the selected entry, which becomes the patient-ID authority below.
        String strAutority = cbxDomain.selectedKey();
        
        // Load values
        String strSurname = tbxSurname.getText();
        String strFirstname = tbxFirstname.getText();
        String strAddress = tbxAddress.getText();
        String strPostalcode = tbxPostalcode.getText();
        String strCity = tbxCity.getText();
        String strCountry = tbxCountry.getText();
        String strState = tbxState.getText();
        String strBirthPlace = tbxBirthPlace.getText();
        // The birthdate travels as a string, so setBirthdate below receives the picker's text
        // form.
        String strBirthdate = datBirthdate.getDateString();
        String strPhone = tbxPhone.getText();
        String strSex = cbxSex.selectedKey();
        String strPrefix = tbxPrefix.getText();
        
        // Store values
        EhrPIDClientDto objPid = new EhrPIDClientDto();
        objPid.setPatientID(strIdentifier);
        objPid.getDomain().setAuthUniversalID(strAutority);
        objPatient.setXDSPIDForSubmit(objPid);
        objPatient.setFamilyName(strSurname);
        objPatient.setGivenName(strFirstname);
        objPatient.setZip(strPostalcode);
        objPatient.setCity(strCity);
        objPatient.setHomePhone(strPhone);
        objPatient.setStreetAddress(strAddress);
        objPatient.setCountry(strCountry);
        objPatient.setState(strState);
        objPatient.setSex(strSex);
        objPatient.setDegree(strPrefix);
        objPatient.setBirthPlace(strBirthPlace);
        objPatient.setBirthdate(strBirthdate);
        // These two values are written on every call, whatever the form holds.
        objPatient.setSubsetPatIdBehavior(2);
        objPatient.setAllowRemoteSubmit(true);
        // Returns the stored instance, not a copy: a caller that passed a DTO to setPatient gets
        // that same object back, now changed, and repeated calls change the same object.
        return objPatient;
    }

    
    /** Validates the fields of the patient section. Then, invalid fields are framed
        @return true if all required fields are filled
        @throws Exception */
    public boolean validate() throws Exception
    {
        // Only the seven fields whose labels carry the required flag are read; the other inputs
        // are never checked.
        String strIdentifier =  tbxIdentifier.getText();
        String strDomain = cbxDomain.selectedKey();        
        String strSurname = tbxSurname.getText();
        String strFirstname = tbxFirstname.getText();
        String strBirthdate = datBirthdate.getDateString();
        String strBirthplace = tbxBirthPlace.getText();
        String strSex = cbxSex.selectedKey();
    
        // Every check below runs even after one fails, so one call marks all invalid labels at
        // once instead of stopping at the first.
        boolean bolIsValid = true;
        String strValidationResult="";
        
        // Only null and the empty string count as missing, so a value of one space passes this
        // check.
        if(strIdentifier != null && !strIdentifier.equals(""))
        {
            lblIdentifier.removeStyleName("header6_invalid");
        }
        else
        {
            // The style is added on failure and removed on success, so a field that has been
            // filled loses its mark at the next validate.
            lblIdentifier.addStyleName("header6_invalid");
            bolIsValid = false;
        }
        
        if(strDomain != null && !strDomain.equals(""))
        {
            lblDomain.removeStyleName("header6_invalid");
        }
        else
        {
            lblDomain.addStyleName("header6_invalid");
            bolIsValid = false;
        }     
        
        if(strSurname != null && !strSurname.equals(""))
        {
            lblSurname.removeStyleName("header6_invalid");
        }
        else
        {
            lblSurname.addStyleName("header6_invalid");
            bolIsValid = false;
        }
        
        if(strFirstname != null && !strFirstname.equals(""))
        {
            lblFirstname.removeStyleName("header6_invalid");
        }
        else
        {
            lblFirstname.addStyleName("header6_invalid");
            bolIsValid = false;
        }
        
        if(strBirthdate != null && !strBirthdate.equals(""))
        {
            lblBirthdate.removeStyleName("header6_invalid");
        }
        else
        {
            lblBirthdate.addStyleName("header6_invalid");
            bolIsValid = false;
        }
        
        if(strBirthplace != null && !strBirthplace.equals(""))
        {
            lblBirthPlace.removeStyleName("header6_invalid");
        }
        else
        {
            lblBirthPlace.addStyleName("header6_invalid");
            bolIsValid = false;
        }
        
        if(strSex != null && !strSex.equals(""))
        {
            lblSex.removeStyleName("header6_invalid");
        }
        else
        {
            lblSex.addStyleName("header6_invalid");
            bolIsValid = false;
        }
        
        // Overwrites any earlier content of the validation area with the string built in this
        // call.
        htmlValidation.setHTML(strValidationResult);
        return bolIsValid;
    }

    /** Clears all styles of the patient-section. */
    private void clearStyles() throws Exception
    {
        // Removes the same style that validate adds, for the same seven required labels.
        lblIdentifier.removeStyleName("header6_invalid");
        lblDomain.removeStyleName("header6_invalid");
        lblSurname.removeStyleName("header6_invalid");
        lblFirstname.removeStyleName("header6_invalid");
        lblBirthdate.removeStyleName("header6_invalid");       
        lblBirthPlace.removeStyleName("header6_invalid");
        lblSex.removeStyleName("header6_invalid");
    }

    /** Resets the content of all UI-components. */
    public void reset() throws Exception
    {
        tbxIdentifier.setText("");
        // Combos are cleared through their data provider, since they have no text to blank.
        cbxDomain.getDataProvider().clearSelection();
        tbxAddress.setText("");
        tbxSurname.setText("");
        tbxFirstname.setText("");
        // The date picker has its own reset instead of setText.
        datBirthdate.resetDate();
        tbxBirthPlace.setText("");
        tbxCity.setText("");
        tbxCountry.setText("");
        tbxPhone.setText("");
        tbxPostalcode.setText("");
        tbxMail.setText("");
        htmlValidation.setHTML("");
        tbxState.setText("");
        tbxPrefix.setText("");
        cbxSex.getDataProvider().clearSelection();

        // Without this, labels marked by an earlier validate would stay marked on the emptied
        // form. The stored DTO is kept, so the next getPatient writes into the same instance.
        clearStyles();
    }

    /**
     * Labels for required fields get the flag appended here just as the constructor placeholders
     * do; the other labels show the looked-up text only.
     */
    @Override
    protected void changeLanguage(String selectedLanguageCode, HasDirection.Direction direction,
            LanguageProperties languageProperties)
    {
        lblTitle.setText(languageProperties.getString(strLabelPrefix + "header"));
        lblIdentifier.setText(languageProperties.getString(strLabelPrefix + "identifier") + strRequiredFlag);
        lblDomain.setText(languageProperties.getString(strLabelPrefix + "domain") + strRequiredFlag);
        lblSurname.setText(languageProperties.getString(strLabelPrefix + "surname") + strRequiredFlag);
        lblFirstname.setText(languageProperties.getString(strLabelPrefix + "firstname") + strRequiredFlag);
        lblPrefix.setText(languageProperties.getString(strLabelPrefix + "prefix"));
        lblSex.setText(languageProperties.getString(strLabelPrefix + "sex") + strRequiredFlag);
        lblBirthdate.setText(languageProperties.getString(strLabelPrefix + "birthdate") + strRequiredFlag);
        lblBirthPlace.setText(languageProperties.getString(strLabelPrefix + "birthPlace") + strRequiredFlag);
        lblAddress.setText(languageProperties.getString(strLabelPrefix + "address"));
        lblPostalcode.setText(languageProperties.getString(strLabelPrefix + "postalCode"));
        lblCity.setText(languageProperties.getString(strLabelPrefix + "city"));
        lblCountry.setText(languageProperties.getString(strLabelPrefix + "country"));
        lblState.setText(languageProperties.getString(strLabelPrefix + "state"));
        lblPhone.setText(languageProperties.getString(strLabelPrefix + "phone"));
        lblMail.setText(languageProperties.getString(strLabelPrefix + "mail"));
        
    }

	/**
	 * The first language delivery updates the labels only; the domain and sex combos are left as
	 * they are here.
	 */
	public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties) 
	{
		changeLanguage(strSelectedLanguage, objDirection, objLanguageProperties);	
	}

	public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties) 
	{
		changeLanguage(strSelectedLanguage, objDirection, objLanguageProperties);
        // Must run after changeLanguage, because each combo receives its label's text; in the
        // opposite order the combos would get the previous language's label text.
        cbxDomain.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblDomain.getText());
        cbxSex.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblSex.getText());	
	}
    
 }
