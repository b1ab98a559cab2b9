/*
 * Runs the vivo store path end to end under Robolectric: each test gets a fresh local server and
 * reset program state, launches the game through GameHost, and drives time and the looper with
 * advance, step and pumpUntil. The tests cover sign-in with the store's real-name dialog, the exit
 * dialog, paying with unpaid and paid answers and a refused order, and calls made before any store
 * adapter is set.
 */
package com.zenviza.game.apkstore.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zenviza.game.JTestSupport;
import com.zenviza.game.apkstore.JApkStoreManager;
import com.zenviza.game.apkstore.JApkStoreSuperAdapter;
import com.zenviza.game.common.JSPUtils;

import gameserver.GameServer;
import launcher.GameHost;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JApkStoreVivoTest {
    private GameServer server;
    private final GameHost host = new GameHost();
    private AppActivity game;

    @Before
    public void setUp() {
        // The server starts before reset, so the Application start-up that reset repeats already
        // sees its address.
        server = JTestSupport.startServer();
        JTestSupport.reset();
        // Every test starts with payments answered as unpaid; the pay test switches to paid
        // partway.
        VivoUnionSDK.answerPaidForTest(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AlertDialog showing(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only the newest dialog is looked at, so an older dialog with the wanted title still open
        // behind it is not found.
        return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle())) ? d : null;
    }

    /** A later run (privacy agreed before) up to the store's real-name fill dialog. */
    private AlertDialog start() {
        JSPUtils.getInstance().putString("privacyyorn", "y");
        game = host.launch();
        // Three seconds of game time pass first, then the looper is pumped for up to 8 s until the
        // dialog titled 实名认证 is showing.
        host.advance(Duration.ofSeconds(3));
        host.pumpUntil(() -> showing("实名认证") != null, 8000);
        return showing("实名认证");
    }

    private void fill(AlertDialog dialog, String idNumber) {
        ((EditText) shadowOf(dialog).getView()).setText(idNumber);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
    }

    @Test
    public void startSignsInAndOpensStoreRealNameFillWhenNotReal() {
        AlertDialog fillDialog = start();
        assertTrue(fillDialog.isShowing());
        assertFalse(JSPUtils.getInstance().getString("vivo_openid", "").isEmpty());
        assertEquals("apkstore_1.0.3-vivo_4.7.2.0.2", JApkStoreManager.getInstance().getVersion());
    }

    @Test
    public void exitDialogCancelKeepsTheGame() {
        start();
        SDKManager.getInstance().postSDKExitGame();
        host.pumpUntil(() -> showing("退出游戏") != null, 3000);
        showing("退出游戏").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.step();
        assertEquals(null, showing("退出游戏"));
        assertFalse(game.isFinishing());

        List<String> told = new ArrayList<>();
        // A second exit goes straight through JApkStoreManager with a listener, which must hear
        // only "cancel" after the negative button.
        JApkStoreManager.getInstance().exitGame(true, new JApkStoreSuperAdapter.ExitListerer() {
            public void onCannel() {
                told.add("cancel");
            }

            public void onExited() {
                told.add("exited");
            }
        });
        host.pumpUntil(() -> showing("退出游戏") != null, 3000);
        showing("退出游戏").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.step();
        assertEquals(List.of("cancel"), told);
    }

    @Test
    public void payAsksServerOrderThenUnpaidShowsToastAndPaidCallsPaySuccess() {
        start();
        String openId = JSPUtils.getInstance().getString("vivo_openid", "");
        List<Integer> paid = new ArrayList<>();
        VivoPayInfo before = VivoUnionSDK.lastPayInfoForTest();
        // With the unpaid answer the order still reaches the store: a new pay info replaces the
        // earlier one, with amount 600 for "6", the server's notify address and the stored open
        // id, while the paid callback stays uncalled.
        JApkStoreManager.getInstance().pay2("6", paid::add);
        host.pumpUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 5000);
        VivoPayInfo order = VivoUnionSDK.lastPayInfoForTest();
        assertNotSame(before, order);
        String info = order.toString();
        assertTrue(info, info.contains("orderAmount=600,"));
        assertTrue(info, info.contains("notifyUrl=http://" + server.host() + "/vvinit/notify"));
        assertTrue(info, info.contains("extUid=" + openId + "}"));
        // Asks only that cpOrderNo and vivoSignature are present and not empty, whatever their
        // values.
        assertTrue(info, info.matches(".*cpOrderNo=[^,]+,.*vivoSignature=[^,]+,.*"));
        assertTrue(paid.isEmpty());

        VivoUnionSDK.answerPaidForTest(true);
        int reported = VivoUnionSDK.reportedOrdersForTest().size();
        JApkStoreManager.getInstance().pay2("6", paid::add);
        host.pumpUntil(() -> !paid.isEmpty(), 5000);
        // After switching to paid, the same "6" gives the callback 60, a success toast and exactly
        // one more reported order.
        assertEquals(List.of(60), paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(reported + 1, VivoUnionSDK.reportedOrdersForTest().size());
    }

    private boolean exitsAfterFilling(String idNumber) {
        fill(start(), idNumber);
        // The real-name level is read again after filling; one second of game time is enough for
        // the exit dialog when the number counts as a minor's.
        SDKManager.getInstance().asyncApkStoreRealLevel();
        host.advance(Duration.ofSeconds(1));
        return showing("退出游戏") != null;
    }

    @Test
    public void storeRealNameMinorExits() {
        assertTrue(exitsAfterFilling("110105201501010017"));
    }

    @Test
    public void storeRealNameAdultGoesOn() {
        assertFalse(exitsAfterFilling("11010519491231002X"));
        assertFalse(game.isFinishing());
    }

    @Test
    public void payOrderRefusedByServerStartsNoPayment() {
        start();
        // Both the adapter's open id and the stored one are emptied, and the order request is then
        // expected to fail.
        JApkStoreVivoAdapter.openID = "";
        JSPUtils.getInstance().putString("vivo_openid", "");
        VivoPayInfo before = VivoUnionSDK.lastPayInfoForTest();
        List<Integer> paid = new ArrayList<>();
        JApkStoreManager.getInstance().pay2("6", paid::add);
        // No event marks a refused order, so the looper is pumped for a fixed 1.5 s before the
        // checks.
        long end = System.currentTimeMillis() + 1500;
        host.pumpUntil(() -> System.currentTimeMillis() > end, 3000);
        assertSame(before, VivoUnionSDK.lastPayInfoForTest());
        assertEquals("请求失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isEmpty());
    }

    @Test
    public void callsWithNoAdapterAreDropped() {
        List<Integer> paid = new ArrayList<>();
        JApkStoreManager.getInstance().pay2("6", paid::add);
        JApkStoreManager.getInstance().exitGame(true, null);
        host.step();
        assertEquals("apkstore_1.0.3", JApkStoreManager.getInstance().getVersion());
        assertTrue(paid.isEmpty());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
