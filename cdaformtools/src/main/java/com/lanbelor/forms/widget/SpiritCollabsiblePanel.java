package com.lanbelor.forms.widget;

import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.PopupPanel;
import com.lanbelor.forms.constant.EnumSectionStatus;
import com.lanbelor.forms.listener.SpiritStatusContextListener;
import com.lanbelor.gwt.gui.client.widget.contextmenu.SpiritContextItem;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;

import java.util.List;

/**
 * Title bar of a section: shows the name of the section, the required flag and the status of the
 * section, and offers the status context items as a menu. A click on the bar is passed to
 * onClick(ClickEvent), which the owner implements to show or hide the body of the section; the
 * body itself is not part of this panel.
 */
public abstract class SpiritCollabsiblePanel extends FlowPanel implements ClickHandler
{
  /** Prefix of the language keys of the status texts, e.g. "section.status.complete" */
  private static String 					strStatusPrefix = "section.status.";
  /** Flag for a required section */
  private static String 					strRequiredFlag = " *";

  /** Name of the section; it is the language key of the title as well */
  private String 							strName;
  /** Is <code>true</code> if the section is required */
  private boolean 						bolRequired;
  /** Current status of the section, <code>null</code> until the first status is set */
  private EnumSectionStatus 				enumStatus;
  /** Items offered in the status context menu, <code>null</code> for none */
  private List<SpiritContextItem> 		objContextItems;
  /** Listener that is informed when a status context item is chosen */
  private SpiritStatusContextListener 	objListener;
  /** Properties of the current language, <code>null</code> until the first language is set */
  private LanguageProperties 				objLanguageProperties;
  /** Label showing the name of the section */
  private InlineLabel 					lblName;
  /** Label showing the status of the section */
  private InlineLabel 					lblStatus;
  /** Button that opens the status context menu */
  private Button 							btnContext;

  /**
   * Constructor to create this component.
   * 
   * @param strName Name of the section, used as language key of the title
   * @param bolRequired <code>true</code> if the section is required
   * @throws Exception Thrown when an error occurs.
   */
  public SpiritCollabsiblePanel(String strName, boolean bolRequired) throws Exception
  {
    setStyleName("spiritCollabsiblePanel");

    this.strName = strName;
    this.bolRequired = bolRequired;
    enumStatus = null;
    objContextItems = null;
    objListener = null;
    objLanguageProperties = null;

    // The title shows the language key until changeLanguage puts in the translated text.
    lblName = new InlineLabel(strName + (bolRequired ? strRequiredFlag : ""));
    lblName.setStyleName("collabsiblePanel-title");
    lblStatus = new InlineLabel("");
    lblStatus.setStyleName("collabsiblePanel-status");

    // The menu button stays hidden until context items are set.
    btnContext = new Button("\u25BE");
    btnContext.setStyleName("collabsiblePanel-context");
    btnContext.setVisible(false);
    btnContext.addClickHandler(new ClickHandler()
    {
      public void onClick(ClickEvent event)
      {
        // The click must not reach the bar, which would show or hide the section.
        event.stopPropagation();
        showContextMenu();
      }
    });

    add(lblName);
    add(lblStatus);
    add(btnContext);

    addDomHandler(this, ClickEvent.getType());
  }

  /**
   * Sets the status of the section and the items of the status context menu.
   * 
   * @param enumStatus Status of the section
   * @param objContextItems Items offered in the menu; <code>null</code> or an empty list offers no menu
   * @param objListener Listener that is informed with the value of the chosen item
   */
  public void setStatusContext(EnumSectionStatus enumStatus, List<SpiritContextItem> objContextItems,
                               SpiritStatusContextListener objListener)
  {
    this.objContextItems = objContextItems;
    this.objListener = objListener;
    btnContext.setVisible(objContextItems != null && !objContextItems.isEmpty());

    onStatusChange(enumStatus);
  }

  /**
   * Changes the status of the section. The context menu stays as it is.
   * 
   * @param enumStatus New status of the section
   */
  public void onStatusChange(EnumSectionStatus enumStatus)
  {
    // The status is shown as text and as a style of the bar, e.g. "status-complete".
    if(this.enumStatus != null)
      removeStyleName("status-" + this.enumStatus.name());
    this.enumStatus = enumStatus;
    addStyleName("status-" + enumStatus.name());

    lblStatus.setText(getStatusText());
  }

  /**
   * Replaces all texts with the texts in the selected language.
   * 
   * @param objLanguageProperties Properties with all texts in the selected language
   */
  public void changeLanguage(LanguageProperties objLanguageProperties)
  {
    // Kept, so that later status changes are shown in this language too.
    this.objLanguageProperties = objLanguageProperties;

    lblName.setText(objLanguageProperties.getString(strName) + (bolRequired ? strRequiredFlag : ""));
    btnContext.setTitle(objLanguageProperties.getString(strStatusPrefix + "context"));
    lblStatus.setText(getStatusText());
  }

  /**
   * Gets the text of the current status in the current language.
   * 
   * @return Text of the status, e.g. " (complete)", or an empty text without status.
   */
  private String getStatusText()
  {
    if(enumStatus == null)
      return "";

    // Before any language is set the status is shown by its name.
    String strStatus = enumStatus.name();
    if(objLanguageProperties != null)
      strStatus = objLanguageProperties.getString(strStatusPrefix + enumStatus.name());

    return " (" + strStatus + ")";
  }

  /**
   * Shows the status context items as a menu below the menu button. Choosing an item informs the
   * listener with the value of the item.
   */
  private void showContextMenu()
  {
    final PopupPanel pnlPopup = new PopupPanel(true);
    pnlPopup.addStyleName("collabsiblePanel-contextMenu");

    MenuBar mnbItems = new MenuBar(true);
    for(final SpiritContextItem objItem : objContextItems)
    {
      mnbItems.addItem(objItem.getText(), new ScheduledCommand()
      {
        public void execute()
        {
          pnlPopup.hide();
          objListener.onStatusContextSelect(objItem.getValue());
        }
      });
    }

    pnlPopup.setWidget(mnbItems);
    pnlPopup.showRelativeTo(btnContext);
  }
}
