package com.lanbelor.forms.widget;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.TextBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.forms.listener.SpiritItemListener;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.NumericUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.language.client.listener.LanguageChangeListener;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderSelectionListenerValueSetCustom;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

/**
 * Component to set numeric items (value combined with a unit to the component).
 */
public class SpiritNumericItem extends FlexTable implements LanguageChangeListener
{
  /** Id of the component */
  private String 									strId;
  /** Textbox containing the value of the component */
  private TextBox 								tbxValue;
  /** Combobox containing the units of the component */
  private SValueSetComboConceptDescriptor 		cbxUnit;
  /** Is set to <code>true</code> if the component is a required field */
  private boolean 								bolRequired;
  /** Is set to <code>true</code> if the input is valid */
  private boolean 								bolIsValid;

  /**
   * Constructor to create this component
   * 
   * @param strId ID of the component
   * @throws Exception Thrown when an error occurs.
   */
  public SpiritNumericItem(String strId) throws Exception
  {
    setStyleName("numericItem");
    
    this.strId = strId;
    bolRequired = false;
    // Starts as valid so that isValid() returns true before any check has run.
    bolIsValid = true;
    init(SchemeSetDefinition.Units);
  }

  /**
   * Constructor to create this component.
   * 
   * @param strId ID of the component
   * @param bolRequired if <code>true</code> the component is a required field and has to be set
   * @throws Exception Thrown when an error occurs.
   */
  public SpiritNumericItem(String strId, boolean bolRequired) throws Exception
  {
    setStyleName("numericItem");
    
    this.strId = strId;
    // Must be assigned before init(), which passes it to the combobox factory.
    this.bolRequired = bolRequired;
    bolIsValid = true;
    init(SchemeSetDefinition.Units);
  }
  
  /**
   * Constructor to create this component with a defined combobox field.
   * 
   * @param strId ID of the component
   * @param bolRequired if <code>true</code> the component is a required field and has to be set
   * @param objSchemeSetDefinition Definition of the scheme set for the combobox - e.g. units
   * @throws Exception Thrown when an error occurs.
   */
  public SpiritNumericItem(String strId, boolean bolRequired, SchemeSetDefinition objSchemeSetDefinition) throws Exception
  {
    setStyleName("value-unit");
    
    this.strId = strId;
    this.bolRequired = bolRequired;
    bolIsValid = true;
    init(objSchemeSetDefinition);
  }
  
  /**
   * Method to create the GUI with its components an functions.
   * 
   * @param objSchemeSetDefinition Definition of the combobox
   * @throws Exception Thrown when an error occurs.
   */
  private void init(SchemeSetDefinition objSchemeSetDefinition) throws Exception
  {
    // creates a textbox for the numerical values
    tbxValue = ComponentUtilities.createTextBox("value", "textBox-value");
    // creates a combobox for the numerical units
    cbxUnit = FormsComboBoxUtilities.getInstance().createCombobox(objSchemeSetDefinition, bolRequired);
      
    // The value goes in column 0 and its unit in column 1 of a single row.
    setWidget(0, 0, tbxValue);
    setWidget(0, 1, cbxUnit);
    
    getCellFormatter().addStyleName(0, 1, "comboBox-unit");
    
    try
    {
      getElement().setId(strId);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Add a listener to the component which checks if the content of the component has changed. 
   * This info informs the listener <code>objListener</code>.
   * 
   * @param objListener Listener that will be informed in case a field was change
   */
  public void setItemChangeListener(final SpiritItemListener objListener)
  {
    // Each call registers additional handlers on the text box and the combobox. The listener
    // receives true when a non-empty value and a unit are both present; the value is not parsed
    // here.
    tbxValue.addChangeHandler(new ChangeHandler()
    {
      public void onChange(ChangeEvent event)
      {
        try
        {
          // gets the value of the value textbox
          String strValue = tbxValue.getText().trim();
          // gets the units of the cbxUnit combobox
          Code objUnit = cbxUnit.getDataProvider().selected();

          if((strValue != null && !strValue.equals("")) && (objUnit != null))
            objListener.onItemChange(true);
          else
            objListener.onItemChange(false);
        }
        catch(Exception ex)
        {
        	// an error occurred
          ex.printStackTrace();
          // Errors are shown in a popup instead of propagating out of the event handler. Here
          // this.getClass() names the anonymous handler class, not this component.
          new SpiritMessagePopup(true).showError("Error in component '" + this.getClass().toString() + "'!",
                                                 SpiritMessagePopup.convertStackTraceToString(ex));
        }
      }
    });

    // adds a selection listener by creating a custom data provider selection listener to the combobox
    cbxUnit.getDataProvider()
      .addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>()
    {
      @Override
      public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp,
                                   Code newSelected, Code oldSelected,
                                   String newDisplay, boolean changedExternal)
      {

        try
        {
          // gets the value
          String strValue = tbxValue.getText().trim();

          // The unit is taken from newSelected in the event, while the value is read from the text
          // box.
          if((strValue != null && !strValue.equals("")) && (newSelected != null))
            objListener.onItemChange(true);
          else
            objListener.onItemChange(false);
        }
        catch(Exception ex)
        {
            // sets the error information of the error to the error popup
          ex.printStackTrace();
          new SpiritMessagePopup(true).showError("Error in component '" + this.getClass().toString() + "'!",
                                                 SpiritMessagePopup.convertStackTraceToString(ex));
        }
      }
    });
  }

