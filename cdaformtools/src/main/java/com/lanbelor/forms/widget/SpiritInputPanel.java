package com.lanbelor.forms.widget;

import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * This class can be used to structure input fields where every input field has a clear description.
 */
public class SpiritInputPanel extends FlexTable
{
  /**
   * Constructor to create this component.
   */
  public SpiritInputPanel()
  {
    setStyleName("inputPanel");
  }
  
  /**
   * Constructor to create this component with a defined style class.
   * 
   * @param strStyle Defined style class for the inputPanel
   */
  public SpiritInputPanel(String strStyle)
  {
    setStyleName(strStyle);
  }

  /**
   * Encloses the input field with input description.
   * 
   * @param lblDescription Widget that will be shown as description
   * @param objInputField Widget that will be shown as field to set the data
   * @param intRowSpan Number of rows the input field spans
   * @throws Exception Thrown when an error occurs.
   */
  public void add(Widget lblDescription, Widget objInputField, int intRowSpan) throws Exception
  {    
    // Every call appends a new row below the existing ones: column 0 holds the description, column
    // 1 the field, and column 2 an empty placeholder styled "blank".
    int intRow = getRowCount();
    setWidget(intRow, 0, lblDescription);
    getCellFormatter().addStyleName(intRow, 0, "header6");
    setWidget(intRow, 1, objInputField);
    getCellFormatter().addStyleName(intRow, 1, "input");
    // Zero or negative spans, such as the -1 passed by the two-argument overload, keep the default
    // span of one row.
    if(intRowSpan > 0)
        getFlexCellFormatter().setRowSpan(intRow, 1, intRowSpan);
    setWidget(intRow, 2, new FlowPanel());
    getCellFormatter().addStyleName(intRow, 2, "blank");
  }
  
  /**
   * Encloses the input field with input description.
   * 
   * @param lblDescription Widget that will be shown as description
   * @param objInputField Widget that will be shown as field to set the data
   * @throws Exception Thrown when an error occurs.
   */
  public void add(Widget lblDescription, Widget objInputField) throws Exception
  {
    add(lblDescription, objInputField, -1);
  }
  
  /**
   * Adds a component to this panel.
   * 
   * @param objComponent Component to add to this inputPanel
   * @param intRowSpan Number of rows the component spans
   * @throws Exception Thrown when an error occurs.
   */
  public void add(Widget objComponent, int intRowSpan) throws Exception
  {    
    int intRow = getRowCount();
    setWidget(intRow, 0, objComponent);
    // The component takes the place of both the description and the input cell.
    getFlexCellFormatter().setColSpan(intRow, 0, 2);
    getCellFormatter().addStyleName(intRow, 0, "merged-input");
    if(intRowSpan > 0)
      getFlexCellFormatter().setRowSpan(intRow, 0, intRowSpan);
    // Cell 0 spans two columns, so the placeholder is cell 1 and the row stays three columns wide.
    setWidget(intRow, 1, new FlowPanel());
    getCellFormatter().addStyleName(intRow, 1, "blank");
  }
  
  /**
   * Centers a component in the inputPanel.
   * 
   * @param objComponent Component to add to the panel
   * @throws Exception Thrown when an error occurs.
   */
  public void addCenter(Widget objComponent) throws Exception
  {
    // Passing -1 keeps the default row span of one.
    add(objComponent, -1);
  }
  
  /**
   * Adds one empty line.
   * 
   * @throws Exception Thrown when an error occurs.
   */
  public void addEmptyLine() throws Exception
  {
    int intRow = getRowCount();
    setWidget(intRow, 0, new FlowPanel());
    getCellFormatter().addStyleName(intRow, 0, "emptyLine");
    // The empty line spans all three columns used by the other rows.
    getFlexCellFormatter().setColSpan(intRow, 0, 3);
  }
}
