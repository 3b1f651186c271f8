/*
 * Picks the GWT DateTimeFormat stored in the inherited static dateFormater field, reading a
 * pattern from the configuration when one is given; each initFormat call replaces the shared
 * value.
 */
package com.lanbelor.forms.utilities;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.lanbelor.gwt.configuration.client.access.Configuration;
import com.lanbelor.gwt.gui.client.widget.date.DateFormater;

public class FormsDateFormater extends DateFormater {

    // Uses the configured client date format, falling back to DATE_LONG when none is set
    public static void initFormat(Configuration xml_config) {
        // A null configuration skips the lookup entirely.
        if (xml_config == null) {
            dateFormater = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_LONG);

            return;
        }

        String format = null;
        // A failed lookup is only printed, then treated as a missing value so the DATE_LONG
        // fallback applies.
        try {
            format = xml_config.getStringValue(new String[]{"Client", "Format"}, "Date format");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whitespace-only values such as "  " also fall back, while a non-blank pattern is passed
        // on untrimmed.
        if (format == null || format.trim().length() == 0) {
            dateFormater = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_LONG);
        } else {
            dateFormater = DateTimeFormat.getFormat(format);
        }
    }

}
