/*
 * Empty subtype of BaseResponse that adds no fields or methods.
 */
package com.ixreno.hci;

public class EventRecord extends BaseResponse {

}
