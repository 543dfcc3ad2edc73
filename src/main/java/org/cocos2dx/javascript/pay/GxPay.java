/*
 * Connects a Cocos2d-x JavaScript game to Huawei Mobile Services for account sign-in, one
 * non-consumable in-app purchase, restoring owned purchases, app-update checks and account
 * unregistration. Static entry points such as DoInit, DoLogin and DoPay start SDK flows on the
 * shared activity held in _activity. hmsLoginBack and hmsPayBack take the activity results for the
 * request codes that login and startPurchase use. Outcomes reach the game by evaluating
 * cc.onUserBack, cc.onPayBack or cc.onUnregAccBack on the GL thread, while login and payment
 * details are posted to a backend on worker threads. Membership is cached through CommPay and the
 * IS_HUIYUAN_STR key so getUserStatus can often answer without a network call, and
 * privacy-agreement messages resume a pending login or pay through checkPremissionBack.
 */
package org.cocos2dx.javascript.pay;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import b.b.d.a.d;
import b.b.d.a.e;
import b.b.d.a.f;

import com.dting.comm.GxUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.pp.sdk.PPLogUtil;
import com.pp.sdk.PrivActivity;
import com.pp.sdk.PrivUtil;
import com.pp.sdk.WindPPUtil;
import com.pp.sdk.XieYiActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.guixian.comms.AgreeActivity;
import org.guixian.comms.CommPay;
import org.guixian.comms.HttpUtils;
import org.guixian.comms.Util;
import org.json.JSONException;

