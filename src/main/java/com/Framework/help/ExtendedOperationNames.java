package com.Framework.help;

import java.util.ArrayList;

/**
 * Operation names for MemoryCommand. Compared with EraseOperationNames, this list drops the nvds
 * entries and adds the run, nv and partition operations.
 */
class ExtendedOperationNames extends ArrayList {
   private static final long serialVersionUID = 1L;
   final MemoryCommand owner;

   ExtendedOperationNames(MemoryCommand owner) {
      this.owner = owner;
      this.add("write_header");
      this.add("write_custom_code");
      this.add("read_custom_code");
      this.add("read_header");
      this.add("write_field");
      this.add("capture_data");
      this.add("export_stats");
      this.add("calibrate");
      this.add("read");
      this.add("write");
      this.add("erase");
      this.add("run");
      this.add("write_nv");
      this.add("read_nv");
      this.add("read_part_table");
      this.add("read_partition");
      this.add("write_partition");
      this.add("erase_partition");
   }
}
