/*
 * Drives the medication, intravenous fluid, immunization and immunization recommendation sections
 * as a user would. Each test builds a section with create, fills its fields with pick and type,
 * presses Add and reads the stored entry back from getSection. Field ids are a section prefix plus
 * a key. Quantity widgets hold several inputs and selects that are addressed by index, so the
 * index arguments decide which part of an interval or frequency is set. A refused Add shows as
 * getSection still returning null while no entry has been accepted. Each full-entry test ends with
 * assertEditKeepsIdAndRemoveEndsEdit for the section's code.
 */
package com.lanbelor.forms.view.section;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.lanbelor.cda.base.data.entry.Immunization;
import com.lanbelor.cda.base.data.entry.ImmunizationRecommendation;
import com.lanbelor.cda.base.data.entry.IntravenousFluid;
import com.lanbelor.cda.base.data.entry.Medication;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.forms.FormsGwtTestCase;

/** Medications, immunizations, immunization recommendations and intravenous fluids, entered through the sections' own widgets. */
public class MedicationsAndImmunizationsGwtTest extends FormsGwtTestCase {

	/**
	 * Prefix of every medication field key, joined to names such as medication, dateFrom or
	 * doseQuantity.
	 */
	private static final String MED = "section.medications.";
	/**
	 * The immunization recommendation test uses these same keys, so both immunization sections
	 * share the field names.
	 */
	private static final String IMM = "section.immunizations.";
	private static final String IVF = "section.intravenous.fluids.";

