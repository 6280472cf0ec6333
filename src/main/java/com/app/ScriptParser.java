/*
 * Parses a line-oriented script file into a flat list of String[] records, each holding the source
 * line number, the 1-based column where the token starts, a category, a kind and its payload.
 * parseFile drives the read and calls parseLine once per line. parseLine splits each line at
 * single backslashes and matches every token against the property and action patterns. Along the
 * way it updates shared state (charOffset, unparsedLine, commandIndex, labels, pendingBranches)
 * that parseFile reads back. An unmatched token, a duplicate label, or a branch or check naming an
 * undefined label collapses the whole result into one "Error" record. Labels may be used before
 * they are defined, because references are resolved only after the last line.
 */
package com.app;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScriptParser {
   private final String delimiter = "\\\\";
   
   /**
    * Matches leading text up to the first backslash; such text becomes a "command"/"cmd" record.
    */
   private String commandPattern = "^[^\\\\]+";
   private String whitespacePattern = "[\\s]+";
   
   private String commentPattern = "^[\\\\]comment [^\\\\]+";
   /**
    * A comment's text may hold anything but a backslash. A delay takes a positive integer with no
    * leading zero, followed only by whitespace other than the newline that stands for an escaped
    * backslash.
    */
   private String delayPattern = "^[\\\\]delay [1-9][0-9]*[\\s&&[^\n]]*";
   
   private String pausePattern = "^[\\\\]>pause [1-9][0-9]*[\\s&&[^\n]]*";
   private String echoPattern = "^[\\\\]>echo [^\\\\]+";
   /**
    * Label and branch targets exclude spaces, so a name is a single word; check takes a target
    * word, one space, then the rest of the token as a second field.
    */
   private String labelPattern = "^[\\\\]>label [^\\\\ ]+[\\s&&[^\n]]*";
   private String branchPattern = "^[\\\\]>branch [^\\\\ ]+[\\s&&[^\n]]*";
   private String checkPattern = "^[\\\\]>check [^\\\\ ]+ [^\\\\]+";
   private String returnPattern = "^[\\\\]>return[\\s&&[^\n]]*";
   
   /**
    * Array order sets the switch case numbers in parseLine, so reordering either array means
    * reordering its cases.
    */
   private String[] propertyPatterns = {commentPattern, delayPattern};
   private String[] actionPatterns = {pausePattern, echoPattern, labelPattern, branchPattern, checkPattern, returnPattern};
   
   /**
    * Column of the token being parsed, kept as a field so parseFile can report where a failing
    * token began.
    */
   private int charOffset;
   private String unparsedLine;
   
   /**
    * Maps each label named by a branch or check to whether a matching label exists; entries start
    * false and are resolved after the whole file is read.
    */
   private HashMap pendingBranches;
   /**
    * Count of records produced so far across all lines, which equals the list index the next
    * record will get.
    */
   private int commandIndex;
   
   private ArrayList commands;
   /**
    * Label name mapped to the index of its label record in the list parseFile returns.
    */
   public HashMap labels;
   
   
   /**
    * Resets all state before reading, so one parser can be reused; returns the records, or a
    * one-element list holding an error record.
    */
   public ArrayList parseFile(String fullFileName) {
	   commands = new ArrayList();
	   labels = new HashMap();
	   pendingBranches = new HashMap();
	   commandIndex = 0;
	   
	   int lineNumber = 0;
	   try (BufferedReader reader = new BufferedReader(new FileReader(fullFileName))) {
		   String fileLine = null;
		   while ((fileLine = reader.readLine()) != null) {
			   lineNumber++;
			   // lineNumber is incremented before parsing, so an exception reports the 1-based
			   // line that failed.
			   commands.addAll(parseLine(Integer.toString(lineNumber), fileLine));
		   }
	   } catch (UnsupportedOperationException e) {
		   // Error record: the failing line, plus the column and raw text of the token parseLine
		   // was working on.
		   String[] unsupportedCommand = {Integer.toString(lineNumber), Integer.toString(charOffset), "Error", "err", unparsedLine};
		   commands = new ArrayList();
		   commands.add(unsupportedCommand);
		   return commands;
	   } catch (FileNotFoundException e) {
	   } catch (IOException e) {
	   }
	   
	   // Also reached when opening the file failed, since the caught I/O exceptions leave the list
	   // as it was.
	   if (commands.isEmpty()) {
		   String[] emptyCommand = {Integer.toString(0), Integer.toString(0), "Error", "err", "Empty file."};
		   commands = new ArrayList();
		   commands.add(emptyCommand);
	   }
	   
	   Object[] branchLabels = pendingBranches.keySet().toArray();
	  
	   // First pass marks each referenced label that has a definition; doing this after all lines
	   // is what allows forward references.
	   for (int i = 0; i < branchLabels.length; i++) {
		   String branchLabel = branchLabels[i] + "";
		   if (labels.containsKey(branchLabel)) {
			   pendingBranches.put(branchLabel, true);
		   }
	   }
	   
	   // Keys come from a HashMap, so when several labels are undefined, which one is reported
	   // depends on hash order; the record shown is the first in file order that names it.
	   for (int i = 0; i < branchLabels.length; i++) {
		   String branchLabel = branchLabels[i] + "";
		   
		   if (!(boolean)pendingBranches.get(branchLabel)) {
			   
			   for (int j = 0; j < commands.size(); j++) {
				   if ((((String[])commands.get(j))[3].equals("branch") || ((String[])commands.get(j))[3].equals("check")) && ((String[])commands.get(j))[4].equals(branchLabel)) {
					   // Rebuilds the token's text for the message, adding the check's condition
					   // field only when the record has six elements.
					   String[] unmatchedCommand = {((String[])commands.get(j))[0], ((String[])commands.get(j))[1], "Error", "err", "\\>" + ((String[])commands.get(j))[3] + " " + ((String[])commands.get(j))[4] + (((String[])commands.get(j)).length > 5 ? " " + ((String[])commands.get(j))[5] : "")};
					   commands = new ArrayList();
					   commands.add(unmatchedCommand);
					   return commands;
				   }
			   }
		   }
	   }
	   
	   return commands;
   }
   
   /**
    * Returns the line's properties and actions in token order, with the leading command text last.
    * When a line has leading command text, only comment and delay tokens may follow it; any action
    * token then throws.
    */
   private ArrayList parseLine(String lineNumberString, String fileLine) {
	   ArrayList lineCommands = new ArrayList();
	   int intermediate = 0;
	 
	   String[] command = null;
	   // Columns are 1-based; leading whitespace is counted here, before it is stripped, so
	   // offsets still match the raw line.
	   charOffset = 1;
	   
	   Matcher matcher = Pattern.compile("^" + whitespacePattern).matcher(fileLine);
	   if (matcher.find()) {
		   charOffset += matcher.end();
	   }
	   
	   fileLine = fileLine.replaceAll("^" + whitespacePattern, "");
	   fileLine = fileLine.replaceAll(whitespacePattern + "$", "");
	   // An escaped backslash (two in the source) becomes a newline so the split below does not
	   // cut there; newlines turn back into a single backslash once a token is accepted.
	   fileLine = fileLine.replaceAll("\\\\\\\\", "\n");
	   
	   // The lookahead keeps each backslash at the start of its token, e.g. "go \delay 5 \comment
	   // hi" splits into "go ", "\delay 5 " and "\comment hi". An empty line gives one empty token
	   // and no records.
	   String[] intermediateCommands = fileLine.split("(?=\\\\)");
	   
	   if (!intermediateCommands[0].isEmpty()) {
		   matcher = Pattern.compile(commandPattern).matcher(intermediateCommands[0]);
		   // The whole first token matches only when the line does not start with a backslash.
		   if (matcher.find() && intermediateCommands[0].equals(matcher.group(0))) {
			   // Source width is the token length plus one per newline, since each newline
			   // replaced two backslashes; e.g. "a\nb" is 3 characters here but "a\\b" is 4 in the
			   // file.
			   int commandSize = intermediateCommands[0].length();
			   matcher = Pattern.compile("\n").matcher(intermediateCommands[0]);
			   while (matcher.find()) {
				   commandSize++;
			   }
			   
			   intermediateCommands[0] = intermediateCommands[0].replaceAll("\n", "\\\\");
			   intermediateCommands[0] = intermediateCommands[0].replaceAll(whitespacePattern + "$", "");

			   command = new String[] {lineNumberString, Integer.toString(charOffset), "command", "cmd", intermediateCommands[0]};
			   
			   // Makes the loop below skip the first token, which was consumed as command text.
			   intermediate++;
			   charOffset += commandSize;
		   }
	   }
	   

	   for (int i = intermediate; i < intermediateCommands.length; i++) {
		   if (!intermediateCommands[i].isEmpty()) {
			   // Kept for the error record built in parseFile; a duplicate label fails after the
			   // token has been cut, so it is kept before any matching.
			   unparsedLine = intermediateCommands[i];
			   int preUpdateSize = 0;
			   String[] intermediateCommand = null;

			   // Properties are tried first; a match ends the pattern loop through the null check
			   // below.
			   for (int j = 0; j < propertyPatterns.length; j++) {
				   matcher = Pattern.compile(propertyPatterns[j]).matcher(intermediateCommands[i]);
				   if (matcher.find() && intermediateCommands[i].equals(matcher.group(0))) {
					   switch(j) {
					   	case 0:
					   		preUpdateSize = intermediateCommands[i].length();
					   		matcher = Pattern.compile("\n").matcher(intermediateCommands[i]);
					   		while (matcher.find()) {
					   			preUpdateSize++;
							}
					
					   		intermediateCommands[i] = intermediateCommands[i].replaceFirst("^[\\\\]comment ", "");
					   		intermediateCommands[i] = intermediateCommands[i].replaceAll("\n", "\\\\");
					   		intermediateCommands[i] = intermediateCommands[i].replaceAll(whitespacePattern + "$", "");
					   		intermediateCommand = new String[] {lineNumberString, Integer.toString(charOffset), "property", "comment", intermediateCommands[i]};
					   		break;
					   	case 1:
					   		// Delay text cannot contain a newline, so its length is already its
					   		// source width; stripping whitespace leaves only the digits.
					   		preUpdateSize = intermediateCommands[i].length();
					   		intermediateCommands[i] = intermediateCommands[i].replaceFirst("^[\\\\]delay ", "");
					   		intermediateCommands[i] = intermediateCommands[i].replaceAll("\\s", "");
					   		intermediateCommand = new String[] {lineNumberString, Integer.toString(charOffset), "property", "delay", intermediateCommands[i]};
					   		break;
					   }
				   }
				   
				   if (intermediateCommand != null) {
					   break;
				   }
			   }

			   // Actions are tried only when no property matched and the line has no leading
			   // command text.
			   if (intermediateCommand == null && command == null) {
				   for (int j = 0; j < actionPatterns.length; j++) {
					   matcher = Pattern.compile(actionPatterns[j]).matcher(intermediateCommands[i]);
					   if (matcher.find() && intermediateCommands[i].equals(matcher.group(0))) {
						   switch(j) {
						   	case 0:
						   		preUpdateSize = intermediateCommands[i].length();
						   		intermediateCommands[i] = intermediateCommands[i].replaceFirst("^[\\\\]>pause ", "");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll("\\s", "");
						   		intermediateCommand = new String[] {lineNumberString, Integer.toString(charOffset), "action", "pause", intermediateCommands[i]};
						   		break;
						   	case 1:
						   		preUpdateSize = intermediateCommands[i].length();
						   		matcher = Pattern.compile("\n").matcher(intermediateCommands[i]);
						   		while (matcher.find()) {
						   			preUpdateSize++;
								}
						   		intermediateCommands[i] = intermediateCommands[i].replaceFirst("^[\\\\]>echo ", "");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll("\n", "\\\\");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll(whitespacePattern + "$", "");
						   		intermediateCommand = new String[] {lineNumberString, Integer.toString(charOffset), "action", "echo", intermediateCommands[i]};
						   		break;
						   	case 2:
						   		preUpdateSize = intermediateCommands[i].length();
						   		matcher = Pattern.compile("\n").matcher(intermediateCommands[i]);
						   		while (matcher.find()) {
						   			preUpdateSize++;
								}
						   		intermediateCommands[i] = intermediateCommands[i].replaceFirst("^[\\\\]>label ", "");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll("\n", "\\\\");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll(whitespacePattern + "$", "");
						   		
						   		// A duplicate label throws, which parseFile turns into an error
						   		// record for this token.
						   		if (labels.containsKey(intermediateCommands[i])) {
						   			throw new UnsupportedOperationException();
						   		}
						   		// Stored before commandIndex is incremented below, so the value is
						   		// this label record's own index.
						   		labels.put(intermediateCommands[i], commandIndex);
						   		
						   		intermediateCommand = new String[] {lineNumberString, Integer.toString(charOffset), "action", "label", intermediateCommands[i]};
						   		break;
						   	case 3:
						   		preUpdateSize = intermediateCommands[i].length();
						   		matcher = Pattern.compile("\n").matcher(intermediateCommands[i]);
						   		while (matcher.find()) {
						   			preUpdateSize++;
								}
						   		intermediateCommands[i] = intermediateCommands[i].replaceFirst("^[\\\\]>branch ", "");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll("\n", "\\\\");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll(whitespacePattern + "$", "");
						   		
						   		// Marked unresolved; put overwrites, so repeated references to one
						   		// label share a single entry.
						   		pendingBranches.put(intermediateCommands[i], false);
						   		
						   		intermediateCommand = new String[] {lineNumberString, Integer.toString(charOffset), "action", "branch", intermediateCommands[i]};
						   		break;
						   	case 4:
						   		preUpdateSize = intermediateCommands[i].length();
						   		matcher = Pattern.compile("\n").matcher(intermediateCommands[i]);
						   		while (matcher.find()) {
						   			preUpdateSize++;
								}
						   		intermediateCommands[i] = intermediateCommands[i].replaceFirst("^[\\\\]>check ", "");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll("\n", "\\\\");
						   		intermediateCommands[i] = intermediateCommands[i].replaceAll(whitespacePattern + "$", "");
						   		
						   		// Splits at the first space only, so the condition keeps its inner
						   		// spaces, e.g. "L x == 1" gives "L" and "x == 1".
						   		String[] checkCommand =  intermediateCommands[i].split(" ", 2);
						   		
						   		pendingBranches.put(checkCommand[0], false);
						   		
						   		intermediateCommand = new String[] {lineNumberString, Integer.toString(charOffset), "action", "check", checkCommand[0], checkCommand[1]};
						   		break;
						   	case 5:
						   		preUpdateSize = intermediateCommands[i].length();
						   		// The return record has only four elements and no payload.
						   		intermediateCommand = new String[] {lineNumberString, Integer.toString(charOffset), "action", "return"};
						   		break;
						   }
					   }
					   
					   if (intermediateCommand != null) {
						   break;
					   }
				   }
			   }
			   
			   if (intermediateCommand != null) {
				   lineCommands.add(intermediateCommand);
				   commandIndex++;
				   // Moves the column past the accepted token's source width. E.g. "  \delay 5
				   // \>echo hi" gives 3 for the delay and 3 + 9 = 12 for the echo.
				   charOffset += preUpdateSize;
			   } else {
				   // Unmatched token; unparsedLine and charOffset still describe it for
				   // parseFile's error record.
				   throw new UnsupportedOperationException();
			   }
		   }
	   }
	   
	   // Added after the line's properties, so its index comes after theirs.
	   if (command != null) {
		   lineCommands.add(command);
		   commandIndex++;
	   }
	   
	   return lineCommands;
   }

   /**
    * Prints each record from the last parseFile call; before any call the list is null and only a
    * message is printed.
    */
   public void printCommands() {
      if (commands == null) {
    	  System.out.println("BFList is empty");
    	  return;
      }
 
      for (int i = 0; i < commands.size(); i++) {
    	  printCommand((String[])commands.get(i));
      }
   }

   private void printCommand(String[] command) {
	  System.out.println(Arrays.toString(command));
   }
}
