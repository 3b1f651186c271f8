package com.lanbelor.forms.utilities;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.Date;
import java.util.logging.Logger;

/**
 * The Class DateTimeMapper.
 */
public class DateTimeMapper
{
    /** The instance. */
    private static DateTimeMapper instance = null;
    
    /** The logger. */
    protected Logger logger;
    
    /** The date format. */
    protected String strDateFormat;
    
    /** The time format. */
    protected String strTimeFormat;
    
    /** The date time format. */
    protected String strDateTimeFormat;
    
    /** The Cda date time format. */
    protected String strCdaDateTimeFormat;
    
    /** The date time format. */
    protected DateTimeFormat objDateTimeFormat;
    
    /** The cda date format. */
    protected DateTimeFormat objCdaDateTimeFormat;
                    
    /**
     * Gets the single instance of DateTimeMapper.
     *
     * @return single instance of DateTimeMapper
     */
    public static DateTimeMapper getInstance()
    {
    	if(instance==null)
    	{
    		// Passing nulls selects the default formats and logger, but only if no instance exists
    		// yet.
    		instance = getInstance(null,null,null,null);
    	}
    	return instance;
    }
    
    /**
     * Gets the single instance of DateTimeMapper.
     *
     * @param dateFormat the date format
     * @param timeFormat the time format
     * @param dateTimeFormat the date time format
     * @param extLogger the ext logger
     * @return single instance of DateTimeMapper
     */
    public static DateTimeMapper getInstance(String dateFormat, String timeFormat, String dateTimeFormat, Logger extLogger)
    {
    	// Once an instance exists, the arguments are ignored and the first configuration stays in
    	// force.
    	if(instance==null)
    	{
    		instance = new DateTimeMapper(dateFormat,timeFormat,dateTimeFormat, extLogger);
    	}
    	return instance;
    }
    
    
	/**
	 * System wide Instance of the DateTimeMapper.
	 *
	 * @param dateFormat the date format
	 * @param timeFormat the time format
	 * @param dateTimeFormat the date time format
	 * @param extLogger the ext logger
	 */
	private DateTimeMapper(String dateFormat, String timeFormat, String dateTimeFormat, Logger extLogger)
	{
        if(dateFormat!=null&&!dateFormat.equals(""))
        {
        	strDateFormat=dateFormat;
        }
        else 
        {
        	// A null or empty argument falls back to the default for that part.
        	strDateFormat="dd.MM.yyyy";
        }
        
        if(timeFormat!=null&&!timeFormat.equals(""))
        {
        	strTimeFormat=timeFormat;
        }
        else 
        {
        	strTimeFormat="HH:mm";
        }
        
        if(dateTimeFormat!=null&&!dateTimeFormat.equals(""))
        {
            strDateTimeFormat=dateTimeFormat;
        }
        else 
        {
        	// Built from the two parts when none is given, e.g. "dd.MM.yyyy" + " " + "HH:mm" gives
        	// "dd.MM.yyyy HH:mm".
        	strDateTimeFormat=strDateFormat+" "+strTimeFormat;
        }
        
        if(extLogger!=null)
        {
        	logger = extLogger;
        }
        else 
        {
        	// The logger name is the class's toString(), e.g. "class
        	// com.lanbelor.forms.utilities.DateTimeMapper".
        	logger =  Logger.getLogger( getClass().toString() );
        }
        objDateTimeFormat =  DateTimeFormat.getFormat (strDateTimeFormat);
		// The CDA pattern is fixed and does not depend on the configured display formats.
		strCdaDateTimeFormat = "yyyyMMddHHmmssZ";
		objCdaDateTimeFormat =  DateTimeFormat.getFormat (strCdaDateTimeFormat);
	}
	
	/**
	 * Gets the CDA date time format pattern.
	 *
	 * @return the CDA date time format
	 */
	public String getDateTimeFormat()
	{
		return strCdaDateTimeFormat;
	}
	
	
    /**
     * Format date.
     *
     * @param datDate the dat date
     * @return the string
     * @throws Exception the exception
     */
    public String formatDate(Date datDate) throws Exception
    {
        if (datDate != null)
        {
 
            return objDateTimeFormat.format(datDate);
        }
        else
        {
            // A null date formats to an empty string, never to null.
            return "";
        }
    }
    
    /**
     * Format date.
     *
     * @param datDate the dat date
     * @return the string
     * @throws Exception the exception
     */
    public String formatCdaDate(Date datDate) throws Exception
    {
        if (datDate != null)
        {
 
            return objCdaDateTimeFormat.format(datDate);
        }
        else
        {
            // A null date formats to an empty string, never to null.
            return "";
        }
    }
    
