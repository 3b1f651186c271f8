/*
 * GWT entry point that plays the host. It registers a sample user and organisation, sets up the
 * date formatters, then builds a form with a patient section followed by one section per SECTIONS
 * row. "Show" validates each section, stores what getSection returns in results at the section's
 * index, and lists one label per section plus one for the patient. "Reload" rebuilds the form and
 * feeds those stored results back through setSection and setPatient, so sections and results must
 * stay aligned by index. Failures are caught, per section where possible, and reported as a label
 * or a popup.
 */
package com.lanbelor.example.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.HasDirection.Direction;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.lanbelor.cda.base.data.section.base.EntrySection;
import com.lanbelor.cda.base.data.section.base.NarrativeTextSection;
import com.lanbelor.cda.base.data.section.base.Section;
import com.lanbelor.cda.base.data.section.base.SectionWithSubSection;
import com.lanbelor.cdaformscfg.BodyConfiguration;
import com.lanbelor.cdaformscfg.SectionCfg;
import com.lanbelor.forms.utilities.FormsDateFormater;
import com.lanbelor.forms.utilities.FormsDateTimeFormater;
import com.lanbelor.forms.utilities.SectionConfigUtilities;
import com.lanbelor.forms.view.section.PatientSection;
import com.lanbelor.forms.view.section.SectionBase;
import com.lanbelor.forms.view.section.factory.SectionFactory;
import com.lanbelor.gwt.gui.client.widget.popup.SpiritMessagePopup;
import com.lanbelor.gwt.language.client.dataobject.LanguageProperties;
import com.tmed.cldtoehr.pat.EhrPIDClientDto;
import com.tmed.cldtoehr.pat.EhrPatientClientDto;
import com.tmed.cldtouser.SpiritOrganisationClientDto;
import com.tmed.cldtouser.SpiritUserClientDto;

/**
 * The host's part: sets up what a host sets up, builds one form from section configurations and
 * shows what the sections return.
 */
public class FormsExample implements EntryPoint {

	/**
	 * Compiles the forms language file into the module, so its text is read without a server
	 * request.
	 */
	interface Texts extends ClientBundle {
		@Source("com/lanbelor/forms/FormsLanguage.properties")
		TextResource forms();
	}

	/** Section type, title (a language key) and section code of each section of the form. */
	private static final String[][] SECTIONS = {
		{ "AllergiesSection", "Allergies", "48765-2" },
		{ "ActiveProblemsSection", "Active problems", "11450-4" },
		{ "AcuityAssessmentSection", "Acuity assessment", "11283-9" },
		{ "AssessmentsSection", "Assessments", "51848-0" },
		{ "CancerDiagnosisSection", "Cancer diagnosis", "22637-3" },
		{ "CodedAdvanceDirectivesSection", "Advance directives", "42348-3" },
		{ "CodedFamilyMedicalHistorySection", "Family medical history", "10157-6" },
		{ "CodedHospitalStudiesSummarySection", "Hospital studies summary", "11493-4" },
		{ "CodedListOfSurgeriesSection", "List of surgeries", "47519-4" },
		{ "CodedResultsSection", "Results", "30954-2" },
		{ "CodedSocialHistorySection", "Social history", "29762-2" },
		{ "CodedVitalSignsSection", "Vital signs", "8716-3" },
		{ "DiagnosisSection", "Diagnosis", "29548-5" },
		{ "DiagnosticResultsSection", "Diagnostic results", "30954-2" },
		{ "EDDispositionSection", "ED disposition", "11302-7" },
		{ "EncounterResultsSection", "Encounter results", "29548-5" },
		{ "EstimatedDeliveryDateSection", "Estimated delivery date", "57060-6" },
		{ "ImmunizationRecommendationSection", "Immunization recommendation", "18776-5" },
		{ "ImmunizationsSection", "Immunizations", "11369-6" },
		{ "IntravenousFluidsAdministeredSection", "Intravenous fluids administered", "57072-1" },
		{ "MedicationsSection", "Medications", "10160-0" },
		{ "PainScaleAssessmentSection", "Pain scale assessment", "38212-7" },
		{ "PayersSection", "Payers", "48768-6" },
		{ "PhysicalExaminationSection", "Physical examination", "29545-1" },
		{ "PregnancyHistorySection", "Pregnancy history", "10162-6" },
		{ "ProceduresSection", "Procedures", "47519-4" },
		{ "ProceduresAndInterventionsSection", "Procedures and interventions", "29554-3" },
		{ "ResolvedProblemsSection", "Resolved problems", "11348-0" },
		{ "TextSection", "History of present illness", "10164-2" },
		{ "TransportModeSection", "Transport mode", "11459-5" },
	};

