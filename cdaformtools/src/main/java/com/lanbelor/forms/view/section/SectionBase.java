/*
 * Abstract GWT panel that shows one form section as a collapsible title bar, with input widgets
 * added below it by a subclass, and keeps the title's status in step with the section's content.
 * The subclass binds the data object through getSection and setSection, judges content in
 * hasContent and handles title clicks, which the title forwards to its onClick. Status comes from
 * the required flag and hasContent: first through one of the initSectionStatus variants, once the
 * subclass's widgets exist, and later through changeSectionStatus or validateSection as content
 * changes. Language properties must arrive through changeLanguage or setLanguageProperties before
 * getLanguageProperties is called.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlowPanel;
import com.lanbelor.cda.base.data.section.base.Section;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.codesystem.model.IteratorCOB;
import com.lanbelor.codesystem.model.IteratorCOBImpl;
import com.lanbelor.forms.constant.EnumSectionStatus;
import com.lanbelor.forms.listener.SpiritStatusContextListener;
import com.lanbelor.forms.utilities.DateTimeMapper;
import com.lanbelor.forms.widget.SpiritCollabsiblePanel;
import com.lanbelor.gwt.gui.client.widget.contextmenu.SpiritContextItem;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.gwt.language.client.listener.LanguageChangeListener;
import com.lanbelor.gwt.valueset.client.access.VSAccessAsynch;
import com.lanbelor.gwt.valueset.client.access.VSAccessClient;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSet;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionBase <S extends Section> 
extends FlowPanel
implements 
	LanguageChangeListener,
	SpiritStatusContextListener
{

	/**
	 * Data object the panel was built around; both subclasses fill in this same instance in
	 * getSection and return it.
	 */
	protected S objSection;
	protected SpiritCollabsiblePanel pnlTitle;
	protected boolean bolRequiredSection, bolHasContent;
	protected String strName;
	protected LanguageProperties objLanguageProperties;
	
	public abstract S getSection() 
	throws Exception;
	public abstract void setSection(S objSection) 
	throws Exception;
	public abstract boolean hasContent();
	public abstract void reset()
	throws Exception;
	
	public abstract void onClick(ClickEvent event);
	
	
	/**
	 * Returns the S from which this class was created.
	 */
	public final S instanceOf() throws Exception{return this.objSection;}
	
	
	/**
	 * Default Constructor
	 * 
	 * @param bolRequiredSection - True if Section is required.
	 */
	public SectionBase(String strName, boolean bolRequiredSection, S objSection) throws Exception{
		this.setStyleName("sectionBase");
		this.strName               = strName;
		this.bolRequiredSection    = bolRequiredSection;
		this.objSection            = objSection;
		// The anonymous subclass forwards title clicks to this section's abstract onClick, so each
		// subclass decides what a click shows or hides.
		this.pnlTitle = new SpiritCollabsiblePanel(strName, bolRequiredSection)
		{public void onClick(ClickEvent event) {SectionBase.this.onClick(event);}};
		
		this.add(this.pnlTitle);
	}
	
	/* Set the Status Context of this Panel */
	protected void initSectionStatus(){
		// Passing null gives the title a status but no context menu items. Subclasses call this
		// only after their own widgets exist, because setSectionStatus calls hasContent.
		setSectionStatus(null);
	}
	
	public void setLanguageProperties(LanguageProperties objLanguageProperties){this.objLanguageProperties = objLanguageProperties;}
	public LanguageProperties getLanguageProperties() throws Exception {
		// Subclasses read the section title through here in getSection, so that call fails until
		// language properties have been stored.
		if(this.objLanguageProperties == null) throw new Exception("LanguageProperties have not been set!",new Throwable("LanguageProperties is null"));
		return this.objLanguageProperties;
	}
	
	protected void initSectionStatus(
			CSDefinition objCodeSystemDef,
			SchemeSetDefinition objSchemeSetDefinition){
		// The scheme set loads asynchronously, so the status and its menu items are applied only
		// when the load returns.
		VSAccessClient.intance().accessSchemeSet(
				objCodeSystemDef,
				objSchemeSetDefinition,
				new VSAccessAsynch<SchemeSet>(){
					@Override
					public void loaded(SchemeSet obj) {
						// Each code becomes one context menu item, with its display text as the
						// label and its code as the value.
						IteratorCOB<Code> codes 			= new IteratorCOBImpl(obj.getChilds()); 
						List<SpiritContextItem> objItemList = new ArrayList<SpiritContextItem>();
						for(Code c : codes){
							objItemList.add(
									new SpiritContextItem(null, c.getDisplay(), c.getCode()));
						}
						setSectionStatus(objItemList);
					}

					@Override
					public void failed(Throwable loadingError) {
						// On failure only an alert is shown and setSectionStatus is not called.
						Window.alert("FormsContextMenuVS - failed to load ValueSet :"+loadingError);
					}
			
			});
	}
	
	/* Set the Status Context of this Panel */
	private void setSectionStatus(List<SpiritContextItem> objItemList) {
		// Later checks override earlier ones, so content wins over the required flag: a required
		// section with content is complete, an empty required one is required, and an empty
		// optional one is optional.
		EnumSectionStatus enumSectionStatus = com.lanbelor.forms.constant.EnumSectionStatus.optional;
		if(this.isRequiredSection())
			enumSectionStatus = EnumSectionStatus.required;
		if(this.hasContent())
			enumSectionStatus = EnumSectionStatus.complete;
		
		// Hands this panel to the title as the status context listener, together with the menu
		// items, which may be null.
		this.pnlTitle.setStatusContext(enumSectionStatus, objItemList, this);
	}
	
	/* Call on change of Content*/
	protected void changeSectionStatus(){
		// Uses the same rule as setSectionStatus but passes only the status and no menu items;
		// call it after content changes.
		EnumSectionStatus enumSectionStatus = com.lanbelor.forms.constant.EnumSectionStatus.optional;
		if(this.isRequiredSection())
			enumSectionStatus = EnumSectionStatus.required;
		if(this.hasContent())
			enumSectionStatus = EnumSectionStatus.complete;

		this.pnlTitle.onStatusChange(enumSectionStatus);
	}
	
	public String getName(){return this.strName;}
	
	/**
	 * Return's True if this Section is Required.
	 * 
	 * @return True if this Section is Required.
	 */
	public boolean isRequiredSection(){ return this.bolRequiredSection; }
	
	public boolean validateSection() throws Exception {
		// Only a required section without content fails, and it is marked incomplete, a status
		// that the automatic recomputation never produces. Optional sections always pass.
		if(this.bolRequiredSection && !this.hasContent()){
			this.pnlTitle.onStatusChange(com.lanbelor.forms.constant.EnumSectionStatus.incomplete);
			return false;
		}
		return true;
	}
	
	protected DateTimeMapper getDateTimeMapper(){return DateTimeMapper.getInstance();}
	
	/*
	 * To get a UUID
	 */
	protected native static String randomUUID() /*-{
		return $wnd.getUUID();
	}-*/;
	
	/**
	 * Updates the title text first, then stores the properties that getLanguageProperties later
	 * hands to getSection.
	 */
	protected void changeLanguage(LanguageProperties objLanguageProperties){
		this.pnlTitle.changeLanguage(objLanguageProperties);
		this.setLanguageProperties(objLanguageProperties);
	}

}
