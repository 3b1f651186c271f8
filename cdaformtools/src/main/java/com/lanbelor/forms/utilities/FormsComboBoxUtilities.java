/*
 * Builds the value-set combo boxes that forms use for coded fields. Each public create method
 * picks a code system and a scheme set and then either builds a plain client combo directly or
 * hands off to one of four builders: client or remote provider, paired with a ConceptDescriptor or
 * a Value result. Each builder makes a fresh provider and a combo config, builds the combo around
 * that provider, and sets a selection converter on the provider. The one shared state is the
 * singleton's loading listener, which each builder reads at build time, so setLoadingListener must
 * run before the create calls it is meant to affect.
 */
package com.lanbelor.forms.utilities;

import com.lanbelor.cda.base.data.ConceptDescriptor;
import com.lanbelor.cda.base.data.Value;
import com.lanbelor.codesystem.model.CSDefinition;
import com.lanbelor.gwt.valueset.client.SComboCfg;
import com.lanbelor.gwt.valueset.client.SValueSetCombo;
import com.lanbelor.gwt.valueset.client.dataprov.ClientValueSetDataProvider;
import com.lanbelor.gwt.valueset.client.dataprov.ClientValueSetDataProviderCustom;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderCustomSelectionConverter;
import com.lanbelor.gwt.valueset.client.dataprov.DataProviderLoadingListener;
import com.lanbelor.gwt.valueset.client.dataprov.RemoteValueSetDataProviderCustom;
import com.lanbelor.valueset.model.interfaces.Code;
import com.lanbelor.valueset.model.interfaces.SchemeSetDefinition;

/**
 * <p/>
 * ComboBox Factory Utilities class
 */
public class FormsComboBoxUtilities {

    /**
     * One shared instance serves every caller, so a loading listener set by one caller is attached
     * to the combos that every other caller creates afterwards.
     */
    private static FormsComboBoxUtilities instance;
    /**
     * Read when each combo is built, not later. Changing it does not affect providers that already
     * exist. While it is null, no listener is attached.
     */
    private DataProviderLoadingListener<Code> objDataProviderLoadingListener;

