package com.dorvaza;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

class ResetDownloadAction implements Runnable {
    final ProductHeaderDownloader owner;

    ResetDownloadAction(ProductHeaderDownloader productHeaderDownloader) {
        owner = productHeaderDownloader;
    }

    @Override
    public void run() {
        // Programs eflash first, then clears headerLoaded, switches debug off and requests the
        // exit.
        owner.programEflash();
        owner.headerLoaded = false;
        ProgrammerMain.setDebugEnabled(false);
        AbstractMain.requestExit(true);
    }
}
