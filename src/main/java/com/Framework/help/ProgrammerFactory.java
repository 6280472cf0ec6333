/*
 * Picks the programmer command for a chip family. When the running product is
 * SmartSnippetsTool.WiFi_IoT_Power_Profiler, a make-image command for DA1470x is returned whatever
 * family is passed; otherwise a null family yields UnsupportedCommand and each listed family maps
 * to its own command class.
 */
package com.Framework.help;

import com.Framework.ChipFamily;
import com.Framework.SmartSnippetsTool;
import com.Framework.Main.AbstractMain;

final class ProgrammerFactory {
    public static AlertHandler create(final ChipFamily family) {
        if (AbstractMain.getProduct() != null && AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) {
            return new MakeImageCommand(ChipFamily.DA1470x);

        }
        if (family == null) {
            return new UnsupportedCommand(null);
        }

        // The null check above is required because a switch on a null enum throws
        // NullPointerException; a family missing from these cases returns null.
        switch (family) {
            case DA1453x:
                return new ResetProgrammer(family);
            case DA1459x:
                return new MakeImageCommand(family);
            case DA1469x:
                return new MakeImageCommand(family);
            case DA1470x:
                return new MakeImageCommand(family);
            case DA14585_586:
                return new EepromProgrammer(family);
            case DA1458x:
                return new OtpProgrammer(family);
            case DA1468x:
                return new MemoryCommand(family);
        }
        return null;
    }
}
