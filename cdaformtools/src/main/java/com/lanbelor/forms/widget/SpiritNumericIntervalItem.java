package com.lanbelor.forms.widget;

import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.TextBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.ValueInterval;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.NumericUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.language.client.listener.LanguageChangeListener;

/**
 * Component to set numeric items (interval values with units to the component).
 */
public class SpiritNumericIntervalItem extends FlexTable implements LanguageChangeListener
{
  /** ID of the component */
  private String 									strId;
  /** Textbox containing the low value */
  private TextBox 								tbxLowValue;
  /** Combobox containing the unit of the low value */
  private SValueSetComboConceptDescriptor 		cbxLowUnit;
  /** Textbox containing the high value */
  private TextBox 								tbxHighValue;
  /** Combobox containing the unit of the high value */
  private SValueSetComboConceptDescriptor 		cbxHighUnit;
  /** Is <code>true</code> if the component is a required field */
  private boolean 								bolRequired;

  /**
   * Constructor to create the component.
   * 
   * @param strId ID of the component
   * @throws Exception Thrown when an error occurs.
   */
  public SpiritNumericIntervalItem(String strId) throws Exception
  {
    setStyleName("numericItem");
    
    this.strId = strId;
    // Must be assigned before init(), which passes it to the unit comboboxes.
    bolRequired = false;
    init();
  }

  /**
   * Constructor to create the component.
   * 
   * @param strId ID of the component
   * @param bolRequired <code>true</code> if the component is a required field and has to be set
   * @throws Exception Thrown when an error occurs.
   */
  public SpiritNumericIntervalItem(String strId, boolean bolRequired) throws Exception
  {
    setStyleName("numericItem");
    
    this.strId = strId;
    // Must be assigned before init(), which passes it to the unit comboboxes.
    this.bolRequired = bolRequired;
    init();
  }

  /**
   * Method to reset all input fields and by every reset:
   * <ul>
   * <li>Textboxes will be cleared</li>
   * <li>Comboboxes will be reseted</li>
   * </ul>
   * @throws Exception Thrown when an error occurs.
   */
  public void reset() throws Exception
  {
    // Only the inputs are cleared; the required flag is kept.
    tbxLowValue.setText("");
    cbxLowUnit.getDataProvider().clearSelection();

    tbxHighValue.setText("");
    cbxHighUnit.getDataProvider().clearSelection();
  }

  /**
   * Method to create the GUI with its components an functions.
   * 
   * @throws Exception Thrown when an error occurs.
   */
  private void init() throws Exception
  {
    // creates a textbox for the range lowest value
    tbxLowValue = ComponentUtilities.createTextBox("value", "textBox-value");
    // creates a combobox for the range lowest value unit
    cbxLowUnit = createUnitCombobox(bolRequired);
    // creates a textbox for the range highest value
    tbxHighValue = ComponentUtilities.createTextBox("value", "textBox-value");
    // creates a combobox for the range highest value unit
    cbxHighUnit = createUnitCombobox(bolRequired);

    // Row 0 holds the low bound and row 1 the high bound, each with its value in column 0 and its
    // unit in column 1.
    setWidget(0, 0, tbxLowValue);
    setWidget(0, 1, cbxLowUnit);
    
    setWidget(1, 0, tbxHighValue);
    setWidget(1, 1, cbxHighUnit);
    
    getCellFormatter().addStyleName(0, 1, "comboBox-unit");
    getCellFormatter().addStyleName(1, 1, "comboBox-unit");
    
    try
    {
      // A failure to set the element ID is only logged, so construction still completes.
      getElement().setId(strId);
    }
    catch(Exception ex)
    {
    	ex.printStackTrace();
    }
  }

  /**
   * Creates one of the two unit comboboxes. Subclasses offer their own list of units; it runs from
   * the constructor, so it must not rely on fields of a subclass.
   * 
   * @param bolRequired <code>true</code> if the component is a required field
   * @return Combobox with the units of the component
   * @throws Exception Thrown when an error occurs.
   */
  protected SValueSetComboConceptDescriptor createUnitCombobox(boolean bolRequired) throws Exception
  {
    return FormsComboBoxUtilities.getInstance().createUnitsCombobox(bolRequired);
  }

  /**
   * Checks the content of the component, as validate() does.
   * 
   * @return <code>true</code> if the content of the fields is valid, otherwise <code>false</code>
   */
  public boolean isValid()
  {
    // An error during the check counts as invalid input, so the caller marks the field.
    try
    {
      return validate();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      return false;
    }
  }

  /**
   * Checks if every value-unit-matches (number and numerical unit) are right.
   * 
   * @return Is <code>true</code> if the content of the fields is valid.
   */
  public boolean validate() throws Exception
  {
    // checks if low and high value could be processed
    return validateLow() && validateHigh();
  }

  /**
   * Validates low value.
   * 
   * @return Returns <code>true</code> if everything is valid, otherwise <code>false</code>.
   * @throws Exception Thrown when an error occurs.
   */
  private boolean validateLow() throws Exception
  {
	// gets the value and unit low
    String strLowValue = tbxLowValue.getText();
    // The low value and the low unit must be set together. Only a component that is not required
    // may leave both empty.
    String strLowUnit = cbxLowUnit.selectedKey();

    // checks if the low value and low unit are set
    boolean bolLowValueSet = (strLowValue != null && !strLowValue.equals(""));
    boolean bolLowUnitSet = (strLowUnit != null && !strLowUnit.equals(""));

    // Only a non-empty low value is parsed. A value that fails to parse makes the low bound
    // invalid regardless of its unit.
    if(bolLowValueSet)
    {
      try
      {
        NumericUtilities.parseStringToFloat(strLowValue);
      }
      catch(Exception ex)
      {
    	ex.printStackTrace();
        return false;
      }
    }

    // checks if the fields has the right format
    if(bolRequired && bolLowValueSet && bolLowUnitSet)
      return true;
    else if((bolLowValueSet && bolLowUnitSet) || (!bolRequired && !bolLowValueSet && !bolLowUnitSet))
      return true;
    else
      return false;
  }

