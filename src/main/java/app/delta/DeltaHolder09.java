/*
 * Declares an empty final class: no fields, no methods, no subclasses.
 */
package app.delta;

public final class DeltaHolder09 {}
