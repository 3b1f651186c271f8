package com.lanbelor.forms.widget;

import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Widget;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.language.client.listener.LanguageChangeListener;

import java.util.List;

/**
 * Creates a component to present a list of entries in a table and interact with each entry.
 */
public class SpiritEntryTable extends FlexTable implements LanguageChangeListener
{
  private List<String> 			objHeaderList;
  /**
   * Source of row IDs. It is only ever incremented and never reset, even by clearTable(), so IDs
   * stay unique within this table and are not reused after rows are removed.
   */
  private int 					intCounter;
  private SpiritPushListener 	objListener;
  private int 					intColumnCount;
  private int 					intEditColumn;
  private int 					intRemoveColumn;
  
  /**
   * Creates an instance of this component.
   * 
   * @param objListener Listener that will be informed in the event that one of the buttons of a row will be clicked
   * @param objHeaderList Header of the table as list containing the title of the columns
   */
  public SpiritEntryTable(SpiritPushListener objListener, List<String> objHeaderList)
  {
    setStyleName("spiritEntryTable");
    
    this.objHeaderList = objHeaderList;
    intCounter = 0;
    this.objListener = objListener;
    
    // There is one data column per header title, followed directly by the edit and the remove
    // button columns. For example, three titles give data columns 0 to 2, edit column 3 and remove
    // column 4.
    intColumnCount = objHeaderList.size();
    
    intEditColumn = intColumnCount;
    intRemoveColumn = intEditColumn + 1;
    setHeader();
  }

  /**
   * Creates the header of the table.
   */
  private void setHeader()
  {
    // The header occupies row 0, so entries always start at row 1.
    int intColCount = objHeaderList.size();
    for(int intCol = 0; intCol < intColCount; intCol++)
    {
      setWidget(0, intCol, ComponentUtilities.createHeader4Label(objHeaderList.get(intCol)));
    }
    
    setText(0, intEditColumn, "");
    setText(0, intRemoveColumn, "");
  }
  
  /**
   * Adds a new entry for one row in the table.
   * 
   * @param objValueList List of columns and the value that will be inserted into these columns
   * @return ID of the new entry
   * @throws Exception Thrown in the event that an error will occur.
   */
  public String addEntry(List<String> objValueList) throws Exception
  {
    return addEntry(objValueList, true);
  }
 
  /**
   * Adds a new entry for one row in the table.
   * 
   * @param objValueList List of columns and the value that will be inserted into these columns
   * @param bolIsEditable Defines if the button to edit this entry will be visible
   * @return ID of the new entry
   * @throws Exception Thrown in the event that an error will occur.
   */
  public String addEntry(List<String> objValueList, boolean bolIsEditable) throws Exception
  {
    return addEntry(objValueList, bolIsEditable, true);
  }
  
  /**
   * Adds a new entry for one row in the table.
   * 
   * @param objValueList List of columns and the value that will be inserted into these columns
   * @param bolIsEditable Defines if the button to edit this entry will be visible
   * @param bolIsRemoveable Defines if the button to remove this entry will be visible
   * @return ID of the new entry
   * @throws Exception Thrown in the event that an error will occur.
   */
  public String addEntry(List<String> objValueList, boolean bolIsEditable, boolean bolIsRemoveable) throws Exception
  {
    // An entry must have exactly one value per header column. Both fewer and more values are
    // rejected.
    if(objValueList.size() != intColumnCount)
      throw new Exception("Column count '" + intColumnCount + 
                          "' for table is lower than values to add (count='" + 
                          objValueList.size() + "').");
    
    // The new entry is appended after the last existing row, which keeps the header in row 0.
    int intRow = getRowCount();
    for(int intCol = 0; intCol < intColumnCount; intCol++)
    {
      setText(intRow, intCol, objValueList.get(intCol));
      getCellFormatter().addStyleName(intRow, intCol, "entry");
    }
    
    // The ID is the decimal text of the counter before it is incremented, for example "0" for the
    // first entry. Both buttons carry this ID so the listener and the ID lookups can find the row.
    String strID = "" + intCounter++;
    SpiritTooltipPushButton btnEdit = new SpiritTooltipPushButton(strID, "edit", "button-edit",
                                                                  "edit", objListener);
    setWidget(intRow, intEditColumn, btnEdit);
    SpiritTooltipPushButton btnRemove = new SpiritTooltipPushButton(strID, "remove", "button-remove",
                                                                    "remove", objListener);
    setWidget(intRow, intRemoveColumn, btnRemove);
    
    // Both buttons are always created and only hidden, so ID lookups through either button column
    // still find rows that are not editable or removable.
    if(!bolIsEditable)
      btnEdit.setVisible(false);
    if(!bolIsRemoveable)
      btnRemove.setVisible(false);
    
    getCellFormatter().addStyleName(intRow, intEditColumn, "actionButton");
    getCellFormatter().addStyleName(intRow, intRemoveColumn, "actionButton");
    
    return strID;
  }
  
  /**
   * Removes a selected entry from the list.
   * 
   * @param intRow Row that is removed from the table
   * @return <code>true</code> if the row is removed successfully, otherwise <code>false</code>
   * @throws Exception Thrown in the event that an error will occur.
   */
  public boolean removeEntry(int intRow) throws Exception
  {
    // Indexes at or beyond the current row count are reported as false and nothing is removed.
    if(intRow < getRowCount())
    {
      removeRow(intRow);
      return true;
    }
    else
      return false;
  }
  
