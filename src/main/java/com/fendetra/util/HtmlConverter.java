/*
 * Static text rewriters that each scan for one character with indexOf, copy the text between
 * matches into a buffer, and append a replacement in place of each match. Newlines become " <br> "
 * and single quotes are doubled. &, < and > become entities written without a trailing ";". Each
 * expects non-null input and returns the text unchanged when the character is absent, including
 * for "".
 */
package com.fendetra.util;

public class HtmlConverter{
	public static String convertNewline(String _text){
		StringBuffer html = new StringBuffer();
		String text = _text;
		int startIndex = 0;
		int endIndex = 0;
		while((endIndex = text.indexOf( "\n", startIndex )) > -1){
			html.append( text.substring(startIndex, endIndex) );
			// The spaces on both sides mean "a\nb" becomes "a <br> b"; a "\r" before the "\n" is
			// kept.
			html.append( " <br> " );
			startIndex = endIndex + 1;
		}
		// Appends the tail after the last match, or the whole text when none was found.
		html.append(text.substring(startIndex, text.length()));
		return html.toString();
	}
	public static String convertQuote(String _text){
		StringBuffer html = new StringBuffer();
		String text = _text;
		int startIndex = 0;
		int endIndex = 0;
		while((endIndex = text.indexOf( "'", startIndex )) > -1){
			html.append( text.substring(startIndex, endIndex) );
			// Doubling gives "it's" → "it''s", the form SQL string literals use for a quote.
			html.append( "''" );
			startIndex = endIndex + 1;
		}
		html.append(text.substring(startIndex, text.length()));
		return html.toString();
	}
	public static String convertAmp(String _text){
		StringBuffer html = new StringBuffer();
		String text = _text;
		int startIndex = 0;
		int endIndex = 0;
		while((endIndex = text.indexOf( "&", startIndex )) > -1){
			html.append( text.substring(startIndex, endIndex) );
			// Entities are written without ";". Run this before convertLt and convertGt; run after
			// them, it would turn "&lt" into "&amplt".
			html.append( "&amp" );
			startIndex = endIndex + 1;
		}
		html.append(text.substring(startIndex, text.length()));
		return html.toString();		
	}
	public static String convertLt(String _text){
		StringBuffer html = new StringBuffer();
		String text = _text;
		int startIndex = 0;
		int endIndex = 0;
		while((endIndex = text.indexOf( "<", startIndex )) > -1){
			html.append( text.substring(startIndex, endIndex) );
			html.append( "&lt" );
			startIndex = endIndex + 1;
		}
		html.append(text.substring(startIndex, text.length()));
		return html.toString();		
	}
	public static String convertGt(String _text){
		StringBuffer html = new StringBuffer();
		String text = _text;
		int startIndex = 0;
		int endIndex = 0;
		while((endIndex = text.indexOf( ">", startIndex )) > -1){
			html.append( text.substring(startIndex, endIndex) );
			html.append( "&gt" );
			startIndex = endIndex + 1;
		}
		html.append(text.substring(startIndex, text.length()));
		return html.toString();		
	}
}
