package com.lanbelor.forms.utilities;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.lanbelor.gwt.configuration.client.access.Configuration;

import java.util.Date;

/**
 * Static holder for the client date-time patterns. initFormat must run first: until then
 * getPattern throws a NullPointerException, and the format methods return null because the failure
 * is caught.
 */
public class FormsDateTimeFormater
{
  private static DateTimeFormat dateFormater = null;
  private static DateTimeFormat dateZoneFormater = null;

  public static void initFormat(Configuration xml_config)
  {
    if(xml_config == null)
    {
      //if date time format is not configured
      dateFormater = DateTimeFormat.getFormat("dd.MM.yyyy HH:mm:ss");
      dateZoneFormater = DateTimeFormat.getFormat("dd.MM.yyyy HH:mm:ss z");
    }
    else
    {
      String format = null;
      // A failed read is printed and then handled like a missing value, so the default pattern
      // applies.
      try {format = xml_config.getStringValue(new String[]{"Client", "Format"},"DateTime format");}catch(Exception e){e.printStackTrace();}
      if(format == null || format.trim().length() == 0)
      {
        //if date time format is not valid
        dateFormater = DateTimeFormat.getFormat("dd.MM.yyyy HH:mm:ss");
        dateZoneFormater = DateTimeFormat.getFormat("dd.MM.yyyy HH:mm:ss z");
      }
      else
      {
        dateFormater = DateTimeFormat.getFormat(format);
        // The zone formatter is always the base pattern plus " z", so both formatters stay in
        // step.
        dateZoneFormater = DateTimeFormat.getFormat(format+" z");
      }
    }
  }
  
  public static String getPattern()
  {
    return FormsDateTimeFormater.dateFormater.getPattern();
  }
  