  /**
   * Sets the unit of the component to a defined unit.
   * 
   * @param strUnit Unit that should be set
   * @throws Exception Thrown when an error occurs.
   */
  public void setUnit(String strUnit) throws Exception 
  {
    cbxUnit.setSelected(strUnit);
  }
  
  /**
   * Resets the fields of this component.
   * The value and combobox fields will be empty.
   * 
   * @throws Exception Thrown when an error occurs.
   */
  public void reset() throws Exception
  {
    tbxValue.setText("");
    cbxUnit.getDataProvider().clearSelection();
    cbxUnit.setRefreshOnFocus();
    // A failed earlier check does not persist after the fields are cleared.
    bolIsValid = true;
  }
  
  /**
   * Enables or disables the items of this component.
   * 
   * @param bolEnabled if <code>true</code> every item is enabled, otherwise the item will be set disabled
   */
  public void setEnabled(boolean bolEnabled)
  {
    tbxValue.setEnabled(bolEnabled);
    cbxUnit.setEnabled(bolEnabled);
  }
  
  /**
   * Checks if the component contains a numeric value together with a unit.
   * 
   * @return true if both a valid numeric value and a unit are set, false otherwise.
   */
  public boolean hasContent()
  {
    // Returns true only for a parsable value together with a unit. As a side effect, bolIsValid is
    // set then, and cleared when the value doesn't parse or has no unit. A unit without a value, or
    // both fields empty, returns false and leaves the flag as it was.
    String strValue = tbxValue.getText();
    String strUnit = cbxUnit.selectedKey();

    // checks if the value and unit is set
    boolean bolValueSet = (strValue != null && !strValue.trim().equals(""));
    boolean bolUnitSet = (strUnit != null && !strUnit.equals(""));

    if(bolValueSet)
    {
      try
      {
        // parses the value string to a float
        NumericUtilities.parseStringToFloat(strValue);
      }
      catch(Exception ex)
      {
    	// something went wrong by parsing the string to float
        ex.printStackTrace();
        bolIsValid = false;
        return bolIsValid;
      }
    }

    if(bolValueSet && bolUnitSet)
    {
      bolIsValid = true;
      return true;
    }
    else if(bolValueSet && !bolUnitSet)
      bolIsValid = false;
    
    return false;
  }
  
