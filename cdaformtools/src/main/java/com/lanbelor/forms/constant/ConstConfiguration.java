package com.lanbelor.forms.constant;

/**
 * The Class ConstConfiguration.
 */
public class ConstConfiguration
{
	/** The Constant PARENTS_General. */
	public static final String[] PARENTS_General = new String[]{"SpiritForms Configuration", "General"};
	
	/** The Constant PARENTS_HeaderConfiguration. */
	public static final String[] PARENTS_HeaderConfiguration = new String[]{"SpiritForms Configuration", "HeaderConfiguration"};
	
	/** The Constant PARENTS_BodyConfiguration. */
	public static final String[] PARENTS_BodyConfiguration = new String[]{"SpiritForms Configuration", "BodyConfiguration"};
	
    /** The Constant BOL_CountryLanguageChooser. */
    public static final String BOL_CountryLanguageChooser = "Country Language Chooser";
    
    /** The Constant STR_DefaultCountry. */
    public static final String STR_DefaultCountry = "Default Country";
    
    /** The Constant STR_DefaultLanguage. */
    public static final String STR_DefaultLanguage = "Default Language";
    
    /** The Constant BOL_ShowComboboxConfiguration. */
    public static final String BOL_ShowComboboxConfiguration = "ShowComboboxConfiguration";
	
	/** The Constant STR_DateFormat. */
	public static final String STR_DateFormat = "Date format";
	
	/** The Constant STR_TimeFormat. */
	public static final String STR_TimeFormat = "Time format";
	
	/** The Constant STR_DateTimeFormat. */
	public static final String STR_DateTimeFormat = "DateTime format";
    
    /** The Constant STR_ARR_FormList. */
    public static final String STR_ARR_FormList = "FormList";
    
    /** The Constant BOL_EnableFormArchiveButtonDefault. */
    public static final String BOL_EnableFormArchiveButtonDefault = "EnableFormArchiveButtonDefault";
    
    /** The Constant BOL_EnableAuthorSectionDefault. */
    public static final String BOL_EnableAuthorSectionDefault = "EnableAuthorSectionDefault";
    
    /** The Constant BOL_AddDataEntererDefault. */
    public static final String BOL_AddDataEntererDefault = "AddDataEntererDefault";
    
    /** The Constant BOL_EnableRecipientSectionDefault. */
    public static final String BOL_EnableRecipientSectionDefault = "EnableRecipientSectionDefault";
    
    /** The Constant BOL_EnableLegalAuthenticatorSectionDefault. */
    public static final String BOL_EnableLegalAuthenticatorSectionDefault = "EnableLegalAuthenticatorSectionDefault";
    
    /** The Constant BOL_EnableAuthenticatorSectionDefault. */
    public static final String BOL_EnableAuthenticatorSectionDefault = "EnableAuthenticatorSectionDefault";
    
    /** The Constant BOL_EnableParticipantSectionDefault. */
    public static final String BOL_EnableParticipantSectionDefault = "EnableParticipantSectionDefault";
    
    /** The Constant BOL_EnablePatientContactSectionDefault. */
    public static final String BOL_EnablePatientContactSectionDefault = "EnablePatientContactSectionDefault";
    
    /** The Constant BOL_EnableDataEntererSectionDefault. */
    public static final String BOL_EnableDataEntererSectionDefault = "EnableDataEntererSectionDefault";
    
    /** The Constant BOL_EnableInFulfillmentOfSectionDefault. */
    public static final String BOL_EnableInFulfillmentOfSectionDefault = "EnableInFulfillmentOfSectionDefault";
    
    /** The Constant BOL_EnableDocumentationOfSectionDefault. */
    public static final String BOL_EnableDocumentationOfSectionDefault = "EnableDocumentationOfSectionDefault";
    
    /** The Constant BOL_EnableEncounterSectionDefault. */
    public static final String BOL_EnableEncounterSectionDefault = "EnableEncounterSectionDefault";
    
    /** The Constant STR_FormType. */
    public static final String STR_FormType = "FormType";
    
    /** The Constant BOL_EnableFormArchiveButton. */
    public static final String BOL_EnableFormArchiveButton = "EnableFormArchiveButton";
    
