package com.lanbelor.forms.utilities;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;

/**
 * The Class ComponentUtilities.
 */
public class ComponentUtilities
{
    
    /**
     * Creates the bold label.
     *
     * @param strText the str text
     * @return the label
     */
    public static Label createBoldLabel(String strText)
    {
        Label label = new Label(strText);
        // setStyleName replaces every style the widget had, so the label carries only "bold"; the
        // other label factories below work the same way.
        label.setStyleName("bold");
        return label;
    }
    
    /**
     * Creates the blue label.
     *
     * @param strText the str text
     * @return the label
     */
    public static Label createBlueLabel(String strText)
    {
        Label label = new Label(strText);
        label.setStyleName("blue");
        return label;
    }
    
    /**
     * Creates the title label.
     *
     * @param strText the str text
     * @return the label
     */
    public static Label createTitleLabel(String strText)
    {
        Label label = new Label(strText);
        label.setStyleName("title");
        return label;
    }
    
    /**
     * Creates the header4 label.
     *
     * @param strText the str text
     * @return the label
     */
    public static Label createHeader4Label(String strText)
    {
        Label label = new Label(strText);
        label.setStyleName("header4");
        return label;
    }
    
    /**
     * Creates the header5 label.
     *
     * @param strText the str text
     * @return the label
     */
    public static Label createHeader5Label(String strText)
    {
        Label label = new Label(strText);
        label.setStyleName("header5");
        return label;
    }
    
    /**
     * Creates the header7 label.
     *
     * @param strText the str text
     * @return the label
     */
    public static Label createHeader7Label(String strText)
    {
        Label label = new Label(strText);
        label.setStyleName("header7");
        return label;
    }
    
    /**
     * Creates the label.
     *
     * @param strText the str text
     * @return the label
     */
    public static Label createLabel(String strText)
    {
        Label label = new Label(strText);
        label.setStyleName("text");
        return label;
    }
    
    /**
     * Creates the label.
     *
     * @param strText the str text
     * @param strStyle the str style
     * @return the label
     */
    public static Label createLabel(String strText, String strStyle)
    {
        Label label = new Label(strText);
        // strStyle becomes the only style name, replacing the widget's own default.
        label.setStyleName(strStyle);
        return label;
    }

    /**
     * Creates the textbox.
     *
     * @param strID the str id
     * @param strStyle the str style
     * @return the text box
     */
    public static TextBox createTextBox(String strID, String strStyle)
    {
        TextBox txtTextBox = new TextBox();
        // Replaces any default style with strStyle alone.
        txtTextBox.setStyleName(strStyle);
        try
        {
            // If setting the id throws, the trace is printed and the text box is still returned,
            // styled but without an id.
            txtTextBox.getElement().setId(strID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return txtTextBox;
    }
    
    /**
     * Creates the text box.
     *
     * @param strID the str id
     * @return the text box
     */
    public static TextBox createTextBox(String strID)
    {
    	// Defaults the style to "textBox"; use the two-argument form for any other style.
    	return createTextBox(strID,"textBox");
    }

    /**
     * Creates the text area.
     *
     * @param strID the str id
     * @return the text area
     */
    public static TextArea createTextArea(String strID)
    {
        TextArea txtTextArea = new TextArea();
        txtTextArea.setStyleName("textArea");
        try
        {
            // A failure here is only printed; the caller still gets the styled text area, possibly
            // without an id.
            txtTextArea.getElement().setId(strID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return txtTextArea;
    }

    /**
     * Creates the button.
     *
     * @param strCaption the str caption
     * @return the button
     */
    public static Button createButton(String strCaption)
    {
        Button objButton = new Button(strCaption);
        objButton.setStyleName("button");
        try
        {
            // The caption doubles as the element id, so two buttons with the same caption get the
            // same id.
            objButton.getElement().setId(strCaption);
        }
        catch (Exception e)
        {
            // The button is returned even when setting the id fails.
            e.printStackTrace();
        }
        return objButton;
    }
}
