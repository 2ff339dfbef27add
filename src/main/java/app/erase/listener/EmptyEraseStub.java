/*
 * Declares an empty class with no fields or methods.
 */
package app.erase.listener;

public class EmptyEraseStub { }