	public void testMedicationsSectionFromEnteredEntry() throws Exception {
		final SectionBase section = create( "MedicationsSection", false, "10160-0" );
		enterMedication( section, "Paracetamol", "N02BE01", "01.02.2020 08:00", "10.02.2020 08:00" );
		pick( field( section, MED + "routeOfAdministration" ), "PO", 0, "PO" );
		pick( field( section, MED + "approachSite" ), null, 0, "368208006" );
		// The dose is an interval: input and unit select 0 fill the low (500 mg), and input and
		// select 1 fill the high (1000 mg).
		final Element dose = byId( section, MED + "doseQuantity" );
		type( input( dose, 0 ), "500" );
		pick( dose, null, 0, "mg" );
		type( input( dose, 1 ), "1000" );
		pick( dose, null, 1, "mg" );
		// Only the low of the rate is filled, which is why its high is expected to be null below.
		final Element rate = byId( section, MED + "rateQuantity" );
		type( input( rate, 0 ), "5" );
		pick( rate, null, 0, "mL/h" );
		// Select 1 of the frequency is the timing event. Its unit select 0 is left alone, and the
		// read-back expects /d, so that is the unit the widget starts with.
		final Element frequency = byId( section, MED + "frequency" );
		type( input( frequency, 0 ), "3" );
		pick( frequency, null, 1, "AC" );
		type( input( frequency, 1 ), "01.02.2020 07:30" );
		type( byId( section, MED + "instructions" ), "after meals" );
		click( section, "button.add" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "10160-0", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final Medication medication = (Medication) data.getEntryList().get( 0 );
		assertEquals( "N02BE01", medication.getMedication().getMedication().getCode() );
		// The stored name is the text of the picked list item, not the search word Paracetamol.
		assertEquals( "Paracetamol 500 mg tablets", medication.getMedication().getMedicationName() );
		assertEquals( "PO", medication.getRouteOfAdministration().getCode() );
		assertEquals( "368208006", medication.getMedicationSite().getCode() );
		assertEquals( date( "01.02.2020 08:00" ), medication.getEffectiveTime() );
		assertEquals( date( "10.02.2020 08:00" ), medication.getEndTime() );
		assertEquals( "after meals", medication.getMedicalInstructions() );
		assertEquals( "500 mg", medication.getDoseQuantity().getLow().getValue().getCode() + " " + medication.getDoseQuantity().getLow().getUnit().getCode() );
		assertEquals( "1000 mg", medication.getDoseQuantity().getHigh().getValue().getCode() + " " + medication.getDoseQuantity().getHigh().getUnit().getCode() );
		assertEquals( "5 mL/h", medication.getRateQuantity().getLow().getValue().getCode() + " " + medication.getRateQuantity().getLow().getUnit().getCode() );
		assertNull( medication.getRateQuantity().getHigh() );
		// Frequency nests a quantity inside its value: value.value is the number 3 and value.unit
		// is the untouched /d.
		assertEquals( "3 /d", medication.getFrequency().getValue().getValue().getCode() + " " + medication.getFrequency().getValue().getUnit().getCode() );
		assertEquals( "AC", medication.getFrequency().getTimingEvent().getCode() );
		assertEquals( date( "01.02.2020 07:30" ), medication.getFrequency().getStartTime() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "10160-0" );
	}

	/** A missing medication and an end before the start are refused; edit replaces its row; remove drops one. */
	public void testMedicationRulesEditAndRemove() throws Exception {
		final SectionBase section = create( "MedicationsSection", false, "10160-0" );
		// Only a start date is entered, so Add must refuse for want of a medication, and
		// getSection stays null because the section holds no entry yet.
		type( input( field( section, MED + "dateFrom" ), 0 ), "01.02.2020 08:00" );
		click( section, "button.add" );
		assertNull( "added without a medication", section.getSection() );

		// A start of 10.02 and an end of 01.02 put the end before the start.
		enterMedication( section, "Paracetamol", "N02BE01", "10.02.2020 08:00", "01.02.2020 08:00" );
		click( section, "button.add" );
		assertNull( "added with the end before the start", section.getSection() );
		// The refused Add leaves the fields filled, so correcting the end to 20.02 is enough for
		// the next Add to succeed with the start 10.02 still in place.
		type( input( field( section, MED + "dateTo" ), 0 ), "20.02.2020 08:00" );
		click( section, "button.add" );
		// Empty start and end are accepted, so both dates are optional.
		enterMedication( section, "Ibuprofen", "M01AE01", "", "" );
		click( section, "button.add" );
		assertEquals( 2, ( (EntrySection) section.getSection() ).getEntryList().size() );

		// Row 0 is the Paracetamol entry. Edit loads it back into the form, and the next Add
		// replaces it instead of adding a third row.
		push( section, "button-edit", 0 );
		type( byId( section, MED + "instructions" ), "edited" );
		click( section, "button.add" );
		EntrySection data = (EntrySection) section.getSection();
		assertEquals( 2, data.getEntryList().size() );
		// The entry is looked up by code so that the check does not depend on where the replaced
		// row sits.
		final Medication edited = medication( data, "N02BE01" );
		assertEquals( "edited", edited.getMedicalInstructions() );
		// The dates were not touched during the edit, so they come from the entry loaded into the
		// form: start 10.02, end 20.02.
		assertEquals( date( "10.02.2020 08:00" ), edited.getEffectiveTime() );
		assertEquals( date( "20.02.2020 08:00" ), edited.getEndTime() );

		// Removing row 1 drops Ibuprofen, and the remaining entry is the very instance produced by
		// the edit.
		push( section, "button-remove", 1 );
		data = (EntrySection) section.getSection();
		assertEquals( 1, data.getEntryList().size() );
		assertSame( edited, data.getEntryList().get( 0 ) );
	}

	/** Dose and rate intervals refuse a value without unit and a high below the low; a frequency without number has no value. */
	public void testQuantityItemRules() throws Exception {
		// The quantity rules are run in the intravenous fluid section, which has the same dose,
		// rate and frequency widgets.
		final SectionBase section = create( "IntravenousFluidsAdministeredSection", false, "57072-1" );
		pick( field( section, IVF + "intravenous.fluid" ), "Sodium", 0, "B05XA03" );
		final Element dose = byId( section, IVF + "doseQuantity" );
		final Element rate = byId( section, IVF + "rateQuantity" );
		// A dose value without a unit makes Add refuse.
		type( input( dose, 0 ), "500" );
		click( section, "button.add" );
		assertNull( "dose without unit", section.getSection() );
		pick( dose, null, 0, "mL" );
		// Rate low 100 mL/h and high 50 mL/h: a high below the low is refused.
		type( input( rate, 0 ), "100" );
		pick( rate, null, 0, "mL/h" );
		type( input( rate, 1 ), "50" );
		pick( rate, null, 1, "mL/h" );
		click( section, "button.add" );
		assertNull( "rate high below low", section.getSection() );
		// Raising the high to 100, equal to the low, is accepted; the unit picked before stays
		// selected.
		type( input( rate, 1 ), "100" );
		// A frequency that is not a number does not block Add; the entry just gets no frequency.
		type( input( byId( section, IVF + "frequency" ), 0 ), "twice" );
		click( section, "button.add" );
		final IntravenousFluid fluid = (IntravenousFluid) ( (EntrySection) section.getSection() ).getEntryList().get( 0 );
		assertEquals( "100", fluid.getRateQuantity().getHigh().getValue().getCode() );
		assertNull( fluid.getFrequency() );
	}

	public void testIntravenousFluidsSectionFromEnteredEntry() throws Exception {
		final SectionBase section = create( "IntravenousFluidsAdministeredSection", false, "57072-1" );
		// The search text Sodium picks list item 0, code B05XA03, whose full name is checked
		// below.
		pick( field( section, IVF + "intravenous.fluid" ), "Sodium", 0, "B05XA03" );
		pick( field( section, IVF + "routeOfAdministration" ), "IV", 0, "IV" );
		final Element dose = byId( section, IVF + "doseQuantity" );
		type( input( dose, 0 ), "500" );
		pick( dose, null, 0, "mL" );
		final Element rate = byId( section, IVF + "rateQuantity" );
		type( input( rate, 0 ), "100" );
		pick( rate, null, 0, "mL/h" );
		final Element frequency = byId( section, IVF + "frequency" );
		type( input( frequency, 0 ), "2" );
		// Here select 0 of the frequency is its unit, set to /h instead of being left at the
		// starting unit.
		pick( frequency, null, 0, "/h" );
		type( input( field( section, IVF + "dateFrom" ), 0 ), "03.03.2021 10:00" );
		type( byId( section, IVF + "description" ), "slowly" );
		click( section, "button.add" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "57072-1", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final IntravenousFluid fluid = (IntravenousFluid) data.getEntryList().get( 0 );
		assertEquals( "B05XA03", fluid.getIntravenousFluid().getMedication().getCode() );
		assertEquals( "Sodium chloride 0.9 % solution", fluid.getIntravenousFluid().getMedicationName() );
		assertEquals( "IV", fluid.getRouteOfAdministration().getCode() );
		assertEquals( "500 mL", fluid.getDoseQuantity().getLow().getValue().getCode() + " " + fluid.getDoseQuantity().getLow().getUnit().getCode() );
		assertEquals( "100 mL/h", fluid.getRateQuantity().getLow().getValue().getCode() + " " + fluid.getRateQuantity().getLow().getUnit().getCode() );
		assertEquals( "2 /h", fluid.getFrequency().getValue().getValue().getCode() + " " + fluid.getFrequency().getValue().getUnit().getCode() );
		assertEquals( date( "03.03.2021 10:00" ), fluid.getEffectiveTime() );
		assertEquals( "slowly", fluid.getDescription() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "57072-1" );
	}

	public void testImmunizationsSectionFromEnteredEntry() throws Exception {
		final SectionBase section = create( "ImmunizationsSection", false, "11369-6" );
		pick( field( section, IMM + "immunization" ), "measles", 0, "03" );
		pick( field( section, IMM + "routeOfAdministration" ), "IMINJ", 0, "IMINJ" );
		pick( field( section, IMM + "approachSiteCode" ), null, 0, "368208006" );
		final Element dose = byId( section, IMM + "doseQuantity" );
		// The immunization dose is a single quantity, read below straight from getDoseQuantity
		// rather than from a low and a high.
		type( input( dose, 0 ), "0.5" );
		pick( dose, null, 0, "mL" );
		type( input( field( section, IMM + "dateFrom" ), 0 ), "15.05.2019 09:00" );
		// The checkbox is set without any event, yet isNegationInd is true afterwards, so its
		// state is read when Add is pressed.
		input( field( section, IMM + "negationInd" ), 0 ).<InputElement>cast().setChecked( true );
		click( section, "button.add" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "11369-6", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final Immunization immunization = (Immunization) data.getEntryList().get( 0 );
		assertEquals( "03", immunization.getImmunization().getMedication().getCode() );
		assertEquals( "MMR", immunization.getImmunization().getMedicationName() );
		assertEquals( "IMINJ", immunization.getRouteOfAdministration().getCode() );
		assertEquals( "368208006", immunization.getApproachSiteCode().getCode() );
		assertEquals( "0.5 mL", immunization.getDoseQuantity().getValue().getCode() + " " + immunization.getDoseQuantity().getUnit().getCode() );
		assertEquals( date( "15.05.2019 09:00" ), immunization.getEffectiveTime() );
		assertTrue( immunization.isNegationInd() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "11369-6" );
	}

	public void testImmunizationRecommendationSectionFromEnteredEntry() throws Exception {
		// Unlike the immunization, the recommendation carries an end time, which is filled from
		// dateTo.
		final SectionBase section = create( "ImmunizationRecommendationSection", false, "18776-5" );
		pick( field( section, IMM + "immunization" ), "varicella", 0, "21" );
		type( input( field( section, IMM + "dateFrom" ), 0 ), "01.06.2024 00:00" );
		type( input( field( section, IMM + "dateTo" ), 0 ), "01.09.2024 00:00" );
		type( byId( section, IMM + "description" ), "second dose" );
		click( section, "button.add" );

		final EntrySection data = (EntrySection) section.getSection();
		assertEquals( "18776-5", data.getCode().getCode() );
		assertEquals( 1, data.getEntryList().size() );
		final ImmunizationRecommendation recommendation = (ImmunizationRecommendation) data.getEntryList().get( 0 );
		assertEquals( "21", recommendation.getImmunization().getMedication().getCode() );
		assertEquals( date( "01.06.2024 00:00" ), recommendation.getEffectiveTime() );
		assertEquals( date( "01.09.2024 00:00" ), recommendation.getEndTime() );
		assertEquals( "second dose", recommendation.getDescription() );
		assertEditKeepsIdAndRemoveEndsEdit( section, "18776-5" );
	}

	/**
	 * Picks the medication through its search field and types both dates. Empty strings leave the
	 * date fields empty, as for the Ibuprofen entry.
	 */
	private void enterMedication( SectionBase section, String search, String code, String from, String to ) {
		pick( field( section, MED + "medication" ), search, 0, code );
		type( input( field( section, MED + "dateFrom" ), 0 ), from );
		type( input( field( section, MED + "dateTo" ), 0 ), to );
	}

	/**
	 * Returns the first entry whose medication code matches. Every entry is cast to Medication, so
	 * the list must hold only medications. An absent code fails the test with an AssertionError.
	 */
	private static Medication medication( EntrySection data, String code ) {
		for ( Object entry : data.getEntryList() ) {
			if ( code.equals( ( (Medication) entry ).getMedication().getMedication().getCode() ) ) {
				return (Medication) entry;
			}
		}
		throw new AssertionError( "no medication " + code );
	}
}