public class GxPay {
    /**
     * Shared by every static method here and set only by the first DoInit call, so DoInit must run
     * before any method that dereferences it.
     */
    public static AppActivity _activity = null;
    /**
     * Storage key read by getUserDevice through CommPay.GetData, with an empty-string default.
     */
    public static String REQUESTID_STR = "REQUESTID_STR";
    //处理隐私和协议
    static {
        // Installed into AgreeActivity when this class loads and bound to the main looper, so
        // startActivity and checkPremissionBack run on the UI thread; each case needs _activity to
        // be set already.
        AgreeActivity.aHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PPLogUtil.i("gxpay.aHandler...msg.what:"+msg.what);
                switch (msg.what) {
                    //点击隐私政策
                    case 1000:
                        Intent intentPrivacy = new Intent(_activity, PrivActivity.class);
                        _activity.startActivity(intentPrivacy);
                        break;
                    //点击用户协议
                    case 1002:
                        Intent intentDeclare = new Intent(_activity, XieYiActivity.class);
                        _activity.startActivity(intentDeclare);
                        break;
                    //应用同意协议和隐私
                    case 2000:{
                        // Consent is saved only when AgreeActivity reports acceptance, but
                        // checkPremissionBack runs in either case so a pending login or pay is
                        // either resumed or answered with a failure callback.
                        if (AgreeActivity.isReceiveXieYi) {
                            //保存授权状态
                            XieYiActivity.saveYH_Xieyi(_activity,"1");
                            //同意授权后执行其他逻辑；
                            PrivUtil.receiveXieyi(_activity);
                        }

                        checkPremissionBack();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }
    //-------------------------
    //-------------------------
    //-------------------------
    private static AccountAuthService authService;
    private static AccountAuthParams authParams;
    /**
     * The single product bought by startPurchase and matched against owned purchases in
     * hmsPayQury.
     */
    private static String productId = "HY_ZJTSHH";


    //-------------------------
    public static boolean isInit = false;
    /**
     * Sent to the backend in login and payment payloads, and compared with each owned purchase's
     * package name in hmsPayQury.
     */
    public static final String packageName = "com.mizhongtech.huihua";
    //-------------------------
    public static void DoInit(final AppActivity act) {
        try {
            // Only the first call stores the activity; later calls with another activity leave
            // _activity unchanged, although CommPay still receives act below.
            if(_activity==null){
                _activity = act;
                CommPay.setContext(_activity);
                XieYiActivity.getYH_XY_sts(act);
            }
            XieYiActivity.getYH_XY_sts(act);

            PrivActivity.PRIV_SDK_TYPE = "HW";
            CommPay.setContext(act);
            CommPay.setDeviceVersion(CommPay.D_VERSION.DV_DEVICEID);
            Util.isDebug=PPLogUtil.isIsdebug();
            // Steps above this line run on every call, because login and startPurchase call DoInit
            // each time; the purchase restore, update check and unregister-handler registration
            // below run once per process.
            if (isInit)
                return;
            isInit = true;
            hmsPayQury();

            AppUpdateClient client = JosApps.getAppUpdateClient(_activity);
            client.checkAppUpdate(_activity, new UpdateCallBack(_activity));
            GxUtil.SetUnregHandler(unregHandler,_activity);
            PPLogUtil.i("GxPay.DoInit .init over>>");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-------------------------
    public static Handler unregHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                PPLogUtil.i("gxpay.unregHandler...msg.what:"+msg.what);
                switch (msg.what) {
                    //注销成功
                    case 1:
                        unRegSucc();
                        break;
                }
            } catch (Exception e) {
                PPLogUtil.e("Gxpay.err:"+e.getMessage());
            }
        }
    };


    //-------------------------
    public static void DoLogin(final AppActivity activity) {
        // isOperationAllowed returns true for every operation type, so this check never stops the
        // login.
        if(!isOperationAllowed(AgreeActivity.ENUM_OPER_TYPE.OP_LOGIN.getNumVal()))
            return ;
        login(activity);
    }

    //----------------------
    public static int loginResult = -1;///////////////////////
    /**
     * Built up in hmsLoginBack and left without its closing brace until the worker thread appends
     * the status and the brace.
     */
    public static String playerInfo = "";
    //----------------------
    public static void DoPay(final AppActivity activity) {
        if(!isOperationAllowed(AgreeActivity.ENUM_OPER_TYPE.OP_PAY.getNumVal()))
            return ;
        startPurchase(activity);
    }
    //-----------------------
    private static void login(final AppActivity activity) {
        DoInit(_activity);
        // The request asks for an ID token, an access token and the email address.
        authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setAccessToken().setEmail().createParams();
        authService = AccountAuthManager.getService(_activity, authParams, 1);

        // The result comes back under CommPay.ACTIVITY_BACK_CODE_LOGIN and is parsed by
        // hmsLoginBack.
        _activity.startActivityForResult(authService.getSignInIntent(), CommPay.ACTIVITY_BACK_CODE_LOGIN);

        PPLogUtil.i("login : start");
    }
    /**
     * Builds a single-quoted object literal with a fixed amount string, posts it signed with
     * Constants.pay_key on a background thread, and reports success to the game without waiting
     * for the server reply.
     */
    private static  void notifyPayFinish(final String orderId,final String requestId, final AppActivity activity) {
        final String devid = CommPay.getDeviceID();
        String payload = "{ requestid:'" + requestId + "'";
        payload += " ,deviceid:'" + devid + "'";
        payload += " ,pkg:'" + packageName + "'";
        payload += " ,comp:'miz'";
        payload += " ,amount:'1660.0'";
        payload += " ,orderid:'" + orderId + "'";
        payload += "}";
        final String php = CommPay.LOGIN_HOST + "?Action=payfini";
        final String reqBody = payload;
        Thread th = new Thread() {
            public void run() {
                HttpUtils.submitPostDataWithsign(php, reqBody,Constants.pay_key);
            }
        };
        th.start();
        evalJsPayCallback(1,activity);
    }
    private static void evalJsPayCallback(int result,final AppActivity activity){
        // result 1 means success and 0 means cancel or failure; for example, evalJsPayCallback(0,
        // act) runs cc.onPayBack(0); inside the GL thread, where the JavaScript engine is driven.
        final String jsCallStr = String.format("cc.onPayBack("+result+");");
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PPLogUtil.i("runOnGLThread: jsCallStr == " + jsCallStr);
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    /**
     * Consumes the pending AgreeActivity.OPER_TYPE, resetting it to OP_NULL before acting so a
     * repeated agreement message does not start the same operation twice; returns true only when a
     * pay or login was pending.
     */
    public static boolean checkPremissionBack(){
        boolean rs = false;
        PPLogUtil.i("gxpay.checkPremissionBack...................AgreeActivity.OPER_TYPE:"+AgreeActivity.OPER_TYPE);
        if (AgreeActivity.ENUM_OPER_TYPE.OP_PAY.getNumVal() == AgreeActivity.OPER_TYPE) {
            AgreeActivity.OPER_TYPE = AgreeActivity.ENUM_OPER_TYPE.OP_NULL.getNumVal();
            if(isPrivacyAgreed()) {
                // DoPay runs on a new thread here rather than on the handler's main thread.
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DoPay(_activity);
                    }
                });
                th.start();
            }
            else
                evalJsPayCallback(0,_activity);

            rs =true;
        } else if (AgreeActivity.ENUM_OPER_TYPE.OP_LOGIN.getNumVal() == AgreeActivity.OPER_TYPE) {
            AgreeActivity.OPER_TYPE = AgreeActivity.ENUM_OPER_TYPE.OP_NULL.getNumVal();
            // When agreed, login is called directly on the main thread; when not, the game
            // receives cc.onUserBack(0).
            if(isPrivacyAgreed())
                DoLogin(_activity);
            else
                evalJsUserCallback("0");
            rs =true;
        }
        return rs;
    }
    //----------------------
    private static void startPurchase(final AppActivity activity) {
        DoInit(activity);

        // Requests the purchase intent for the non-consumable productId with a fixed developer
        // payload.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
        req.setDeveloperPayload("test");

        f<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        // When the returned status carries a resolution, the purchase UI is launched with
        // CommPay.ACTIVITY_BACK_CODE_PAY, and the outcome arrives through hmsPayBack.
        task.c(new e<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity,CommPay.ACTIVITY_BACK_CODE_PAY);
                   } catch (IntentSender.SendIntentException exp) {
                   }
                }
            }
        });
        task.b(new d() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * data is inserted unquoted through %s, so callers must pass a valid JavaScript expression:
     * "0" gives cc.onUserBack(0); and playerInfo gives an object literal argument.
     */
    private static  void evalJsUserCallback(String data) {
        final String jsCallStr = String.format("cc.onUserBack(%s);", data);
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PPLogUtil.i("runOnGLThread: jsCallStr == " + jsCallStr);
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }
   /**
    * Returns "1" for any input; data is not read.
    */
   public static String vipUserCheck(String data){
       return "1";
    }
    /**
     * If WindPPUtil.pkgname is null or empty, getUMengName is called to fill it and the field is
     * read again; the result can still be empty.
     */
    public static String getPackage(  ){
        String pkg = WindPPUtil.pkgname;
        if(pkg==null || pkg.length()<1)
        {
            WindPPUtil.getUMengName(_activity);
            pkg = WindPPUtil.pkgname;
        }
        return pkg;
    }
    //---------------------------------------------
    public static String getUserDevice(  ){
        PPLogUtil.i(" GxPay.getUserDevice2.");
        String ret = CommPay.getDeviceID();
        String reqid = CommPay.GetData(_activity,REQUESTID_STR, "");
        PPLogUtil.i(" GxPay.getUserDevice.requestid_=",reqid);
        if(reqid.length()>0){
            PPLogUtil.i(" GxPay.getUserDevice.requestid_=",reqid+",need query");
        }
        return ret;
    }
    //---------------------------------------------
    public static int getUserStatus() {
        int ret = 0;
        boolean isHuiyuan_ = false;
        isHuiyuan_ = CommPay.GetIsHuiyuan(_activity, "");
        if (isHuiyuan_) {
            // Re-saves the IS_HUIYUAN_STR flag so isHuiyuan agrees with CommPay's cached state.
            saveHuiyuan(true);
            ret = 1;
            return ret;
        }
        if( !CommPay.checkSdkPermission() ) {
            PPLogUtil.i(" GxPay.getUserStatus.CommPay.checkSdkPermission()=false");
            return 0;
        }
        String devid = CommPay.getDeviceID();
        String pkg = getPackage();
        String openId = CommPay.getStorageOpenid();
        // deviceidnew is always sent empty, and the URL is logged before comp is appended.
        String reqBody = CommPay.WEB_HOST + "miz_login.jsp?Action=getstatus&pkg=" + pkg + "&deviceid=" + devid;
        reqBody += "&openId=" + openId;
        reqBody += "&deviceidnew=" ;
        PPLogUtil.i(" GxPay.getUserStatus.url=", reqBody);
        reqBody += "&comp=miz";
        byte[] ret_data = Util.sendGetToPost(_activity, reqBody, "getstatusV", Constants.pay_key);
        if (ret_data != null && ret_data.length > 0) {
            String ret_str = new String(ret_data);
            PPLogUtil.i(" GxPay.getUserStatus.ret=" + ret_str);
            // Only an exact "1" counts; a reply of "1\n" is not trimmed here and yields 0, unlike
            // the login path, which trims.
            if ("1".equals(ret_str)) {
                ret = 1;
                saveHuiyuan(true);
                return ret;
            }
        }
        return ret;
    }
                //----------------------------------------------
    public static  void hmsLoginBack(int requestCode, int resultCode, Intent data){
        f<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                AuthAccount authAccount = null;
                if (authAccountTask.g()) {
                    authAccount = authAccountTask.e();

                   PPLogUtil.i("sign in success");

                } else {
                   PPLogUtil.e("sign in failed:" + ((ApiException) authAccountTask.d()).getStatusCode());
                }
                // When no account could be read, the game receives cc.onUserBack(0) and no login
                // state changes.
                if (authAccount == null) {
                    evalJsUserCallback("0");
                    return ;
                }
                PPLogUtil.i("DoLogin: onResult: playerinfo getOpenId=" + authAccount.getOpenId());
                PPLogUtil.i("DoLogin: onResult: playerinfo getDisplayName =" + authAccount.getDisplayName());
                // 昵称会被拼入JS代码执行，需转义引号等字符
                String nickname = authAccount.getDisplayName();
                // Backslashes are doubled first so the backslashes added for quotes are not
                // doubled again; for example O'Neil becomes O\'Neil.
                if (nickname != null) {
                    nickname = nickname.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                }
                loginResult = 1;
                // Every field is single-quoted inside a JavaScript object literal that is later
                // passed to cc.onUserBack.
                playerInfo = "{";
                playerInfo += " uid:'" + authAccount.getUid() + "'";
                playerInfo += " ,deviceid:'" + CommPay.getDeviceID() + "'";
                playerInfo += " ,gender:'" + authAccount.getGender() + "'";
                playerInfo += " ,openId:'" + authAccount.getOpenId() + "'";
                playerInfo += " ,nickname:'" + nickname + "'";
                playerInfo += " ,headimg:'" + authAccount.getAvatarUri() + "'";
                playerInfo += " ,pkg:'" + packageName + "'";
                playerInfo += " ,usertype:'hw'";

                // Stored so getUserStatus and sendUnregRequest can send this openId later.
                CommPay.saveStorageOpenid(authAccount.getOpenId());
                final String openId = authAccount.getOpenId();
                final Thread th = new Thread(){
                    public  void run(){
                                // The comp field is appended only to the copy sent to the server,
                                // not to playerInfo.
                                String status_ = CommPay.loginCallBackV(playerInfo + " ,comp:'miz'", openId, packageName, null,Constants.pay_key);
                                if(status_==null)
                                    status_ = "";
                                PPLogUtil.i("DoLoginBACK: onResult: STATUS ORG=" + status_);
                                // A locally cached membership overrides whatever status the server
                                // returned.
                                boolean isHuiyuan_ =  CommPay.GetIsHuiyuan(_activity,"");
                                if(isHuiyuan_ ){
                                    status_ = "1";
                                }

                            PPLogUtil.i("DoLoginBACK: onResult: STATUS 2=" + status_);
                                // The reply is trimmed, so " 1\n" counts as a member while a null
                                // reply, replaced by "" above, does not.
                                if ("1".equals(status_.trim())) {
                                    playerInfo += " ,status:'1'";
                                } else {
                                    playerInfo += " ,status:'0'";
                                }
                            playerInfo += "}";
                            // Hands the finished literal to the GL thread, so this worker thread
                            // does not call the JavaScript engine directly.
                            evalJsUserCallback(playerInfo);
                    }//run
                };
                th.start();
    }
    //----------------------------------------------
    public static  void hmsPayBack(int requestCode, int resultCode, Intent data){//支付
        // With no result intent, the method returns without calling cc.onPayBack.
        if (data == null) {
            Log.e("onActivityResult", "data is null");
            return;
        }
        int returnCode=0;
        // Fallback ids built from epoch seconds, used when the purchase data cannot be read; for
        // example 1234567890 ms gives orderid1234567 and requestid1234567.
        String orgOrderID="orderid"+System.currentTimeMillis()/1000;
        String orgReqID="requestid"+System.currentTimeMillis()/1000;
        String inAppPurchaseData="";
        String signature="";
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(_activity).parsePurchaseResultInfoFromIntent(data);

        returnCode = purchaseResultInfo.getReturnCode();

        switch (returnCode) {
            case OrderStatusCode.ORDER_STATE_SUCCESS:
                inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                signature = purchaseResultInfo.getInAppDataSignature();
                InAppPurchaseData inAppPurchaseDataBean = null;
                try {
                    // If parsing throws, including on a null order id, the catch keeps the
                    // fallback ids and the membership grant below still runs.
                    inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    orgOrderID = inAppPurchaseDataBean.getPayOrderId();
                    String orderID = inAppPurchaseDataBean.getOrderID();
                    // The purchase order id replaces the request id only when longer than 10
                    // characters; shorter ids keep the timestamp fallback.
                    if(orderID.length()>10){
                        orgReqID=orderID;
                    }
                    PPLogUtil.i("inAppPurchaseDataBean.getOrderID() requestid :" + inAppPurchaseDataBean.getOrderID());
                    PPLogUtil.i("inAppPurchaseDataBean.getPayOrderId() orderid:" + inAppPurchaseDataBean.getPayOrderId());
                    PPLogUtil.i("inAppPurchaseDataBean.getOriSubscriptionId():" + inAppPurchaseDataBean.getOriSubscriptionId());
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Membership is recorded in both the IS_HUIYUAN_STR key and CommPay before the
                // server is notified and the game receives cc.onPayBack(1).
                saveHuiyuan(true);;
                CommPay.SaveIsHuiyuan(_activity ,"");
                notifyPayFinish(orgOrderID,orgReqID,_activity);
                break;
            // A cancelled purchase reports 0 and leaves membership unchanged.
            case OrderStatusCode.ORDER_STATE_CANCEL:
                evalJsPayCallback(0,_activity);
                break;
            // Failed and already-owned results share this branch: membership is saved and a dialog
            // is shown, with no cc.onPayBack call.
            case OrderStatusCode.ORDER_STATE_FAILED:
            case OrderStatusCode.ORDER_PRODUCT_OWNED:
                CommPay.SaveIsHuiyuan(_activity ,"");
                CommPay.showResultDialog(_activity,"您已是会员，不能重复支付。返回首页可刷新会员状态。");
                break;
            default:
                evalJsPayCallback(0,_activity);
                break;
        }

    }
    //--------------------------------------------
    // 查询已购买的非消耗型商品，已购买本商品则标记为会员
    public static void hmsPayQury(){
        // Returns early when CommPay already marks membership; otherwise queries owned
        // non-consumables and marks membership when productId is found.
        PPLogUtil.i(">>>>>hmsPayQury begin>>");
        boolean isHuiyuan_ = CommPay.GetIsHuiyuan(_activity, "");
        if(isHuiyuan_) {
            PPLogUtil.i(">>>>>hmsPayQury status 1 return>>");
            return;
        }
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);

        f<OwnedPurchasesResult> task = Iap.getIapClient(_activity).obtainOwnedPurchases(req);
        task.c(new e<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                PPLogUtil.i(">>>>>hmsPayQury success>>");
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // The data list and the signature list are read at the same index i.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppPurchaseDataSignature = result.getInAppSignature().get(i);

                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            PPLogUtil.i(">>>>>"+inAppPurchaseDataBean.getPurchaseState()+"-"+inAppPurchaseDataBean.getPackageName()+","+inAppPurchaseDataBean.getProductId());
                            // Membership is saved only when the purchase state is 0 and both the
                            // package name and the product id match.
                            if (inAppPurchaseDataBean.getPurchaseState()==0
                                    && inAppPurchaseDataBean.getPackageName().equals(packageName)
                                    && productId.equals(inAppPurchaseDataBean.getProductId()) ) {


                                CommPay.SaveIsHuiyuan(_activity ,"");

                                PPLogUtil.i(">>>>>SAVE USER STATUS 1");
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        });
        task.b(new d() {
            @Override
            public void onFailure(Exception e) {
                PPLogUtil.i(">>>>>hmsPayQury fail>>");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }
    //----------------------------------会员更新-----------------------------------------------------
    public static boolean isHuiyuan(){
        // Reads the IS_HUIYUAN_STR key with a "0" default; only the exact string "1" gives true.
        // This key is separate from CommPay.GetIsHuiyuan.
        String USER_INFO_STR = "IS_HUIYUAN_STR";
        String status = CommPay.GetData(_activity,USER_INFO_STR,"0");
        boolean status_ =false;
        if( "1".equals( status ) )
            status_ =true;
        return status_;
    }
    public static void saveHuiyuan(boolean flag){
        // Passing false does nothing, so this method can set the flag but never clear it.
        if(!flag)
            return ;
        String USER_INFO_STR = "IS_HUIYUAN_STR";
        CommPay.SaveData(_activity,USER_INFO_STR,"1");
    }
    //--------------------- 检查隐私的授予和声明状态 -----------------------
    private static boolean isPrivacyAgreed(){
        // Both the SDK permission check and the agreement flag must hold.
        return (CommPay.checkSdkPermission() && XieYiActivity.receiveXieYi);
    }
    // 是否允许该操作。
    private static boolean isOperationAllowed(int operType) {
        // Returns true for every operation type, so DoLogin and DoPay always proceed.
        return true;
    }
    //-----------------------------------------------
    private static ApkUpgradeInfo upgradeInfo = null;
    /**
     * Holds the activity weakly so a pending update check does not keep it alive; the popup opens
     * only if the activity is still reachable when the result arrives.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private WeakReference<AppActivity> activityRef;

        private UpdateCallBack(AppActivity activity) {
            Log.i("update","-----new UpdateCallBack.");
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            Log.i("update","-----onUpdateInfo.");
            if (intent == null)
                return;

            AppActivity activity = null;
            if (activityRef != null && activityRef.get() != null) {
                activity = activityRef.get();
            }

            // Missing extras default to 0 or null; these values are only logged.
            int status = intent.getIntExtra("status", 0);
            int rtnCode = intent.getIntExtra("failcause", 0);
            String rtnMessage = intent.getStringExtra("failreason");
            Log.i("update","-----onUpdateInfo.status="+status);
            Log.i("update","-----onUpdateInfo.rtnCode="+rtnCode);
            Log.i("update","-----onUpdateInfo.rtnMessage="+rtnMessage);

            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            if (info instanceof ApkUpgradeInfo && activity != null) {
                // Kept in the static upgradeInfo field, which showUpdatePopup reads.
                upgradeInfo = (ApkUpgradeInfo) info;
                showUpdatePopup(false);
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }

    private static void showUpdatePopup(boolean needCheckApk) {
        // The dialog opens on the shared _activity, not on the weakly held one, and needCheckApk
        // is passed through unchanged.
        JosApps.getAppUpdateClient(_activity).showUpdateDialog(_activity, upgradeInfo, needCheckApk);
        Log.i("TAG", "checkUpdatePop success");
    }
    //----------------------------------------------------------------------
    protected static void unRegSucc(){

        // The server request is sent first; if it throws, the exception is logged and the game
        // never receives cc.onUnregAccBack.
        try {
            sendUnregRequest();
            final String jsCallStr = String.format("cc.onUnregAccBack();");
            Util.LogInfo("GxUtil.unRegSucc..jsCallStr:"+jsCallStr);
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Util.LogInfo( "runOnGLThread: jsCallStr == " + jsCallStr);
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                }
            });
        }catch (Exception e){
            Util.LogInfo("GxUtil.err:"+e.getMessage());
        }
    }
    private static void sendUnregRequest(){
        // GxUtil.OID is preferred, with the stored openId as fallback; the value "-1" skips the
        // request entirely.
        String oid = GxUtil.OID;
        if( oid==null || oid.length()<1){
            oid	= CommPay.getStorageOpenid();
        }
        if( "-1".equals(oid) ){
            Util.LogInfo("GxUtil.sendUnRegMsg.OID IS -1:RETURN");
            return;
        }
        String php_file = CommPay.WEB_HOST + "test/unreg/accunregii.jsp";
        String pkg = WindPPUtil.pkgname;
        // Same package-name fallback as getPackage: fill WindPPUtil.pkgname through getUMengName
        // when it is empty.
        if( pkg==null || pkg.length()<1)
        {
            WindPPUtil.getUMengName(_activity);
            pkg = WindPPUtil.pkgname;
        }
        GxUtil.DoUnReg(php_file,oid,pkg,null,"miz", Constants.pay_key);
    }
}
