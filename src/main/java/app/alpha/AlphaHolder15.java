/*
 * Declares an empty final class: no fields, no methods, no subclasses.
 */
package app.alpha;

public final class AlphaHolder15 {}
