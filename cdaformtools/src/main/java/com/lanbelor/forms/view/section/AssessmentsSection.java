/*
 * Builds a form section that edits one organizer of assessment observations through four value-set
 * combos, a comment box and an organization/author pair. setSectionEntries loads a single
 * organizer into the widgets by matching each observation's type code, and getEntryList goes the
 * other way, turning every filled widget into one observation inside a new organizer that carries
 * the selected author. Every selection or comment change calls changeSectionStatus so the
 * inherited section status follows the widgets. The base class's single-entry operations
 * (getEntry, addEntry, editEntry, removeEntry) all throw, so entries leave this section only
 * through getEntryList.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.MedicalPerson;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.entry.ObservationOrganizer;
import com.lanbelor.ehr.base.plugin.user.data.valuesets.OrgCodeItem;
import com.lanbelor.ehr.base.plugin.user.data.valuesets.UserCodeItem;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.utilities.SValueSetComboValue;
import com.lanbelor.forms.utilities.SectionConfigUtilities;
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
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;
import com.tmed.cldtouser.IOrganization;
import com.tmed.cldtouser.IPerson;
import com.tmed.cldtouser.SpiritOrganisationClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Assessments section
 */
public class AssessmentsSection extends EntrySection<ObservationOrganizer> implements SpiritPushListener
{
   /**
    * Prefix of every label's language key; the same keys are set as raw label text in init and
    * looked up again in changeLanguage.
    */
   private static String strLabelPrefix = "section.assessments.";

   private Label lblOrganization;
   private SValueSetCombo cbxOrganization;

   private Label lblUser;
   private SValueSetCombo cbxUser;

   private Label lblGlasgowComaScoreTotal;
   /**
    * Unlike the organization and user combos, these combos return a Value through selectedCustom,
    * which is used unchanged as an observation value.
    */
   private SValueSetComboValue cbxGlasgowComaScoreTotal;

   private Label lblGlasgowComaScoreMotor;
   private SValueSetComboValue cbxGlasgowComaScoreMotor;

   private Label lblLevelOfResponsiveness;
   private SValueSetComboValue cbxLevelOfResponsiveness;

   private Label lblPainSeverity;
   private SValueSetComboValue cbxPainSeverity;

   private Label lblCommentField;
   private TextArea txtCommentField;

   /**
    * Receives the HTML message written by validateEntry and is emptied by clearComponents.
    */
   private HTML htmlValidation;

   private Button btnClear;


   /**
    * Builds its own empty data section instead of taking one from the caller; init must run before
    * initSectionStatus so that all widgets exist first.
    */
   @SuppressWarnings("unchecked")
   @Deprecated
   public AssessmentsSection(boolean bolRequiredSection) throws Exception
   {
      super("section.assessments", bolRequiredSection, new com.lanbelor.cda.base.data.section.AssessmentsSection());
      init();
      initSectionStatus();
   }

   /**
    * @param bolRequiredSection
    * @throws Exception
    */
   public AssessmentsSection(String title, boolean bolRequiredSection, boolean bolMulti,
         com.lanbelor.cda.base.data.section.base.EntrySection<ObservationOrganizer> section) throws Exception
   {
      // The given data section goes to the base class; the title is used as given, not prefixed
      // with strLabelPrefix.
      super(title, bolRequiredSection, section);
      init();
      initSectionStatus();
   }

