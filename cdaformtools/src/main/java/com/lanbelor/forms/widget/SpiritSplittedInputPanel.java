package com.lanbelor.forms.widget;

import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Widget;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Input panel with two columns, where every input field has a clear description. The left and the
 * right column are filled independently from top to bottom; full-width components can be placed
 * between them.
 */
public class SpiritSplittedInputPanel extends FlexTable
{
  /** Column of the description in the left half */
  private static final int 			LEFT_COLUMN = 0;
  /** Column of the description in the right half */
  private static final int 			RIGHT_COLUMN = 2;
  /** Number of columns: description and field of each half */
  private static final int 			COLUMN_COUNT = 4;

  /** Next free row of the left column */
  private int 						intLeftRow;
  /** Next free row of the right column */
  private int 						intRightRow;
  /**
   * Layout slots (row, column) that are taken by a cell spanning from above or from the left. A
   * FlexTable counts the cells of a row without these slots, see getCellIndex().
   */
  private List<boolean[]> 			objCoveredSlots;

  /**
   * Constructor to create this component.
   */
  public SpiritSplittedInputPanel()
  {
    setStyleName("splittedInputPanel");

    intLeftRow = 0;
    intRightRow = 0;
    objCoveredSlots = new ArrayList<boolean[]>();
  }

  /**
   * Adds an input field with its description to the left column.
   * 
   * @param lblDescription Widget that will be shown as description
   * @param objInputField Widget that will be shown as field to set the data
   * @throws Exception Thrown when an error occurs.
   */
  public void addLeft(Widget lblDescription, Widget objInputField) throws Exception
  {
    addLeft(lblDescription, objInputField, 1);
  }

  /**
   * Adds an input field with its description to the left column.
   * 
   * @param lblDescription Widget that will be shown as description
   * @param objInputField Widget that will be shown as field to set the data
   * @param intRowSpan Number of rows the input field spans
   * @throws Exception Thrown when an error occurs.
   */
  public void addLeft(Widget lblDescription, Widget objInputField, int intRowSpan) throws Exception
  {
    intLeftRow = addField(intLeftRow, LEFT_COLUMN, lblDescription, objInputField, intRowSpan);
  }

  /**
   * Adds a component to the left column; it takes the place of both the description and the field.
   * 
   * @param objComponent Component to add
   * @throws Exception Thrown when an error occurs.
   */
  public void addLeft(Widget objComponent) throws Exception
  {
    placeWidget(intLeftRow, LEFT_COLUMN, objComponent, 2, 1, "merged-input");
    intLeftRow++;
  }

  /**
   * Adds an input field with its description to the right column.
   * 
   * @param lblDescription Widget that will be shown as description
   * @param objInputField Widget that will be shown as field to set the data
   * @throws Exception Thrown when an error occurs.
   */
  public void addRight(Widget lblDescription, Widget objInputField) throws Exception
  {
    addRight(lblDescription, objInputField, 1);
  }

  /**
   * Adds an input field with its description to the right column.
   * 
   * @param lblDescription Widget that will be shown as description
   * @param objInputField Widget that will be shown as field to set the data
   * @param intRowSpan Number of rows the input field spans
   * @throws Exception Thrown when an error occurs.
   */
  public void addRight(Widget lblDescription, Widget objInputField, int intRowSpan) throws Exception
  {
    intRightRow = addField(intRightRow, RIGHT_COLUMN, lblDescription, objInputField, intRowSpan);
  }

  /**
   * Adds an input field with its description to the right column.
   * 
   * @param intRowSpan Number of rows the input field spans
   * @param lblDescription Widget that will be shown as description
   * @param objInputField Widget that will be shown as field to set the data
   * @throws Exception Thrown when an error occurs.
   */
  public void addRight(int intRowSpan, Widget lblDescription, Widget objInputField) throws Exception
  {
    addRight(lblDescription, objInputField, intRowSpan);
  }

  /**
   * Adds a component to the right column; it takes the place of both the description and the
   * field.
   * 
   * @param objComponent Component to add
   * @throws Exception Thrown when an error occurs.
   */
  public void addRight(Widget objComponent) throws Exception
  {
    placeWidget(intRightRow, RIGHT_COLUMN, objComponent, 2, 1, "merged-input");
    intRightRow++;
  }

