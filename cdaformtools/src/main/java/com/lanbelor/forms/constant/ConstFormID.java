package com.lanbelor.forms.constant;

import com.lanbelor.cda.base.data.CdaType;

/**
 * This Class defines constants for the different form IDs.
 */
public class ConstFormID
{
    /** The Constant ID_C32. */
	public static final String ID_C32 = CdaType.C32.toString();
    
    /** The Constant ID_LAB. */
	public static final String ID_LAB = CdaType.XDLab.toString();
    
    /** The Constant ID_CRD. */
    public static final String ID_CRD = CdaType.CRD.toString();
    
    /** The Constant ID_CCD. */
    public static final String ID_CCD = CdaType.CCD.toString();
	
    /** The Constant ID_DSC. */
    public static final String ID_DSC = CdaType.DSC.toString();
	
    /** The Constant ID_PRPHCa. */
    public static final String ID_PRPHCa = CdaType.PRPHCa.toString();
    
    /** The Constant ID_XDSMS_DS. */
    public static final String ID_XDSMS_DS = CdaType.XDSMS_DS.toString();
    
    /** The Constant ID_XDSMS_RS. */
    public static final String ID_XDSMS_RS = CdaType.XDSMS_RS.toString();
    
    /** The Constant ID_BMI. */
    public static final String ID_BMI = CdaType.RFD_FORM_01E.toString();
    
    /** The Constant ID_FormList. */
    public static final String ID_FormList = "FormList";
    
    /** The Constant ID_EDR. */
    public static final String ID_EDR = CdaType.EDR.toString();
    
    /** The Constant ID_TN. */
    public static final String ID_TN = CdaType.TN.toString();
    
    /** The Constant ID_EDNN. */
    public static final String ID_EDNN = CdaType.EDNN.toString();
    
    /** The Constant ID_CTNN. */
    public static final String ID_CTNN = CdaType.CTNN.toString();
    
    /** The Constant ID_EDPN. */
    public static final String ID_EDPN = CdaType.EDPN.toString();
    
    /** The Constant ID_PADV. */
    public static final String ID_PADV = CdaType.PADV.toString();
    
    /** The Constant ID_PRE. */
    public static final String ID_PRE = CdaType.PRE.toString();
    
    /** The Constant ID_DIS. */
    public static final String ID_DIS = CdaType.DIS.toString();
    
    /** The Constant ID_IC. */
    public static final String ID_IC = CdaType.IC.toString();
    
    /** The Constant ID_OP_V. */
    public static final String ID_OP_V = CdaType.VisitSummary.toString();
    
    /** The Constant ID_PV. */
    public static final String ID_PV = CdaType.AdmissionDocument.toString();
    
    /** The Constant ID_LDHP. */
    public static final String ID_LDHP = CdaType.LDHP.toString();
    
    /** The Constant ID_LDS. */
    public static final String ID_LDS = CdaType.LDS.toString();
    
    /** The Constant ID_LDS_VR. */
    public static final String ID_LDS_VR = CdaType.LDS_VR.toString();
    
    /** The Constant ID_MDS. */
    public static final String ID_MDS = CdaType.MDS.toString();
    
    /** The Constant ID_XPHR_U. */
    public static final String ID_XPHR_U = CdaType.XPHR_U.toString();
    
    /** The Constant ID_XPHR_E. */
    public static final String ID_XPHR_E = CdaType.XPHR_E.toString();
    
    /** The Constant ID_APE. */
    public static final String ID_APE = CdaType.APE.toString();
    
    /** The Constant ID_APHP. */
    public static final String ID_APHP = CdaType.APHP.toString();
    
    /** The Constant ID_APL. */
    public static final String ID_APL = CdaType.APL.toString();
    
    /** The Constant ID_APS. */
    public static final String ID_APS = CdaType.APS.toString();
    
    /** The Constant ID_ELGA_DIR. */
    public static final String ID_ELGA_DIR = CdaType.ELGA_DIR.toString();
}
