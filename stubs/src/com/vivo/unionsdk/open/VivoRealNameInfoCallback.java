// Stand-in for the vivo union SDK's real-name info callback: whether the signed-in player is real-named, and the age.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
