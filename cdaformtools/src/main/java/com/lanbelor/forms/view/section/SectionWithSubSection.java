/*
 * Abstract section panel whose data is a list of sub-sections, shown in a split input panel that
 * starts hidden and is toggled by clicks on the title. The base class is bound to the fully
 * qualified data type of the same simple name, and S is the type of each sub-section. Subclasses
 * build and read the sub-section widgets through setSection(List) and getSubSectionList, while
 * getSection copies that list into the stored data object.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.lanbelor.cda.base.data.section.base.Section;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.widget.SpiritSplittedInputPanel;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.List;

public abstract class SectionWithSubSection  <S extends Section>
extends SectionBase<com.lanbelor.cda.base.data.section.base.SectionWithSubSection>
{

	protected SpiritSplittedInputPanel pnlSection;
	
	public abstract void clearComponents() throws Exception;
	public abstract void setSection(List<S> objSection) throws Exception;
	protected abstract List<S> getSubSectionList() throws Exception;
	

	/**
	 * Default Constructor
	 * @param bolRequiredSection - True if Section is required.
	 */
	public SectionWithSubSection(
			String strName,
			boolean bolRequiredSection, 
			com.lanbelor.cda.base.data.section.base.SectionWithSubSection objSection) throws Exception
	{
		super(strName, bolRequiredSection, objSection);

		this.pnlSection = new SpiritSplittedInputPanel();
		this.pnlSection.setVisible(false);
		
		this.add(this.pnlSection);
	}
	
	public com.lanbelor.cda.base.data.section.base.SectionWithSubSection getSection() throws Exception {
		// The stored list is replaced, not merged, so sub-sections removed in the form drop out;
		// when the new list is empty the object is left empty and null is returned.
		super.objSection.getSubSectionList().clear();
		super.objSection.getSubSectionList().addAll(this.getSubSectionList());
		if(super.objSection.getSubSectionList().isEmpty()) return null;
		// Re-reads the code through FormsMapper using its current value, then sets the localized
		// title, which throws if no language properties have been set.
		super.objSection.setCode(FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, super.objSection.getCode().getCode()));
		super.objSection.setTitle(super.getLanguageProperties().getString(super.strName));
		return super.objSection;
	}
	
	public void setSection(com.lanbelor.cda.base.data.section.base.SectionWithSubSection objSection) throws Exception {
		// Only the sub-section list is passed on; the given object does not replace the stored one
		// that getSection fills.
		this.setSection(objSection.getSubSectionList());
	}
	
	public void onClick(ClickEvent event) {
		// Toggles the sub-section panel, which is hidden after construction.
		if(this.pnlSection.isVisible())
			this.pnlSection.setVisible(false);
		 else
			this.pnlSection.setVisible(true);
	}
	
}