  /**
   * Adds a component over the full width, below everything added so far in either column. Both
   * columns continue below it.
   * 
   * @param objComponent Component to add
   * @throws Exception Thrown when an error occurs.
   */
  public void addCenter(Widget objComponent) throws Exception
  {
    int intRow = Math.max(intLeftRow, intRightRow);
    placeWidget(intRow, LEFT_COLUMN, objComponent, COLUMN_COUNT, 1, "center-input");
    intLeftRow = intRow + 1;
    intRightRow = intRow + 1;
  }

  /**
   * Places a description and its field in one column.
   * 
   * @param intRow Row to place them in
   * @param intColumn Column of the description
   * @param lblDescription Widget that will be shown as description
   * @param objInputField Widget that will be shown as field to set the data
   * @param intRowSpan Number of rows the input field spans; zero or less counts as one
   * @return The next free row of the column
   */
  private int addField(int intRow, int intColumn, Widget lblDescription, Widget objInputField, int intRowSpan)
  {
    int intSpan = intRowSpan > 1 ? intRowSpan : 1;
    placeWidget(intRow, intColumn, lblDescription, 1, 1, "header6");
    placeWidget(intRow, intColumn + 1, objInputField, 1, intSpan, "input");
    return intRow + intSpan;
  }

  /**
   * Puts a widget into a layout slot and lets its cell span further slots.
   * 
   * @param intRow Row of the slot
   * @param intColumn Column of the slot
   * @param objWidget Widget to place
   * @param intColSpan Number of columns the cell spans
   * @param intRowSpan Number of rows the cell spans
   * @param strStyle Style of the cell
   */
  private void placeWidget(int intRow, int intColumn, Widget objWidget, int intColSpan, int intRowSpan, String strStyle)
  {
    int intCell = getCellIndex(intRow, intColumn);
    setWidget(intRow, intCell, objWidget);
    getCellFormatter().addStyleName(intRow, intCell, strStyle);
    // Cells of one half are marked as such; a full-width cell belongs to neither.
    if(intColSpan < COLUMN_COUNT)
      getCellFormatter().addStyleName(intRow, intCell, intColumn < RIGHT_COLUMN ? "left" : "right");

    if(intColSpan > 1)
      getFlexCellFormatter().setColSpan(intRow, intCell, intColSpan);
    if(intRowSpan > 1)
      getFlexCellFormatter().setRowSpan(intRow, intCell, intRowSpan);

    // Every other slot under the cell is marked as covered.
    for(int intR = intRow; intR < intRow + intRowSpan; intR++)
      for(int intC = intColumn; intC < intColumn + intColSpan; intC++)
        if(intR != intRow || intC != intColumn)
          coverSlot(intR, intC);
  }

  /**
   * Marks a layout slot as covered by a spanning cell.
   * 
   * @param intRow Row of the slot
   * @param intColumn Column of the slot
   */
  private void coverSlot(int intRow, int intColumn)
  {
    // When a later slot of the row was filled first, an empty cell was created for this slot; it
    // has to go, or it would push the cells behind it one column to the right.
    int intCell = getCellIndex(intRow, intColumn);
    if(intRow < getRowCount() && intCell < getCellCount(intRow))
      removeCell(intRow, intCell);

    while(objCoveredSlots.size() <= intRow)
      objCoveredSlots.add(new boolean[COLUMN_COUNT]);
    objCoveredSlots.get(intRow)[intColumn] = true;
  }

  /**
   * Gets the index of the table cell that belongs to a layout slot.
   * 
   * @param intRow Row of the slot
   * @param intColumn Column of the slot
   * @return Index of the cell in the row
   */
  private int getCellIndex(int intRow, int intColumn)
  {
    // Slots before the column that are covered by a spanning cell have no cell of their own.
    int intCell = intColumn;
    if(intRow < objCoveredSlots.size())
    {
      boolean[] bolCovered = objCoveredSlots.get(intRow);
      for(int intC = 0; intC < intColumn; intC++)
        if(bolCovered[intC])
          intCell--;
    }
    return intCell;
  }

  /**
   * Replaces the texts of the panel with the texts in the selected language. The panel itself has
   * no texts; subclasses with labels relabel them here.
   * 
   * @param strSelectedLanguage ISO language code that is selected
   * @param objDirection Writing direction of the language
   * @param objLanguageProperties Properties of the language
   */
  protected void changeLanguage(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
  {
    // nothing to do
  }
}