    /**
     * Created on first use. Every caller gets this same object and shares its listener setting.
     */
    public static FormsComboBoxUtilities getInstance() {
        // The first call creates the object and later calls skip this branch and return the stored
        // one, so the listener field lives in exactly one place.
        if (instance == null) {
            instance = new FormsComboBoxUtilities();
        }

        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an object, which keeps every combo
     * reading the same listener field.
     */
    private FormsComboBoxUtilities() {
    }

    /**
     * Affects only combos created after this call. Passing null means later combos get no loading
     * listener.
     */
    public void setLoadingListener(DataProviderLoadingListener<Code> listener) {
        // The same listener object is added to each provider built afterwards, so one listener
        // receives loading events from many combos at once.
        objDataProviderLoadingListener = listener;
    }

    /**
     * Returns whatever the last setLoadingListener call stored, or null if none was ever set.
     */
    public DataProviderLoadingListener<Code> getLoadingerListener() {
        return objDataProviderLoadingListener;
    }

    /**
     * Uses a plain client provider with no selection converter. The caller chooses whether code
     * and text are both shown.
     */
    public SValueSetCombo createCategoryCombobox(boolean bolShowCodeAndText, boolean bolIsMandatory) throws Exception {
        // Built with the UserOrgs code system rather than CDA, as are the organization and user
        // combos below.
        ClientValueSetDataProvider objValueSetProvider = new ClientValueSetDataProvider(CSDefinition.UserOrgs, SchemeSetDefinition.BusinessCategory);
        // Here the listener is added before the combo is constructed, whereas the custom-provider
        // builders further down add it after constructing the combo.
        if (objDataProviderLoadingListener != null) {
            objValueSetProvider.addLoadingListener(objDataProviderLoadingListener);
        }

        // The first three constructor flags are the same fixed false, true, true in all three
        // plain-provider combos; only the last two vary, so keep the three methods in step when
        // changing these arguments.
        return new SValueSetCombo(objValueSetProvider, false, true, true, bolShowCodeAndText, bolIsMandatory);
    }

    public SValueSetCombo createOrganizationCombobox(boolean bolShowCodeAndText, boolean bolIsMandatory) throws Exception {
        // Same steps as the category combo; only the scheme set differs.
        ClientValueSetDataProvider objValueSetProvider = new ClientValueSetDataProvider(CSDefinition.UserOrgs, SchemeSetDefinition.Organizations);
        if (objDataProviderLoadingListener != null) {
            objValueSetProvider.addLoadingListener(objDataProviderLoadingListener);
        }

        return new SValueSetCombo(objValueSetProvider, false, true, true, bolShowCodeAndText, bolIsMandatory);
    }

    /**
     * Unlike the category and organization combos, this one always shows code and text.
     */
    public SValueSetCombo createUserCombobox(boolean bolIsMandatory) throws Exception {
        ClientValueSetDataProvider objValueSetProvider = new ClientValueSetDataProvider(CSDefinition.UserOrgs, SchemeSetDefinition.Users);
        if (objDataProviderLoadingListener != null) {
            objValueSetProvider.addLoadingListener(objDataProviderLoadingListener);
        }

        return new SValueSetCombo(objValueSetProvider, false, true, true, true, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createGenderCombobox(boolean bolIsMandatory) throws Exception {
        // Uses the PatientDemographics code system, not CDA, but still goes through the client
        // ConceptDescriptor builder.
        return createConceptDescriptorComboBox(CSDefinition.PatientDemographics, SchemeSetDefinition.Gender, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createXdsDomainCombobox(boolean bolIsMandatory) throws Exception {
        // Uses the Base code system; like gender it is one of the few lists here outside CDA.
        return createConceptDescriptorComboBox(CSDefinition.Base, SchemeSetDefinition.XdsDomains, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createIntoleranceTypeCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.AllergyCode, bolIsMandatory);
    }

    /**
     * Agent uses the remote provider, while most CDA lists in this class use the client provider.
     */
    public SValueSetComboConceptDescriptor createAgentCombobox(boolean bolIsMandatory) throws Exception {
        return createRemoteConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.Agent, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createStatusCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.Status, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createServiceEventCombobox(boolean bolIsMandatory) throws Exception {
        // Remote lookup, so it gets the default remote cfg with the second flag true.
        return createRemoteConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.ServiceEvent, bolIsMandatory);
    }

    public SValueSetComboValue createSeverityCombobox(boolean bolIsMandatory) throws Exception {
        // Goes through the three-argument createValueComboBox, which picks codeValueConverter and
        // then delegates to the five-argument overload with code and text shown.
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.Severity, bolIsMandatory);
    }

    public SValueSetComboValue createClinicalStatusCombobox(boolean bolIsMandatory) throws Exception {
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.ClinicalStatusCode, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createProblemCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.ProblemCode, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createEncounterResultCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.EncounterResults, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createEncounterDispositionCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.EncounterDisposition, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createPhysicalExaminationCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.PhysicalExaminationSections, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createTransportModeCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.TransportMode, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createTriageAcuityLevelCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.TriageAcuityLevel, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createPatientContactTypeCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.PatientClass, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createPregnancyObservationCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.PregnancyObservation, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createEDMethodCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.EstimatedDeliveryMethod, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createEDEventCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.EstimatedDeliveryEvent, bolIsMandatory);
    }

    /**
     * The table header is on so the extra "preferedDisplay" column gets a caption. The name must
     * match the column key the provider returns.
     */
    public SValueSetComboConceptDescriptor createImmunizationCombobox(boolean bolIsMandatory) throws Exception {
        // Same flag values as the default remote cfg, but built here so the header and extra
        // column can be added before the builder receives it.
        SComboCfg objCfg = new SComboCfg(true, true, true, bolIsMandatory);
        objCfg.setShowTableHeader(true);
        // Added after the cfg is created and before the combo is built, so the column is in place
        // when the combo reads the cfg.
        objCfg.additionalListColumns().add("preferedDisplay");
        // The remote variant calls setTableWrap(true) on this cfg before building the combo.
        return createRemoteConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.Immunization, objCfg);
    }

    /**
     * Diagnosis entries are returned as Value through codeValueConverter, not as
     * ConceptDescriptor.
     */
    public SValueSetComboValue createDiagnosisCombobox(boolean bolIsMandatory) throws Exception {
        // Remote Value builder: fresh cfg with both code and text shown, and codeValueConverter
        // set on the provider.
        return createRemoteValueComboBox(CSDefinition.CDA, SchemeSetDefinition.Diagnosis, bolIsMandatory);
    }

    public SValueSetComboValue createObservationCombobox(boolean bolIsMandatory) throws Exception {
        return createRemoteValueComboBox(CSDefinition.CDA, SchemeSetDefinition.Observation, bolIsMandatory);
    }

    /**
     * The Glasgow, pain and responsiveness lists map through codedOrdinalConverter and hide the
     * code, showing text only.
     */
    public SValueSetComboValue createGlasgowComaScoreMotorCombobox(boolean bolIsMandatory) throws Exception {
        // Trace: passing false as the last argument makes the five-argument overload build new
        // SComboCfg(true, false, false, bolIsMandatory), with codedOrdinalConverter set on the
        // provider.
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.GlasgowComaScoreMotor, FormsMapper.codedOrdinalConverter, bolIsMandatory, false);
    }

    public SValueSetComboValue createGlasgowComaScoreTotalCombobox(boolean bolIsMandatory) throws Exception {
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.GlasgowComaScoreTotal, FormsMapper.codedOrdinalConverter, bolIsMandatory, false);
    }

