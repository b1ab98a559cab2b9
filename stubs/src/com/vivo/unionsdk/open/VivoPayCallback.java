// Stand-in for the vivo union SDK's payment callback: code 0 is paid, -1 cancelled, other codes unpaid.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
