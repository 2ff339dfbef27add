/*
 * Declares an empty class with no fields or methods.
 */
package app.sticker.placeholder;

public class EmptyPlaceholder { }