    public SValueSetComboValue createPainSeverityCombobox(boolean bolIsMandatory) throws Exception {
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.PainSeverity, FormsMapper.codedOrdinalConverter, bolIsMandatory, false);
    }

    public SValueSetComboValue createLevelOfResponsivenessCombobox(boolean bolIsMandatory) throws Exception {
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.LevelOfResponsiveness, FormsMapper.codedOrdinalConverter, bolIsMandatory, false);
    }

    public SValueSetComboConceptDescriptor createFacilityPracticeSettingCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.OutpatientFacilityPracticeSetting, bolIsMandatory);
    }

    public SValueSetComboValue createManifestedReactionCombobox(boolean bolIsMandatory) throws Exception {
        // Remote Value lookup like diagnosis, so it always shows code and text.
        return createRemoteValueComboBox(CSDefinition.CDA, SchemeSetDefinition.ManifestedReaction, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createProcedureTypeCombobox(boolean bolIsMandatory) throws Exception {
        // Remote ConceptDescriptor lookup; procedure status just below uses the client builder
        // instead.
        return createRemoteConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.ProcedureType, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createProcedureStatusCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.ProcedureStatus, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createPriorityCodeCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.PriorityCode, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createTargetSiteCodeCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.TargetSiteCode, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createApproachSiteCodeCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.ApproachSiteCode, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createUnitsCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.Units, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createPerTimeUnitsCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.PerTimeUnits, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createDoseQuantityUnitsCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.DoseQuantityUnits, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createRateQuantityUnitsCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.RateQuantityUnits, bolIsMandatory);
    }

    /**
     * Generic entry point for any scheme set, but always within the CDA code system and always
     * with the client provider.
     */
    public SValueSetComboConceptDescriptor createCombobox(SchemeSetDefinition objSchemeSetDefinition, boolean bolIsMandatory) throws Exception {
        // Callers pick any scheme set, but the code system is fixed to CDA.
        return createConceptDescriptorComboBox(CSDefinition.CDA, objSchemeSetDefinition, bolIsMandatory);
    }

    /**
     * Extra columns appear in the order they are added: brandname always, then form, then package,
     * each only when requested.
     */
    public SValueSetComboConceptDescriptor createMedicationCombobox(boolean bolIsMandatory, boolean bolAddForm, boolean bolAddPackage) throws Exception {
        // A new cfg for each call, so the columns added below never build up across combos.
        SComboCfg objCfg = new SComboCfg(true, true, true, bolIsMandatory);
        objCfg.additionalListColumns().add("brandname");
        if (bolAddForm) {
            // Example: bolAddForm false and bolAddPackage true gives the columns brandname,
            // package; both true gives brandname, form, package.
            objCfg.additionalListColumns().add("form");
        }
        if (bolAddPackage) {
            objCfg.additionalListColumns().add("package");
        }
        // Turns on the header so the extra columns get captions; the remote builder adds table
        // wrap on top of this.
        objCfg.setShowTableHeader(true);

        return createRemoteConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.Medication, objCfg);
    }

    public SValueSetComboConceptDescriptor createIntervenousFluidsCombobox(boolean bolIsMandatory) throws Exception {
        SComboCfg objCfg = new SComboCfg(true, true, true, bolIsMandatory);
        objCfg.setShowTableHeader(true);
        // Only the brandname column is added; unlike medication, there are no form or package
        // options.
        objCfg.additionalListColumns().add("brandname");
        objCfg.setShowTableHeader(true);

        return createRemoteConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.IntravenousFluids, objCfg);
    }

    public SValueSetComboConceptDescriptor createClinicalSpecialityCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.ClinicalSpeciality, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createParticipationFunctionCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.ParticipationFunction, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createRoleCodeCombobox(boolean bolIsMandatory) throws Exception {
        // Role codes use the remote provider and the default remote cfg.
        return createRemoteConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.RoleCode, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createInFulfillmentOfTypeCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.InFulfillmentOfType, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createRouteOfAdministrationCombobox(boolean bolIsMandatory) throws Exception {
        // Remote lookup; timing event just below stays on the client provider.
        return createRemoteConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.RouteOfAdministration, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createTimingEventCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.TimingEvent, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createCoverageTypeCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.CoverageType, bolIsMandatory);
    }

    public SValueSetComboConceptDescriptor createSocialHistoryCombobox(boolean bolIsMandatory) throws Exception {
        return createConceptDescriptorComboBox(CSDefinition.CDA, SchemeSetDefinition.SocialHistory, bolIsMandatory);
    }

    public SValueSetComboValue createHistologicTypeCombobox(boolean bolIsMandatory) throws Exception {
        // Client Value list with codeValueConverter and code plus text, reached through the
        // three-argument overload.
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.HistologicType, bolIsMandatory);
    }

    public SValueSetComboValue createBestMethodCombobox(boolean bolIsMandatory) throws Exception {
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.BestMethod, bolIsMandatory);
    }

    public SValueSetComboValue createLateralityCombobox(boolean bolIsMandatory) throws Exception {
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.Laterality, bolIsMandatory);
    }

    public SValueSetComboValue createBehaviorCombobox(boolean bolIsMandatory) throws Exception {
        return createValueComboBox(CSDefinition.CDA, SchemeSetDefinition.Behavior, bolIsMandatory);
    }

    /**
     * Client-backed combo whose selections come out as ConceptDescriptor through
     * codeConceptDescriptorConverter. The second SComboCfg flag is false for every client provider
     * in this class and true for every remote one.
     */
    public SValueSetComboConceptDescriptor createConceptDescriptorComboBox(CSDefinition objCodeSystemDef,
                                                                           SchemeSetDefinition objSchemeSetDefinition,
                                                                           boolean bolIsMandatory) {
        // The provider's type parameter ConceptDescriptor has to match what the converter set
        // below produces for each selected Code.
        ClientValueSetDataProviderCustom<ConceptDescriptor> valProv = new ClientValueSetDataProviderCustom<ConceptDescriptor>(objCodeSystemDef, objSchemeSetDefinition);

        // Here the code-and-text flag is fixed true; only the mandatory flag comes from the
        // caller.
        SComboCfg objCfg = new SComboCfg(true, false, true, bolIsMandatory);
        // Every combo built by the four builders gets table wrap on.
        objCfg.setTableWrap(true);
        // The converter and listener are set on the provider after it is handed to the combo, so
        // both stay on the same provider object the combo holds.
        SValueSetComboConceptDescriptor valueSetCombo = new SValueSetComboConceptDescriptor(objCfg, valProv);
        // In this builder the listener is added before the converter; the other three builders set
        // the converter first.
        if (objDataProviderLoadingListener != null) {
            valProv.addLoadingListener(objDataProviderLoadingListener);
        }
        valProv.setSelectionConverter(FormsMapper.codeConceptDescriptorConverter);

        return valueSetCombo;
    }

    /**
     * Overload that shows code and text by default.
     */
    public SValueSetComboValue createValueComboBox(CSDefinition objCodeSystemDef, SchemeSetDefinition objSchemeSetDefinition, DataProviderCustomSelectionConverter<Code, Value> objConverter, boolean bolIsMandatory) {
        // Chain: the three-argument overload calls this one with codeValueConverter, and this one
        // calls the five-argument overload with true.
        return createValueComboBox(objCodeSystemDef, objSchemeSetDefinition, objConverter, bolIsMandatory, true);
    }

    public SValueSetComboValue createValueComboBox(CSDefinition objCodeSystemDef, SchemeSetDefinition objSchemeSetDefinition, DataProviderCustomSelectionConverter<Code, Value> objConverter, boolean bolIsMandatory, boolean bolShowCodeAndText) {
        // Typed to Value, so the converter passed in must map Code to Value, as its declared type
        // requires.
        ClientValueSetDataProviderCustom<Value> valProv = new ClientValueSetDataProviderCustom<Value>(objCodeSystemDef, objSchemeSetDefinition);

        // The third flag carries the code-and-text choice. Passing false shows text only, as the
        // ordinal score lists do.
        SComboCfg objCfg = new SComboCfg(true, false, bolShowCodeAndText, bolIsMandatory);
        // Wrap is set on this local cfg, which no other combo shares.
        objCfg.setTableWrap(true);
        SValueSetComboValue valueSetCombo = new SValueSetComboValue(objCfg, valProv);
        // The converter is used exactly as passed, with no default put in its place.
        valProv.setSelectionConverter(objConverter);
        if (objDataProviderLoadingListener != null) {
            valProv.addLoadingListener(objDataProviderLoadingListener);
        }

        return valueSetCombo;
    }

    /**
     * Default Value mapping for client lists uses codeValueConverter and shows code and text.
     */
    public SValueSetComboValue createValueComboBox(CSDefinition objCodeSystemDef, SchemeSetDefinition objSchemeSetDefinition, boolean bolIsMandatory) {
        // The chain ends at the five-argument overload, which builds the client provider and cfg.
        return createValueComboBox(objCodeSystemDef, objSchemeSetDefinition, FormsMapper.codeValueConverter, bolIsMandatory);
    }

    /**
     * Remote lookup with the default remote config: both code and text shown, and the second flag
     * true. Each call gets a fresh cfg.
     */
    public SValueSetComboConceptDescriptor createRemoteConceptDescriptorComboBox(CSDefinition objCodeSystemDef,
                                                                                 SchemeSetDefinition objSchemeSetDefinition,
                                                                                 boolean bolIsMandatory) {
        // Because the cfg overload sets table wrap on its argument, a new cfg here keeps that
        // change confined to this one combo.
        return createRemoteConceptDescriptorComboBox(objCodeSystemDef, objSchemeSetDefinition, new SComboCfg(true, true, true, bolIsMandatory));
    }

    /**
     * This method changes the cfg it is given: table wrap is forced on. A cfg shared between
     * combos would carry that change.
     */
    public SValueSetComboConceptDescriptor createRemoteConceptDescriptorComboBox(CSDefinition objCodeSystemDef,
                                                                                 SchemeSetDefinition objSchemeSetDefinition,
                                                                                 SComboCfg objCfg) {
        // Remote provider typed to ConceptDescriptor, matching the converter set below.
        RemoteValueSetDataProviderCustom<ConceptDescriptor> valProv = new RemoteValueSetDataProviderCustom<ConceptDescriptor>(objCodeSystemDef, objSchemeSetDefinition);

        // Set no matter what the caller put in the cfg, so the medication and immunization configs
        // get wrap from here even though they never set it themselves.
        objCfg.setTableWrap(true);
        SValueSetComboConceptDescriptor valueSetCombo = new SValueSetComboConceptDescriptor(objCfg, valProv);
        // The converter is fixed here; callers of this overload can change the cfg but not the
        // mapping.
        valProv.setSelectionConverter(FormsMapper.codeConceptDescriptorConverter);
        if (objDataProviderLoadingListener != null) {
            valProv.addLoadingListener(objDataProviderLoadingListener);
        }

        return valueSetCombo;
    }

    /**
     * Remote counterpart of createValueComboBox. It always uses codeValueConverter and always
     * shows code and text, with no overload to change either.
     */
    public SValueSetComboValue createRemoteValueComboBox(CSDefinition objCodeSystemDef, SchemeSetDefinition objSchemeSetDefinition, boolean bolIsMandatory) {
        // Remote provider typed to Value, matching codeValueConverter.
        RemoteValueSetDataProviderCustom<Value> valProv = new RemoteValueSetDataProviderCustom<Value>(objCodeSystemDef, objSchemeSetDefinition);

        // Built locally with the second flag true, the same as the default remote
        // ConceptDescriptor cfg.
        SComboCfg objCfg = new SComboCfg(true, true, true, bolIsMandatory);
        objCfg.setTableWrap(true);
        SValueSetComboValue valueSetCombo = new SValueSetComboValue(objCfg, valProv);
        // Converter set after the combo is built, on the same provider object the combo holds.
        valProv.setSelectionConverter(FormsMapper.codeValueConverter);
        if (objDataProviderLoadingListener != null) {
            valProv.addLoadingListener(objDataProviderLoadingListener);
        }

        return valueSetCombo;
    }
}