    /**
     * Parses a CDA date, choosing the pattern by the length of the string.
     *
     * @param strDate the str date
     * @return the date, or null if it cannot be parsed
     * @throws Exception the exception
     */
    public Date formatCdaDate(String strDate) throws Exception
    {
        if (strDate != null)
        {
           int intLength = strDate.length();
           // The length picks the pattern; "Z" adds a five-character zone such as "+0100". For
           // example, 12 + 5 = 17 and 14 + 5 = 19.
           switch (intLength)
           {
            case 8: return DateTimeFormat.getFormat ("yyyyMMdd").parse(strDate);
            case 12: return DateTimeFormat.getFormat ("yyyyMMddHHmm").parse(strDate);
            case 14: return DateTimeFormat.getFormat ("yyyyMMddHHmmss").parse(strDate);
            case 17: return DateTimeFormat.getFormat ("yyyyMMddHHmmZ").parse(strDate);
            case 19: return DateTimeFormat.getFormat ("yyyyMMddHHmmssZ").parse(strDate);
            // Any other length, including an empty string, is logged and yields null.
            default: logger.info("Cannot parse the Date "+strDate+".");
           }
        }
        return null;
    }
    
    /**
     * Format date.
     *
     * @param strDate the str date
     * @return the date
     * @throws Exception the exception
     */
    public Date formatDate(String strDate) throws Exception
    {
        if (strDate != null)
        {
            // Only null is short-circuited; an empty string is handed to parse as it is.
            return objDateTimeFormat.parse (strDate);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Validate date.
     *
     * @param strDate the str date
     * @param bolIsRequired the bol is required
     * @return true, if successful
     * @throws Exception the exception
     */
    public boolean validateDate(String strDate, boolean bolIsRequired) throws Exception
    {
        try
        {
            // An empty value is valid only when the field is optional.
            if (strDate == null || strDate.equals(""))
            {
                if (bolIsRequired)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else
            {
                Date datDate = formatDate(strDate);
                String strFormattedDate = formatDate(datDate);
                
                String strYear =  DateTimeFormat.getFormat ("yyyy").format(datDate);
                logger.info("validateDate: Mapped the date " + strDate + " to [" + datDate + " / " + strFormattedDate + " (year=" + strYear+ ")].");
                // Rejects a date whose formatted year is not exactly four characters.
                if (strYear.length() != 4)
                {
                    return false;
                }
                else
                {
                    // The round trip must reproduce the input exactly. With "dd.MM.yyyy",
                    // "1.2.2020" fails because formatting gives "01.02.2020".
                    if (strDate.equals(strFormattedDate))
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any parse or format error counts as an invalid date, so this method does not
            // rethrow.
            e.printStackTrace();
            logger.warning("Invalid date "+strDate+".");
            return false;
        }
    }
    
    /**
     * Sets the date time format of a date box.
     *
     * @param datDateBox the date box
     * @throws Exception the exception
     */
    public void setDateTimeFormat(DateBox datDateBox) throws Exception
    {
        datDateBox.setFormat(new DateBox.DefaultFormat(objDateTimeFormat));
    }
    
    /**
     * Validate date range.
     *
     * @param objDateFrom the obj date from
     * @param objDateTo the obj date to
     * @return true, if successful
     * @throws Exception the exception
     */
    public boolean validateDateRange(Date objDateFrom, Date objDateTo) throws Exception
    { 
        // Both null, or only a start date, counts as valid, and equal dates pass because compareTo
        // returns 0.
        boolean bolIsValid = true;
        
        if(objDateFrom!=null&&objDateTo!=null)
        {
            int intCompare = objDateFrom.compareTo(objDateTo);
            if(intCompare>0)
            {
                bolIsValid = false;
            } 
        }
        else if(objDateFrom==null&&objDateTo!=null)
        {
            // An end date without a start date is rejected.
            bolIsValid = false;
        }
        return bolIsValid;
    }
    
    /**
     * Checks whether the event has started, using the start date if present,
     * otherwise the end date.
     *
     * @param datDateFrom the date from
     * @param datDateTo the date to
     * @return true, if the relevant date is not in the future
     * @throws Exception the exception
     */
    public boolean isEventActiveOrFinished(Date datDateFrom, Date datDateTo) throws Exception
    {
    	// The start date wins whenever it is present; the end date is used only without one.
    	if(datDateFrom!=null)
    	{
    		int intResult = isDateInFuture(datDateFrom);
    		// A result of 0 means now or a null date, and it counts as started.
    		if(intResult<=0)
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    	}
    	else if(datDateTo!=null)
    	{
    		int intResult = isDateInFuture(datDateTo);
    		if(intResult<=0)
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    	}
    	else
    	{
    		// Without either date the event counts as not started.
    		return false;
    	}
    	
    	
    }
    
    /**
     * Checks if is date in future.
     *
     * @param datDate the date
     * @return the int
     * @throws Exception the exception
     */
    public int isDateInFuture(Date datDate) throws Exception
    {
    	if(datDate==null)
    	{
    		// A null date returns 0, which callers read as "not in the future".
    		return 0;
    	}
    	// The sign carries the meaning: positive means after now, zero means now, negative means
    	// past.
    	return (datDate.compareTo(new Date()));
    }
}
