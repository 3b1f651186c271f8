/*
 * Four lowercase status constants; each name() returns its identifier exactly as written.
 */
package com.lanbelor.forms.constant;

/**
 * The Enum EnumSectionStatus.
 */
public enum EnumSectionStatus
{
    /**
     * Declaration order sets ordinal(), so reordering changes ordinals and compareTo results.
     */
    optional,
    required,
    complete,
    incomplete
}
