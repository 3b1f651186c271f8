/*
 * Maps value-set Code objects to ConceptDescriptor and Value objects and back, and wraps plain
 * strings and booleans as Values tagged with a data type string. Each of the three converter
 * fields pairs a toCustom, which copies code, display, code-system code and code-system name into
 * a new ConceptDescriptor, with a fromCustom, which rebuilds a Code from those same four fields
 * through SingleCodeReCreateImpl. The static map helpers return null for null or empty input
 * instead of throwing, and getCode resolves a code string through VSAccessClient before handing it
 * to the first converter.
 */
package com.lanbelor.forms.utilities;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderCustomSelectionConverter;
import com.lanbelor.valueset.model.impl.SingleCodeReCreateImpl;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

public class FormsMapper
{
  /**
   * ConceptDescriptor takes the code, then the display, then the code-system code and name, while
   * SingleCodeReCreateImpl takes the code-system code and name first, so the argument order
   * differs between the two directions.
   */
  public static DataProviderCustomSelectionConverter<Code, ConceptDescriptor> codeConceptDescriptorConverter = new DataProviderCustomSelectionConverter<Code, ConceptDescriptor>()
  {
    @Override
    public ConceptDescriptor toCustom(Code orgSelected) throws Exception
    {
      return new ConceptDescriptor(orgSelected.getCode(), orgSelected.getDisplay(), orgSelected.codeSystem().code(), orgSelected.codeSystem().name());
    }

    @Override
    public Code fromCustom(ConceptDescriptor customSelected) throws Exception
    {
      try
      {
        return new SingleCodeReCreateImpl(customSelected.getCodeSystem() ,customSelected.getCodeSystemName(),customSelected.getCode(),customSelected.getDisplay());
      }
      catch(CodeSystemException e)
      {
        // The code-system failure is rethrown as a plain Exception, with the original as its
        // cause, to fit the converter's declared throws clause.
        throw new Exception(e);
      }
    }    
  }; 
  
  /**
   * Its toCustom tags the Value "CO", but fromCustom reads only the inner descriptor and ignores
   * the tag.
   */
  public static DataProviderCustomSelectionConverter<Code, Value> codedOrdinalConverter = new DataProviderCustomSelectionConverter<Code, Value>()
  {
    @Override
    public Value toCustom(Code orgSelected) throws Exception
    {
      return new Value("CO",new ConceptDescriptor(orgSelected.getCode(), orgSelected.getDisplay(), orgSelected.codeSystem().code(), orgSelected.codeSystem().name()));
    }

    @Override
    public Code fromCustom(Value customSelected) throws Exception
    {
      try
      {
        return new SingleCodeReCreateImpl(customSelected.getValue().getCodeSystem(),customSelected.getValue().getCodeSystemName() ,customSelected.getValue().getCode(),customSelected.getValue().getDisplay());
      }
      catch(CodeSystemException e)
      {
        throw new Exception(e);
      }
    }    
  }; 
  
  /**
   * Same as codedOrdinalConverter except that toCustom tags the Value "CD".
   */
  public static DataProviderCustomSelectionConverter<Code, Value> codeValueConverter = new DataProviderCustomSelectionConverter<Code, Value>()
  {
    @Override
    public Value toCustom(Code orgSelected) throws Exception
    {
      return new Value("CD",new ConceptDescriptor(orgSelected.getCode(), orgSelected.getDisplay(), orgSelected.codeSystem().code(), orgSelected.codeSystem().name()));
    }

    @Override
    public Code fromCustom(Value customSelected) throws Exception
    {
      try
      {
        return new SingleCodeReCreateImpl(customSelected.getValue().getCodeSystem(), customSelected.getValue().getCodeSystemName(),customSelected.getValue().getCode(),customSelected.getValue().getDisplay());
      }
      catch(CodeSystemException e)
      {
        throw new Exception(e);
      }
    }    
  };
 
  public static Value mapValue(String strValue) throws Exception
  {
    // Whitespace-only text passes this check and yields a Value; only null or "" give null.
    if (strValue!=null && !strValue.equals(""))
    {
       return new Value("ST",new ConceptDescriptor("",strValue));
    }
    else
    {
       return null;
    }
  } 
  
  /**
   * Produces the same Value as codeValueConverter.toCustom, but returns null for a null Code
   * instead of failing.
   */
  public static Value mapCode(Code objCode)
  {
    if (objCode!=null)
    {
       return new Value("CD",new ConceptDescriptor(objCode.getCode(),objCode.getDisplay(), objCode.codeSystem().code(), objCode.codeSystem().name()));
    }
    else
    {
       return null;
    }
  } 
  
  public static ConceptDescriptor mapConceptDescriptor(Code objCode)
  {
    if(objCode!=null)
    {
       return new ConceptDescriptor(objCode.getCode(),objCode.getDisplay(), objCode.codeSystem().code(), objCode.codeSystem().name());
    }
    else
    {
       return null;
    }
  } 
  
  public static Value mapEDValue(String strValue) throws Exception
  {
    if (strValue!=null && !strValue.equals(""))
    {
      // The same string is passed as both descriptor arguments.
      return new Value("ED",new ConceptDescriptor(strValue,strValue));
    }
    else
    {
      return null;
    }
  }
  
  public static Value mapBLValue(boolean bolValue) throws Exception
  {
    // Concatenation turns the flag into "true" or "false", which mapBLValue(Value) later parses
    // back from the code.
    String strValue = "" + bolValue;
    return new Value("BL",new ConceptDescriptor(strValue,strValue));
  }
  
  public static boolean mapBLValue(Value objValue) throws Exception
  {
    // Any missing part, or a tag other than "BL", gives false; Boolean.parseBoolean also gives
    // false for any code except "true" in any letter case.
    if (objValue!=null && objValue.getDataType()!=null && objValue.getDataType().equals("BL") && objValue.getValue()!=null && objValue.getValue().getCode()!=null)
    {
      return Boolean.parseBoolean(objValue.getValue().getCode());
    }
    else
    {
      return false;
    }
  }
  
  public static Value mapValue(ConceptDescriptor objCode) throws Exception
  {
    // A descriptor whose hasValue is false is treated like null.
    if (objCode!=null && objCode.hasValue())
    {
       return new Value("CD",objCode);
    }
    else
    {
       return null;
    }
  }
  
  public static ConceptDescriptor getCode(SchemeSetDefinition objSchemeSetDefinition,String strCode) throws Exception
  {
    try
    {
      // Looks up the scheme set under CSDefinition.CDA, then the code within it; a
      // CodeSystemException is rewrapped, and other exceptions pass through unchanged.
      return codeConceptDescriptorConverter.toCustom(VSAccessClient.intance().geSchemeSetNN(CSDefinition.CDA,objSchemeSetDefinition).getCodeNN(strCode));
    }
    catch(CodeSystemException e)
    {
      throw new Exception(e);
    }
  }
}
