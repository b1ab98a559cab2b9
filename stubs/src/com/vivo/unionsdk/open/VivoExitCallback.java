// Stand-in for the vivo union SDK's exit callback: the choice made on the store's exit dialog.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
