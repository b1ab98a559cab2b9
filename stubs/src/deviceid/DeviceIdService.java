// Stand-in for the phone's device identifier service (the system service that hands apps the OAID, the
// resettable advertising id). A device is not rebuilt here: this one makes a random id on first use, keeps it
// in its own prefs so it stays the same for this install, and answers later on the main looper.
package deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class DeviceIdService {
    public interface Callback {
        void onOaid(String oaid);
    }

    public static void requestOaid(Context context, final Callback callback) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onOaid(oaid(app));
            }
        });
    }

    private static String oaid(Context app) {
        SharedPreferences prefs = app.getSharedPreferences("deviceid_service", Context.MODE_PRIVATE);
        String id = prefs.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", id).apply();
        }
        return id;
    }
}
