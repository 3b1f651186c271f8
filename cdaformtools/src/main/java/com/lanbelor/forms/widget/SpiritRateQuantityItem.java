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
}
