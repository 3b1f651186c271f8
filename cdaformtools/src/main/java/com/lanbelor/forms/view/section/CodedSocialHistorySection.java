package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.CodedSocialHistory;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.forms.widget.SpiritNumericItem;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.SComboMultiSelector;
import com.lanbelor.gwt.valueset.client.SComboSelectorItem;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Form section for coded social history entries: rows in the overview table are mirrored in a map
 * keyed by the row ID the table returns, and Add either appends a new row or replaces the row
 * being edited.
 */
public class CodedSocialHistorySection extends EntrySection<CodedSocialHistory> implements SpiritPushListener
{
  private static String strLabelPrefix = "section.coded.social.history."; //Prefix of the local_section label code
  /**
   * Appended after the translated label text to mark the field as required.
   */
  private static String strRequiredFlag = " *";

  /**
   * Empty means no row is being edited; a non-empty value is a row ID, and Add then replaces that
   * row instead of appending.
   */
  private String strEditId;
  /**
   * Must stay in step with tblOverview: every add, update and remove touches both, using the same
   * row ID as key.
   */
  private HashMap<String, CodedSocialHistory> objCodedSocialHistoryMap;

  private SpiritEntryTable tblOverview;
  private Label lblObservation;
  private SValueSetComboConceptDescriptor cbxObservation; //The combo box for holding 'observation' of the CodedSocialHistory
  private Label lblQuantity;
  private SpiritNumericItem itmQuantity; //The numeric item for holding 'quantity' of the CodedSocialHistory
  private Label lblDate;
  private DateBox datDate; //The date picker for getting 'effectiveTime' from the CodedSocialHistory
  private HTML htmlValidation; //The value of the validation msg
  private Button btnAdd; //Adds the CodedSocialHistory
  private Button btnClear; //Clears all components

  /** Creates the CodedSocialHistory section with it's content.
   * @param bolRequiredSection If section is required
   * @throws Exception
   */
  @Deprecated
  public CodedSocialHistorySection(boolean bolRequiredSection) throws Exception
  {
    super("section.coded.social.history", bolRequiredSection, new com.lanbelor.cda.base.data.section.CodedSocialHistorySection());

    objCodedSocialHistoryMap = new HashMap<String, CodedSocialHistory>();
    strEditId = "";

    init();
    initSectionStatus();
  }


  /** Creates the CodedSocialHistory section with it's content. 
   * @param objSection Is a {@link com.lanbelor.cda.base.data.section.base.EntrySection} object
   * @param strHeadline Headline of the section
   * @throws Exception
   */
  public CodedSocialHistorySection(String strHeadline, boolean bolRequiredSection, boolean isMultiSection, com.lanbelor.cda.base.data.section.base.EntrySection<CodedSocialHistory> objSection) throws Exception
  {
    super(strHeadline, bolRequiredSection, objSection);

    objCodedSocialHistoryMap = new HashMap<String, CodedSocialHistory>();
    strEditId = "";

    init();
    initSectionStatus();
  }

