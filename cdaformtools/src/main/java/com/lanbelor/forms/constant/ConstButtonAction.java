package com.lanbelor.forms.constant;

/**
 * The Class ConstButtonAction.
 */
public class ConstButtonAction
{
	/** The Constant Action_Add. */
	public static final String Action_Add = "add";
	
	/** The Constant Action_Edit. */
	public static final String Action_Edit = "edit";
	
	/** The Constant Action_Remove. */
	public static final String Action_Remove = "remove";
}
