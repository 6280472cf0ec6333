/*
 * Empty class with no fields, methods or declared constructors.
 */
package com.ixreno.hci;

public class Padding {

}