  /**
   * Removes a selected entry from the list.
   * 
   * @param strID ID of the entry that should be removed.
   * @return <code>true</code> if the row is removed successfully, otherwise <code>false</code>
   * @throws Exception Thrown in the event that an error will occur.
   */
  public boolean removeEntry(String strID) throws Exception
  {
    // The row is located through the ID of its remove button; -1 means no row has this ID.
    int intRow = getRowCount(intRemoveColumn, strID);
    if(intRow >= 0 && intRow < getRowCount())
    {
      removeRow(intRow);
      return true;
    }
    else
      return false;
  }
  
  /**
   * Checks if the row with a defined ID exists.
   * 
   * @param intColumn Column containing the ID
   * @param strID ID that should be compared
   * @return Returns -1 if the row does not exist, otherwise the row will be retuned where the ID exists.
   * @throws Exception Thrown in the event that an error will occur.
   */
  public int getRowCount(int intColumn, String strID) throws Exception
  {
    // Returns the index of the first row whose widget in the given column is a push button with
    // the given ID, or -1. Rows without a button in that column, such as the header, are skipped.
    int intRowCount = getRowCount();
    
    for(int intRow = 0; intRow < intRowCount; intRow++)
    {
      Widget objWidget = getWidget(intRow, intColumn);
      if(objWidget != null & objWidget instanceof SpiritTooltipPushButton)
      {
        SpiritTooltipPushButton btnPushButton = (SpiritTooltipPushButton)objWidget;
        if((btnPushButton != null) && 
           (btnPushButton.getId() != null) && 
           (btnPushButton.getId().equals(strID)))
          return intRow;
      }
    }
    
    return -1;
  }
  
  /**
   * Updates an entry in the list with new values.
   * 
   * @param strID Id of the entry in the list
   * @param objValueList List of values that will be added in the columns
   * @return <code>true</code> if the row is updated successfully, otherwise <code>false</code>
   * @throws Exception Thrown in the event that an error will occur.
   */
  public boolean updateEntry(String strID, List<String> objValueList) throws Exception
  {
    if(objValueList.size() != intColumnCount)
      throw new Exception("Column count '" + intColumnCount + 
                          "' for table is lower than values to update (count='" + 
                          objValueList.size() + "').");
    
    // The row is located through the edit button, which carries the same ID as the remove button
    // of that row.
    int intRow = getRowCount(intEditColumn, strID);
    if(intRow >= 0 && intRow < getRowCount())
    {
      // Only the data cells are rewritten. The buttons, their visibility and the cell styles stay
      // as they were.
      for(int intCol = 0; intCol < intColumnCount; intCol++)
      {
        setText(intRow, intCol, objValueList.get(intCol));
      }
      
      return true;
    }
    else
      return false;
  }
  
  /**
   * Removes all rows from the table except the header.
   * 
   * @throws Exception Thrown in the event that an error will occur.
   */
  public void clearTable() throws Exception
  {
    // Rows are removed from the bottom up so the remaining indexes don't shift during the loop.
    // The loop stops at 1 to keep the header row.
    for(int intRowCnt = getRowCount(); intRowCnt > 1; intRowCnt--)
      removeRow(intRowCnt -1);
  }
  
  /**
   * Identifies the row where the searched widget exists in a specified column.
   * 
   * @param objWidgetSearched Widget that is searched
   * @param intCol Column that is searched
   * @return Row where the widget exists, otherwise -1.
   */
  public int getWidgetRow(Widget objWidgetSearched, int intCol)
  {
    // Returns the first row where the widget in the given column equals the searched widget.
    int intRowCnt = getRowCount();
    
    Widget objWidget;
    for(int intRow = 0; intRow < intRowCnt; intRow++)
    {
      objWidget = getWidget(intRow, intCol);
      if(objWidget != null && objWidget.equals(objWidgetSearched))
        return intRow;
    }
    
    return -1;
  }

  /**
   * Identifies the row where the searched widget exists in any column.
   * 
   * @param objWidgetSearched Widget that is searched
   * @return Row where the widget exists, otherwise -1.
   */
  public int getWidgetRow(Widget objWidgetSearched)
  {
    int intRowCnt = getRowCount();
    
    Widget objWidget;
    // The cell count is read for each row because FlexTable rows can have different lengths.
    for(int intRow = 0; intRow < intRowCnt; intRow++)
      for(int col = 0; col < getCellCount(intRow); col++) 
    {
      objWidget = getWidget(intRow, col);
      if(objWidget != null && objWidget.equals(objWidgetSearched))
        return intRow;
    }
    
    return -1;
  }

  /**
   * Method that is executed when the language is initial set.
   * 
   * @param selectedLanguageCode ISO language code that is selected
   * @param direction Writing direction of the language
   * @param languageProperties Properties of the language
   */
  public void onLanguageInitialRecieve(String selectedLanguageCode, HasDirection.Direction direction, 
                                       LanguageProperties languageProperties)
  {
    changeLanguage(languageProperties);
  }

  /**
   * Method that is executed when the language is changed.
   * 
   * @param selectedLanguageCode ISO language code that is selected
   * @param direction Writing direction of the language
   * @param languageProperties Properties of the language
   */
  public void onLanguageChange(String selectedLanguageCode, HasDirection.Direction direction, 
                               LanguageProperties languageProperties)
  {
    changeLanguage(languageProperties);
  }

  /**
   * Method to replace all texts with the texts in the selected language.
   * 
   * @param language Properties with all texts in the selected language
   */
  private void changeLanguage(LanguageProperties language)
  {    
    // Each header title is used as a key into the language properties. Only the header cells are
    // replaced; the button cells and the entry rows are left alone.
    int intColCount = objHeaderList.size();
    for(int intCol = 0; intCol < intColCount; intCol++)
    {
      setWidget(0, intCol, ComponentUtilities.createHeader4Label(language.getString(objHeaderList.get(intCol))));
    }
  }
}
