/*
 * Builds a GWT form section for transport-mode entries, each holding a mode code, a description
 * and a from/to date range. With bolIsMulti set, entries are collected in an overview table
 * through Add, edit and remove. A map keyed by table row id mirrors the table, and strEditId names
 * the row the next Add overwrites. Without it, one set of inputs holds the single entry, and the
 * section status follows the mode combo. getEntry reads the inputs, validateEntry marks bad labels
 * and writes messages, and getEntryList, hasContent and validateSection build on both. Each
 * constructor must set bolIsMulti before init, and must run init before setSectionEntries, because
 * init creates the widgets those later steps use.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.datepicker.client.DateBox;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.TransportMode;
import com.lanbelor.forms.constant.EnumSectionStatus;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsComboBoxUtilities;
import com.lanbelor.forms.utilities.SValueSetComboConceptDescriptor;
import com.lanbelor.forms.widget.SpiritEntryTable;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderSelectionListenerValueSetCustom;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;
import com.lanbelor.valueset.model.interfaces.Code;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TransportModeSection extends EntrySection<TransportMode> implements SpiritPushListener {
  /**
   * Prefix of every language key used for labels and table headers. Labels are first created
   * showing the raw key, and changeLanguage later replaces the text with the translated string.
   */
  private static String strLabelPrefix = "section.transport.mode."; //$NON-NLS-1$
  private static String strRequiredFlag = " *";
  
  /**
   * Empty while no edit is in progress. After an edit click it holds the table row id of the entry
   * loaded into the form, and the Add handler then treats the next Add as an update of that row.
   */
  private String strEditId;
  /**
   * Table row id to entry, filled only in multi mode. It must stay in step with tblOverview:
   * addEntry, removeEntry and reset change both.
   */
  private HashMap<String, TransportMode> objTransportModeMap;
  /**
   * Fixed in the constructor before init runs. When false, init leaves tblOverview and btnAdd
   * null, and later code checks those nulls.
   */
  private boolean bolIsMulti;
  
  // General GUI-components
  private SpiritEntryTable tblOverview;

  private Label lblTransportMode;
  private SValueSetComboConceptDescriptor cbxTransportMode;

  private Label lblDescription;
  private TextArea txtDescription;

  private Label lblDateFrom;
  private DateBox datDateFrom;

  private Label lblDateTo;
  private DateBox datDateTo;

  private HTML htmlValidation;

  private Button btnAdd;
  private Button btnClear;

  
  @Deprecated
  public TransportModeSection(boolean bolRequiredSection, boolean bolIsMulti) throws Exception {
    // The section title is the prefix without its trailing dot, so "section.transport.mode."
    // becomes "section.transport.mode".
    super(strLabelPrefix.substring(0, strLabelPrefix.length() - 1), bolRequiredSection, new com.lanbelor.cda.base.data.section.TransportModeSection());

    this.objTransportModeMap = new HashMap<String, TransportMode>();
    this.strEditId = "";
    this.bolIsMulti = bolIsMulti;
    this.init();
    this.initSectionStatus();
  }
  
  @Deprecated
  public TransportModeSection(boolean bolRequiredSection, com.lanbelor.cda.base.data.section.TransportModeSection objTransportModeSection) throws Exception {
    super(strLabelPrefix.substring(0, strLabelPrefix.length() - 1), bolRequiredSection, objTransportModeSection);
    
    this.objTransportModeMap = new HashMap<String, TransportMode>();
    this.strEditId = "";
    
    List<TransportMode> objTransportModeList = objTransportModeSection.getEntryList();
    // A null list, or one with zero or one entries, gives single mode; two or more force multi
    // mode so that none is lost.
    if(objTransportModeList != null && objTransportModeList.size() > 1) {
      this.bolIsMulti = true;
    }
    else {
      this.bolIsMulti = false;
    }
    
    this.init();
    this.setSectionEntries(objTransportModeList);
    this.initSectionStatus();
  }
  
  public TransportModeSection(String title, boolean bolRequiredSection, boolean bolMulti, com.lanbelor.cda.base.data.section.base.EntrySection<TransportMode> section) throws Exception {
    super(title, bolRequiredSection, section);
    
    this.objTransportModeMap = new HashMap<String, TransportMode>();
    this.strEditId = "";
    
    List<TransportMode> objTransportModeList = section.getEntryList();
    // Multi mode when asked for, or when more than one entry is passed in.
    if(bolMulti || (objTransportModeList != null && objTransportModeList.size() > 1)) {
      this.bolIsMulti = true;
    }
    else {
      this.bolIsMulti = false;
    }
    
    this.init();
    this.setSectionEntries(objTransportModeList);
    this.initSectionStatus();
  }

  private void init() throws Exception {
    // GUI initialization
    this.lblTransportMode = new Label(TransportModeSection.strLabelPrefix + "transportation" + TransportModeSection.strRequiredFlag); 
    this.cbxTransportMode = FormsComboBoxUtilities.getInstance().createTransportModeCombobox(true);
    this.lblDescription = new Label(TransportModeSection.strLabelPrefix + "description"); 
    this.txtDescription = ComponentUtilities.createTextArea(TransportModeSection.strLabelPrefix + "description");
    this.lblDateFrom = new Label(TransportModeSection.strLabelPrefix + "dateFrom");
    this.datDateFrom = new DateBox();
    this.getDateTimeMapper().setDateTimeFormat(this.datDateFrom);
    this.lblDateTo = new Label(TransportModeSection.strLabelPrefix + "dateTo");
    this.datDateTo = new DateBox();
    this.getDateTimeMapper().setDateTimeFormat(this.datDateTo);
    this.htmlValidation = new HTML();
    this.htmlValidation.setStyleName("section-Validation");
    
    if(this.bolIsMulti) {
      // The table reports its edit and remove buttons back to this section through
      // onClick(SpiritTooltipPushButton).
      this.tblOverview = new SpiritEntryTable(this, this.getTableHeader());
      
      // Add button (MULTI = true)
      this.btnAdd = ComponentUtilities.createButton("button.add");
      this.btnAdd.addClickHandler(new ClickHandler() {

        public void onClick(ClickEvent event) {
          try {
            // Both buttons stay disabled while the add runs. On success clearComponents enables
            // them again; on an empty or invalid entry, or an exception, they are enabled here.
            TransportModeSection.this.btnClear.setEnabled(false);
            TransportModeSection.this.btnAdd.setEnabled(false);
            
            TransportMode objTransport = TransportModeSection.this.getEntry();
            
            if(objTransport != null && TransportModeSection.this.validateEntry(objTransport)) {
              boolean bolIsUpdate = false;
              // An id left by editEntry makes this Add an update of that row rather than a new
              // row.
              if(TransportModeSection.this.strEditId != null && !TransportModeSection.this.strEditId.equals("")) {
                bolIsUpdate = true;
              }
              
              TransportModeSection.this.addEntry(objTransport, bolIsUpdate, true);
              TransportModeSection.this.clearComponents();
            }
            else {
              TransportModeSection.this.btnClear.setEnabled(true);
              TransportModeSection.this.btnAdd.setEnabled(true);
            }
          }
          catch(Exception e) {
            e.printStackTrace();
            new SpiritMessagePopup(true).showError("Error adding entry for component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
            
            TransportModeSection.this.btnClear.setEnabled(true);
            TransportModeSection.this.btnAdd.setEnabled(true);
          }
        }
        
      });
    }
    else {
      // Status listener for single section (MULTI = false)
      this.cbxTransportMode.getDataProvider().addSelectionListener(new DataProviderSelectionListenerValueSetCustom<ConceptDescriptor>() {

        // In single mode only the combo drives the status: a selected code gives complete, and no
        // selection gives required or optional depending on the section flag. Description and
        // dates do not affect it.
        public void selectionChanged(ValueSetDataProvider<ConceptDescriptor> dp, Code newSelected, Code oldSelected, String newDisplay, boolean changedExternal) {
          try {
            if(newSelected != null) {
              TransportModeSection.this.pnlTitle.onStatusChange(EnumSectionStatus.complete);
            }
            else {
              if(TransportModeSection.this.isRequiredSection()) {
                TransportModeSection.this.pnlTitle.onStatusChange(EnumSectionStatus.required);
              }
              else {
                TransportModeSection.this.pnlTitle.onStatusChange(EnumSectionStatus.optional);
              }
            }
          }
          catch(Exception e) {
            e.printStackTrace();
            new SpiritMessagePopup(true).showError("Error in component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
          }
        }
        
      });
      
      this.tblOverview = null;
      this.btnAdd = null;
    }
    
    // Clear button
    this.btnClear = ComponentUtilities.createButton("button.clear");
    this.btnClear.addClickHandler(new ClickHandler() {
      
      public void onClick(ClickEvent event) {
        try {
          TransportModeSection.this.clearComponents();
        }
        catch(Exception e) {
          e.printStackTrace();
          new SpiritMessagePopup(true).showError("Error clearing component '" + this.getClass().toString() + "'!", SpiritMessagePopup.convertStackTraceToString(e));
        }
      }
      
    });
    
    // section add/clear button panel
    FlowPanel pnlButtonPanel = new FlowPanel();
    pnlButtonPanel.setStyleName("buttonPanel-right");
    if(this.btnAdd != null) {
      pnlButtonPanel.add(this.btnAdd);
    }
    pnlButtonPanel.add(this.btnClear);
    
    // content for section if MULTI = true
    if(this.tblOverview != null) {
      this.pnlSection.addCenter(this.tblOverview);
    }
    
    // Inputs are laid out in left/right pairs: mode beside description, then date from beside date
    // to, then messages beside the buttons.
    this.pnlSection.addLeft(this.lblTransportMode, this.cbxTransportMode);
    this.pnlSection.addRight(this.lblDescription, this.txtDescription);
    this.pnlSection.addLeft(this.lblDateFrom, this.datDateFrom);
    this.pnlSection.addRight(this.lblDateTo, this.datDateTo);
    this.pnlSection.addLeft(this.htmlValidation);
    this.pnlSection.addRight(pnlButtonPanel);
  }
  
  /**
   * Column order must match the value order built in getTableEntry.
   */
  private List<String> getTableHeader() throws Exception {
    List<String> objHeaderList = new ArrayList<String>();
    objHeaderList.add(TransportModeSection.strLabelPrefix + "transportation");
    objHeaderList.add(TransportModeSection.strLabelPrefix + "description");
    objHeaderList.add(TransportModeSection.strLabelPrefix + "dateFrom");
    objHeaderList.add(TransportModeSection.strLabelPrefix + "dateTo");
    return objHeaderList;
  }
  
  /**
   * Null mode or description become empty strings so each row keeps four aligned columns. A null
   * entry gives an empty list.
   */
  private List<String> getTableEntry(TransportMode objTransportMode) throws Exception {
    List<String> objValueList = new ArrayList<String>();
    
    if(objTransportMode != null) {
      objValueList.add(objTransportMode.getTransportMode() != null ? objTransportMode.getTransportMode().getDisplay() : "");
      objValueList.add(objTransportMode.getDescription() != null ? objTransportMode.getDescription() : "");
      objValueList.add(this.getDateTimeMapper().formatDate(objTransportMode.getEffectiveTime()));
      objValueList.add(this.getDateTimeMapper().formatDate(objTransportMode.getEndTime()));
    }
    
    return objValueList;
  }

  /**
   * A null or empty list changes nothing, not even the status. In multi mode every entry gets a
   * table row whose id keys the map; in single mode only the first entry is shown and the rest are
   * not kept in the form.
   */
  public void setSectionEntries(List<TransportMode> objTransportModeList) throws Exception {
    if(objTransportModeList != null && !objTransportModeList.isEmpty()) {
      if(this.bolIsMulti) {
        for(TransportMode objTransportMode: objTransportModeList) {
          String strId = this.tblOverview.addEntry(this.getTableEntry(objTransportMode));
          this.objTransportModeMap.put(strId, objTransportMode);
        }
      }
      else {
        if(objTransportModeList.size() > 0) {
          this.setValues(objTransportModeList.get(0));
        }
      }
      
      this.changeSectionStatus();
    }
  }
  
  /**
   * Reads all four inputs into a new entry. The entry is returned only if hasValue reports
   * content, so an untouched form yields null. A missing mode is not rejected here; validateEntry
   * does that.
   */
  protected TransportMode getEntry() throws Exception {
    TransportMode objTransportMode = new TransportMode();
    
    ConceptDescriptor objTransportCode = this.cbxTransportMode.selectedCustom();
    String strDescription = this.txtDescription.getText();
    Date objDateTo = this.datDateTo.getValue();
    Date objDateFrom = this.datDateFrom.getValue();

    objTransportMode.setTransportMode(objTransportCode);
    objTransportMode.setDescription(strDescription);
    objTransportMode.setEffectiveTime(objDateFrom);
    objTransportMode.setEndTime(objDateTo);

    // check if the class holds a value, otherwise return null
    if(objTransportMode.hasValue()) {
      return objTransportMode;
    }
    else {
      return null;
    }
  }
  
  /**
   * Runs three checks and returns false if any fails. They are a present mode code, both date
   * texts passing validateDate, and a valid from/to range. Each date failure and a range failure
   * add one HTML message line, so two bad date texts give two "invalid date" lines. A missing mode
   * only marks its label, without a message. The format checks read the raw text boxes, but the
   * range check reads the entry's dates.
   */
  public boolean validateEntry(TransportMode objTransportMode) throws Exception {
    boolean bolIsValid = true;
    String strValidationResult = "";
    
    // transport mode
    if(objTransportMode.getTransportMode() != null && objTransportMode.getTransportMode().hasValue()) {
      this.lblTransportMode.removeStyleName("header6_invalid");
    }
    else {
      this.lblTransportMode.setStyleName("header6_invalid");
      bolIsValid = false;
    }
    
    // date from
    boolean bolIsValidDateFrom = true;
    // Checks the typed text rather than the DateBox value, so text that does not parse is caught
    // even though the box reports no value for it.
    if(!this.getDateTimeMapper().validateDate(this.datDateFrom.getTextBox().getText(), false)) {
      this.lblDateFrom.setStyleName("header6_invalid");
      strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date") + "<br/>";
      bolIsValid = false;
      bolIsValidDateFrom = false;
    }
    else {
      this.lblDateFrom.removeStyleName("header6_invalid");
    }
    
    // date to
    boolean bolIsValidtDateTo = true;
    if(!this.getDateTimeMapper().validateDate(this.datDateTo.getTextBox().getText(), false)) {
      this.lblDateTo.setStyleName("header6_invalid");
      strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date") + "<br/>";
      bolIsValid = false;
      bolIsValidtDateTo = false;
    }
    else {
      this.lblDateTo.removeStyleName("header6_invalid");
    }

    // check if date is valid (date from has a earlier point in time than date to)
    if(!this.getDateTimeMapper().validateDateRange(objTransportMode.getEffectiveTime(), 
                                                   objTransportMode.getEndTime())) {
      this.lblDateFrom.setStyleName("header6_invalid");
      this.lblDateTo.setStyleName("header6_invalid");
      strValidationResult += "&nbsp;&nbsp;&nbsp;* " + this.getLanguageProperties().getString("message.invalid.date.range") + "<br/>";
      bolIsValid = false;
    }
    else {
      // A passing range check clears a date label only if that date's own format check passed.
      // Otherwise the format error mark would be lost.
      if(bolIsValidDateFrom) {
        this.lblDateFrom.removeStyleName("header6_invalid");
      }
      if(bolIsValidtDateTo) {
        this.lblDateTo.removeStyleName("header6_invalid");
      }
    }
    
    // Also runs when all checks pass, so the empty result wipes messages from an earlier failed
    // attempt.
    this.htmlValidation.setHTML(strValidationResult);
    
    return bolIsValid;

  }
  
  private void clearStyles() throws Exception {
    this.lblTransportMode.removeStyleName("header6_invalid");
    this.lblDateFrom.removeStyleName("header6_invalid");
    this.lblDateTo.removeStyleName("header6_invalid");
  }
  
  /**
   * For an update, strEditId must be a key of the map, since the stored entry supplies the id. The
   * table row keeps its id, and its cells and the map value are replaced. A new entry gets a fresh
   * Identifier, and its row id comes from the table. bolIsEditable is passed only for new rows.
   */
  protected void addEntry(TransportMode objTransportMode, boolean bolIsUpdate, boolean bolIsEditable) throws Exception {
    if(bolIsUpdate) {
      // An update keeps the existing row id and overwrites the stored entry under it.
      // The entry built from the form keeps the stored entry's id.
      objTransportMode.setId(this.objTransportModeMap.get(this.strEditId).getId());
      this.tblOverview.updateEntry(this.strEditId, this.getTableEntry(objTransportMode));
      this.objTransportModeMap.put(this.strEditId, objTransportMode);
    }
    else {
      objTransportMode.setId(new Identifier(randomUUID()));
      String strId = this.tblOverview.addEntry(this.getTableEntry(objTransportMode), bolIsEditable);
      this.objTransportModeMap.put(strId, objTransportMode);
    }
  }
  
  /**
   * Loads the stored entry into the inputs and records its row id, so the next Add updates it. An
   * unknown id returns false and leaves the form and strEditId as they were.
   */
  protected boolean editEntry(String strId) throws Exception {
    TransportMode objTransportMode = this.objTransportModeMap.get(strId);
    if(objTransportMode != null) {
      this.setValues(objTransportMode);
      this.strEditId = strId;
      return true;
    }
    
    return false;
  }
  
  private void setValues(TransportMode objTransportMode) throws Exception {
    if(objTransportMode != null) {
      this.cbxTransportMode.setSelectedCustom(objTransportMode.getTransportMode() != null ? objTransportMode.getTransportMode() : null);
      this.txtDescription.setText(objTransportMode.getDescription());
      this.datDateFrom.setValue(objTransportMode.getEffectiveTime());
      this.datDateTo.setValue(objTransportMode.getEndTime());
    }
  }
  
  /**
   * The table row goes first; the map entry and the status change only follow if the table reports
   * success. A failed removal throws, and the map keeps the entry.
   */
  protected boolean removeEntry(String strId) throws Exception {
    boolean bolRemoved = this.tblOverview.removeEntry(strId);
    if(bolRemoved) {
      this.objTransportModeMap.remove(strId);
      // Removing the row in edit ends the edit, so the next add makes a new row.
      if (strId.equals(this.strEditId)) this.strEditId = "";
      this.changeSectionStatus();
      return bolRemoved;
    }
    else {
      throw new Exception("Couldn't delete entry with ID '" + strId + "'.");
    }
    
  }
  
  /**
   * Multi mode returns the stored entries in HashMap order, which need not match table order, and
   * ignores anything still typed in the form. Single mode returns a one-element list only for a
   * non-empty, valid form, and null otherwise. Validation here also marks labels and shows
   * messages.
   */
  protected List<Entry> getEntryList() throws Exception {
    if(this.bolIsMulti) {
      return new ArrayList<Entry>(this.objTransportModeMap.values());
    }
    else {
      TransportMode objTransportMode = this.getEntry();
      if(objTransportMode != null && this.validateEntry(objTransportMode)) {
        ArrayList<Entry> objTransportModeList = new ArrayList<Entry>();
        objTransportModeList.add(objTransportMode);
        return objTransportModeList;
      }
      
      return null;
    }
  }
  
  /**
   * Resets the inputs, messages and edit state, enables the buttons, recomputes the status and
   * removes invalid marks. Clearing strEditId here means a later Add creates a new row.
   */
  public void clearComponents() throws Exception {
    // reset component data
    this.cbxTransportMode.getDataProvider().clearSelection();
    this.txtDescription.setText("");
    this.datDateTo.setValue(null);
    this.datDateFrom.setValue(null);
    this.htmlValidation.setHTML("");
    this.strEditId = "";
    this.btnClear.setEnabled(true);
  
    // set clear/add button active
    if(this.btnAdd != null) {
      this.btnAdd.setEnabled(true);
    }
    
    // set section status
    this.changeSectionStatus();
    
    // reset input style
    this.clearStyles();
  }
  
  /**
   * Empties the underlying section's list, the table and the map before clearing the inputs, so no
   * old entry survives in any of the three stores.
   */
  public void reset() throws Exception {
    if(this.objSection.getEntryList() != null) {
      this.objSection.getEntryList().clear();
    }
    
    if(this.tblOverview != null) {
      this.tblOverview.clearTable();
    }
    
    this.objTransportModeMap.clear();
    this.clearComponents();
  }

  /**
   * Actions come from the table's row buttons, and the button id is the table row id. Edit clears
   * the form first so earlier input and an older edit id do not mix with the loaded entry. Any
   * action other than "remove" or "edit" throws.
   */
  public void onClick(SpiritTooltipPushButton objPushButton) throws Exception {
    String strButtonAction = objPushButton.getAction();
    
    if(strButtonAction.equals("remove")) {
      this.removeEntry(objPushButton.getId());
    }
    else if(strButtonAction.equals("edit")) {
      this.clearComponents();
      this.editEntry(objPushButton.getId());
    }
    else {
      throw new Exception("Button action '" + strButtonAction + "' is not supported.");
    }
  }
  
  @Override
  public void onStatusContextSelect(String strItemValue) {
    // status change not supported
  }
  
  @Override
  public boolean hasContent() {
    // In multi mode only stored rows count, and unsaved input in the form does not. In single mode
    // the form must be non-empty and valid, and an exception counts as no content.
    if(this.bolIsMulti && !this.objTransportModeMap.isEmpty()) {
      return true;
    }
    else if(!this.bolIsMulti) {
      try {
        TransportMode objTransport = this.getEntry();
        if(objTransport != null) {
          return this.validateEntry(objTransport);
        }
        else {
          return false;
        }
      }
      catch(Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    else {
      return false;
    }
  }
  
  @Override
  public boolean validateSection() throws Exception {
    boolean bolIsValid = true;
    
    if(!this.bolIsMulti) {
      TransportMode objTransport = this.getEntry();
      if(objTransport != null) {
        bolIsValid = this.validateEntry(objTransport);
      }
      
      // incomplete if not valid
      if(!bolIsValid) {
        this.pnlTitle.onStatusChange(EnumSectionStatus.incomplete);
        return false;
      }
      // An empty form counts as no content, which the required check below refuses.
      bolIsValid = objTransport != null;
    }
    else {
      bolIsValid = this.hasContent();
    }
    
    // check if required
    if(this.bolRequiredSection && !bolIsValid) {
      this.pnlTitle.onStatusChange(EnumSectionStatus.incomplete);
      return false;
    }
    
    return true;
  }
  
  /**
   * The initial language load passes the new language to the table and the labels but not to the
   * combo; only onLanguageChange passes it to the combo.
   */
  public void onLanguageInitialRecieve(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
    if(this.tblOverview != null) {
      this.tblOverview.onLanguageInitialRecieve(strSelectedLanguage, objDirection, objLanguageProperties);
    }
    
    this.changeLanguage(objLanguageProperties);
  }
  
  public void onLanguageChange(String strSelectedLanguage, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties) {
    if(this.tblOverview != null) {
      this.tblOverview.onLanguageChange(strSelectedLanguage, objDirection, objLanguageProperties);
    }
    
    this.changeLanguage(objLanguageProperties);
    // Must run after changeLanguage, because the combo receives the freshly translated label text,
    // including the " *" flag.
    this.cbxTransportMode.changeLanguage(strSelectedLanguage, objLanguageProperties.getInternalMap(), lblTransportMode.getText());
  }
  
  /**
   * Label texts are rebuilt from their keys each time, and the mode label always gets the required
   * flag appended. Add only exists in multi mode, so its text is set only when present.
   */
  protected void changeLanguage(LanguageProperties objLanguageProperties) {
    super.changeLanguage(objLanguageProperties);
    
    this.lblTransportMode.setText(objLanguageProperties.getString(TransportModeSection.strLabelPrefix + "transportation") + TransportModeSection.strRequiredFlag);
    this.lblDescription.setText(objLanguageProperties.getString(TransportModeSection.strLabelPrefix + "description"));
    this.lblDateFrom.setText(objLanguageProperties.getString(TransportModeSection.strLabelPrefix + "dateFrom"));
    this.lblDateTo.setText(objLanguageProperties.getString(TransportModeSection.strLabelPrefix + "dateTo"));
    
    if(this.btnAdd != null) {
      this.btnAdd.setText(objLanguageProperties.getString("button.add"));
    }
    this.btnClear.setText(objLanguageProperties.getString("button.clear"));
  }
  
}
