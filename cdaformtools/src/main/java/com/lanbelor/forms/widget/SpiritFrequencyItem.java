package com.lanbelor.forms.widget;

import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Frequency;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.DateTimeMapper;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.NumericUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.language.client.listener.LanguageChangeListener;

import java.util.Date;

/**
 * Component to set the dosing frequency of a substance administration: how often per time unit
 * (e.g. 2 per day), the timing event (e.g. before breakfast) and the time of the first
 * administration. The component carries its own labels; their language keys are the ID of the
 * component, the ID plus ".event" and the ID plus ".startTime".
 */
public class SpiritFrequencyItem extends FlexTable implements LanguageChangeListener
{
  /** Unit selected by default: per day */
  private static String 							strDefaultUnit = "/d";
  /** Flag for a required field */
  private static String 							strRequiredFlag = " *";

  /** ID of the component, also the language key of its label */
  private String 									strId;
  /** Is <code>true</code> if the component is a required field */
  private boolean 								bolRequired;
  /** Mapper that formats the time of the first administration */
  private DateTimeMapper 							objDateTimeMapper;
  /** Label of the frequency */
  private Label 									lblFrequency;
  /** Textbox containing how often per time unit */
  private TextBox 								tbxValue;
  /** Combobox containing the time unit */
  private SValueSetComboConceptDescriptor 		cbxUnit;
  /** Label of the timing event */
  private Label 									lblEvent;
  /** Combobox containing the timing event */
  private SValueSetComboConceptDescriptor 		cbxEvent;
  /** Label of the time of the first administration */
  private Label 									lblStartTime;
  /** Date chooser for the time of the first administration */
  private DateBox 								datStartTime;

  /**
   * Constructor to create the component.
   * 
   * @param strId ID of the component, also the language key of its label
   * @param bolRequired <code>true</code> if the component is a required field and has to be set
   * @param objDateTimeMapper Mapper that formats the time of the first administration
   * @throws Exception Thrown when an error occurs.
   */
  public SpiritFrequencyItem(String strId, boolean bolRequired, DateTimeMapper objDateTimeMapper) throws Exception
  {
    setStyleName("frequencyItem");

    this.strId = strId;
    this.bolRequired = bolRequired;
    this.objDateTimeMapper = objDateTimeMapper;
    init();
  }

