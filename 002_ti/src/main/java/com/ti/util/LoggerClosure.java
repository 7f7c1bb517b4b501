/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ti.util;

class LoggerClosure {}
