/*
 * Fixed list of thirteen operation name strings in insertion order, built for a
 * FlashProgrammerCommand. Because it holds plain strings, contains() uses String.equals and
 * matches only the exact lowercase spelling.
 */
package com.Framework.help;

import java.util.ArrayList;

class EraseOperationNames extends ArrayList {
   private static final long serialVersionUID = 1L;
   final FlashProgrammerCommand owner;

   EraseOperationNames(FlashProgrammerCommand owner) {
      this.owner = owner;
      this.add("write_header");
      this.add("write_nvds");
      this.add("write_custom_code");
      this.add("read_custom_code");
      this.add("read_header");
      this.add("read_nvds");
      this.add("write_field");
      this.add("capture_data");
      this.add("export_stats");
      this.add("calibrate");
      this.add("read");
      this.add("write");
      this.add("erase");
   }
}
