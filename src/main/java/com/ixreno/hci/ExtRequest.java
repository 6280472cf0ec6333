/*
 * Empty subtype of BaseRequest that adds no fields or methods.
 */
package com.ixreno.hci;

public class ExtRequest extends BaseRequest {

}
