// Stand-in for the vivo union SDK's real-name fill callback: 0 filled now, 1 already real-named, -1 not filled.
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
