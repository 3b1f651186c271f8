/*
 * Forms the base for form sections that edit entries of type E and write them into a data-model
 * entry section. Subclasses build the widgets inside pnlSection and convert between widgets and
 * entries. getSection pulls the subclass's entries into objSection and stamps its code and title.
 * setSection pushes stored entries back into the widgets. Clicking the section toggles the input
 * panel, which starts hidden.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.widget.SpiritSplittedInputPanel;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.List;

public abstract class EntrySection<E extends Entry> extends SectionBase<com.lanbelor.cda.base.data.section.base.EntrySection> {

    /* Frame */
    protected SpiritSplittedInputPanel pnlSection = new SpiritSplittedInputPanel();

    /* Abstracts */
    public abstract void clearComponents() throws Exception;
    /**
     * Loads stored entries into the widgets; setSection delegates here.
     */
    public abstract void setSectionEntries(List<E> objEntryList) throws Exception;
    
    protected abstract E getEntry() throws Exception;
	/**
	 * Returns null or an empty list when nothing should replace the stored entries.
	 */
	protected abstract List<Entry> getEntryList() throws Exception;
    protected abstract boolean validateEntry(E objEntry) throws Exception;

    protected abstract void addEntry(E objEntry, boolean bolIsUpdate, boolean bolIsEditable) throws Exception;
    protected abstract boolean editEntry(String strId) throws Exception;
    protected abstract boolean removeEntry(String strId) throws Exception;

    public EntrySection(String strName, boolean bolRequiredSection, com.lanbelor.cda.base.data.section.base.EntrySection objSection) throws Exception{
        super(strName, bolRequiredSection, objSection);
        // The input panel is hidden until the first click toggles it.
        pnlSection.setVisible(false);
        add(pnlSection);
    }

    public com.lanbelor.cda.base.data.section.base.EntrySection getSection() throws Exception{        
        /* 1. Handle Entries */
        List<Entry> objEntryList = getEntryList();
        if (objEntryList != null && !objEntryList.isEmpty()){
            // Replacing rather than appending keeps repeated getSection calls from duplicating
            // entries.
            objSection.getEntryList().clear();
            objSection.getEntryList().addAll(objEntryList);
        }
        /* 2. Set code and title */
        if (!objSection.getEntryList().isEmpty()){
            // Resolves the section's current code string against the section-type code set, so
            // objSection must already carry a code.
            objSection.setCode(FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, objSection.getCode().getCode()));
            objSection.setTitle(getLanguageProperties().getString(strName));
            return objSection;
        }
        // A section with no entries yields null.
        return null;
    }

    public void setSection( com.lanbelor.cda.base.data.section.base.EntrySection objSection ) throws Exception{
        setSectionEntries(objSection.getEntryList());
    }

    public void onClick(ClickEvent event) {
        if (pnlSection.isVisible()){
            pnlSection.setVisible(false);
        } else {
            pnlSection.setVisible(true);
        }
    }
}
