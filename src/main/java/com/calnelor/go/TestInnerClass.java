/*
 * Declares an empty public class with no fields or methods.
 */
package com.calnelor.go;

public class TestInnerClass {

}