    /** The Constant BOL_EnableAuthorSection. */
    public static final String BOL_EnableAuthorSection = "EnableAuthorSection";
    
    /** The Constant BOL_AddDataEnterer. */
    public static final String BOL_AddDataEnterer = "AddDataEnterer";
    
    /** The Constant BOL_EnableRecipientSection. */
    public static final String BOL_EnableRecipientSection = "EnableRecipientSection";
    
    /** The Constant BOL_EnableLegalAuthenticatorSection. */
    public static final String BOL_EnableLegalAuthenticatorSection = "EnableLegalAuthenticatorSection";
    
    /** The Constant BOL_EnableAuthenticatorSection. */
    public static final String BOL_EnableAuthenticatorSection = "EnableAuthenticatorSection";
    
    /** The Constant BOL_EnableParticipantSection. */
    public static final String BOL_EnableParticipantSection = "EnableParticipantSection";
    
    /** The Constant BOL_EnablePatientContactSection. */
    public static final String BOL_EnablePatientContactSection = "EnablePatientContactSection";
    
    /** The Constant BOL_EnableDataEntererSection. */
    public static final String BOL_EnableDataEntererSection = "EnableDataEntererSection";
    
    /** The Constant BOL_EnableInFulfillmentOfSection. */
    public static final String BOL_EnableInFulfillmentOfSection = "EnableInFulfillmentOfSection";
    
    /** The Constant BOL_EnableDocumentationOfSection. */
    public static final String BOL_EnableDocumentationOfSection = "EnableDocumentationOfSection";
    
    /** The Constant BOL_EnableEncounterSection. */
    public static final String BOL_EnableEncounterSection = "EnableEncounterSection";
	
	/** The Constant BOL_AuthorSection_Organization_ShowCode. */
	public static final String BOL_AuthorSection_Organization_ShowCode = "AuthorOrganizationShowCode";
	
    /** The Constant BOL_AuthorSection_AddUser. */
    public static final String BOL_AuthorSection_AddUser = "AddUserAsAuthor";
	
	/** The Constant BOL_RecipientSection_Organization_ShowCode. */
	public static final String BOL_RecipientSection_Organization_ShowCode = "RecipientOrganizationShowCode";
	
	/** The Constant BOL_RecipientSection_OrganizationCategory_ShowCode. */
	public static final String BOL_RecipientSection_OrganizationCategory_ShowCode = "RecipientOrganizationCategoryShowCode";
	
	/** The Constant BOL_ParticipantSection_Organization_ShowCode. */
	public static final String BOL_ParticipantSection_Organization_ShowCode = "ParticipantOrganizationShowCode";
	
	/** The Constant BOL_DocumentationOfSection_Organization_ShowCode. */
	public static final String BOL_DocumentationOfSection_Organization_ShowCode = "DocumentationOfOrganizationShowCode";
	
	/** The Constant BOL_ReferralSection_OrganizationCategory_ShowCode. */
	public static final String BOL_ReferralSection_OrganizationCategory_ShowCode = "ReferralOrganizationCategoryShowCode";
	
	/** The Constant BOL_ReferralSection_Organization_ShowCode. */
	public static final String BOL_ReferralSection_Organization_ShowCode = "ReferralOrganizationShowCode";
	
	/** The Constant STR_ReferralSection_ReferralOID. */
	public static final String STR_ReferralSection_ReferralOID = "ReferralOID";
	
	/** The Constant BOL_EDDispositionSection_Organization_ShowCode. */
	public static final String BOL_EDDispositionSection_Organization_ShowCode = "EDDispositionOrganizationShowCode";
	
	/** The Constant BOL_AssessmentsSection_Organization_ShowCode. */
	public static final String BOL_AssessmentsSection_Organization_ShowCode = "AssessmentsOrganizationShowCode";
	
    /** The Constant BOL_MedicationsSection_AppendPackage. */
    public static final String BOL_MedicationsSection_AppendPackage = "AppendPackage";
    
    /** The Constant BOL_MedicationsSection_AppendForm. */
    public static final String BOL_MedicationsSection_AppendForm = "AppendForm";
}