  /**
   * Method to create the GUI with its components.
   * 
   * @throws Exception Thrown when an error occurs.
   */
  private void init() throws Exception
  {
    // Labels start with their language key as text until the language callbacks translate them.
    lblFrequency = new Label(strId + (bolRequired ? strRequiredFlag : ""));
    tbxValue = ComponentUtilities.createTextBox("value", "textBox-value");
    // Only the frequency itself can be required; the timing event is always optional.
    cbxUnit = FormsComboBoxUtilities.getInstance().createPerTimeUnitsCombobox(bolRequired);

    lblEvent = new Label(strId + ".event");
    cbxEvent = FormsComboBoxUtilities.getInstance().createTimingEventCombobox(false);

    lblStartTime = new Label(strId + ".startTime");
    datStartTime = new DateBox();
    objDateTimeMapper.setDateTimeFormat(datStartTime);

    // Row 0 holds the frequency as value and unit, row 1 the timing event and row 2 the time of
    // the first administration; the fields of rows 1 and 2 span the value and the unit column.
    setWidget(0, 0, lblFrequency);
    setWidget(0, 1, tbxValue);
    setWidget(0, 2, cbxUnit);

    setWidget(1, 0, lblEvent);
    setWidget(1, 1, cbxEvent);
    getFlexCellFormatter().setColSpan(1, 1, 2);

    setWidget(2, 0, lblStartTime);
    setWidget(2, 1, datStartTime);
    getFlexCellFormatter().setColSpan(2, 1, 2);

    getCellFormatter().addStyleName(0, 0, "header6");
    getCellFormatter().addStyleName(1, 0, "header6");
    getCellFormatter().addStyleName(2, 0, "header6");
    getCellFormatter().addStyleName(0, 2, "comboBox-unit");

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
   * Sets the default values of the component: the unit per day.
   * 
   * @throws Exception Thrown when an error occurs.
   */
  public void setDefaultValues() throws Exception
  {
    cbxUnit.setSelected(strDefaultUnit);
  }

  /**
   * Gets the frequency set in the component.
   * 
   * @return Frequency of the component, or <code>null</code> if nothing is set
   * @throws Exception Thrown when an error occurs.
   */
  public Frequency getFrequency() throws Exception
  {
    Value objValue = getValue();
    ConceptDescriptor objEvent = cbxEvent.selectedCustom();
    Date datStart = datStartTime.getValue();

    // An empty component gives no frequency at all.
    if(objValue == null && objEvent == null && datStart == null)
      return null;

    Frequency objFrequency = new Frequency();
    objFrequency.setValue(objValue);
    objFrequency.setTimingEvent(objEvent);
    objFrequency.setStartTime(datStart);

    return objFrequency;
  }

  /**
   * Gets how often per time unit as value object.
   * 
   * @return Value with the number and the time unit, or <code>null</code> unless a valid number and
   *         a unit are set
   * @throws Exception Thrown when an error occurs.
   */
  private Value getValue() throws Exception
  {
    String strValue = tbxValue.getText().trim();
    ConceptDescriptor objUnit = cbxUnit.selectedCustom();

    // As in SpiritNumericItem, a number without unit or a text that is no number gives no value.
    if(strValue.equals("") || objUnit == null)
      return null;
    try
    {
      NumericUtilities.parseStringToFloat(strValue);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      return null;
    }

    // The number text is stored unchanged as both code and display, for example "2".
    ConceptDescriptor objVal = new ConceptDescriptor();
    objVal.setCode(strValue);
    objVal.setDisplay(strValue);

    Value objValue = new Value();
    objValue.setDataType("PQ"); // physical quantity data type
    objValue.setValue(objVal);
    objValue.setUnit(objUnit);

    return objValue;
  }

  /**
   * Sets the frequency of the component.
   * 
   * @param objFrequency Frequency to show
   * @throws Exception Thrown when an error occurs.
   */
  public void setFrequency(Frequency objFrequency) throws Exception
  {
    // A null frequency or a missing part leaves the matching fields untouched.
    if(objFrequency != null)
    {
      Value objValue = objFrequency.getValue();
      if(objValue != null)
      {
        tbxValue.setText(objValue.getValue() != null ? objValue.getValue().getDisplay() : "");
        cbxUnit.setSelected(objValue.getUnit() != null ? objValue.getUnit().getCode() : "");
      }

      if(objFrequency.getTimingEvent() != null)
        cbxEvent.setSelectedCustom(objFrequency.getTimingEvent());

      if(objFrequency.getStartTime() != null)
        datStartTime.setValue(objFrequency.getStartTime());
    }
  }

  /**
   * Builds the text of a frequency for the overview table, e.g. "2 /d, before breakfast,
   * 01.02.2020 08:00".
   * 
   * @param objFrequency Frequency to show
   * @return Text of the frequency; an empty text for <code>null</code>
   * @throws Exception Thrown when an error occurs.
   */
  public String getFrequencyToString(Frequency objFrequency) throws Exception
  {
    String strFrequency = "";
    if(objFrequency != null)
    {
      Value objValue = objFrequency.getValue();
      if(objValue != null && objValue.hasValue())
      {
        strFrequency += (objValue.getValue() != null ? objValue.getValue().getDisplay() + " " : "") +
                        (objValue.getUnit() != null ? objValue.getUnit().getDisplay() : "");
      }

      ConceptDescriptor objEvent = objFrequency.getTimingEvent();
      if(objEvent != null && objEvent.hasValue())
        strFrequency += (strFrequency.equals("") ? "" : ", ") + objEvent.getDisplay();

      if(objFrequency.getStartTime() != null)
        strFrequency += (strFrequency.equals("") ? "" : ", ") + objDateTimeMapper.formatDate(objFrequency.getStartTime());
    }
    return strFrequency;
  }

  /**
   * Resets all input fields of this component to the default values.
   * 
   * @throws Exception Thrown when an error occurs.
   */
  public void reset() throws Exception
  {
    tbxValue.setText("");
    cbxUnit.getDataProvider().clearSelection();
    cbxEvent.getDataProvider().clearSelection();
    datStartTime.setValue(null);

    setDefaultValues();
  }

  /**
   * Replaces the texts of the labels with the texts in the selected language.
   * 
   * @param objLanguageProperties Properties of the language
   */
  private void changeLanguage(LanguageProperties objLanguageProperties)
  {
    lblFrequency.setText(objLanguageProperties.getString(strId) + (bolRequired ? strRequiredFlag : ""));
    lblEvent.setText(objLanguageProperties.getString(strId + ".event"));
    lblStartTime.setText(objLanguageProperties.getString(strId + ".startTime"));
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
    // Only the labels; the comboboxes get the language on a later change, as in the sections.
    changeLanguage(objLanguageProperties);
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
    // The comboboxes take the translated label texts, so the labels are changed first.
    changeLanguage(objLanguageProperties);
    cbxUnit.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblFrequency.getText());
    cbxEvent.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblEvent.getText());
  }
}
