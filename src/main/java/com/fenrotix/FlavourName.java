/*
 * Flavours a build can run as. Constants matches fenrotix.flavour against these names exactly, and
 * BackOffice lower-cases them into report paths.
 */
package com.fenrotix;

public enum FlavourName {
    DPTRADE,
    KUVERJI,
    SARAL,
    MARKETHUB,
    GOLDMINE,
    INVESTMENTOR,
    ACMLTRADE
}
