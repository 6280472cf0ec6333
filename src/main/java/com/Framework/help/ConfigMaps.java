/*
 * Holds five maps, all built once when the class initializes, and picks the one that applies to
 * the running tool. selectHashMap decides by the ByteUtils family tests, checking beta before
 * alpha. selectLinkedMap checks the WiFi IoT power profiler product first, then the beta family,
 * then the chip family within alpha. Either selector returns null when no case matches.
 */
package com.Framework.help;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;

import java.util.HashMap;
import java.util.LinkedHashMap;

final class ConfigMaps {
   static final HashMap primaryMap = new CommandRegistry();
   static final HashMap secondaryMap = new CommandMap();
   static LinkedHashMap primaryLinkedMap;
   static LinkedHashMap chipLinkedMapDA1468x;
   static LinkedHashMap chipLinkedMap;
   static LinkedHashMap profilerLinkedMap;

   static final HashMap selectHashMap() {
      return ByteUtils.isFamilyBeta()?primaryMap:(ByteUtils.isFamilyAlpha()?secondaryMap:null);
   }

   static final LinkedHashMap selectLinkedMap() {
      // DA1459x, DA1469x and DA1470x share chipLinkedMap and only DA1468x has its own, so any
      // other alpha chip family yields null.
      return AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)?profilerLinkedMap:(ByteUtils.isFamilyBeta()?primaryLinkedMap:(ByteUtils.isFamilyAlpha()?(AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)?chipLinkedMapDA1468x:(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)?chipLinkedMap:(AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)?chipLinkedMap:(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)?chipLinkedMap:null)))):null));
   }

   static {
      primaryLinkedMap = new CommandHelp();
      chipLinkedMapDA1468x = new HelpMessages();
      chipLinkedMap = new UsageMessages();
      profilerLinkedMap = new ProfilerCommandHelp();
   }
}
