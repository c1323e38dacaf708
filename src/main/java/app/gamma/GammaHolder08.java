/*
 * Declares an empty final class: no fields, no methods, no subclasses.
 */
package app.gamma;

public final class GammaHolder08 {}
