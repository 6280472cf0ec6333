/*
 * Empty base type with no members; EventRecord and PinNames extend it.
 */
package com.ixreno.hci;

public class BaseResponse {

}
