/*
 * Empty base type with no fields or methods; ExtRequest extends it.
 */
package com.ixreno.hci;

public class BaseRequest {

}
