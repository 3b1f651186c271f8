/*
 * Form section that edits one free narrative text in a text area under the title, and a click on
 * the title shows or hides that area. A change handler on the text area recomputes the title
 * status whenever its content changes. getSection writes the trimmed text, a mapped section code
 * and a localized title into the section object the panel was built with. Blank or whitespace-only
 * text counts as no content, so getSection returns null for it. No context menu items are
 * supplied, and selecting one only shows an error popup.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.TextArea;
import com.lanbelor.cda.base.data.section.base.NarrativeTextSection;
import com.lanbelor.forms.constant.EnumSectionStatus;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

public class TextSection
extends SectionBase<NarrativeTextSection>
{
	
	private TextArea txtDescription;

	/**
	 * Deprecated; builds the same panel as the four-argument constructor.
	 */
	@Deprecated
	public TextSection(String strName, boolean bolRequiredSection, NarrativeTextSection objNarrativeTextSection) throws Exception{
		super(strName, bolRequiredSection, objNarrativeTextSection);
		this.txtDescription = new TextArea();
		this.txtDescription.setStyleName("section-TextArea");
		this.txtDescription.setVisible(false);
		// The area starts with the section's current text, so the status computed below already
		// reflects it.
		this.txtDescription.setText(objNarrativeTextSection.getNarrativeText());
		this.add(this.txtDescription);
		
		this.txtDescription.addChangeHandler(new ChangeHandler(){
			@Override
			public void onChange(ChangeEvent event) {
				try {
					// Content is checked first, so a required section with text shows complete,
					// matching the rule in changeSectionStatus.
					if(TextSection.this.hasContent())
						TextSection.this.pnlTitle.onStatusChange(EnumSectionStatus.complete);
					else if(TextSection.this.isRequiredSection())
						TextSection.this.pnlTitle.onStatusChange(EnumSectionStatus.required);
					else
						TextSection.this.pnlTitle.onStatusChange(EnumSectionStatus.optional);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
		// Must come after the text area exists, because the status computation calls hasContent,
		// which reads it; no menu items are supplied.
		this.initSectionStatus();
	}

	public TextSection(String strName, boolean bolRequiredSection, boolean bolIsMulti, NarrativeTextSection objNarrativeTextSection) throws Exception{
		super(strName, bolRequiredSection, objNarrativeTextSection);
		this.txtDescription = new TextArea();
		this.txtDescription.setStyleName("section-TextArea");
		this.txtDescription.setVisible(false);
		this.txtDescription.setText(objNarrativeTextSection.getNarrativeText());
		this.add(this.txtDescription);
		
		this.txtDescription.addChangeHandler(new ChangeHandler(){
			@Override
			public void onChange(ChangeEvent event) {
				try {
					if(TextSection.this.hasContent())
						TextSection.this.pnlTitle.onStatusChange(EnumSectionStatus.complete);
					else if(TextSection.this.isRequiredSection())
						TextSection.this.pnlTitle.onStatusChange(EnumSectionStatus.required);
					else
						TextSection.this.pnlTitle.onStatusChange(EnumSectionStatus.optional);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
		// Same ordering need as in the other constructor: hasContent reads txtDescription.
		this.initSectionStatus();
	}
	
	@Override
	public void onClick(ClickEvent event) {
		if(this.txtDescription.isVisible())
			this.txtDescription.setVisible(false);
		 else
			this.txtDescription.setVisible(true);
	}
	
	@Override
	public void onLanguageInitialRecieve(
			String strSelectedLanguageCode,
			HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties) {
		// Both language callbacks store the properties, so the initial receive already lets
		// getSection build the title.
		super.changeLanguage(objLanguageProperties);
	}

	@Override
	public void onLanguageChange(
			String strSelectedLanguageCode,
			HasDirection.Direction objDirection,
			LanguageProperties objLanguageProperties) {
		super.changeLanguage(objLanguageProperties);
	}
	
	/**
	 * This section is set up without context menu items, so a selection only reports that menus
	 * are unsupported.
	 */
	public void onStatusContextSelect(String strItemValue) {
		(new SpiritMessagePopup(true)).showError("ContextMenu not supported for section '"+this.getClass().toString()+"'.");
	}

	@Override
	public boolean hasContent() {
		// Whitespace-only text counts as empty: "  " trims to "" and gives false.
		if(!this.txtDescription.getText().trim().equals(""))
			return true;
		return false;
	}

	@Override
	public void reset() throws Exception {
		// After clearing, the status falls back to required or optional, depending on the flag.
		this.txtDescription.setText("");
		super.changeSectionStatus();
	}

	@Override
	public NarrativeTextSection getSection() throws Exception {
		String strText = this.txtDescription.getText();
		// The trimmed text is what gets stored; for example, "  note " becomes "note".
		strText = strText != null ? strText.trim() : null;
		if(strText == null || strText.equals("")) return null;
		super.objSection.setNarrativeText(strText);
		// The code value is looked up again in the SectionTypeCodes scheme set; the title needs
		// language properties and throws without them.
		super.objSection.setCode(FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, super.objSection.getCode().getCode()));
		super.objSection.setTitle(super.getLanguageProperties().getString(super.strName));
		return super.objSection;
	}

	@Override
	public void setSection(NarrativeTextSection objSection) throws Exception {
		// Only the narrative text is copied; the stored section object stays the one passed to the
		// constructor.
		this.txtDescription.setText(objSection.getNarrativeText());
		super.changeSectionStatus();
	}
	

}