  /**
   * Initiating all necessary member variables
   */
  private void init() throws Exception
  {
    //Creating an overview table
    tblOverview = new SpiritEntryTable(this, getTableHeader());

    //Observation options
    lblObservation = new Label(strLabelPrefix + "observation" + strRequiredFlag);
    cbxObservation = FormsComboBoxUtilities.getInstance().createSocialHistoryCombobox(true);

    //Quantity options
    lblQuantity = new Label(strLabelPrefix + "quantity" + strRequiredFlag);
    itmQuantity = new SpiritNumericItem(strLabelPrefix + "quantity", false, SchemeSetDefinition.SocialHistoryQuantity);

    //Date time options
    lblDate = new Label(strLabelPrefix + "date");
    datDate = new DateBox(); 
    getDateTimeMapper().setDateTimeFormat(this.datDate);

    //Validation
    htmlValidation = new HTML();
    htmlValidation.setStyleName("section-Validation");

    //Creating a multi combo selector
    SComboMultiSelector objMultiComboSelector = new SComboMultiSelector(true);
    //The observation combo has the quantity's unit combo as child
    SComboSelectorItem objObservationSelector = new SComboSelectorItem(cbxObservation, new ArrayList<>(), null, false);
    // The quantity's unit combo is a child of the observation combo, so picking an observation
    // drives which units are offered.
    objObservationSelector.childs().add(itmQuantity.getUnitCombobox());
    objMultiComboSelector.add(objObservationSelector);
    //Adding a filter between the quantity's children combo and the observation combo 
    SComboSelectorItem objQuantitySelector = new SComboSelectorItem(itmQuantity.getUnitCombobox(), null, new ArrayList<>(), false);
    // Unit options are filtered by the selected observation's "key" under "socialHistory", so a
    // unit list only applies once an observation is chosen.
    objQuantitySelector.addFilter(cbxObservation, "key", "socialHistory");
    objQuantitySelector.dependsOn().add(cbxObservation);
    objMultiComboSelector.add(objQuantitySelector);
    // Sets the starting state of the linked combos before anything is selected.
    objMultiComboSelector.toggleState(null);

    //Creating buttons for interaction
    btnAdd = ComponentUtilities.createButton("button.add"); //Adding CodedSocialHistory interaction
    btnAdd.addClickHandler(new ClickHandler() //Handles click events on the add button.
    {
      public void onClick(ClickEvent event)
      {
        try
        {
          // Both buttons stay disabled while adding, so a second click cannot add the same entry
          // twice; they are enabled again on failed validation, on an exception, or by
          // clearComponents.
          btnClear.setEnabled(false);
          btnAdd.setEnabled(false);

          CodedSocialHistory objCodedSocialHistory = getEntry();
          if(validateEntry(objCodedSocialHistory)) //Only if the value are validated,
          {
            boolean bolIsUpdate = false;
            if(strEditId != null && !strEditId.equals(""))
              bolIsUpdate = true;

            addEntry(objCodedSocialHistory, bolIsUpdate, true); //Adds the entry
            // Must follow addEntry, because addEntry reads strEditId for an update and
            // clearComponents resets it to "".
            clearComponents();
          }
          else
          {
            btnClear.setEnabled(true);
            btnAdd.setEnabled(true);
          }
        }
        catch(Exception e)
        {
          e.printStackTrace();
          new SpiritMessagePopup(true).showError("Error adding entry for component '"+this.getClass().toString()+"'!", SpiritMessagePopup.convertStackTraceToString(e)); //Shows the error message in a popup.
          btnClear.setEnabled(true);
          btnAdd.setEnabled(true);
        }
      }
    });

    btnClear = ComponentUtilities.createButton("button.clear");
    btnClear.addClickHandler(new ClickHandler() //Handles click events on the clear button.
    {
      public void onClick(ClickEvent event)
      {
        try
        {
          clearComponents();
        }
        catch(Exception e)
        {
          e.printStackTrace();
          new SpiritMessagePopup(true).showError("Error clearing component '"+this.getClass().toString()+"'!", SpiritMessagePopup.convertStackTraceToString(e)); //Shows the error message in a popup.
        }
      }
    });

    FlowPanel pnlButtonPanel = new FlowPanel(); //Creates a panel for holding all buttons
    pnlButtonPanel.setStyleName("buttonPanel-right");
    pnlButtonPanel.add(btnAdd);
    pnlButtonPanel.add(btnClear);

    //Adds all components to the inherited section layout
    pnlSection.addCenter(tblOverview);
    pnlSection.addLeft(lblObservation, cbxObservation);
    pnlSection.addRight(lblQuantity, itmQuantity);
    pnlSection.addLeft(lblDate, datDate);
    pnlSection.addLeft(htmlValidation);
    pnlSection.addRight(pnlButtonPanel);
  }


  /** Creates the table's header and returns a header list of strings
   * @return List of existing header information
   * @throws Exception
   */
  private List<String> getTableHeader() throws Exception
  {
    List<String> objHeaderList = new ArrayList<String>(); //Creates a temporary header list
    objHeaderList.add(strLabelPrefix+"observation");
    objHeaderList.add(strLabelPrefix+"quantity");
    objHeaderList.add(strLabelPrefix+"date");

    return objHeaderList; //Returns the header information
  }

