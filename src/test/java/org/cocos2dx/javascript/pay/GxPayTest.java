/*
 * Robolectric tests of GxPay's flows as driven through AppActivity: consent, sign-in, purchase,
 * restoring owned purchases, device info, account removal and the update prompt. A local
 * MakerServer receives the signed requests. The billing and update clients are steered through
 * their static fields, ownedPurchases and availableUpdate. Script calls are observed as log lines
 * under the bridge's tag. Statics survive between tests, so setUp and start reset them.
 */
package org.cocos2dx.javascript.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.dting.comm.GxUtil;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.pp.sdk.PPLogUtil;
import com.pp.sdk.PrivActivity;
import com.pp.sdk.WindPPUtil;
import com.pp.sdk.XieYiActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.guixian.comms.AgreeActivity;
import org.guixian.comms.CommPay;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class GxPayTest {
    /**
     * Prefix of purchase JSON for the member product; a test appends the purchaseState and closing
     * brace, so PRODUCT + "0}" means state 0.
     */
    private static final String PRODUCT = "{productId:'HY_ZJTSHH', packageName:'" + GxPay.packageName + "', purchaseState:";
    private MakerServer server;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        // Port 0 lets the server pick a free port, read back with port(). LOGIN_HOST is rebuilt by
        // hand because it was derived from WEB_HOST when CommPay loaded.
        server = new MakerServer(0);
        CommPay.WEB_HOST = "http://localhost:" + server.port() + "/";
        CommPay.LOGIN_HOST = CommPay.WEB_HOST + "miz_login.jsp";
        // These statics outlive a test, so each is reset to its empty state here.
        AgreeActivity.OPER_TYPE = AgreeActivity.ENUM_OPER_TYPE.OP_NULL.getNumVal();
        WindPPUtil.pkgname = null;
        IapClient.ownedPurchases.clear();
        AppUpdateClient.availableUpdate = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AppActivity start(boolean agreed) {
        // GxPay keeps its activity and init flag in statics, so both are cleared before a new
        // activity is built.
        GxPay._activity = null;
        GxPay.isInit = false;
        // Consent is stored before the activity is built, because AppActivity.onCreate reads
        // receiveXieYi.
        XieYiActivity.saveYH_Xieyi(RuntimeEnvironment.getApplication(), agreed ? "1" : "0");
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    // answers the sign-in or purchase screen that GxPay started last
    private static void answer(AppActivity app, Intent result) {
        // Takes the screen last started for a result and delivers the given Intent with RESULT_OK;
        // AppActivity then routes it to GxPay by request code.
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    // the first script call that starts with prefix; GxPay may make it from another thread
    private static String js(String prefix) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about 5 seconds in all. It idles the main looper
        // each round so posted work runs, then fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
                if (item.msg.startsWith(prefix)) return item.msg;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no script call " + prefix);
    }

    // getUserStatus without the device's own flag, polled until it is the expected one
    private static int statusWithoutFlag(int expected) throws InterruptedException {
        int status = -1;
        // Sleeps after each try that misses, and returns the last status even when it never
        // matched, so the caller's assertion reports it.
        for (int i = 0; i < 100 && status != expected; i++, Thread.sleep(50)) {
            // Clears the empty-id member flag before every try, so the status cannot come from
            // that stored flag.
            CommPay.SaveData(GxPay._activity, "IS_HUIYUAN_STR", "0");
            status = GxPay.getUserStatus();
        }
        return status;
    }

    private static String nextStarted() {
        // Pops the next activity started through the application, so each call consumes one entry.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startInitsAndShowsConsentFirst() {
        AppActivity app = start(false);
        assertSame(app, GxPay._activity);
        assertTrue(ShadowLog.getLogsForTag(PPLogUtil.TAG).stream().anyMatch(l -> l.msg.equals("GxPay.DoInit .init over>>")));
        // Without consent, the first activity started must be the consent page.
        assertEquals(AgreeActivity.class.getName(), nextStarted());
    }

    @Test
    public void consentLinksAndAnswersResumePendingOperation() throws Exception {
        start(false);
        // Discards the consent page's start, so the next entries are the link targets.
        nextStarted();
        // Child 0 of the content view is the vertical layout AgreeActivity builds; its children
        // are read by index.
        ViewGroup page = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(AgreeActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The privacy link, child 1, must lead through aHandler to PrivActivity; idling lets the
        // handler run.
        page.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrivActivity.class.getName(), nextStarted());
        page.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XieYiActivity.class.getName(), nextStarted());

        // With a login waiting, disagreeing (child 4) must answer the script with 0 and leave SDK
        // use forbidden.
        AgreeActivity.OPER_TYPE = AgreeActivity.ENUM_OPER_TYPE.OP_LOGIN.getNumVal();
        page.getChildAt(4).performClick();
        assertEquals("cc.onUserBack(0);", js("cc.onUserBack("));
        assertFalse(CommPay.checkSdkPermission());

        // With a payment waiting, agreeing (child 3) must save "1" and record the package name.
        // The purchase screen may start from another thread, hence the wait loop.
        AgreeActivity.OPER_TYPE = AgreeActivity.ENUM_OPER_TYPE.OP_PAY.getNumVal();
        page.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", CommPay.GetData(GxPay._activity, XieYiActivity.YH_XY_STS, "0"));
        assertEquals(GxPay.packageName, WindPPUtil.pkgname);
        for (int i = 0; i < 100 && shadowOf(GxPay._activity).peekNextStartedActivity() == null; i++) Thread.sleep(50);
        assertEquals(IapClient.ACTION_PURCHASE, shadowOf(GxPay._activity).getNextStartedActivity().getAction());
    }

    @Test
    public void loginAnswersPlayerOrZero() throws Exception {
        AppActivity app = start(true);
        GxPay.DoLogin(app);
        // The apostrophe in the name must reach the script escaped and the % must be left as is;
        // an account with no purchase gets status '0'.
        answer(app, new Intent().putExtra("openId", "op1").putExtra("uid", "u1").putExtra("displayName", "Li'l 5%"));
        String back = js("cc.onUserBack({");
        assertTrue(back, back.contains("openId:'op1'") && back.contains("nickname:'Li\\'l 5%'") && back.endsWith("status:'0'});"));
        assertEquals("op1", CommPay.getStorageOpenid());

        GxPay.DoLogin(app);
        // A failed sign-in, a status code with no openId, must answer 0.
        answer(app, new Intent().putExtra("statusCode", 2012));
        assertEquals("cc.onUserBack(0);", js("cc.onUserBack(0"));
    }

    @Test
    public void payCancelledOrOwned() throws Exception {
        AppActivity app = start(true);
        GxPay.DoPay(app);
        // Cancelling answers 0 and grants nothing. An already-owned product instead shows a dialog
        // saying the user is already a member, and marks them as one.
        answer(app, new Intent().putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL));
        assertEquals("cc.onPayBack(0);", js("cc.onPayBack("));
        assertFalse(GxPay.isHuiyuan());

        GxPay.DoPay(app);
        answer(app, new Intent().putExtra("returnCode", OrderStatusCode.ORDER_PRODUCT_OWNED));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("您已是会员"));
        assertTrue(GxPay.isHuiyuan());
    }

    @Test
    public void paidMemberKnownToServerUntilAccountRemoved() throws Exception {
        AppActivity app = start(true);
        GxPay.DoPay(app);
        // A successful purchase with order data must answer 1 and make the user a member.
        answer(app, new Intent().putExtra("returnCode", OrderStatusCode.ORDER_STATE_SUCCESS)
                .putExtra("inAppPurchaseData", "{orderId:'req1234567890', payOrderId:'pay1'}"));
        assertEquals("cc.onPayBack(1);", js("cc.onPayBack("));
        assertTrue(GxPay.isHuiyuan());
        assertEquals(1, GxPay.getUserStatus());
        // With the local flag cleared, the status stays 1 only while consent holds, and drops to 0
        // without it.
        assertEquals(1, statusWithoutFlag(1));
        XieYiActivity.receiveXieYi = false;
        assertEquals(0, statusWithoutFlag(0));
        XieYiActivity.receiveXieYi = true;

        // A login after the flag is cleared must still report status '1'.
        CommPay.SaveData(app, "IS_HUIYUAN_STR", "0");
        GxPay.DoLogin(app);
        answer(app, new Intent().putExtra("openId", "op1"));
        assertTrue(js("cc.onUserBack({").endsWith("status:'1'});"));

        // An empty id targets the saved account. Confirming must answer the script and drop the
        // status to 0.
        GxUtil.UnRegAccount("");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("cc.onUnregAccBack();", js("cc.onUnregAccBack"));
        assertEquals(0, statusWithoutFlag(0));
    }

    @Test
    public void restoreMarksOnlyAnOwnedPurchaseOfTheProduct() {
        // Owned data for the product with purchaseState 1, or for another product, must not make a
        // member; only the product with state 0 does.
        IapClient.ownedPurchases.add(PRODUCT + "1}");
        IapClient.ownedPurchases.add(PRODUCT.replace("HY_ZJTSHH", "OTHER") + "0}");
        start(true);
        assertFalse(GxPay.isHuiyuan());
        IapClient.ownedPurchases.add(PRODUCT + "0}");
        start(true);
        assertTrue(GxPay.isHuiyuan());
    }

    @Test
    public void infoNamesPackageAndDevice() {
        // The device id must be non-empty and the same across calls, and vipUserCheck answers "1"
        // here.
        start(true);
        assertEquals(GxPay.packageName, GxPay.getPackage());
        String device = GxPay.getUserDevice();
        assertNotEquals("", device);
        assertEquals(device, GxPay.getUserDevice());
        assertEquals("1", GxPay.vipUserCheck("{}"));
    }

    @Test
    public void updateDialogWhenStoreReportsUpdate() {
        // A reported update must show the store's dialog, naming the version.
        AppUpdateClient.availableUpdate = new ApkUpgradeInfo("2.0");
        start(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
    }
}
