/*
 * A value-set combo whose custom selection is a Value. The one-argument setSelectedCustom passes
 * the wrapped descriptor's display text on to the inherited form, or null when the Value or its
 * descriptor is null.
 */
package com.lanbelor.forms.utilities;

import com.lanbelor.cda.base.data.Value;
import com.lanbelor.gwt.valueset.client.SComboCfg;
import com.lanbelor.gwt.valueset.client.SValueSetComboCustom;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;

public class SValueSetComboValue extends SValueSetComboCustom<Value>
{

  public SValueSetComboValue(SComboCfg cfg, ValueSetDataProvider<Value> dataProvider)
  {
    super(cfg,dataProvider);
  }

  public void setSelectedCustom(Value v) throws Exception
  {
    setSelectedCustom(v,(v!=null && v.getValue()!=null ? v.getValue().getDisplay() : null));
  }
}
