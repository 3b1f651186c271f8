package com.lanbelor.forms.widget;

import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;

/**
 * Component to set the rate of a substance administration as an interval (low and high value with
 * their units), with the units offered for a rate quantity.
 */
public class SpiritRateQuantityItem extends SpiritNumericIntervalItem
{
  /**
   * Constructor to create the component.
   * 
   * @param strId ID of the component
   * @throws Exception Thrown when an error occurs.
   */
  public SpiritRateQuantityItem(String strId) throws Exception
  {
    super(strId);
  }

  /**
   * Creates a combobox with the rate quantity units.
   * 
   * @param bolRequired <code>true</code> if the component is a required field
   * @return Combobox with the rate quantity units
   * @throws Exception Thrown when an error occurs.
   */
  @Override
  protected SValueSetComboConceptDescriptor createUnitCombobox(boolean bolRequired) throws Exception
  {
    return FormsComboBoxUtilities.getInstance().createRateQuantityUnitsCombobox(bolRequired);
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
}
