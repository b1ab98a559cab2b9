// The start command's launcher (not part of the program): runs the program under Robolectric, its Android host.
// It starts the game server's stand-in on the address SDKArg names, lets Robolectric create the Application,
// launches AppActivity through GameHost, runs the main looper for the given number of seconds and prints the log,
// each screen's texts, dialogs, toasts and the scripts handed to the game. Run: mvn -q test-compile exec:exec -Dseconds=N
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;

import org.cocos2dx.javascript.SDKArg;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    public static void main(String[] args) {
        // the run below happens in Robolectric's own class loader: hand the time over as a system property
        if (args.length > 0) {
            System.setProperty("launcher.seconds", args[0]);
        }
        Result result = new JUnitCore().run(GameLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("launcher failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        int seconds = Integer.getInteger("launcher.seconds", 20);
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start(Integer.parseInt(SDKArg.J_Host.substring(SDKArg.J_Host.lastIndexOf(':') + 1)));
        GameHost host = new GameHost();
        Set<Object> shown = new HashSet<>();
        int scripts = 0;
        int toasts = 0;
        host.launch();
        for (long t = 0; t < seconds * 1000L; t += 50) {
            Thread.sleep(50);
            host.advance(Duration.ofMillis(50));
            for (Activity activity : host.activities()) {
                if (shown.add(activity)) {
                    print("screen " + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
                }
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (shown.add(dialog) && dialog.getWindow() != null) {
                    print("dialog", dialog.getWindow().getDecorView());
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
            while (scripts < Cocos2dxJavascriptJavaBridge.scripts().size()) {
                System.out.println("== script: " + Cocos2dxJavascriptJavaBridge.scripts().get(scripts++));
            }
            if (host.top() == null) {
                System.out.println("== the program closed its last screen");
                break;
            }
        }
        System.out.println("== after " + seconds + " s the screens are: " + host.activities());
        server.stop();
    }

    private static void print(String title, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + title + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            texts.append("\n   [").append(((EditText) view).getHint()).append("] ").append(((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        } else if (view instanceof WebView) {
            texts.append("\n   page ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