  /** Creates the values of a CodedSocialHistory and returns those value as a list
   * @param objCodedSocialHistory Is a {@link CodedSocialHistory} object
   * @return Value List of the CodedSocialHistory
   * @throws Exception
   */
  private List<String> getTableEntry(CodedSocialHistory objCodedSocialHistory) throws Exception
  {
    List<String> objValueList = new ArrayList<String>(); //Creates a temporary value list
    if(objCodedSocialHistory != null)
    {
      // A missing observation shows as an empty cell, so each row always has three columns when
      // the entry is not null.
      objValueList.add(objCodedSocialHistory.getSocialHistory() != null ? objCodedSocialHistory.getSocialHistory().getDisplay() : "");
      objValueList.add(this.getValue(objCodedSocialHistory.getQuantity()));
      objValueList.add(getDateTimeMapper().formatDate(objCodedSocialHistory.getEffectiveTime()));
    }

    return objValueList; //Returns the value list
  }



  /**
   * Returns a single string containing the display of the value as well as its unit. If the value is not set an empty string will be returned.
   * @param objValue {@link Value} object
   * @return String containing the value text
   * @throws Exception
   */
  private String getValue(Value objValue) throws Exception
  {
    // Builds "display unit": a value shown as "3" with unit "per day" gives "3 per day"; with no
    // value but a unit, only the unit text is returned.
    String strValue = "";
    if(objValue != null && objValue.hasValue())
      strValue += (objValue.getValue() != null ? objValue.getValue().getDisplay()+" " : "")+(objValue.getUnit() != null ? objValue.getUnit().getDisplay() : "");
    return strValue;
  }



  /**
   * Sets the entries list into the overview table.
   * @throws Exception
   */
  public void setSectionEntries(List<CodedSocialHistory> objCodedSocialHistorysList) throws Exception
  {
    // A null or empty list adds nothing and leaves the section status untouched.
    if(objCodedSocialHistorysList != null && !objCodedSocialHistorysList.isEmpty()) //Neither if the list is null nor if the list is empty
    {
      for(CodedSocialHistory objCodedSocialHistory : objCodedSocialHistorysList)
      {
        // Rows loaded here use the table's one-argument addEntry, unlike rows added through the
        // form.
        String strId = tblOverview.addEntry(getTableEntry(objCodedSocialHistory)); //Adds the entry to the table
        objCodedSocialHistoryMap.put(strId, objCodedSocialHistory); //Stores the CodedSocialHistory with its ID.
      }
      changeSectionStatus(); //Changes the section's status icon in the content bar
    }
  }

  /**
   * Returns an {@link CodedSocialHistory} object
   *
   * @return Is a {@link CodedSocialHistory} object
   * @throws Exception
   */
  protected CodedSocialHistory getEntry() throws Exception
  {
    CodedSocialHistory objCodedSocialHistory = new CodedSocialHistory();
    ConceptDescriptor objObservation = cbxObservation.selectedCustom();
    Value objQuantity = itmQuantity.getValue();
    Date objDate = datDate.getValue();
    objCodedSocialHistory.setSocialHistory(objObservation);
    objCodedSocialHistory.setEffectiveTime(objDate);
    objCodedSocialHistory.setQuantity(objQuantity);
    return objCodedSocialHistory; //Returns the CodedSocialHistory entry
  }

