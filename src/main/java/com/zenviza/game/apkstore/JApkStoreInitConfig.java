package com.zenviza.game.apkstore;

import android.app.Activity;
import android.app.Application;

/**
 * What the store adapters are set up with. JApkStoreManager builds the adapter's class name from
 * the store's name: "JApkStore" + name + "Adapter" in package com.zenviza.game.apkstore.<name lowercased>.
 */
public class JApkStoreInitConfig {

    public enum ApkStore {
        ApkStore_Vivo("Vivo"),
        ApkStore_Huawei("Huawei"),
        ApkStore_Oppo("Oppo"),
        ApkStore_Xiaomi("Xiaomi");

        private final String name;

        ApkStore(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public ApkStore apkStore = null;
    public Activity activity = null;
    public Application application = null;
    public String vivo_appid = "";
    public String oppo_appSecret = "";
    public String xiaomi_appid = "";
    public String xiaomi_key = "";
}
