/*
 * Picks the AbstractMain subclass for the selected tool; null, ToolBox and any unlisted value all
 * get ToolboxMain.
 */
package com.Framework.Main;

import com.Framework.SmartSnippetsTool;

final class MainFactory {
   public static AbstractMain create(SmartSnippetsTool pmmProduct) {
	  // Checked before the switch, because switching on a null enum throws NullPointerException.
	  if (pmmProduct==null) return new ToolboxMain();
      switch(pmmProduct) {
      case FlashProgrammer   : return new FlashProgrammerMain();
      case GraphicsFPs       : return new GraphicsMain();
      case WiFi_IoT_Power_Profiler : return new MainLauncher();
      case ToolBox	         :
      default                : return new ToolboxMain(); 
      }
   }   
}