  /**
   * Checks if the {@link CodedSocialHistory} object is valid
   */
  public boolean validateEntry(CodedSocialHistory objCodedSocialHistory) throws Exception
  {
    boolean isValid = true;
    String validationResult = "";

    // Only the observation is checked here; the quantity check is left to itmQuantity and the date
    // check to the date mapper.
    if(objCodedSocialHistory.getSocialHistory() != null && objCodedSocialHistory.getSocialHistory().hasValue())
      lblObservation.removeStyleName("header6_invalid"); //Removes the class from the invalid group
    else
    {
      // setStyleName replaces every style name on the label, so any other style it had is dropped,
      // not just marked invalid.
      lblObservation.setStyleName("header6_invalid"); //Adds the class from the invalid group
      isValid = false;
    }

    if(!itmQuantity.isValid())
    {
      lblQuantity.setStyleName("header6_invalid"); //Adds the class from the invalid group
      isValid = false;
    }
    else
      lblQuantity.removeStyleName("header6_invalid"); //Removes the class from the invalid group 

    // Checks the raw text box, so text typed into the date box that is not a valid date is still
    // caught.
    if(!getDateTimeMapper().validateDate(datDate.getTextBox().getText(), false))
    {
      lblDate.setStyleName("header6_invalid"); //Adds the class from the invalid group
      // Only the date check adds a message; the observation and quantity failures just mark their
      // labels.
      validationResult += "&nbsp;&nbsp;&nbsp;* " + getLanguageProperties().getString("message.invalid.date") + "<br/>";
      isValid = false;
    }
    else
      lblDate.removeStyleName("header6_invalid"); //Removes the class from the invalid group 

    // Overwrites the previous message; an empty string clears messages left from an earlier
    // validation.
    htmlValidation.setHTML(validationResult);
    return isValid; //Returns if the CodedSocialHistory entry is valid	
  }

  /**
   * Clears all styles, because they are only needed during validation
   * @throws Exception
   */
  private void clearStyles() throws Exception
  {
    lblObservation.removeStyleName("header6_invalid");
    lblQuantity.removeStyleName("header6_invalid");
    lblDate.removeStyleName("header6_invalid");
  }

  /**
   * Adds a validated {@link CodedSocialHistory} object to the overview table, with the entered options.
   * @throws Exception
   */
  protected void addEntry(CodedSocialHistory objCodedSocialHistory, boolean bolIsUpdate, boolean bolIsEditable) throws Exception
  {
    if(bolIsUpdate) //If the entry is edited, then it's necessary to update the table with this entry
    {
      // The row keeps its ID on update, so the map entry under the same key is replaced, not
      // duplicated.
      objCodedSocialHistory.setId(objCodedSocialHistoryMap.get(strEditId).getId()); //Keeps the stored entry's id
      tblOverview.updateEntry(strEditId, getTableEntry(objCodedSocialHistory)); //Updates the one entry
      objCodedSocialHistoryMap.put(strEditId, objCodedSocialHistory); //Puts the updated {@link CodedSocialHistory} in the CodedSocialHistory entry map.
    }
    else //Normally no updates occur
    {
      String strId = tblOverview.addEntry(getTableEntry(objCodedSocialHistory), bolIsEditable); //Adds it to the table
      objCodedSocialHistoryMap.put(strId, objCodedSocialHistory); //Puts the CodedSocialHistory into the CodedSocialHistory entry map.
    }
  }

  /**
   * Loads the CodedSocialHistory entry into all the components, where it can be edited. But only if it exists.
   */
  protected boolean editEntry(String strId) throws Exception
  {
    // An unknown ID returns false and leaves the form as the caller left it, not in edit mode.
    CodedSocialHistory objCodedSocialHistory = objCodedSocialHistoryMap.get(strId);
    if(objCodedSocialHistory != null)
    {
     cbxObservation.setSelectedCustom(objCodedSocialHistory.getSocialHistory());
     itmQuantity.setValue(objCodedSocialHistory.getQuantity());
      datDate.setValue(objCodedSocialHistory.getEffectiveTime()); //Adds the effectiveTime value
      strEditId = strId; //Adds the edit ID value
    }
    else
      return false;

    return true;
  }

  /**
   * Removes a CodedSocialHistory entry from the overview table and hash map.
   */
  protected boolean removeEntry(String strId) throws Exception
  {
    // The map entry is removed only after the table confirms the row was removed; otherwise an
    // exception is thrown, so the two never drift apart.
    boolean bolRemoved = tblOverview.removeEntry(strId); //Removes it from the entry table
    if(bolRemoved) //Only if it's removed
    {
      objCodedSocialHistoryMap.remove(strId); //Removes it from the entry hash map
      // Removing the row in edit ends the edit, so the next add makes a new row.
      if (strId.equals(strEditId)) strEditId = "";
      changeSectionStatus(); //Changes the section's status
      return bolRemoved;
    }
    else
      throw new Exception("Couldn't delete entry with ID '"+strId+"'."); //Reports the error, because there was no entry with that ID
  }

