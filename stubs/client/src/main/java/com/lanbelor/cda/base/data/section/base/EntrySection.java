// Stand-in for the maker's CDA data library: a section whose content is a list of entries.
package com.lanbelor.cda.base.data.section.base;

import java.util.ArrayList;
import java.util.List;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.entry.Entry;

public abstract class EntrySection<E extends Entry> extends Section {

	private static final long serialVersionUID = 1L;

	/** The kinds of entry sections a section configuration can name. */
	public enum EntryCategories {
		ActiveProblems,
		AcuityAssessment,
		Allergies,
		Assessments,
		CancerDiagnosis,
		CodedAdvanceDirectives,
		CodedFamilyMedicalHistory,
		CodedHospitalStudiesSummary,
		CodedListOfSurgeries,
		CodedResults,
		CodedSocialHistory,
		CodedVitalSigns,
		Diagnosis,
		DiagnosticResults,
		EDDisposition,
		EncounterResults,
		EstimatedDeliveryDate,
		ImmunizationRecommendations,
		Immunizations,
		IntravenousFluidsAdministered,
		Medication,
		PainScale,
		Payers,
		PregnancyHistory,
		Procedures,
		ProceduresAndInterventions,
		ResolvedProblems,
		TransportMode
	}

	private List<E> entryList = new ArrayList<E>();

	protected EntrySection() {
	}

	protected EntrySection( String title, ConceptDescriptor code, List<Identifier> templateIds ) {
		super( title, code, templateIds );
	}

	/** The entries of the section: a live, mutable list. */
	public List<E> getEntryList() {
		return entryList;
	}
}