  /**
   * Returns null for a null date or when formatting throws.
   */
  public static String formatDate(Date date)
  {
    if(date != null)
    {
      try
      {
        return dateFormater.format(date);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  public static String formatDateWithTimeZone(Date date)
  {
    if(date != null)
    {
      try
      {
        return dateZoneFormater.format(date);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * convert UTC time to client location Date
   * @param utc
   * @return Date with client location
   */
  public static Date convertUTCtoClientTime(String utc)
  {
    Date parsedDate = FormsDateTimeFormater.parseDateString(utc);
    return FormsDateTimeFormater.convertUTCtoClientTime(parsedDate);
  }
  
  /**
   * convert UTC time to client location Date
   * @param utc
   * @return Date with client location
   */
  private static Date convertUTCtoClientTime(Date utc)
  {
    if(utc == null) return null;
    
    DateTimeFormat dftz = DateTimeFormat.getFormat("z");
    
    // The sign is dropped for "+" and kept for "-", so the hour parses as a negative number. For
    // example, a zone text of "GMT+02:00" gives hour "02" and minute "00", which adds two hours.
    String timeZone = dftz.format(utc);
    // Stays "0" when the zone text has neither sign, so the time is not shifted.
    String offset = "0";
    
    if(timeZone.indexOf("+") != -1)
    {
      offset = timeZone.substring(timeZone.indexOf("+")+1, timeZone.length());
    }
    else
    if(timeZone.indexOf("-") != -1)
    {
      offset = timeZone.substring(timeZone.indexOf("-"), timeZone.length());
    }
    
    String offsetHour = "0", offsetMinute = "0";
    
    if(offset.indexOf(":") != -1)
    {
      offsetHour = offset.substring(0, offset.indexOf(":"));
      offsetMinute = offset.substring(offset.indexOf(":")+1, offset.length());
    }
    else
    {
      offsetHour = offset;
    }
    
    // The offset is added to a copy of the parsed date. Hours or minutes pushed past their range
    // roll into the next unit, so 23h plus an offset of 2 becomes 01h on the following day.
    Date date = new Date(utc.getTime());
    
    date.setYear(utc.getYear());
    date.setMonth(utc.getMonth());
    date.setDate(utc.getDate());
    date.setHours(utc.getHours()+new Integer(offsetHour).intValue());
    // The minutes take the sign of the hour: "-3:30" is three and a half hours behind. They are
    // added as milliseconds, because setMinutes cannot go back across the hour in the browser.
    date.setTime(date.getTime()+(offsetHour.startsWith("-") ? -1 : 1)*new Integer(offsetMinute).intValue()*60000L);
    date.setSeconds(utc.getSeconds());

    return date;
  }

  /**
   * parse SPIRIT date time string yyyyMMddHHmmss to Date
   * @return parsed Date
   */
  public static Date parseDateString(String date)
  {
    // Null or empty input gives null. Parse failures reach the caller.
    if(date != null && date.length() != 0)
    {
      // Lengths other than 4, 6, 8, 10 and 12 use the full 14-digit pattern. Anything after the
      // 14th character, such as a fraction, is cut off before parsing.
      DateTimeFormat parseFormater = DateTimeFormat.getFormat(getDateTimeParseFormat(date));
      //max parse length is 14 (allow only date and time without fragment)
      if(date.length() > 14) date = date.substring(0,14);
      return parseFormater.parse(date);
    }
    return null;
  }
  
  /**
   * parse SPIRIT date time string yyyyMMddHHmmss to the client date time format
   * @param date Date String in form yyyyMMddHHmmss.
   * @return Formatted Date String.
   */
  public static String parseDateTime(String date)
  {
    if(date != null && date.length() != 0)
    {
      DateTimeFormat parseFormater = DateTimeFormat.getFormat(getDateTimeParseFormat(date));
      // The output precision matches the input precision. For example, "202403" prints as
      // "2024.03", and 14 digits use the pattern set by initFormat.
      DateTimeFormat printFormater = getDateTimePrintFormat(date);
      //max parse length is 14 (allow only date and time without fragment)
      if(date.length() > 14) date = date.substring(0,14);
      return printFormater.format(parseFormater.parse(date));
    }
    return null;
  }

  /**
   * parse SPIRIT date time string yyyyMMdd to the client date format
   * @return Formatted Date String
   */
  public static String parseDate(String date)
  {
    if(date != null && date.length() != 0)
    {
      DateTimeFormat parseFormater = DateTimeFormat.getFormat(getDateTimeParseFormat(date));
      // Time digits are parsed but never printed; only lengths 4 and 6 get a shorter pattern.
      DateTimeFormat printFormater = getDatePrintFormat(date);
      //max parse length is 14 (allow only date and time without fragment)
      if(date.length() > 14) date = date.substring(0,14);
      return printFormater.format(parseFormater.parse(date));
    }
    return null;
  }
  
  /**
   * Picks the parse pattern from the input length. Each extra pair of digits adds one field.
   */
  private static String getDateTimeParseFormat(String date_time) 
  { 
    switch(date_time.length())
    {
      case 4:  return "yyyy"; // Y
      case 6:  return "yyyyMM"; // YM
      case 8:  return "yyyyMMdd"; // YMD
      case 10: return "yyyyMMddHH"; // YMDH
      case 12: return "yyyyMMddHHmm"; // YMDHM
      case 14: return "yyyyMMddHHmmss";
      default: return "yyyyMMddHHmmss";
    }
  }

  private static DateTimeFormat getDateTimePrintFormat(String date_time)
  {
    switch(date_time.length())
    {
      case 4: return getDatePrintFormat(date_time); // Y
      case 6: return getDatePrintFormat(date_time); // YM
      case 8: return getDatePrintFormat(date_time); // YMD
      // Partial times extend the date pattern of FormsDateFormater rather than the pattern set by
      // initFormat.
      case 10: return DateTimeFormat.getFormat(FormsDateFormater.getDateFormater().getPattern() +" HH"); // YMDH
      case 12: return DateTimeFormat.getFormat(FormsDateFormater.getDateFormater().getPattern() +" HH:mm"); // YMDHM
      case 14: return dateFormater;
      default: return dateFormater;
    }
  }

  private static DateTimeFormat getDatePrintFormat(String date_time)
  {
    switch(date_time.length())
    {
      case 4: return DateTimeFormat.getFormat("yyyy");
      case 6: return DateTimeFormat.getFormat("yyyy.MM");
      case 8:
      default: return FormsDateFormater.getDateFormater();
    }
  }
}