  protected List<Entry> getEntryList() throws Exception
  {
    // A new list is returned, so changing it does not touch the map; HashMap gives no fixed order,
    // so entries need not come back in the order they were added.
    return new ArrayList<Entry>(objCodedSocialHistoryMap.values());
  }

  /**
   * Clears all components designated to receive CodedSocialHistory entry values.
   */
  public void clearComponents() throws Exception
  {
    //Clears the combo box of it's selected object, if there was one selected
    cbxObservation.getDataProvider().clearSelection();
    datDate.setValue(null); //Clears the date box
    itmQuantity.reset();
    htmlValidation.setHTML(""); //Clears the validation
    // Leaves edit mode, so the next Add appends a new row.
    strEditId = ""; //Clears the edit ID

    btnClear.setEnabled(true); //Enables the clear button
    btnAdd.setEnabled(true); //Enables the add button

    changeSectionStatus(); //Changes the status icon
    // Runs last, so labels marked invalid by an earlier validation lose that mark once the form is
    // empty.
    clearStyles(); //Clears the field's styles
  }

  /**
   * Clears the section's data list, the table and the map together, then empties the form, so no
   * stale row or edit ID survives.
   */
  public void reset() throws Exception
  {
    if(objSection.getEntryList() != null)
      objSection.getEntryList().clear();//Removes the CodedSocialHistory entries from the section
    tblOverview.clearTable();
    objCodedSocialHistoryMap.clear();//Removes the CodedSocialHistory entries from the hash map.
    clearComponents(); //Clears the input from all additional input components.	
  }

  /**
   * This method handles the events, which occur when one of the buttons, which are created by the entry table.
   */
  public void onClick(SpiritTooltipPushButton objPushButton) throws Exception
  {
    String strButtonAction = objPushButton.getAction(); //Gets the action of the button
    if(strButtonAction.equals("remove"))
      removeEntry(objPushButton.getId()); //The unique ID of the button
    else if(strButtonAction.equals("edit"))
    {
      // Clears first, so values and the edit ID from an entry edited earlier cannot mix with the
      // entry now loaded.
      clearComponents(); //Clears all components for a new entry or for an entry, that might already be edited.
      editEntry(objPushButton.getId());
    }
    else
      throw new Exception("Button action '"+strButtonAction+"' is not supported.");
  }

  public void onStatusContextSelect(String strItemValue)
  {
    new SpiritMessagePopup(true).showError("ContextMenu not supported for section '"+this.getClass().toString()+"'.");
  }

  /**
   * Counts only added rows; values typed into the form but not yet added do not count as content.
   */
  public boolean hasContent()
  {
    if(!objCodedSocialHistoryMap.isEmpty())
      return true;
    else
      return false;
  }

  /**
   * Unlike onLanguageChange, this does not pass the language to cbxObservation.
   */
  public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
  {
    itmQuantity.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
    tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
    changeLanguage(objLanguageProperties);
  }
  /**
   * Applies the new language to all components of the section.
   */
  public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
  {
    itmQuantity.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
    tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
    changeLanguage(objLanguageProperties);
    // Must run after changeLanguage, because it passes the label text already translated and
    // ending in the required flag.
    cbxObservation.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblObservation.getText());
  }

  /**
   * This method changes all labels with the new language
   */
  protected void changeLanguage(LanguageProperties objLanguageProperties)
  {
    super.changeLanguage(objLanguageProperties); //Sets the language properties of the super class

    //Sets the label texts
    lblObservation.setText(objLanguageProperties.getString(strLabelPrefix + "observation") + strRequiredFlag);
    // Overwrites the label text set in init with the translated "quantity" key plus the required
    // flag.
    lblQuantity.setText(objLanguageProperties.getString(strLabelPrefix + "quantity") + strRequiredFlag);
    lblDate.setText(objLanguageProperties.getString(strLabelPrefix + "date"));
    btnAdd.setText(objLanguageProperties.getString("button.add"));
    btnClear.setText(objLanguageProperties.getString("button.clear"));
  }
}
