/*
 * Declares an empty final class: no fields, no methods, no subclasses.
 */
package Beee823e0Be;

public final class EtaHolder01 {}
