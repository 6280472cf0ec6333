/*
 * Represents one log entry holding a MessageLevel, its text, a timestamp and an enabled flag. The
 * two-argument constructor derives the flag from the filter string returned by
 * AbstractMain.getSelectedPath(), with one character per MessageLevel ordinal. The three-argument
 * constructor takes the flag as given and never reads the filter. levelOf converts a logging
 * Severity into the matching MessageLevel. All fields are set only in the constructors and
 * afterwards are only read.
 */
package com.Framework.help;

import com.Framework.Main.AbstractMain;
import com.m.log.Severity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogMessage {
   private static final String DATE_FORMAT = "yy-MM-dd HH:mm:ss";
   private MessageLevel level;
   private String text;
   private String timestamp;
   private boolean enabled;

   /**
    * Warning, Error and UserAction map to their counterparts; every other value, including null,
    * falls through to INFO.
    */
   public static MessageLevel levelOf(Severity severity) {
      return severity == Severity.Warning?MessageLevel.WARNING:(severity == Severity.Error?MessageLevel.ERROR:(severity == Severity.UserAction?MessageLevel.ACTION:MessageLevel.INFO));
   }

   public LogMessage(MessageLevel level, String text) {
      this.level = level;
      this.text = text;
      this.enabled = true;
      // Timestamp is taken at construction in the default time zone, with a two-digit year and a
      // 24-hour clock.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
      Calendar calendar = Calendar.getInstance();
      this.timestamp = simpleDateFormat.format(calendar.getTime());
      // Runs after the level is assigned because the filter switches on this.level, and it
      // overwrites the true set just above.
      this.applyFilter(AbstractMain.getSelectedPath());
   }

   /**
    * The explicit flag is final here: no filter string is consulted, so the message keeps the
    * given state whatever filter is selected.
    */
   public LogMessage(MessageLevel level, String text, boolean enabled) {
      this.level = level;
      this.text = text;
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
      Calendar calendar = Calendar.getInstance();
      this.timestamp = simpleDateFormat.format(calendar.getTime());
      this.enabled = enabled;
   }

   // Each character of the filter enables ('1') or disables the level at that ordinal.
   private void applyFilter(String option) {
      // With no filter string every level is enabled.
      if(option == null) {
         this.enabled = true;
      } else {
         char[] arrOption = option.toCharArray();
         switch(this.level) {
         case INFO:
            // A filter too short to reach this ordinal leaves the level enabled, and any character
            // other than '1' disables it. For example, with "101" INFO and ERROR are on and
            // WARNING is off, while ACTION (ordinal 3) and ARGUMENT_PARSING (4) stay on because
            // the string has only three characters.
            if(MessageLevel.INFO.ordinal() >= arrOption.length) {
               this.enabled = true;
            } else if(arrOption[MessageLevel.INFO.ordinal()] == 49) {
               this.enabled = true;
            } else {
               this.enabled = false;
            }
            break;
         case WARNING:
            if(MessageLevel.WARNING.ordinal() >= arrOption.length) {
               this.enabled = true;
            } else if(arrOption[MessageLevel.WARNING.ordinal()] == 49) {
               this.enabled = true;
            } else {
               this.enabled = false;
            }
            break;
         case ERROR:
            if(MessageLevel.ERROR.ordinal() >= arrOption.length) {
               this.enabled = true;
            } else if(arrOption[MessageLevel.ERROR.ordinal()] == 49) {
               this.enabled = true;
            } else {
               this.enabled = false;
            }
            break;
         case ACTION:
            if(MessageLevel.ACTION.ordinal() >= arrOption.length) {
               this.enabled = true;
            } else if(arrOption[MessageLevel.ACTION.ordinal()] == 49) {
               this.enabled = true;
            } else {
               this.enabled = false;
            }
            break;
         case ARGUMENT_PARSING:
            if(MessageLevel.ARGUMENT_PARSING.ordinal() >= arrOption.length) {
               this.enabled = true;
            } else if(arrOption[MessageLevel.ARGUMENT_PARSING.ordinal()] == 49) {
               this.enabled = true;
            } else {
               this.enabled = false;
            }
            break;
         default:
            this.enabled = true;
         }

      }
   }

   public MessageLevel getLevel() {
      return this.level;
   }

   public String getText() {
      return this.text;
   }

   public String getTimestamp() {
      return this.timestamp;
   }

   public boolean isEnabled() {
      return this.enabled;
   }
}