  /**
   * Validates high value.
   * 
   * @return Returns <code>true</code> if everything is valid, otherwise <code>false</code>.
   * @throws Exception Thrown when an error occurs.
   */
  private boolean validateHigh() throws Exception
  {
	// gets the low value and the high value with its unit
    String strLowValue = tbxLowValue.getText();
    String strHighValue = tbxHighValue.getText();
    String strHighUnit = cbxHighUnit.selectedKey();

    // checks if the high value and high unit are set
    boolean bolHighValueSet = (strHighValue != null && !strHighValue.equals(""));
    boolean bolHighUnitSet = (strHighUnit != null && !strHighUnit.equals(""));

    // The low text is parsed here as well, so a high value is rejected when the low text doesn't
    // parse or is greater. For example, low 5 with high 3 fails, while low 3 with high 3 passes.
    if(bolHighValueSet)
    {
      try
      {
        float fltLow = NumericUtilities.parseStringToFloat(strLowValue);
        float fltHigh = NumericUtilities.parseStringToFloat(strHighValue);

        // checks if the low value is not bigger than the high value
        if(fltLow > fltHigh)
          return false;
      }
      catch(Exception ex)
      {
    	ex.printStackTrace();
        return false;
      }
    }

    // checks if the fields has the right format
    if((bolHighValueSet && bolHighUnitSet) || (!bolHighValueSet && !bolHighUnitSet))
      return true;
    else
      return false;
  }
  
  /**
   * Gets the value from the component as value interval object.
   * 
   * @return ValueInterval object containing the low value with the low unit and the high value with the high unit
   * @throws Exception Thrown when an error occurs.
   */
  public ValueInterval getValueInterval() throws Exception
  {
    // Returns null rather than a partial interval when either bound fails validation.
    if(!validate())
      return null;

    // gets the value and unit low
    String strLowValue = tbxLowValue.getText().trim();
    String strLowUnit = cbxLowUnit.selectedKey();

    // gets the value and unit high
    String strHighValue = tbxHighValue.getText().trim();
    String strHighUnit = cbxHighUnit.selectedKey();

    // creates the value interval containing the low and high values of the component
    ValueInterval objValueInterval = new ValueInterval();
    // A bound with an empty value or unit becomes null rather than a Value.
    objValueInterval.setLow(getValue(strLowValue, strLowUnit));
    objValueInterval.setHigh(getValue(strHighValue, strHighUnit));

    return objValueInterval;
  }

  /**
   * Gets a value object of the component.
   * 
   * @param strValue Value that should be set
   * @param strUnit Unit for the value
   * @return Value containing the value and its corresponding unit.
   */
  private Value getValue(String strValue, String strUnit)
  {
	// only do methods if value and unit is set
    Value objValue = null;

    // A Value is built only when both the value and the unit are non-empty; otherwise null is
    // returned.
    if(strValue != null && !strValue.equals("") && 
       strUnit != null && !strUnit.equals(""))
    {
    	// gets the value code and display
      ConceptDescriptor objVal = new ConceptDescriptor();
      // The number text is stored unchanged as both code and display, for example "12.5".
      objVal.setCode(strValue);
      objVal.setDisplay(strValue);

      // gets the unit code and display
      ConceptDescriptor objUnit = new ConceptDescriptor();
      objUnit.setCode(strUnit);
      objUnit.setDisplay(strUnit);

      // assigns the value and unit to its corresponding datatype
      objValue = new Value();
      objValue.setDataType("PQ"); // physical quantity data type
      objValue.setValue(objVal);
      objValue.setUnit(objUnit);
    }

    return objValue;
  }

  /**
   * Sets the value interval of the component.
   * 
   * @param objValueInterval Interval containing the low value and the high value of the component
   * @throws Exception Thrown when an error occurs.
   */
  public void setValueInterval(ValueInterval objValueInterval) throws Exception
  {
	// checks if the value interval is set
    if(objValueInterval != null)
    {
    	// checks if the low value is set
      if(objValueInterval.getLow() != null)
      {
        // A null interval or a null bound leaves the matching fields untouched. The value's
        // display and the unit's code are read, matching getValue(), which stores the same text in
        // both; a missing part becomes an empty string.
        Value objValue = objValueInterval.getLow();

        // gets the value and unit of the low value
        String strValue = objValue.getValue() != null ? objValue.getValue().getDisplay() : "";
        String strUnit = objValue.getUnit() != null ? objValue.getUnit().getCode() : "";

        // sets the value and unit of the low value
        tbxLowValue.setText(strValue);
        cbxLowUnit.setSelected(strUnit);
      }
      
      // checks if the high value is set
      if(objValueInterval.getHigh() != null)
      {
        Value objValue = objValueInterval.getHigh();

        // gets the value and unit of the high value
        String strValue = objValue.getValue() != null ? objValue.getValue().getDisplay() : "";
        String strUnit = objValue.getUnit() != null ? objValue.getUnit().getCode() : "";

        // sets the value and unit of the high value
        tbxHighValue.setText(strValue);
        cbxHighUnit.setSelected(strUnit);
      }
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
    // Only the flag is stored. The unit comboboxes keep the required setting they were created
    // with in init().
    this.bolRequired = bolRequired; 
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