  /**
   * Gets a value object of the component.
   * 
   * @return Value of the component
   * @throws Exception Thrown when an error occurs.
   */
  public Value getValue() throws Exception
  {
    // Returns null unless hasContent() passes, and that check may also clear bolIsValid.
    if(!hasContent())
      return null;

    // gets the value
    String strValue = tbxValue.getText().trim();
    // gets the unit
    String strUnit = cbxUnit.selectedKey();

    // creates a concept descriptor object for this value
    ConceptDescriptor objVal = new ConceptDescriptor();
    // The trimmed number text is stored unchanged as both code and display, for example "12.5".
    objVal.setCode(strValue);
    objVal.setDisplay(strValue);

    // creates a concept descriptor object for the unit of the value
    ConceptDescriptor objUnit = new ConceptDescriptor();
    objUnit.setCode(strUnit);
    objUnit.setDisplay(strUnit);

    // creates a value object with its data type, the value object and the unit object
    Value objValue = new Value();
    objValue.setDataType("PQ"); // physical quantity data type
    objValue.setValue(objVal);
    objValue.setUnit(objUnit);

    return objValue;
  }

  /**
   * Sets the value of the component with a defined value object.
   * 
   * @param objValue Object containing the value and a unit.
   * @throws Exception Thrown when an error occurs.
   */
  public void setValue(Value objValue) throws Exception
  {
    if(objValue != null)
    {
      // A null value leaves both fields untouched, and a missing part becomes an empty string.
      String strValue = objValue.getValue() != null ? objValue.getValue().getDisplay() : "";
      String strUnit = objValue.getUnit() != null ? objValue.getUnit().getCode() : "";

      tbxValue.setText(strValue);
      cbxUnit.setSelected(strUnit);      
    }
  }
  
  /**
   * Validate the value of this component.
   * If the component <code>bolRequired</code> is <code>true</code>) then the value field has to be set.
   * 
   * @return Returns <code>true</code> if the content is a valid input, otherwise <code>false</code>.
   */
  public boolean validate()
  {
    // Without a number and unit that getValue() can return, a required component fails, and so
    // does an optional one whose value field holds text (a bad number, or one without a unit).
    // This result overwrites whatever hasContent() set.
    if(!hasContent() && (bolRequired || !tbxValue.getText().trim().equals("")))
    {
      bolIsValid = false;
      return false;
    }
    else
    {
      bolIsValid = true;
      return true;
    }
  }
  
  /**
   *	Checks if component is a required field. 
   *
   *	@return boolean true if the component is a required field, false otherwise. 
   */
  public boolean isRequired()
  {
    return bolRequired;
  }

  /**
   *	Sets the component to a required field if bolRequired is true.
   *
   *	@param bolRequired boolean value defining if the component listener will be a required field.
   */
  public void setRequired(boolean bolRequired)
  {
    this.bolRequired = bolRequired; 
  }
  
  /**
   * Returns the component combobox widget to perform modifications on the unit combobox.
   * 
   * @return The widget of the unit combobox.
   */
  public SValueSetComboConceptDescriptor getUnitCombobox()
  {
    // Returns the same combobox instance this component uses, so any changes to it apply here too.
    return cbxUnit;
  }
  
  /**
   * Returns the valid flag to check if input was a valid one.
   * 
   * @return A boolean flag which is <code>true</code> if the content is valid, otherwise <code>false</code>
   */
  public boolean isValid()
  {
    // Reflects the last call to reset(), hasContent(), getValue() or validate(). It is not
    // recomputed here.
    return bolIsValid;
  }
  
  /**
   * Method that is executed when the language is initial set.
   * 
   * @param strSelectedLanguage ISO language code that is selected
   * @param objDirection Writing direction of the language
   * @param objLanguageProperties Properties of the language
   */
  public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
  {
    // nothing to do
  }

  /**
   * Method that is executed when the language is changed.
   * 
   * @param strSelectedLanguage ISO language code that is selected
   * @param objDirection Writing direction of the language
   * @param objLanguageProperties Properties of the language
   */
  public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
  {
    // nothing to do
  }
}