	/**
	 * Parsed once and handed to every section on each build, so rebuilt forms get the same labels.
	 */
	private final LanguageProperties language = new LanguageProperties( ( (Texts) GWT.create( Texts.class ) ).forms().getText() );
	private final FlowPanel pnlForm = new FlowPanel();
	private final FlowPanel pnlResults = new FlowPanel();
	/**
	 * Section widgets in form order; show and reload index results by the same positions.
	 */
	private final List<SectionBase> sections = new ArrayList<SectionBase>();
	/**
	 * After a show this holds one slot per section, with null where the section returned nothing
	 * or threw.
	 */
	private final List<Section> results = new ArrayList<Section>();
	private PatientSection patient;
	/**
	 * Null until show has run at least once.
	 */
	private EhrPatientClientDto patientResult;

	@Override
	public void onModuleLoad() {
		final SpiritOrganisationClientDto organisation = new SpiritOrganisationClientDto();
		organisation.setOid( "2.999.2.1" );
		organisation.setOrganisationName( "Example General Hospital, Emergency Department" );
		final SpiritUserClientDto user = new SpiritUserClientDto();
		user.setUid( new String[] { "anna.berger" } );
		user.setGivenName( new String[] { "Anna" } );
		user.setSurname( new String[] { "Berger" } );
		user.setLoginOrganisation( organisation );
		// These set-up calls come before buildForm, the last step here, so every section is
		// created after them.
		SectionConfigUtilities.getInstance( user, new BodyConfiguration() );
		FormsDateFormater.initFormat( null );
		FormsDateTimeFormater.initFormat( null );

		final Button btnShow = new Button( "Show", (ClickHandler) event -> show() );
		btnShow.getElement().setId( "show" );
		final Button btnReload = new Button( "Reload", (ClickHandler) event -> reload() );
		btnReload.getElement().setId( "reload" );
		final FlowPanel pnlButtons = new FlowPanel();
		pnlButtons.add( btnShow );
		pnlButtons.add( btnReload );
		pnlResults.getElement().setId( "results" );

		// Buttons, then results, then the form, so the results list appears above the sections.
		RootPanel.get().add( pnlButtons );
		RootPanel.get().add( pnlResults );
		RootPanel.get().add( pnlForm );
		buildForm();
	}

	/** Builds the form anew: the patient and one section of each configured type. */
	private void buildForm() {
		// Both are cleared so the list matches what is on screen; results is left alone so reload
		// can still read it.
		pnlForm.clear();
		sections.clear();
		try {
			patient = new PatientSection();
			// Each widget gets English left-to-right texts right after it is created and before it
			// is added.
			patient.onLanguageInitialRecieve( "en", Direction.LTR, language );
			pnlForm.add( patient );
			final SectionFactory factory = new SectionFactory();
			// Only the row at index 0 gets true as the first boolean flag; every other row gets
			// false for both flags.
			for ( int i = 0; i < SECTIONS.length; i++ ) {
				final SectionBase section = factory.createSection(
						new SectionCfg( SECTIONS[ i ][ 1 ], SECTIONS[ i ][ 0 ], i == 0, false, new String[ 0 ], SECTIONS[ i ][ 2 ] ) );
				section.onLanguageInitialRecieve( "en", Direction.LTR, language );
				sections.add( section );
				pnlForm.add( section );
			}
		} catch ( Exception e ) {
			// The catch is outside the loop, so one failing row stops the build: earlier sections
			// stay, later rows are skipped.
			new SpiritMessagePopup( true ).showError( "Error building the form!", SpiritMessagePopup.convertStackTraceToString( e ) );
		}
	}

