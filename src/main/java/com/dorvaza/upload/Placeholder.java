/*
 * Empty public class in the upload package, with no members.
 */
package com.dorvaza.upload;

public class Placeholder {

}
