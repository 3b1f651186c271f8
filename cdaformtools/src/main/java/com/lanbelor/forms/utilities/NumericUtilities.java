/*
 * Parses a decimal string in which comma and dot both count as separators: commas become dots, and
 * every dot before the last one is dropped, so "1.234,5" becomes "1234.5". Null or "" returns 0,
 * and ".." throws.
 */
package com.lanbelor.forms.utilities;

public class NumericUtilities 
{
  public static float parseStringToFloat(String strFloat) throws Exception
  {
    if (strFloat!=null && !strFloat.equals(""))
    {
      String strNewFloat;
      
      strFloat = strFloat.trim().replace(",", ".");
      
      if(strFloat.contains(".."))
      {
        throw new Exception(strFloat+" is no valid number.");
      }
      
      strNewFloat = "";
      // A leading dot at index 0 skips the stripping, so ".5" goes straight to Float.parseFloat.
      int intIndex = strFloat.lastIndexOf(".");
      if(intIndex>0 && intIndex<strFloat.length())
      {
        for(int i=0;i<intIndex;i++)
        {
          char c = strFloat.charAt(i);
          if(c != '.')
          {
            strNewFloat+=c;
          }
        }
        strNewFloat+=strFloat.substring(intIndex);
      }
      else
      {
        strNewFloat = strFloat;
      }
      
      return Float.parseFloat(strNewFloat);
    }
    else
    {
      return 0;
    }
  }
}
