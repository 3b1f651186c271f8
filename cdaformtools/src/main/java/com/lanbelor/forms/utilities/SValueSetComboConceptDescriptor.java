/*
 * A value-set combo whose custom selection is a ConceptDescriptor. The one-argument
 * setSelectedCustom passes the descriptor's display text on to the inherited two-argument form, or
 * null when no descriptor is given.
 */
package com.lanbelor.forms.utilities;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.gwt.valueset.client.SComboCfg;
import com.lanbelor.gwt.valueset.client.SValueSetComboCustom;
import com.lanbelor.gwt.valueset.client.dataprov.ValueSetDataProvider;

public class SValueSetComboConceptDescriptor extends SValueSetComboCustom<ConceptDescriptor>
{

  public SValueSetComboConceptDescriptor(SComboCfg cfg, ValueSetDataProvider<ConceptDescriptor> dataProvider)
  {
    super(cfg,dataProvider);
  }

  public void setSelectedCustom(ConceptDescriptor v) throws Exception
  {
    setSelectedCustom(v,(v!=null ? v.getDisplay() : null));
  }
}
