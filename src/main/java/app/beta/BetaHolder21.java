/*
 * Declares an empty final class: no fields, no methods, no subclasses.
 */
package app.beta;

public final class BetaHolder21 {}
