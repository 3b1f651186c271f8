package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.MedicalPerson;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.EDDObservation;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.forms.constant.EnumSectionStatus;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.utilities.SectionConfigUtilities;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.forms.widget.SpiritNumericItem;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderSelectionListenerValueSetCustom;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * GUI representation of an Estimated Date of Delivery. This component is able
 * to handle either a single EDD or a list of EDD's.
 *
 */
public class EstimatedDeliveryDateSection extends EntrySection<EDDObservation> implements
        SpiritPushListener {
  public Logger logger = Logger.getLogger(getClass().toString());
  /**
   * The prefix for the section between the language file.
   */
  private static String strLabelPrefix = "section.edd.";

  /**
   * Whether this section shows a list of entries rather than a single entry.
   */
  private boolean bolIsMulti;

  /**
   * A reference to the user interface table showing the EDD's added by the
   * author.
   */
  private SpiritEntryTable tblOverview;

  /**
   * A map to add the values written inside the components. This will be
   * displayed inside the table.
   */
  private HashMap<String, EDDObservation> objEstimatedDeliveryMap;

  /**
   * The label for the estimated method of delivery.
   */
  private Label lblEstimationMethod;

  /**
   * The combo-box with all estimated method of deliveries.
   */
  private SValueSetComboConceptDescriptor cbxEstimationMethod;

  /**
   * The label for the estimated date of delivery.
   */
  private Label lblEstimatedDate;

  /**
   * The expected date of delivery manually entered by the author.
   */
  private DateBox datEstimatedDate;

  /**
   * The label for the event that determines the EDD.
   */
  private Label lblDerivedEvent;

  /**
   * The combo-box with all items that can determine an estimated method of
   * delivery.
   */
  private SValueSetComboConceptDescriptor cbxDerivedEvent;

  /**
   * The label for the value of the event that determines the EDD.
   */
  private Label lblDerivedValue;

  /**
   * A panel containing a component to manually enter the value determining the
   * EDD.
   */
  private VerticalPanel pnlDerivedValue;

  /**
   * The date that determines the EDD (if the selected item from the
   * combo-box was "date" based).
   */
  private DateBox datDate;

  /**
   * The numeration that determines the EDD item (if the selected item from the
   * combo-box was "gestational age" based).
   */
  private SpiritNumericItem itmNumeration;

  /**
   * The text field that is only filled out if there is a validation error.
   */
  private HTML htmlValidation;

  /**
   * The button to add a new EDD to the list.
   */
  private Button btnAdd;

  /**
   * The button to clear all components.
   */
  private Button btnClear;

  /**
   * The table ID of the entry currently being edited, empty if none.
   */
  private String strEditId;

  /**
   * The description added to those labels belonging to components set as
   * required for validation.
   */
  private static String strRequiredFlag = " *";

  /**
   * Do not use.
   *
   * @param bolRequiredSection Flag if this is required or not
   * @param bolMulti           If this section view allows more than one entry
   * @throws Exception If anything bad occurs
   */
  @Deprecated
  public EstimatedDeliveryDateSection(boolean bolRequiredSection,
                                      boolean bolMulti
  ) throws Exception {
    // Starts from an empty data section, so the mode comes only from bolMulti and no entries are
    // loaded.
    super("section.estimated.delivery.date", bolRequiredSection, new com.lanbelor.cda.base.data.section.EstimatedDeliveryDateSection());
    objEstimatedDeliveryMap = new HashMap<String, EDDObservation>();
    // Kept as an empty string rather than null, so "no entry being edited" is always tested with
    // equals("").
    strEditId = "";

    bolIsMulti = bolMulti;
    init();

    initSectionStatus();
  }

  /**
   * Do not use.
   *
   * @param bolRequiredSection               Flag if this is required or not
   * @param objEstimatedDeliveryDateSection The entries that will be displayed inside this view
   * @throws Exception If anything bad occurs
   */
  @Deprecated
  public EstimatedDeliveryDateSection(boolean bolRequiredSection,
                                      com.lanbelor.cda.base.data.section.EstimatedDeliveryDateSection objEstimatedDeliveryDateSection
  ) throws Exception {
    super("section.estimated.delivery.date", bolRequiredSection, objEstimatedDeliveryDateSection);
    objEstimatedDeliveryMap = new HashMap<String, EDDObservation>();
    strEditId = "";
    List<EDDObservation> objEstimatedDeliveryList = objEstimatedDeliveryDateSection.getEntryList();
    // Same rule as the main constructor: more than one stored entry switches to multi mode,
    // otherwise the single form is used.
    if (objEstimatedDeliveryList != null && objEstimatedDeliveryList.size() > 1) {
      bolIsMulti = true;
    } else {
      bolIsMulti = false;
    }
    init();

    setSectionEntries(objEstimatedDeliveryDateSection.getEntryList());

    initSectionStatus();
  }

  /**
   * The constructor for the EDD component.
   *
   * @param strTitle     The name of this component as referenced in the resource bundle
   * @param bolIsRequiredSection  Flag that tells if this section should be mandatory
   * @param bolMulti     Flag if this component is built to display a list of existing
   *                     EDD's
   * @param objSection   The section containing the object(s) to display within
   *                     this component
   * @throws Exception If anything bad occurs
   */
  public EstimatedDeliveryDateSection(String strTitle,
                                      boolean bolIsRequiredSection,
                                      boolean bolMulti,
                                      com.lanbelor.cda.base.data.section.base.EntrySection<EDDObservation> objSection) throws Exception {
    super(strTitle, bolIsRequiredSection, objSection);
    objEstimatedDeliveryMap = new HashMap<String, EDDObservation>();
    strEditId = "";
    List<EDDObservation> objEstimatedDeliveryList = objSection.getEntryList();
    // Multi mode is chosen when bolMulti asks for it or the stored section already holds more than
    // one entry, so otherwise a section loaded with zero or one entry is shown as a single-entry
    // form. This must be decided before init(), which builds the table and the add button only in
    // multi mode.
    if (bolMulti || (objEstimatedDeliveryList != null && objEstimatedDeliveryList.size() > 1)) {
      bolIsMulti = true;
    } else {
      bolIsMulti = false;
    }
    init();

    // Must run after init(), because it writes into the table or the form fields that init()
    // creates.
    setSectionEntries(objSection.getEntryList());

    initSectionStatus();
  }

  /**
   * Initialises the component.
   *
   * @throws Exception If anything bad occurs
   */
  private void init() throws Exception {
    // Initialises the components.
    lblEstimationMethod = new Label(strLabelPrefix + "method" + strRequiredFlag);
    cbxEstimationMethod = FormsComboBoxUtilities.getInstance().createEDMethodCombobox(true);

    lblDerivedEvent = new Label(strLabelPrefix + "event");
    cbxDerivedEvent = FormsComboBoxUtilities.getInstance().createEDEventCombobox(false);
    // Changing the derived event swaps the value input between a date box and a numeric item, so
    // getEntry() can tell which kind of value to read.
    cbxDerivedEvent.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>() {
      public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected, String newDisplay, boolean changedExternal) {
        try {
          onChange(newSelected);
        } catch (Exception e) {
          e.printStackTrace();
          new SpiritMessagePopup(true).showError("Error in component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
        }
      }
    });

    lblDerivedValue = new Label(strLabelPrefix + "derive" + strRequiredFlag);
    lblDerivedValue.setVisible(false);
    pnlDerivedValue = new VerticalPanel();
    pnlDerivedValue.setVisible(false);
    // Both stay null until an event is chosen. getEntry() reads a derived value only from
    // whichever of them is non-null.
    datDate = null;
    itmNumeration = null;

    lblEstimatedDate = new Label(strLabelPrefix + "date");
    datEstimatedDate = new DateBox();
    getDateTimeMapper().setDateTimeFormat(datEstimatedDate);

    htmlValidation = new HTML();
    htmlValidation.setStyleName("section-Validation");

    // If this component is a multi entry component:
    if (bolIsMulti) {
      // btnClear is only assigned further down, but this handler reads it only on a click, which
      // happens after init() has finished.
      tblOverview = new SpiritEntryTable(this, getTableHeader());
      btnAdd = ComponentUtilities.createButton("button.add");
      btnAdd.addClickHandler(new ClickHandler() {
        public void onClick(ClickEvent event) {
          try {
            // disable the buttons to they can't be clicked again
            // during the computations.
            btnClear.setEnabled(false);
            // Both buttons stay disabled until clearComponents() re-enables them on success, or
            // the else or catch branch does so on failure. A failed add therefore never leaves
            // them locked.
            btnAdd.setEnabled(false);

            EDDObservation objEDDObservation = getEntry();
            // Check if the data is validated and if it is a new or
            // existing entry.
            if (validateEntry(objEDDObservation)) {
              boolean bolIsUpdate = false;
              // A non-empty edit ID means editEntry() loaded a table row, so that row is replaced
              // instead of a new row being added.
              if (strEditId != null && !strEditId.equals("")) {
                // If the edit ID is filled out, then this is related
                // to an existing entry.
                bolIsUpdate = true;
              }
              addEntry(objEDDObservation, bolIsUpdate, true);
              clearComponents();
            } else {
              // It is assumed that all 'old' statuses of the component
              // will be cleared when any action invokes ClearComponents.
              btnClear.setEnabled(true);
              btnAdd.setEnabled(true);
            }
          } catch (Exception e) {
            e.printStackTrace();
            new SpiritMessagePopup(true).showError("Error adding entry for component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
            btnClear.setEnabled(true);
            btnAdd.setEnabled(true);
          }
        }
      });
    } else {
      // In single mode the title status depends only on the estimation method. It is complete once
      // a method is picked, and otherwise required or optional as the section is configured.
      cbxEstimationMethod.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>() {
        @Override
        public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected, String s, boolean changedExternal) {
          try {
            if (newSelected != null)
              pnlTitle.onStatusChange(EnumSectionStatus.complete);
            else if (isRequiredSection())
              pnlTitle.onStatusChange(EnumSectionStatus.required);
            else
              pnlTitle.onStatusChange(EnumSectionStatus.optional);
          } catch (Exception e) {
            e.printStackTrace();
            new SpiritMessagePopup(true).showError("Error in component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
          }
        }
      });
      tblOverview = null;
      btnAdd = null;
    }
    btnClear = ComponentUtilities.createButton("button.clear");
    btnClear.addClickHandler(new ClickHandler() {
      public void onClick(ClickEvent event) {
        try {
          clearComponents();
        } catch (Exception e) {
          e.printStackTrace();
          new SpiritMessagePopup(true).showError("Error clearing component '" + getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
        }
      }
    });

    FlowPanel pnlButtonPanel = new FlowPanel();
    pnlButtonPanel.setStyleName("buttonPanel-right");
    if (btnAdd != null)
      pnlButtonPanel.add(btnAdd);
    pnlButtonPanel.add(btnClear);

    // Add all components to the layout.
    if (tblOverview != null)
      pnlSection.addCenter(tblOverview);
    pnlSection.addLeft(lblEstimationMethod, cbxEstimationMethod);
    pnlSection.addRight(lblEstimatedDate, datEstimatedDate);
    pnlSection.addLeft(lblDerivedEvent, cbxDerivedEvent);
    pnlSection.addRight(lblDerivedValue, pnlDerivedValue);
    pnlDerivedValue.setSize("100%", "100%");
    pnlSection.addLeft(htmlValidation);
    pnlSection.addRight(pnlButtonPanel);
  }

  /**
   * This method creates input based on the selected value in the
   * combo-box.
   *
   * @param objNewSelected The newly selected value in the combo-box
   * @throws Exception If anything bad occurs
   */
  public void onChange(Code objNewSelected) throws Exception {
    // If the newly selected item is not 'null',
    if (objNewSelected != null) {
      // then create a component depending on the selected item type.
      String strType = objNewSelected.getAttrVal("type");

      if (strType != null) {
        // The "type" attribute of the selected code picks the input: "TS" gives a date box and
        // "PQ" gives a number with a time unit. Any other type leaves the panel empty, so no
        // derived value is produced. If the attribute is missing, the current widgets are kept as
        // they are.
        if (strType.equals("TS")) {
          pnlDerivedValue.clear();
          datDate = new DateBox();
          getDateTimeMapper().setDateTimeFormat(datDate);
          itmNumeration = null;

          pnlDerivedValue.add(datDate);
        } else if (strType.equals("PQ")) {
          pnlDerivedValue.clear();
          datDate = null;
          itmNumeration = new SpiritNumericItem("numeration", false, SchemeSetDefinition.TimeUnits);

          pnlDerivedValue.add(itmNumeration);
        } else {
          pnlDerivedValue.clear();
          datDate = null;
          itmNumeration = null;
        }
      }
      // The value row is shown for any selected event, even when its type produced no input
      // widget.
      lblDerivedValue.setVisible(true);
      pnlDerivedValue.setVisible(true);
    } else {
      // Without an event there is no derived value, so the hidden widgets are dropped as well.
      datDate = null;
      itmNumeration = null;
      lblDerivedValue.setVisible(false);
      pnlDerivedValue.setVisible(false);
    }
  }

  /**
   * Creates a static table header for the EDD
   *
   * @return A list containing all headers for the table
   * @throws Exception If anything bad occurs
   */
  private List<String> getTableHeader() throws Exception {
    // The column order must match the value order built in getTableEntry(): method, date, event,
    // derived value.
    List<String> objHeaderList = new ArrayList<String>();
    objHeaderList.add(strLabelPrefix + "method");
    objHeaderList.add(strLabelPrefix + "date");
    objHeaderList.add(strLabelPrefix + "event");
    objHeaderList.add(strLabelPrefix + "derive");

    return objHeaderList;
  }

  /**
   * Creates a static table row for the table inside this component.
   *
   * @param objEDD The entry containing all the values to display
   * @return A list of values to display to a certain row
   * @throws Exception If anything bad occurs
   */
  private List<String> getTableEntry(EDDObservation objEDD) throws Exception {
    // A null entry yields an empty row list. Otherwise the list always has four cells, with "" for
    // any missing part.
    List<String> objValueList = new ArrayList<String>();

    if (objEDD != null) {
      // Add the description or a null checking clause.
      objValueList.add(objEDD.getEstimationMethod() != null ? objEDD.getEstimationMethod().getDisplay() : "");

      // Set the estimated date of delivery.
      String strEstimatedDate = objEDD.getEstimatedDate().getValue() != null ? objEDD.getEstimatedDate().getValue().getCode() : null;
      objValueList.add(getDateTimeMapper().formatDate(getDateTimeMapper().formatCdaDate(strEstimatedDate)));

      // Set the derived event.
      objValueList.add(objEDD.getDerivedEvent() != null ? objEDD.getDerivedEvent().getDisplay() : "");
      String strType = objEDD.getDerivedValue() != null ? objEDD.getDerivedValue().getDataType() : null;

      if (strType != null && strType.equals("TS")) {
        String strValue = objEDD.getDerivedValue().getValue() != null ? objEDD.getDerivedValue().getValue().getCode() : null;
        objValueList.add(getDateTimeMapper().formatDate(getDateTimeMapper().formatCdaDate(strValue)));
      } else {
        // Construct the derived value consisting of a value and it's
        // unit.
        objValueList.add((objEDD.getDerivedValue() != null && objEDD.getDerivedValue().getValue() != null ? objEDD.getDerivedValue().getValue().getDisplay() : "") + (objEDD.getDerivedValue() != null && objEDD.getDerivedValue().getUnit() != null ? " " + objEDD.getDerivedValue().getUnit().getDisplay() : ""));
      }
    }
    return objValueList;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.lanbelor.forms.view.section.EntrySection#setSectionEntries(java.util
   * .List)
   */
  public void setSectionEntries(List<EDDObservation> objEDDList) throws Exception {
    // A null or empty list changes nothing, not even the section status.
    if (objEDDList != null && !objEDDList.isEmpty()) {
      if (bolIsMulti) {
        for (EDDObservation objEDD : objEDDList) {
          // Entries are keyed in the map by the ID the table returns for the row. This key is
          // separate from the entry's own Identifier.
          String strId = tblOverview.addEntry(getTableEntry(objEDD));
          objEstimatedDeliveryMap.put(strId, objEDD);
        }
      } else {
        // In single mode only the first entry is shown, and any further entries are ignored.
        setValues(objEDDList.get(0));
      }
      changeSectionStatus();
    }
  }

  /*
   * (non-Javadoc)
   * @see com.lanbelor.forms.view.section.EntrySection#getEntry()
   */
  protected EDDObservation getEntry() throws Exception {
    // Always returns a new observation built from the current field values and never returns null.
    // Empty fields become null parts, which validateEntry() then checks.
    EDDObservation objEDDObservation = new EDDObservation();

    // The EDD is authored from the current user's credentials.
    MedicalPerson objAuthorPerson = new MedicalPerson();
    objAuthorPerson.setPerson(SectionConfigUtilities.getInstance().getUser());
    objEDDObservation.setAuthorPerson(objAuthorPerson);

    // Set the EDD method.
    ConceptDescriptor objEstimationMethod = cbxEstimationMethod.selectedCustom();
    objEDDObservation.setEstimationMethod(objEstimationMethod);

    // Set the estimated date.
    String strEstimatedDate = getDateTimeMapper().formatCdaDate(datEstimatedDate.getValue());
    // The estimated date is always wrapped in a "TS" Value, even when the date box is empty.
    objEDDObservation.setEstimatedDate(new Value("TS", strEstimatedDate));

    // Set the derived event.
    ConceptDescriptor objDerivedEvent = cbxDerivedEvent.selectedCustom();
    objEDDObservation.setDerivedEvent(objDerivedEvent);

    // Set the value related to the derived event.
    Value objDerivedValue = null;
    // The date box takes precedence over the numeric item. An empty date string yields no derived
    // value, so validation flags the chosen event.
    if (datDate != null) {
      String strDate = getDateTimeMapper().formatCdaDate(datDate.getValue());
      if (strDate != null && !strDate.equals("")) {
        objDerivedValue = new Value("TS", strDate);
      }
    } else if (itmNumeration != null) {
      objDerivedValue = itmNumeration.getValue();
    }
    objEDDObservation.setDerivedValue(objDerivedValue);

    return objEDDObservation;
  }

  /**
   * Validates the entries of the components. All components starred by being
   * required will be checked for validity, together with all relevant rules.
   *
   * @param objEDDObservation The entry created from the various components within
   *                          the EDD view
   * @return True if the object is validated, false if not
   * @throws Exception If anything bad occurs
   */
  public boolean validateEntry(EDDObservation objEDDObservation) throws Exception {
    boolean bolIsValid = true;
    // A result text for the validation display under the table.
    String strValidationResult = "";

    // The estimation method is required.
    if (objEDDObservation.getEstimationMethod() == null) {
      lblEstimationMethod.setStyleName("header6_invalid");
      bolIsValid = false;
    } else {
      lblEstimationMethod.removeStyleName("header6_invalid");
    }

    // The estimated date is required: getEntry() always wraps it in a Value, which holds no date
    // when the date box is empty.
    if (objEDDObservation.getEstimatedDate() == null || !objEDDObservation.getEstimatedDate().hasValue()) {
      lblEstimatedDate.setStyleName("header6_invalid");
      bolIsValid = false;
    } else {
      lblEstimatedDate.removeStyleName("header6_invalid");
    }

    // The derived event is not required as such, but if it is chosen,
    // then the corresponding value must be present.
    if (objEDDObservation.getDerivedEvent() != null) {
      // When an event is chosen, its value must be present and carry a non-empty code. The event
      // on its own is optional.
      if (objEDDObservation.getDerivedValue() != null && objEDDObservation.getDerivedValue().getValue().getCode() != null && !objEDDObservation.getDerivedValue().getValue().getCode().equals("")) {
        lblDerivedValue.removeStyleName("header6_invalid");
      } else {
        lblDerivedValue.setStyleName("header6_invalid");
        bolIsValid = false;
      }
    } else {
      lblDerivedValue.removeStyleName("header6_invalid");
    }

    // The result text is always empty here, so this clears any earlier validation message.
    htmlValidation.setHTML(strValidationResult);
    return bolIsValid;
  }

  /**
   * Removes the invalid style from all labels.
   */
  private void clearStyles() throws Exception {
    lblEstimationMethod.removeStyleName("header6_invalid");
    lblEstimatedDate.removeStyleName("header6_invalid");
    lblDerivedValue.removeStyleName("header6_invalid");
  }

  /*
   * (non-Javadoc)
   * @see com.lanbelor.forms.view.section.EntrySection#addEntry
   */
  protected void addEntry(EDDObservation objEDDObservation, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
    if (bolIsUpdate) {
      // Updates keep the same table row ID and replace the map entry under it. The entry built
      // from the form keeps the stored entry's Identifier.
      objEDDObservation.setId(objEstimatedDeliveryMap.get(strEditId).getId());
      tblOverview.updateEntry(strEditId, getTableEntry(objEDDObservation));
      objEstimatedDeliveryMap.put(strEditId, objEDDObservation);
    } else {
      // Only new entries get a fresh random Identifier.
      objEDDObservation.setId(new Identifier(randomUUID()));
      // Uses tblOverview without a check, so this path is reached only in multi mode, where the
      // table exists.
      String strId = tblOverview.addEntry(getTableEntry(objEDDObservation), bolIsEditable);
      objEstimatedDeliveryMap.put(strId, objEDDObservation);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.lanbelor.forms.view.section.EntrySection#editEntry(java.lang.String)
   */
  @SuppressWarnings("deprecation")
  protected boolean editEntry(String strId) throws Exception {
    // An unknown ID leaves the form and strEditId unchanged and returns false.
    EDDObservation objEDDObservation = objEstimatedDeliveryMap.get(strId);
    if (objEDDObservation != null) {
      // Set the EDD method.
      cbxEstimationMethod.setSelectedCustom(objEDDObservation.getEstimationMethod());

      // Set the estimated date.
      datEstimatedDate.setValue(getDateTimeMapper().formatCdaDate(objEDDObservation.getEstimatedDate().getValue().getCode()));

      // Set the derived event.
      cbxDerivedEvent.setSelectedCustom(objEDDObservation.getDerivedEvent());
      String strType = objEDDObservation.getDerivedValue() != null ? objEDDObservation.getDerivedValue().getDataType() : null;

      if (strType != null) {
        String strValue = objEDDObservation.getDerivedValue().getValue() != null ? objEDDObservation.getDerivedValue().getValue().getCode() : null;

        // Rebuilds the derived-value input the same way onChange() does, then fills it from the
        // stored value.
        if (strType.equals("TS")) {
          pnlDerivedValue.clear();
          datDate = new DateBox();
          getDateTimeMapper().setDateTimeFormat(datDate);
          datDate.setValue(getDateTimeMapper().formatCdaDate(strValue));
          itmNumeration = null;

          pnlDerivedValue.add(datDate);
        } else if (strType.equals("PQ")) {
          pnlDerivedValue.clear();
          datDate = null;
          itmNumeration = new SpiritNumericItem("numeration", true, SchemeSetDefinition.TimeUnits);
          itmNumeration.setValue(objEDDObservation.getDerivedValue());

          pnlDerivedValue.add(itmNumeration);
        } else {
          pnlDerivedValue.clear();
          datDate = null;
          itmNumeration = null;
        }
        lblDerivedValue.setVisible(true);
        pnlDerivedValue.setVisible(true);
      } else {
        lblDerivedValue.setVisible(false);
        pnlDerivedValue.setVisible(false);
      }

      // Set last, so the next add replaces this row instead of creating a new one.
      strEditId = strId;
      return true;
    }
    return false;
  }

  /**
   * Sets the values inside the components.
   *
   * @param objEDDObservation The entry containing all the values to put inside
   *                          the components.
   * @throws Exception If anything bad occurs
   */
  @SuppressWarnings("deprecation")
  private void setValues(EDDObservation objEDDObservation) throws Exception {
    // A null entry leaves all fields untouched. Unlike editEntry(), this does not set strEditId.
    if (objEDDObservation != null) {
      cbxEstimationMethod.setSelectedCustom(objEDDObservation.getEstimationMethod() != null ? objEDDObservation.getEstimationMethod() : null);
      datEstimatedDate.setValue(getDateTimeMapper().formatCdaDate(objEDDObservation.getEstimatedDate().getValue().getCode()));
      cbxDerivedEvent.setSelectedCustom(objEDDObservation.getDerivedEvent() != null ? objEDDObservation.getDerivedEvent() : null);
      String strType = objEDDObservation.getDerivedValue() != null ? objEDDObservation.getDerivedValue().getDataType() : null;

      if (strType != null) {
        String strValue = objEDDObservation.getDerivedValue().getValue() != null ? objEDDObservation.getDerivedValue().getValue().getCode() : null;

        if (strType.equals("TS")) {
          pnlDerivedValue.clear();
          datDate = new DateBox();
          getDateTimeMapper().setDateTimeFormat(datDate);
          datDate.setValue(getDateTimeMapper().formatCdaDate(strValue));
          itmNumeration = null;

          pnlDerivedValue.add(datDate);
        } else if (strType.equals("PQ")) {
          pnlDerivedValue.clear();
          datDate = null;
          itmNumeration = new SpiritNumericItem("numeration", true, SchemeSetDefinition.TimeUnits);
          itmNumeration.setValue(objEDDObservation.getDerivedValue());

          pnlDerivedValue.add(itmNumeration);
        } else {
          pnlDerivedValue.clear();
          datDate = null;
          itmNumeration = null;
        }
        lblDerivedValue.setVisible(true);
        pnlDerivedValue.setVisible(true);
      } else {
        lblDerivedValue.setVisible(false);
        pnlDerivedValue.setVisible(false);
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see com.lanbelor.forms.view.section.EntrySection#removeEntry(java.lang.String)
   */
  protected boolean removeEntry(String strId) throws Exception {
    // The map is changed only when the table actually removed the row. Otherwise an exception is
    // raised, so the table and the map never drift apart.
    boolean bolRemoved = tblOverview.removeEntry(strId);
    if (bolRemoved) {
      objEstimatedDeliveryMap.remove(strId);
      // Removing the row in edit ends the edit, so the next add makes a new row.
      if (strId.equals(strEditId)) strEditId = "";

      changeSectionStatus();
      return bolRemoved;
    }
    throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
  }

  /*
   * (non-Javadoc)
   * @see com.lanbelor.forms.view.section.EntrySection#getEntryList()
   */
  protected List<Entry> getEntryList() throws Exception {
    logger.info("getEntryList: IsMulti=" + bolIsMulti);
    if (bolIsMulti) {
      logger.info("getEntryList: EstimatedDelivery map=" + objEstimatedDeliveryMap.size());
      // Returns a copy of the map values. HashMap iteration order is unspecified, so entries may
      // not come back in table order.
      return new ArrayList<Entry>(objEstimatedDeliveryMap.values());
    } else {
      EDDObservation objEDDObservation = getEntry();

      logger.info("getEntryList: EstimatedDelivery entry=" + objEDDObservation);
      // Validation here also marks invalid labels on screen. An invalid single entry makes this
      // return null, not an empty list.
      boolean bolIsValid = validateEntry(objEDDObservation);
      logger.info("getEntryList: IsValid=" + bolIsValid);
      if (objEDDObservation != null && bolIsValid) {
        ArrayList<Entry> objEDDObservationList = new ArrayList<Entry>();
        objEDDObservationList.add(objEDDObservation);
        logger.info("getEntryList: return entry");
        return objEDDObservationList;
      } else {
        logger.info("getEntryList: return null");
        return null;
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see com.lanbelor.forms.view.section.EntrySection#clearComponents()
   */
  public void clearComponents() throws Exception {
    // Resetting strEditId below ends any edit in progress. Re-enabling the buttons is what
    // releases them after a successful add.
    cbxEstimationMethod.getDataProvider().clearSelection();
    datEstimatedDate.setValue(null);
    cbxDerivedEvent.getDataProvider().clearSelection();
    lblDerivedValue.setVisible(false);
    pnlDerivedValue.clear();
    // The removed widgets must not be read as the value of the next entry.
    datDate = null;
    itmNumeration = null;
    pnlDerivedValue.setVisible(false);
    htmlValidation.setHTML("");
    strEditId = "";
    btnClear.setEnabled(true);
    // btnAdd exists only in multi mode.
    if (bolIsMulti)
      btnAdd.setEnabled(true);
    changeSectionStatus();
    // Also clear the styles.
    clearStyles();
  }

  /*
   * (non-Javadoc)
   * @see com.lanbelor.forms.view.section.EntrySection#reset()
   */
  public void reset() throws Exception {
    // Also empties the underlying data section's list, so its entries are gone as well as the
    // table rows.
    if (objSection.getEntryList() != null)
      objSection.getEntryList().clear();
    if (bolIsMulti)
      tblOverview.clearTable();
    objEstimatedDeliveryMap.clear();
    // Clears both the components and the component styling (the latter is done
    // inside the clearComponents() method).
    clearComponents();
  }

  /*
   * (non-Javadoc)
   * @see
   * com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener#onClick
   * (com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton)
   */
  public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
    String strButtonAction = objPushButton.getAction();

    if (strButtonAction.equals("remove"))
      removeEntry(objPushButton.getId());
    else if (strButtonAction.equals("edit")) {
      // Clear the components in case the info in the components has
      // been changed before running this action
      clearComponents();
      editEntry(objPushButton.getId());
    } else
      throw new Exception("Button action '" + strButtonAction + "' is not supported.");
  }

  public void onStatusContextSelect(String strItem) {

  }

  @Override
  public boolean hasContent() {
    // Check if the EDD entry is valid.
    if (bolIsMulti && !objEstimatedDeliveryMap.isEmpty()) {
      return true;
    }
    // If it is a single entry component, check if the introduced data is
    // validated.
    else if (!bolIsMulti) {
      try {
        // In single mode, content means the current fields pass validation. This also restyles the
        // labels, and any exception counts as no content.
        EDDObservation objEDDObservation = getEntry();
        if (objEDDObservation == null) {
          return false;
        } else {
          return validateEntry(objEDDObservation);
        }
      } catch (Exception e) {
        e.printStackTrace();
        logger.severe("hasContent" + e.getMessage());
        return false;
      }
    }
    return false;
  }

  @Override
  public boolean validateSection() throws Exception {
    boolean bolIsValid = true;
    // If it is a single entry component, then
    if (!bolIsMulti) {
      // get the information from the components,
      EDDObservation objEDDObservation = getEntry();
      if (objEDDObservation != null) {
        // validate them and
        bolIsValid = validateEntry(objEDDObservation);
      }
      // set the section to a 'red' color if it is not filled out correctly.
      if (!bolIsValid) {
        pnlTitle.onStatusChange(EnumSectionStatus.incomplete);
        return false;
      }
    } else if (bolIsMulti) {
      // If it is a multi entry component, then the hasContent check is used to
      // check if the EDD list is filled out correctly.
      bolIsValid = hasContent();
    }
    // set the section to a 'red' color if it is not filled out correctly if it
    // is also required.
    if (bolRequiredSection && !bolIsValid) {
      pnlTitle.onStatusChange(EnumSectionStatus.incomplete);
      return false;
    }
    return true;
  }

  public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDir, LanguageProperties objProperties) {
    // The numeric item and the table exist only in some modes or after an event is chosen, so each
    // is forwarded to only when present.
    if (itmNumeration != null)
      itmNumeration.onLanguageInitialRecieve(strSelectedLanguage, objDir, objProperties);
    if (tblOverview != null)
      tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDir, objProperties);

    changeLanguage(objProperties);
  }

  public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDir, LanguageProperties objProperties) {
    if (itmNumeration != null)
      itmNumeration.onLanguageChange(strSelectedLanguage, objDir, objProperties);
    if (tblOverview != null)
      tblOverview.onLanguageChange(strSelectedLanguage, objDir, objProperties);

    // Must come after changeLanguage(), because the combo boxes are given the already translated
    // label text.
    changeLanguage(objProperties);
    cbxEstimationMethod.changeLanguage(strSelectedLanguage, objProperties.getInternalMap(), lblEstimationMethod.getText());
    cbxDerivedEvent.changeLanguage(strSelectedLanguage, objProperties.getInternalMap(), lblDerivedEvent.getText());
  }

  /*
   * (non-Javadoc)
   * @see
   * com.lanbelor.forms.view.section.EntrySection#changeLanguage(com.lanbelor
   * .gwt.language.client.dataobject.LanguageProperties)
   */
  protected void changeLanguage(LanguageProperties objProperties) {
    super.changeLanguage(objProperties);
    // The required marker is appended after translation, so it survives a language change.
    lblEstimationMethod.setText(objProperties.getString(strLabelPrefix + "method") + strRequiredFlag);
    lblEstimatedDate.setText(objProperties.getString(strLabelPrefix + "date") + strRequiredFlag);
    lblDerivedEvent.setText(objProperties.getString(strLabelPrefix + "event"));
    lblDerivedValue.setText(objProperties.getString(strLabelPrefix + "derive") + strRequiredFlag);

    // btnAdd is null in single mode.
    if (btnAdd != null)
      btnAdd.setText(objProperties.getString("button.add"));
    btnClear.setText(objProperties.getString("button.clear"));
  }
}
