/*
 * Declares an empty utility class with no fields or methods.
 */
package com.pelvitec.sdk.util;

public class SystemUtils {
}