   private void init() throws Exception
   {
      // Configuration switch that decides whether the organization combo shows the code together
      // with the text.
      boolean bolShowCodeAndText =
         SectionConfigUtilities.getInstance().getBodyConfiguration().getAssessmentsOrganizationShowCode();

      // Labels start with their raw key as text until changeLanguage replaces it with the
      // translation.
      lblOrganization = new Label(strLabelPrefix + "organization");
      cbxOrganization =
         FormsComboBoxUtilities.getInstance().createOrganizationCombobox(bolShowCodeAndText, false);

      lblUser = new Label(strLabelPrefix + "author");
      cbxUser = FormsComboBoxUtilities.getInstance().createUserCombobox(false);

      lblGlasgowComaScoreTotal = new Label(strLabelPrefix + "glasgow.coma.score.total");
      cbxGlasgowComaScoreTotal =
         FormsComboBoxUtilities.getInstance().createGlasgowComaScoreTotalCombobox(false);

      lblGlasgowComaScoreMotor = new Label(strLabelPrefix + "glasgow.coma.score.motor");
      cbxGlasgowComaScoreMotor =
         FormsComboBoxUtilities.getInstance().createGlasgowComaScoreMotorCombobox(false);

      lblLevelOfResponsiveness = new Label(strLabelPrefix + "level.of.responsiveness");
      cbxLevelOfResponsiveness =
         FormsComboBoxUtilities.getInstance().createLevelOfResponsivenessCombobox(false);

      lblPainSeverity = new Label(strLabelPrefix + "pain.severity");
      cbxPainSeverity =
         FormsComboBoxUtilities.getInstance().createPainSeverityCombobox(false);

      lblCommentField = new Label(strLabelPrefix + "comment");
      txtCommentField = ComponentUtilities.createTextArea(strLabelPrefix + "comment");

      // Only organizations whose "displayable" attribute is "true" are offered.
      Map<String, String> objAttrFilter = new HashMap<String, String>();
      objAttrFilter.put("displayable", "true");
      cbxOrganization.getDataProvider().setAttributeFilter(objAttrFilter);

      // user combo is filtered by the selected organization
      SComboMultiSelector objMultiComboSelector = new SComboMultiSelector(true);
      // The organization item lists the user combo as its child, and the user item both filters on
      // the organization's "key" against the users' "organizations" attribute and depends on the
      // organization combo; toggleState runs once, after both items are registered.
      SComboSelectorItem orgSelector = new SComboSelectorItem(cbxOrganization, new ArrayList<>(), null, false);
      orgSelector.childs().add(cbxUser);
      objMultiComboSelector.add(orgSelector);
      SComboSelectorItem userSelector = new SComboSelectorItem(cbxUser, null, new ArrayList<>(), false);
      userSelector.addFilter(cbxOrganization, "key", "organizations");
      userSelector.dependsOn().add(cbxOrganization);
      objMultiComboSelector.add(userSelector);
      objMultiComboSelector.toggleState(null);

      // Each of the four value combos gets a listener that ignores the old and new codes and only
      // recomputes the section status.
      cbxGlasgowComaScoreTotal.getDataProvider()
         .addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>()
            {
               @Override
               public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected,
                     String newDisplay, boolean changedExternal)
               {
                  changeSectionStatus();
               }
            });

      cbxGlasgowComaScoreMotor.getDataProvider()
         .addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>()
            {
               @Override
               public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected,
                     String newDisplay, boolean changedExternal)
               {
                  changeSectionStatus();
               }
            });

      cbxLevelOfResponsiveness.getDataProvider()
         .addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>()
            {
               @Override
               public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected,
                     String newDisplay, boolean changedExternal)
               {
                  changeSectionStatus();
               }
            });

      cbxPainSeverity.getDataProvider()
         .addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>()
            {
               @Override
               public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected,
                     String newDisplay, boolean changedExternal)
               {
                  changeSectionStatus();
               }
            });

      // A GWT change event on a text area fires once the edited text loses focus, not on each
      // keystroke, so the status follows the comment only then.
      txtCommentField.addChangeHandler(new ChangeHandler()
      {
         public void onChange(ChangeEvent event)
         {
            changeSectionStatus();
         }
      });

      htmlValidation = new HTML();
      htmlValidation.setStyleName("section-Validation");

      btnClear = ComponentUtilities.createButton("button.clear");
      // Failures while clearing are printed and shown in an error popup with the stack trace;
      // getClass here belongs to the anonymous handler, so the popup names the section's class
      // with a dollar-sign suffix.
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
                  SpiritMessagePopup objErrorMessage = new SpiritMessagePopup(true);
                  objErrorMessage.showError("Error clearing component '" + getClass().toString() + "'!",
                     SpiritMessagePopup.convertStackTraceToString(e));
               }
            }
         });

      FlowPanel pnlButtonPanel = new FlowPanel();
      pnlButtonPanel.setStyleName("buttonPanel-right");
      pnlButtonPanel.add(btnClear);

      // Fields are laid out in left/right pairs, three rows of two, then the comment alone on the
      // left, with the validation message and the clear button last.
      pnlSection.addLeft(lblOrganization, cbxOrganization);
      pnlSection.addRight(lblUser, cbxUser);
      pnlSection.addLeft(lblGlasgowComaScoreTotal, cbxGlasgowComaScoreTotal);
      pnlSection.addRight(lblGlasgowComaScoreMotor, cbxGlasgowComaScoreMotor);
      pnlSection.addLeft(lblLevelOfResponsiveness, cbxLevelOfResponsiveness);
      pnlSection.addRight(lblPainSeverity, cbxPainSeverity);
      pnlSection.addLeft(lblCommentField, txtCommentField);
      pnlSection.addLeft(htmlValidation);
      pnlSection.addRight(pnlButtonPanel);
   }

   @Override
   public void setSectionEntries(List<ObservationOrganizer> objObservationOrganizerList) throws Exception
   {
      // A null or empty list returns at once, leaving the widgets and the section status as they
      // were.
      if ((objObservationOrganizerList == null) || objObservationOrganizerList.isEmpty()) { return; }

      // The section holds exactly one organizer; two or more are rejected with an exception before
      // any widget is touched.
      if (objObservationOrganizerList.size() > 1) { throw new Exception("Only one organizer can be set"); }

      ObservationOrganizer objObservationOrganizer = objObservationOrganizerList.get(0);
      for (Observation objObservation : objObservationOrganizer.getObservationList())
      {
         // Only an observation with exactly one value yields it; zero or several values give null,
         // which is still passed on to the matching combo.
         Value objValue =
            (objObservation.getObservationValueList() != null) && (objObservation.getObservationValueList().size() == 1)
               ? objObservation.getObservationValueList().get(0) : null;

         ConceptDescriptor objCode = objObservation.getObservationType();
         // Each type code here is the one getEntryList writes for the same widget, so a saved
         // organizer loads back into the same fields; unknown codes are skipped, and a repeated
         // code overwrites the earlier one.
         if (objCode.getCode().equals("9269-2"))
         {
            cbxGlasgowComaScoreTotal.setSelectedCustom(objValue);
         }
         else if (objCode.getCode().equals("9268-4"))
         {
            cbxGlasgowComaScoreMotor.setSelectedCustom(objValue);
         }
         else if (objCode.getCode().equals("11454-6"))
         {
            cbxLevelOfResponsiveness.setSelectedCustom(objValue);
         }
         else if (objCode.getCode().equals("38208-5"))
         {
            cbxPainSeverity.setSelectedCustom(objValue);
         }
         else if (objCode.getCode().equals("48767-8"))
         {
            // The comment text is the value's display, else its code, else empty; for example a
            // value with display "" and code "abc" puts "abc" into the text area.
            String strComment = ((objValue == null) || (objValue.getValue() == null)) ? null : objValue.getValue().getDisplay();
            // fall back to the code if there is no display text
            if ((strComment == null) || strComment.equals(""))
            {
               strComment = ((objValue == null) || (objValue.getValue() == null)) ? "" : objValue.getValue().getCode();
            }
            txtCommentField.setText(strComment);
         }
      }

      // Organization + User (only the first author is used)
      if ((objObservationOrganizer.getAuthorList() != null) && !objObservationOrganizer.getAuthorList().isEmpty())
      {
         // Only the first author is used; one without a person leaves both combos unchanged.
         MedicalPerson objAuthor = objObservationOrganizer.getAuthorList().get(0);
         IPerson objPerson = objAuthor.getPerson();
         if (objPerson != null)
         {
            // The organization is selected by its OID, the value getEntryList set as the user's
            // login organization.
            IOrganization objOrganization = objPerson.getLoginOrganisation();
            if (objOrganization != null)
            {
               cbxOrganization.getDataProvider().setSelected(objOrganization.getOid());
            }

            // The user is selected by the first UID; for a UID array of {"u1", "u2"} "u1" is
            // chosen, while a null or empty array selects nothing.
            String strUid = (objPerson.getUid() != null) && (objPerson.getUid().length > 0) ? objPerson.getUid()[0] : null;
            if(strUid != null) {
               cbxUser.getDataProvider().setSelected(strUid);
            }
         }
      }

      // Status is recomputed once, after all widgets hold the loaded values.
      changeSectionStatus();
   }

   @Override
   protected ObservationOrganizer getEntry() throws Exception
   {
      // Throws whenever called.
      throw new Exception("'getEntry' is not supported...");
   }

   @Override
   public boolean validateEntry(ObservationOrganizer objObservationOrganizer) throws Exception
   {
      // The only rule: a required section needs a non-null organizer with at least one
      // observation. The message is indented with three non-breaking spaces, and a passing check
      // writes an empty string, which removes any earlier message.
      boolean bolIsValid = true;

      String strValidationResult = "";

      if (bolRequiredSection && ((objObservationOrganizer == null) || objObservationOrganizer.getObservationList().isEmpty()))
      {
         strValidationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.no.input") + "<br/>";
         bolIsValid = false;
      }
      htmlValidation.setHTML(strValidationResult);

      return bolIsValid;
   }

   @Override
   protected void addEntry(ObservationOrganizer objObservationOrganizer, boolean bolIsUpdate, boolean bolIsEditable)
      throws Exception
   {
      throw new Exception("'addEntry' is not supported..");
   }

   @Override
   protected boolean editEntry(String strId) throws Exception
   {
      throw new Exception("'editEntry' is not supported..");
   }

   @Override
   protected boolean removeEntry(String strId) throws Exception
   {
      throw new Exception("'removeEntry' is not supported..");
   }

   @Override
   protected List<Entry> getEntryList() throws Exception
   {
      // Returns an empty list when nothing is filled, a one-organizer list when validation passes,
      // and null when it fails.
      List<Entry> objObservationOrganizerList = new ArrayList<Entry>();

      Value objGlasgowComaScoreMotor = cbxGlasgowComaScoreMotor.selectedCustom();
      Value objGlasgowComaScoreTotal = cbxGlasgowComaScoreTotal.selectedCustom();
      Value objLevelOfResponsiveness = cbxLevelOfResponsiveness.selectedCustom();
      Value objPainSeverity = cbxPainSeverity.selectedCustom();
      // The comment is trimmed before mapping, so leading and trailing blanks are never stored.
      Value objComment = FormsMapper.mapEDValue(txtCommentField.getText().trim());

      List<Observation> objObservationList = new ArrayList<Observation>();

      // Observations are added in the order motor, total, responsiveness, pain, comment;
      // setSectionEntries matches by code, so this order does not affect loading.
      if ((objGlasgowComaScoreMotor != null) && objGlasgowComaScoreMotor.hasValue())
      {
         Observation objObservation = new Observation();
         ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "9268-4"); 
         objObservation.setObservationType(objCode);
         objObservation.getObservationValueList().add(objGlasgowComaScoreMotor);
         objObservationList.add(objObservation);
      }
      if ((objGlasgowComaScoreTotal != null) && objGlasgowComaScoreTotal.hasValue())
      {
         Observation objObservation = new Observation();
         ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "9269-2"); 
         objObservation.setObservationType(objCode);
         objObservation.getObservationValueList().add(objGlasgowComaScoreTotal);
         objObservationList.add(objObservation);
      }
      if ((objLevelOfResponsiveness != null) && objLevelOfResponsiveness.hasValue())
      {
         Observation objObservation = new Observation();
         ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "11454-6"); 
         objObservation.setObservationType(objCode);
         objObservation.getObservationValueList().add(objLevelOfResponsiveness);
         objObservationList.add(objObservation);
      }
      if ((objPainSeverity != null) && objPainSeverity.hasValue())
      {
         Observation objObservation = new Observation();
         ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "38208-5"); 
         objObservation.setObservationType(objCode);
         objObservation.getObservationValueList().add(objPainSeverity);  
         objObservationList.add(objObservation);
      }
      if ((objComment != null) && objComment.hasValue())
      {
         Observation objObservation = new Observation();
         ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "48767-8"); 
         objObservation.setObservationType(objCode);
         objObservation.getObservationValueList().add(objComment);
         objObservationList.add(objObservation);
      }

      // With no filled field no organizer is built, and no validation or author handling runs.
      if (!objObservationList.isEmpty())
      {
         ObservationOrganizer objObservationOrganizer = new ObservationOrganizer();

         // The organizer type code comes from the same scheme as the observation codes.
         objObservationOrganizer.setType(FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "X-ASSESS"));
         // The effective time is the client clock at the moment of each call, so two calls on the
         // same input give different times.
         objObservationOrganizer.setEffectiveTime(new Date());
         objObservationOrganizer.setObservationList(objObservationList);

         objObservationOrganizerList.add(objObservationOrganizer);  // is list of entries

         MedicalPerson objMedicalPerson = new MedicalPerson();
 
         // An author is added only when both organization and user are selected; an organization
         // alone adds none. The casts rely on these combos' data providers returning OrgCodeItem
         // and UserCodeItem.
         Code objOrganizationCode = cbxOrganization.getDataProvider().selected();
         if(objOrganizationCode != null)
         {
            OrgCodeItem objOrgCodeItem = (OrgCodeItem) objOrganizationCode; 
            SpiritOrganisationClientDto objOrganization = objOrgCodeItem.getDto();
            Code objUserCode = cbxUser.getDataProvider().selected();   
            if(objUserCode != null)
            {
               UserCodeItem objUserCodeItem = (UserCodeItem) objUserCode;
               SpiritUserClientDto objUser = objUserCodeItem.getDto();
               // The organization is attached to the user DTO as its login organisation, which
               // setSectionEntries reads back to restore the organization combo.
               objUser.setLoginOrganisation(objOrganization);
               objMedicalPerson.setPerson( objUser );
               objObservationOrganizer.getAuthorList().add(objMedicalPerson);
            } 
         }
         
         // The organizer is validated after the author is attached; on failure the message is
         // shown and null is returned instead of the list.
         if (validateEntry(objObservationOrganizer))
         {
            return objObservationOrganizerList;
         }
         else
         {
            return null;
         }
      }
      else
      {
         return objObservationOrganizerList;
      }

   }

   @Override
   public void clearComponents() throws Exception
   {
      // Clears every selection and the comment, removes the validation message, re-enables the
      // clear button and then recomputes the status.
      cbxOrganization.getDataProvider().clearSelection();
      cbxUser.getDataProvider().clearSelection();
      cbxGlasgowComaScoreMotor.getDataProvider().clearSelection();
      cbxGlasgowComaScoreTotal.getDataProvider().clearSelection();
      cbxLevelOfResponsiveness.getDataProvider().clearSelection();
      cbxPainSeverity.getDataProvider().clearSelection();
      txtCommentField.setText("");
      htmlValidation.setHTML("");
      btnClear.setEnabled(true);
      changeSectionStatus();
   }

   @Override
   public void reset() throws Exception
   {
      // Drops the entries stored in the data section, when there is a list, before clearing the
      // widgets.
      if (objSection.getEntryList() != null)
      {
         objSection.getEntryList().clear();
      }
      clearComponents();
   }

   public void onClick(SpiritTooltipPushButton objPushButton) throws Exception
   {
      // Throws on any push-button click.
      throw new Exception("SpiritTooltipPushButton.onClick is not supported.");
   }

   @Override
   public void onStatusContextSelect(String strItemValue)
   {
      // Any context-menu item only shows an error popup naming this class; nothing is changed.
      SpiritMessagePopup objErrorMessage = new SpiritMessagePopup(true);
      objErrorMessage.showError("ContextMenu not supported for section '" + getClass().toString() + "'.");
   }

   @Override
   public boolean hasContent()
   {
      // Returns true at the first combo holding a value and otherwise decides on the trimmed
      // comment; any exception is printed and counts as no content.
      try
      {
         Value objValue = cbxGlasgowComaScoreMotor.selectedCustom();
         if ((objValue != null) && objValue.hasValue()) return true;
         
         objValue = cbxGlasgowComaScoreTotal.selectedCustom();
         if ((objValue != null) && objValue.hasValue()) return true;
         
         objValue = cbxLevelOfResponsiveness.selectedCustom();
         if ((objValue != null) && objValue.hasValue()) return true;
         
         objValue = cbxPainSeverity.selectedCustom();
         if ((objValue != null) && objValue.hasValue()) return true;
         
         String strComment = txtCommentField.getText().trim();
         if ((strComment == null) || strComment.equals("")) return false;

         return true;
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return false;
      }
   }

   public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection,
         LanguageProperties objLanguageProperties)
   {
      // The initial language only updates labels and the button, not the combos.
      changeLanguage(objLanguageProperties);
   }

   public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
   {
      // Labels are translated first because each combo then receives the freshly translated label
      // text along with the language's internal property map.
      changeLanguage(objLanguageProperties);

      cbxGlasgowComaScoreMotor.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(),
         lblGlasgowComaScoreMotor.getText());
      cbxGlasgowComaScoreTotal.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(),
         lblGlasgowComaScoreTotal.getText());
      cbxLevelOfResponsiveness.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(),
         lblLevelOfResponsiveness.getText());
      cbxOrganization.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblOrganization.getText());
      cbxPainSeverity.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblPainSeverity.getText());
      cbxUser.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblUser.getText());
   }

   @Override
   protected void changeLanguage(LanguageProperties objLanguageProperties)
   {
      // The base class translates its own parts first; the keys below must match those given to
      // the labels in init.
      super.changeLanguage(objLanguageProperties);

      lblOrganization.setText(objLanguageProperties.getString(strLabelPrefix + "organization"));
      lblUser.setText(objLanguageProperties.getString(strLabelPrefix + "author"));
      lblGlasgowComaScoreTotal.setText(objLanguageProperties.getString(strLabelPrefix + "glasgow.coma.score.total"));
      lblGlasgowComaScoreMotor.setText(objLanguageProperties.getString(strLabelPrefix + "glasgow.coma.score.motor"));
      lblLevelOfResponsiveness.setText(objLanguageProperties.getString(strLabelPrefix + "level.of.responsiveness"));
      lblPainSeverity.setText(objLanguageProperties.getString(strLabelPrefix + "pain.severity"));
      lblCommentField.setText(objLanguageProperties.getString(strLabelPrefix + "comment"));
      btnClear.setText(objLanguageProperties.getString("button.clear"));
   }

}
