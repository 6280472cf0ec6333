/*
 * Shared HTML text constants; htmlFormat's two placeholders take the pixel width, then the body
 * text.
 */
package com.d.image.dialog;

public class HtmlText {
	public static final String htmlFormat="<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s";
	public static final String lineBreak = "<br>";
	public static final String indent    = "    ";
	public static final int    width = 300;

}