	/** One line per section with its code, title and entry count, or the error. */
	private void show() {
		pnlResults.clear();
		results.clear();
		for ( SectionBase section : sections ) {
			Section data = null;
			String line;
			try {
				// If either call throws, data stays null for this index.
				final boolean valid = section.validateSection();
				data = section.getSection();
				// For example, valid data with code 48765-2, title Allergies and 2 entries gives:
				// AllergiesSection: 48765-2 "Allergies", 2 entries; an invalid empty section
				// gives: AllergiesSection: invalid, no entries.
				line = section.getName() + ": " + ( valid ? "" : "invalid, " )
						+ ( data == null ? "no entries" : data.getCode().getCode() + " \"" + data.getTitle() + "\", " + count( data ) + " entries" );
			} catch ( Exception e ) {
				line = section.getName() + ": error " + e.getMessage();
			}
			// The null is added even on error, so each section keeps its slot.
			results.add( data );
			pnlResults.add( new Label( line ) );
		}
		try {
			// The patient has its own try, so a section error never hides the patient line.
			final boolean valid = patient.validate();
			patientResult = patient.getPatient();
			// A null submission ID throws here, and the catch turns that into a "Patient: error"
			// line.
			final EhrPIDClientDto pid = patientResult.getXDSPIDForSubmit();
			pnlResults.add( new Label( "Patient: " + ( valid ? "" : "invalid, " )
					+ patientResult.getGivenName() + " " + patientResult.getFamilyName()
					+ ", ID " + pid.getPatientID() + ", domain " + pid.getDomain().getAuthUniversalID() ) );
		} catch ( Exception e ) {
			pnlResults.add( new Label( "Patient: error " + e.getMessage() ) );
		}
	}

	/**
	 * Counts entries or sub-sections; any other type is cast to NarrativeTextSection, and a type
	 * that is none of the three throws ClassCastException, which show reports as that section's
	 * error.
	 */
	private static int count( Section data ) {
		if ( data instanceof EntrySection ) {
			return ( (EntrySection) data ).getEntryList().size();
		}
		if ( data instanceof SectionWithSubSection ) {
			return ( (SectionWithSubSection) data ).getSubSectionList().size();
		}
		final String text = ( (NarrativeTextSection) data ).getNarrativeText();
		// Narrative text counts as one item when present: "" gives 0 and "Pain" gives 1.
		return text == null || text.isEmpty() ? 0 : 1;
	}

	/** Builds the form anew and loads the results of the last "Show" back into it, the patient too. */
	private void reload() {
		// New widgets replace patient and sections, so the data is loaded into the fresh ones.
		buildForm();
		try {
			// Before any show, patientResult is still null and is passed as it is.
			patient.setPatient( patientResult );
		} catch ( Exception e ) {
			new SpiritMessagePopup( true ).showError( "Error loading the patient!", SpiritMessagePopup.convertStackTraceToString( e ) );
		}
		// Both bounds are needed: if the rebuild stopped early, there are fewer sections than
		// stored results, and the extra results are ignored.
		for ( int i = 0; i < results.size() && i < sections.size(); i++ ) {
			// A null slot leaves the new section empty.
			if ( results.get( i ) != null ) {
				try {
					sections.get( i ).setSection( results.get( i ) );
				} catch ( Exception e ) {
					// Each failure gets its own popup, and the loop goes on with the next section.
					new SpiritMessagePopup( true ).showError( "Error loading section '" + sections.get( i ).getName() + "'!",
							SpiritMessagePopup.convertStackTraceToString( e ) );
				}
			}
		}
	}
}
