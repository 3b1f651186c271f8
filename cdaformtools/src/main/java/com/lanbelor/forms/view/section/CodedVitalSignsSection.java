/*
 * Shows ten numeric vital-sign inputs, each paired with a label and a default unit, and converts
 * between them and at most one ObservationOrganizer of coded observations. setSectionEntries reads
 * an organizer's observations into the matching inputs by code. getEntryList builds a new
 * organizer from whichever inputs hold a value, using the same code for each input in both
 * directions. Every input reports edits through onItemChange, which recomputes the title status
 * from all inputs, and clearComponents and reset return the inputs to their defaults. The
 * single-entry hooks of the base section all throw, so data moves only through the list methods.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.cda.base.data.entry.Entry;
import com.lanbelor.cda.base.data.entry.Observation;
import com.lanbelor.cda.base.data.entry.ObservationOrganizer;
import com.lanbelor.forms.constant.EnumSectionStatus;
import com.lanbelor.forms.listener.SpiritItemListener;
import com.lanbelor.forms.utilities.ComponentUtilities;
import com.lanbelor.forms.utilities.FormsMapper;
import com.lanbelor.forms.widget.SpiritNumericItem;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritPushListener;
import com.lanbelor.gwt.gui.client.widget.tooltip.SpiritTooltipPushButton;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CodedVitalSignsSection extends EntrySection<ObservationOrganizer>
				implements SpiritPushListener, SpiritItemListener
{
	/**
	 * Shared prefix for the language keys used as initial label text, as item identifiers and for
	 * translated label lookups; changing it changes every key at once.
	 */
	private static String strLabelPrefix = "section.coded.vital.signs.";
	
	/**
	 * Each vital sign has a label and a numeric item; the same key suffix links the pair in init
	 * and again in changeLanguage.
	 */
	private Label              lblRespirationRate;
	private SpiritNumericItem  itmRespirationRate;
	
	private Label              lblHeartBeat;
	private SpiritNumericItem  itmHeartBeat;
	
	private Label              lblOxygenSaturation;
	private SpiritNumericItem  itmOxygenSaturation;
	
	private Label              lblIntravascularSystolic;
	private SpiritNumericItem  itmIntravascularSystolic;
	
	private Label              lblIntravascularDiastolic;
	private SpiritNumericItem  itmIntravascularDiastolic;
	
	private Label              lblBodyTemperature;
	private SpiritNumericItem  itmBodyTemperature;
	
	private Label              lblBodyHeight;
	private SpiritNumericItem  itmBodyHeight;
	
	private Label              lblBodyHeightLying;
	private SpiritNumericItem  itmBodyHeightLying;
	
	private Label              lblCircumfrenceOccipitalFrontal;
	private SpiritNumericItem  itmCircumfrenceOccipitalFrontal;
	
	private Label              lblBodyWeight;
	private SpiritNumericItem  itmBodyWeight;
	
	/** Validation HTML */
	private HTML               htmlValidation;
	
	/** Clear Button */
	private Button             btnClear;
	
	/**
	 * Creates its own empty data-model section under a fixed title key instead of taking one from
	 * the caller; the widgets are built before the section status is initialised.
	 */
	@Deprecated
	public CodedVitalSignsSection(boolean bolRequiredSection) throws Exception
	{
		// Entry Section
		super("section.coded.vital.signs", bolRequiredSection,
				new com.lanbelor.cda.base.data.section.CodedVitalSignsSection());
		
		init();
		
		initSectionStatus();
	}

	/**
	 * Takes the title key and the data-model section from the caller; init builds the widgets
	 * before initSectionStatus runs.
	 */
	public CodedVitalSignsSection(String title, boolean bolRequiredSection, boolean bolMulti,
					com.lanbelor.cda.base.data.section.base.EntrySection<ObservationOrganizer> section)
					throws Exception
	{
		super(title, bolRequiredSection, section);
		
		init();
		
		initSectionStatus();
	}
	
	/**
	 * Inits the components.
	 *
	 * @throws Exception the exception
	 */
	private void init() throws Exception
	{
		// Respiration Rate
		lblRespirationRate = new Label(strLabelPrefix + "respiration.rate");
		
		// Each item is created with its unit set, then setUnit picks the unit shown by default;
		// clearComponents applies the same defaults again, so a unit changed here must be changed
		// there too.
		itmRespirationRate = new SpiritNumericItem(strLabelPrefix + "respiration.rate",
						false, SchemeSetDefinition.PerTimeUnits);
		itmRespirationRate.setUnit("/min");
		// Registering this section as listener routes every value change of the item to
		// onItemChange, which keeps the title status current.
		itmRespirationRate.setItemChangeListener(this);
		
		// Heart Beat
		lblHeartBeat = new Label(strLabelPrefix + "heart.beat");
		
		itmHeartBeat = new SpiritNumericItem(strLabelPrefix + "heart.beat",
						false, SchemeSetDefinition.PerTimeUnits);
		itmHeartBeat.setUnit("/min");
		itmHeartBeat.setItemChangeListener(this);
		
		// Oxygen Saturation
		lblOxygenSaturation = new Label(strLabelPrefix + "oxygen.saturation");
		
		itmOxygenSaturation = new SpiritNumericItem(strLabelPrefix + "oxygen.saturation",
						false, SchemeSetDefinition.PercentageUnits);
		itmOxygenSaturation.setUnit("%");
		itmOxygenSaturation.setItemChangeListener(this);
		
		// Intravascular Systolic
		lblIntravascularSystolic = new Label(strLabelPrefix + "intravascular.systolic");
		
		itmIntravascularSystolic = new SpiritNumericItem(strLabelPrefix + "intravascular.systolic",
						false, SchemeSetDefinition.IntravascularUnits);
		itmIntravascularSystolic.setUnit("mm[Hg]");
		itmIntravascularSystolic.setItemChangeListener(this);
		
		// Intravascular Diastolic
		lblIntravascularDiastolic = new Label(strLabelPrefix + "intravascular.diastolic");
		
		itmIntravascularDiastolic = new SpiritNumericItem(strLabelPrefix + "intravascular.diastolic",
						false, SchemeSetDefinition.IntravascularUnits);
		itmIntravascularDiastolic.setUnit("mm[Hg]");
		itmIntravascularDiastolic.setItemChangeListener(this);
		
		// Body Temperature
		lblBodyTemperature = new Label(strLabelPrefix + "body.temperature");
		
		itmBodyTemperature = new SpiritNumericItem(strLabelPrefix + "body.temperature",
						false, SchemeSetDefinition.TemperatureUnits);
		itmBodyTemperature.setUnit("Cel");
		itmBodyTemperature.setItemChangeListener(this);
		
		// Body Height (standing)
		lblBodyHeight = new Label(strLabelPrefix + "body.height");
		
		itmBodyHeight = new SpiritNumericItem(strLabelPrefix + "body.height",
						false, SchemeSetDefinition.LengthUnits);
		itmBodyHeight.setUnit("cm");
		itmBodyHeight.setItemChangeListener(this);
		
		// Body Height (lying)
		lblBodyHeightLying = new Label(strLabelPrefix + "body.height.lying");
		
		itmBodyHeightLying = new SpiritNumericItem(strLabelPrefix + "body.height.lying",
						false, SchemeSetDefinition.LengthUnits);
		itmBodyHeightLying.setUnit("cm");
		itmBodyHeightLying.setItemChangeListener(this);
		
		// Circumfrence Occipital Frontal
		lblCircumfrenceOccipitalFrontal = new Label(strLabelPrefix + "circumfrence.occipital.frontal");
		
		itmCircumfrenceOccipitalFrontal = new SpiritNumericItem(strLabelPrefix + "circumfrence.occipital.frontal",
						false, SchemeSetDefinition.LengthUnits);
		itmCircumfrenceOccipitalFrontal.setUnit("cm");
		itmCircumfrenceOccipitalFrontal.setItemChangeListener(this);
		
		// Body Weight
		lblBodyWeight = new Label(strLabelPrefix + "body.weight");
		
		itmBodyWeight = new SpiritNumericItem(strLabelPrefix + "body.weight",
						false, SchemeSetDefinition.MassUnits);
		itmBodyWeight.setUnit("kg");
		itmBodyWeight.setItemChangeListener(this);
		
		// Validation
		htmlValidation = new HTML();
		// The validation area starts empty and is filled only by validateEntry.
		htmlValidation.setStyleName("section-Validation");
		
		// Clear Button
		btnClear = ComponentUtilities.createButton("button.clear");
		// The button runs clearComponents; a failure is printed and shown in an error popup rather
		// than propagated, since the click handler's onClick cannot throw checked exceptions.
		btnClear.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event)
			{
				try
				{
					clearComponents();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					(new SpiritMessagePopup(true)).showError(
									"Error clearing component '" + this.getClass().toString() + "'!",
									SpiritMessagePopup.convertStackTraceToString(e));
				}
			}
		});
		
		// Button Panel
		FlowPanel pnlButtonPanel = new FlowPanel();
		pnlButtonPanel.setStyleName("buttonPanel-right");
		pnlButtonPanel.add(btnClear);
		
		// Add Components to Section Panel
		//--------------------------------
		pnlSection.addLeft(lblRespirationRate, itmRespirationRate);
		pnlSection.addRight(lblBodyTemperature, itmBodyTemperature);
		
		pnlSection.addLeft(lblHeartBeat, itmHeartBeat);
		pnlSection.addRight(lblBodyHeight, itmBodyHeight);
		
		pnlSection.addLeft(lblOxygenSaturation, itmOxygenSaturation);
		pnlSection.addRight(lblBodyHeightLying, itmBodyHeightLying);
		
		pnlSection.addLeft(lblIntravascularSystolic, itmIntravascularSystolic);
		pnlSection.addRight(lblIntravascularDiastolic, itmIntravascularDiastolic);
		
		pnlSection.addLeft(lblCircumfrenceOccipitalFrontal, itmCircumfrenceOccipitalFrontal);
		pnlSection.addRight(lblBodyWeight, itmBodyWeight);

		// The last row holds the validation message on the left and the clear button on the right.
		pnlSection.addLeft(htmlValidation);
		pnlSection.addRight(pnlButtonPanel);
	}
	
	@Override
	public void setSectionEntries(List<ObservationOrganizer> objObservationOrganizerList)
					throws Exception
	{
		// Null or empty input returns at once and leaves the current values and status untouched;
		// it does not clear the inputs.
		if(objObservationOrganizerList == null || objObservationOrganizerList.isEmpty())
		{
			return;
		}
		
		// Only one organizer maps onto the fixed inputs, so a list of two or more is rejected
		// before any input changes.
		if(objObservationOrganizerList.size() > 1)
		{
			throw new Exception("Only one organizer can be set");
		}
		
		ObservationOrganizer objObservationOrganizer = objObservationOrganizerList.get(0);
		
		for(Observation objObservation : objObservationOrganizer.getObservationList())
		{
			// An observation contributes a value only when it has exactly one value; with none or
			// several, null is passed to the matching input. For example, two values for heart
			// beat pass null to the heart-beat item.
			Value objValue = objObservation.getObservationValueList() != null
							&& objObservation.getObservationValueList().size() == 1
							? objObservation.getObservationValueList().get(0)
							: null;
			
			ConceptDescriptor objCode = objObservation.getObservationType();
			
			// Respiration Rate
			if(objCode.getCode().equals("9279-1"))
			{
				itmRespirationRate.setValue(objValue);
			}
			
			// Heart Beat
			else if(objCode.getCode().equals("8867-4"))
			{
				itmHeartBeat.setValue(objValue);
			}
			
			// Oxygen Saturation
			else if(objCode.getCode().equals("2710-2"))
			{
				itmOxygenSaturation.setValue(objValue);
			}
			
			// Intravascular Systolic
			else if(objCode.getCode().equals("8480-6"))
			{
				itmIntravascularSystolic.setValue(objValue);
			}
			
			// Intravascular Diastolic
			else if(objCode.getCode().equals("8462-4"))
			{
				itmIntravascularDiastolic.setValue(objValue);
			}
			
			// Body Temperature
			else if(objCode.getCode().equals("8310-5"))
			{
				itmBodyTemperature.setValue(objValue);
			}
			
			// Body Height (standing)
			else if(objCode.getCode().equals("8302-2"))
			{
				itmBodyHeight.setValue(objValue);
			}
			
			// Body Height (lying)
			else if(objCode.getCode().equals("8306-3"))
			{
				itmBodyHeightLying.setValue(objValue);
			}
			
			// Circumfrence Occipital Frontal
			else if(objCode.getCode().equals("8287-5"))
			{
				itmCircumfrenceOccipitalFrontal.setValue(objValue);
			}
			
			// Body Weight
			else if(objCode.getCode().equals("3141-9"))
			{
				itmBodyWeight.setValue(objValue);
			}
		}
		
		// Recomputes the title status once, after all inputs are filled.
		changeSectionStatus();
	}
	
	@Override
	protected ObservationOrganizer getEntry() throws Exception
	{
		// This section never produces a single entry; callers read its data through getEntryList.
		throw new Exception("'getEntry' is not supported...");
	}
	
	@Override
	public boolean validateEntry(ObservationOrganizer objObservationOrganizer) throws Exception
	{
		boolean bolIsValid = true;
		String strValidationResult = "";
		
		// Only a required section can fail, and it does so when there is no organizer or the
		// organizer has no observations; an optional section always passes.
		if(bolRequiredSection
					&& (objObservationOrganizer == null
					|| objObservationOrganizer.getObservationList().isEmpty()))
		{
			strValidationResult += "&nbsp;&nbsp;&nbsp;* " 
							+ getLanguageProperties().getString("message.no.input") + "<br/>";
			bolIsValid = false;
		}
		
		// The message is written even when empty, so a successful check clears any earlier
		// message.
		htmlValidation.setHTML(strValidationResult);
		
		return bolIsValid;
	}
	
	@Override
	protected void addEntry(ObservationOrganizer objSectionEntry, boolean bolIsUpdate, boolean bolIsEditable) throws Exception
	{
		// Entries are not managed one by one here; inputs are filled through setSectionEntries and
		// cleared through clearComponents.
		throw new Exception("'addEntry' is not supported..");
	}
	
	@Override
	protected boolean editEntry(String strId) throws Exception
	{
		throw new Exception("'editEntry' is not supported..");
	}
	
	@Override
	protected boolean removeEntry(String strId) throws Exception
	{
		throw new Exception("'removeEntry' is not supported..");
	}
	
	@Override
	protected List<Entry> getEntryList() throws Exception
	{
		// Returns an empty list when no input holds a value. It returns a list with one organizer
		// when at least one input holds a value and validation passes, and null when validation
		// fails.
		List<Entry> objObservationOrganizerList = new ArrayList<Entry>();
		
		// Get Values
		Value objRespirationRate         = itmRespirationRate.getValue();
		Value objHeartBeat               = itmHeartBeat.getValue();
		Value objOxygenSaturation        = itmOxygenSaturation.getValue();
		Value objIntravascularSystolic   = itmIntravascularSystolic.getValue();
		Value objIntravascularDiastolic  = itmIntravascularDiastolic.getValue();
		Value objBodyTemperature         = itmBodyTemperature.getValue();
		Value objBodyHeight              = itmBodyHeight.getValue();
		Value objBodyHeightLying         = itmBodyHeightLying.getValue();
		Value objCircumfrenceOccipitalFrontal = itmCircumfrenceOccipitalFrontal.getValue();
		Value objBodyWeight              = itmBodyWeight.getValue();
		
		// Observation List
		ArrayList<Observation> objObservationList = new ArrayList<Observation>();
		
		// An input counts only when its value is non-null and hasValue is true. Each such input
		// becomes one observation holding that single value, coded with the same code
		// setSectionEntries matches. Observations are added in a fixed order, from respiration
		// rate first to body weight last.
		if(objRespirationRate != null && objRespirationRate.hasValue())
		{
			Observation objObservation = new Observation();
			
			// The code descriptor is looked up by its code string in the section type code set.
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "9279-1");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objRespirationRate);
			objObservationList.add(objObservation);
		}
		
		if(objHeartBeat != null && objHeartBeat.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "8867-4");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objHeartBeat);
			objObservationList.add(objObservation);
		}
		
		if(objOxygenSaturation != null && objOxygenSaturation.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "2710-2");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objOxygenSaturation);
			objObservationList.add(objObservation);
		}
		
		if(objIntravascularSystolic != null && objIntravascularSystolic.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "8480-6");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objIntravascularSystolic);
			objObservationList.add(objObservation);
		}
		
		if(objIntravascularDiastolic != null && objIntravascularDiastolic.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "8462-4");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objIntravascularDiastolic);
			objObservationList.add(objObservation);
		}
		
		if(objBodyTemperature != null && objBodyTemperature.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "8310-5");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objBodyTemperature);
			objObservationList.add(objObservation);
		}
		
		if(objBodyHeight != null && objBodyHeight.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "8302-2");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objBodyHeight);
			objObservationList.add(objObservation);
		}
		
		if(objBodyHeightLying != null && objBodyHeightLying.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "8306-3");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objBodyHeightLying);
			objObservationList.add(objObservation);
		}
		
		if(objCircumfrenceOccipitalFrontal != null && objCircumfrenceOccipitalFrontal.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "8287-5");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objCircumfrenceOccipitalFrontal);
			objObservationList.add(objObservation);
		}
		
		if(objBodyWeight != null && objBodyWeight.hasValue())
		{
			Observation objObservation = new Observation();
			
			ConceptDescriptor objCode = FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "3141-9");
			
			objObservation.setObservationType(objCode);
			objObservation.getObservationValueList().add(objBodyWeight);
			objObservationList.add(objObservation);
		}
		
		// Check Observation List
		if(!objObservationList.isEmpty())
		{
			ObservationOrganizer objObservationOrganizer = new ObservationOrganizer();
			
			// The organizer's type code is fixed. Its effective time is the moment this list is
			// built, not a time entered by the user, so two calls give different times.
			objObservationOrganizer.setType(FormsMapper.getCode(SchemeSetDefinition.SectionTypeCodes, "46680005"));
			objObservationOrganizer.setEffectiveTime(new Date());
			objObservationOrganizer.setObservationList(objObservationList);
			objObservationOrganizerList.add(objObservationOrganizer);
			
			// Validate Entry
			if(validateEntry(objObservationOrganizer) == true)
			{
				return objObservationOrganizerList;
			}
			else
			{
				// Callers must handle null, which marks that the built organizer failed
				// validation.
				return null;
			}
		}
		
		return objObservationOrganizerList;
	}
	
	@Override
	public void clearComponents() throws Exception
	{
		// Reset Item Values
		itmRespirationRate.reset();         
		itmHeartBeat.reset();               
		itmOxygenSaturation.reset();        
		itmIntravascularSystolic.reset();   
		itmIntravascularDiastolic.reset();  
		itmBodyTemperature.reset();         
		itmBodyHeight.reset();              
		itmBodyHeightLying.reset();         
		itmCircumfrenceOccipitalFrontal.reset();
		itmBodyWeight.reset();              
		
		// Reset Item Default Units
		itmRespirationRate.setUnit("/min");
		itmHeartBeat.setUnit("/min");
		itmOxygenSaturation.setUnit("%");
		itmIntravascularSystolic.setUnit("mm[Hg]");
		itmIntravascularDiastolic.setUnit("mm[Hg]");
		itmBodyTemperature.setUnit("Cel");
		itmBodyHeight.setUnit("cm");
		itmBodyHeightLying.setUnit("cm");
		itmCircumfrenceOccipitalFrontal.setUnit("cm");
		itmBodyWeight.setUnit("kg");
		
		// Reset Validation!
		htmlValidation.setHTML("");
		
		// Reset Button
		btnClear.setEnabled(true);
		
		// Status is recomputed once every input is empty.
		changeSectionStatus();
	}
	
	@Override
	public void reset() throws Exception
	{
		// Clears the stored entries of the data-model section as well as the inputs, while
		// clearComponents alone touches only the widgets; a null entry list is skipped.
		if(objSection.getEntryList() != null)
		{
			objSection.getEntryList().clear();
		}
		
		clearComponents();
	}
	
	public void onClick(SpiritTooltipPushButton objPushButton) throws Exception
	{
		// The shown code creates no tooltip push buttons, so a push event here is treated as an
		// error.
		throw new Exception("SpiritTooltipPushButton.onClick is not supported.");
	}
	
	/**
	 * Context-menu selections on the status are not handled; the user sees an error popup instead.
	 */
	@Override
	public void onStatusContextSelect(String strItemValue)
	{
		(new SpiritMessagePopup(true)).showError("ContextMenu not supported for section '"
						+ this.getClass().toString() + "'.");
	}
	
	@Override
	public boolean hasContent()
	{
		// Any input with a non-null value counts as content, even one whose hasValue is false, so
		// this can report content that getEntryList would not write out. An exception from any
		// input makes the whole check report no content.
		try
		{
			if(itmRespirationRate.getValue() != null)
			{
				return true;
			}
			
			if(itmHeartBeat.getValue() != null)
			{
				return true;
			}
			
			if(itmOxygenSaturation.getValue() != null)
			{
				return true;
			}
			
			if(itmIntravascularSystolic.getValue() != null)
			{
				return true;
			}
			
			if(itmIntravascularDiastolic.getValue() != null)
			{
				return true;
			}
			
			if(itmBodyTemperature.getValue() != null)
			{
				return true;
			}
			
			if(itmBodyHeight.getValue() != null)
			{
				return true;
			}
			
			if(itmBodyHeightLying.getValue() != null)
			{
				return true;
			}
			
			if(itmCircumfrenceOccipitalFrontal.getValue() != null)
			{
				return true;
			}
			
			if(itmBodyWeight.getValue() != null)
			{
				return true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	
	public void onLanguageInitialRecieve(String strLanguageKey, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		// Each item receives the language first, then changeLanguage updates the labels and the
		// clear button.
		itmBodyHeight.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmBodyHeightLying.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmBodyTemperature.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmBodyWeight.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmCircumfrenceOccipitalFrontal.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmHeartBeat.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmIntravascularDiastolic.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmIntravascularSystolic.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmOxygenSaturation.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		itmRespirationRate.onLanguageInitialRecieve(strLanguageKey, objDirection, objLanguageProperties);
		
		changeLanguage(objLanguageProperties);
	}
	
	public void onLanguageChange(String strLanguageKey, HasDirection.Direction objDirection, LanguageProperties objLanguageProperties)
	{
		// Same forwarding as the initial case, repeated on every later language switch.
		itmBodyHeight.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmBodyHeightLying.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmBodyTemperature.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmBodyWeight.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmCircumfrenceOccipitalFrontal.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmHeartBeat.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmIntravascularDiastolic.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmIntravascularSystolic.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmOxygenSaturation.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		itmRespirationRate.onLanguageChange(strLanguageKey, objDirection, objLanguageProperties);
		
		changeLanguage(objLanguageProperties);
	}
	
	@Override
	protected void changeLanguage(LanguageProperties objLanguageProperties)
	{
		// The base class updates its own texts first; the keys looked up here are the same ones
		// the labels were created with in init.
		super.changeLanguage(objLanguageProperties);
		
		lblRespirationRate.setText(objLanguageProperties.getString(strLabelPrefix + "respiration.rate"));
		lblHeartBeat.setText(objLanguageProperties.getString(strLabelPrefix + "heart.beat"));
		lblOxygenSaturation.setText(objLanguageProperties.getString(strLabelPrefix + "oxygen.saturation"));
		lblIntravascularSystolic.setText(objLanguageProperties.getString(strLabelPrefix + "intravascular.systolic"));
		lblIntravascularDiastolic.setText(objLanguageProperties.getString(strLabelPrefix + "intravascular.diastolic"));
		lblBodyTemperature.setText(objLanguageProperties.getString(strLabelPrefix + "body.temperature"));
		lblBodyHeight.setText(objLanguageProperties.getString(strLabelPrefix + "body.height"));
		lblBodyHeightLying.setText(objLanguageProperties.getString(strLabelPrefix + "body.height.lying"));
		lblCircumfrenceOccipitalFrontal.setText(objLanguageProperties.getString(strLabelPrefix + "circumfrence.occipital.frontal"));
		lblBodyWeight.setText(objLanguageProperties.getString(strLabelPrefix + "body.weight"));
		btnClear.setText(objLanguageProperties.getString("button.clear"));
	}

	@Override
	public void onItemChange(boolean bolItemHasContent)
	{
		// An edit that leaves the changed item with content marks the section complete at once,
		// without checking the other items.
		if(bolItemHasContent == true)
		{
			pnlTitle.onStatusChange(EnumSectionStatus.complete);
		}
		else
		{
			// Otherwise all ten items are checked, because emptying one item may still leave
			// others filled. For example, clearing heart beat while body weight is set keeps the
			// status complete.
			boolean bolSectionhasContent = itmRespirationRate.hasContent()
							|| itmHeartBeat.hasContent()
							|| itmOxygenSaturation.hasContent()
							|| itmIntravascularSystolic.hasContent()
							|| itmIntravascularDiastolic.hasContent()
							|| itmBodyTemperature.hasContent()
							|| itmBodyHeight.hasContent()
							|| itmBodyHeightLying.hasContent()
							|| itmCircumfrenceOccipitalFrontal.hasContent()
							|| itmBodyWeight.hasContent();
			if(bolSectionhasContent == true)
			{
				pnlTitle.onStatusChange(EnumSectionStatus.complete);
			}
			else
			{
				// With every item empty, the status shows whether the section is required or
				// optional.
				if(isRequiredSection())
				{
					pnlTitle.onStatusChange(EnumSectionStatus.required);
				}
				else
				{
					pnlTitle.onStatusChange(EnumSectionStatus.optional);
				}
			}
		}
	}
}
