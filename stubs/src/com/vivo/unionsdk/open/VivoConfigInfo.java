// Stand-in for the vivo union SDK's start-up settings: whether the player has already agreed to the privacy policy.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    private boolean passPrivacy = false;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    boolean isPassPrivacy() {
        return passPrivacy;
    }
}
