/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.dalderen.arbp.utils.other;

public class DateUtils {
}
