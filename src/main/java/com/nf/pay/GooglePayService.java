/*
 * Wraps the Play Billing client as a single shared payment service. Init reads the "Pay" section
 * of the app config into two maps of NFPayData, one keyed by pay id and one by store product id,
 * and then builds and connects the client. Once setup succeeds, onConnectionSuccess fetches prices
 * for in-app and subscription products, starts the subscription check and replays in-app orders
 * the store still holds. Purchases start from PurchaseInAppOreSubs, which maps a pay id to a
 * product id and launches the billing flow with details cached by the earlier price query, so a
 * purchase can only launch after that query has filled the detail maps. Store results arrive in
 * doPurchasesUpdated, which reports status codes through the PayListener and then consumes or
 * acknowledges each paid order, while reconnects are driven by delayed handler messages that come
 * back through myHandleMessage.
 */
package com.nf.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.util.BundlePool;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付服务 (Google Play Billing)
 */
public class GooglePayService extends PayBase {
    /**
     * Created lazily by getInstance, which also registers it with the adapter list on first
     * creation; the static setters and InitActivity all go through getInstance.
     */
    private static GooglePayService instance;

    /**
     * Built once by createClient and reused across reconnects. Once endConnection sets it to null,
     * consume, acknowledge, purchase, price query and purchase query paths all return early or log
     * a failure instead of calling the store.
     */
    BillingClient mBillingClient;
    /**
     * Receives every status and list callback from this class. Each call site checks for null
     * first, so with no listener set the results are dropped silently.
     */
    protected PayListener mListener;

    /**
     * Static so callers can set the listener before or after InitActivity; calling it also creates
     * the singleton if it does not exist yet.
     */
    public static void SetListener(PayListener listener) {
        GooglePayService.getInstance().mListener = listener;
    }

    public PayListener GetListener() {
        return mListener;
    }

    //手动确认购买[默认自动]
    boolean mIsAutoAcknowledgePurchase = true;

    /**
     * Main entry point: it creates the singleton if needed, loads the pay config and starts the
     * store connection. It throws a RuntimeException when the app config or its "Pay" section is
     * missing.
     */
    public static void InitActivity(Activity mActivity) {
        GooglePayService.getInstance().Init(mActivity);
    }

    /**
     * On first call the new instance is handed to the adapter registry under the library tag, so
     * later lookups by that tag reach this object.
     */
    public static GooglePayService getInstance() {
        if (instance == null) {
            instance = new GooglePayService();
            GameEntry.Adapter().AddAdapters("nf_google_pay_lib", instance);
        }
        return instance;
    }

    @Override
    public void Init(Activity mActivity) {
        intGooglePay(mActivity);
    }

    /**
     * Only logs the library version; configuration and the billing client are set up later by
     * Init.
     */
    public GooglePayService() {
        LogVersionName("nf_google_pay_lib", "com.nf.pay.BuildConfig");
    }

    /**
     * Rebuilds both lookup maps from config. Each key of "Pay" must be an integer string, or
     * Integer.parseInt throws NumberFormatException. If two entries share a "Value", the
     * product-id map keeps whichever one HashMap iteration visits last, while the pay-id map keeps
     * both.
     */
    void intGooglePay(Activity mActivity) {
        this.mActivity = mActivity;
        if (GameEntry.ConfigService().GetConfig() == null) {
            NFDebug.LogE("nf_google_pay_lib", "mPayObject is null");
            throw new RuntimeException("Pay config is null!");
        }
        mPayObject = GameEntry.ConfigService().GetConfig().getJSONObject("Pay");
        // Cleared first so a second Init replaces the old entries instead of mixing old and new
        // ones.
        PayDataMapByPayId.clear();
        PayDataMapByProductId.clear();
        if (mPayObject != null) {
            for (String payId : mPayObject.keySet()) {

                JSONObject jsonObject = mPayObject.getJSONObject(payId);

                if (NFDebug.IsDebug()) {
                    NFDebug.LogD("nf_google_pay_lib", "SKU配置：", jsonObject.toJSONString());
                }

                NFPayData data = new NFPayData();
                data.mPayId = Integer.parseInt(payId);
                data.mType = jsonObject.getInteger("Type");
                // Config Type 1 or 3 becomes pay type 1 (in-app), and anything else becomes 2
                // (subscription). For example, {"101": {"Type": 3, "Value": "vip"}} gives mPayId
                // 101, mType 3, mPayType 1 and mProductId "vip".
                data.mPayType = (data.mType == 1) || (data.mType == 3) ? 1 : 2;
                data.mProductId = jsonObject.getString("Value");

                // Both maps hold the same NFPayData object, so status, time and price written
                // through one map are seen through the other.
                PayDataMapByPayId.put(payId, data);
                PayDataMapByProductId.put(data.mProductId, data);

            }
        } else {
            NFDebug.LogE("nf_google_pay_lib", "mPayObject Parse error");
            throw new RuntimeException("Pay config Parse error!");
        }
        // Cleared so a flag left from an earlier, unfinished attempt does not block the new
        // startConnection.
        mStartConnection = false;
        createClient();
    }

    /**
     * True while a startConnection request is waiting for its callback. Both setup callbacks clear
     * it, and startConnection checks it so that overlapping connect requests are not issued.
     */
    boolean mStartConnection;

    /**
     * The client is built only once, with every purchase update routed to doPurchasesUpdated and
     * pending purchases enabled before build. Later calls, including reloadTry, skip the build and
     * only try to connect again.
     */
    void createClient() {
        NFDebug.LogD("nf_google_pay_lib", "创建连接");
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, final List<Purchase> purchases) {
                    doPurchasesUpdated(billingResult, purchases);
                }
            }).enablePendingPurchases().build();
        }
        startConnection();
    }

    /**
     * Runs when message 6602 arrives from the disconnect handler; it reuses the existing client
     * and reconnects only if startConnection's guards allow it.
     */
    @Override
    public void reloadTry() {
        createClient();
    }

    //等待重连延迟
    protected static final int maxWaitTry = 2000;

    /**
     * Handles the two delayed codes this class posts: 6603 lets the splash show again after a
     * purchase flow, and 6602 retries the connection.
     */
    @Override
    public void myHandleMessage(Message msg) {
        // Message.getData creates an empty Bundle when none was attached, so messages sent without
        // data still pass this null check.
        Bundle bundle = msg.getData();
        if (bundle != null) {
            if (msg.what == 6603) {
                //延迟设置可以播放切换后台插屏
                NFDebug.LogD("nf_google_pay_lib", "收到延迟设置可以播放切换后台插屏");
                GameEntry.Activity().setShowSplashStatus(true);
            } else if (msg.what == 6602) {
                reloadTry();
            }
            // Recycled after either branch, and also for codes this method does not handle.
            BundlePool.Recycle(bundle);
        }
    }

    /**
     * 当前尝试次数
     */
    int mReloadTryCount = 0;

    /**
     * 最大尝试次数
     */
    int mMaxReloadTryCount = 6;

    /**
     * Connects only when the client is not ready and no connect request is in flight. Exceptions
     * are caught and sent to the notification data log, so a failed connect never reaches the
     * caller.
     */
    void startConnection() {
        try {
            if (!mBillingClient.isReady() && !mStartConnection) {
                NFDebug.LogD("nf_google_pay_lib", "BillingClient: Start connection...");
                mStartConnection = true;
                mBillingClient.startConnection(new BillingClientStateListener() {

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        NFDebug.LogD("nf_google_pay_lib", "onBillingSetupFinished ");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            //连接成功
                            onConnectionSuccess();
                        } else {
                            doFailLog(GoogleBillingListenerTag.Setup, billingResult);
                        }
                        // Reset on every setup result, failed or not, so only
                        // onBillingServiceDisconnected schedules retries and a later disconnect
                        // starts again with a full retry budget.
                        mReloadTryCount = 0;
                        mStartConnection = false;

                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        NFDebug.LogW("nf_google_pay_lib", "初始化失败:onBillingServiceDisconnected");
                        // Cleared before the retry is scheduled so the delayed reloadTry can get
                        // past the in-flight guard.
                        mStartConnection = false;
                        //断开连接
                        if (mBillingClient != null) {
                            try {
                                // The connection is closed but the client object is kept, so
                                // createClient reuses it on the delayed retry.
                                mBillingClient.endConnection();
                            } catch (Exception e) {
                                NFDebug.LogW("endConnection " + e.getMessage());
                            }
                        }

                        //延迟重连
                        if (mReloadTryCount <= mMaxReloadTryCount) {
                            mReloadTryCount++;
                            Message message = Message.obtain();
                            message.what = 6602;
                            GameEntry.Activity().sendMessageDelayed(message, maxWaitTry);
                        }

                    }
                });

            }
        } catch (Exception e) {
            // Any exception from the connect attempt is pushed as a logged exception rather than
            // rethrown.
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    /**
     * 谷歌连接成功
     */
    public void onConnectionSuccess() {
        // All three steps are asynchronous and run in this order. On the first connection there is
        // no subscription cache yet, so checkSubs starts the subscription query, gets null back
        // and reports nothing to the listener; the cached list only reaches the listener on a
        // later CheckSubscribeState.
        NFDebug.LogD("nf_google_pay_lib", "内购服务初始化完成");

        //查询商品配置
        queryInventory(BillingClient.ProductType.INAPP);
        // Each call posts its own UI-thread task. The listener therefore gets a separate
        // OnPaymentDataList for in-app prices and for subscription prices, if either matches the
        // config.
        queryInventory(BillingClient.ProductType.SUBS);

        //查询订阅状态，同步订阅信息
        checkSubs();

        // 查询已购买
        queryPurchasesAsync(BillingClient.ProductType.INAPP);
    }

    /**
     * 结束连接
     */
    public void endConnection() {
        // Only a client that is ready is closed and set to null. A client that exists but is not
        // ready stays in place and is not closed here.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }


    /**
     * Set by purchase just before it launches the billing flow. The first doPurchasesUpdated after
     * that clears it and schedules the splash to be allowed again.
     */
    boolean mBanSplash = false;

    /**
     * 当用户购买商品进入以后的回调
     *
     * @param billingResult billingResult 表示支付结束后返回的结果
     * @param purchases     当结果成功时，purchase表示用户购买的商品信息
     */
    void doPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Runs before the null and response checks, so the splash is allowed again after any
        // result, including cancel and error. Code 6603 is delivered after 1000, and
        // myHandleMessage answers it by calling setShowSplashStatus(true).
        if (mBanSplash) {
            NFDebug.LogD("nf_google_pay_lib", "延迟设置可以播放切换后台插屏");
            mBanSplash = false;
            GameEntry.Activity().SendMessageDelayed(6603, null, 1000);
        }

        if (billingResult == null) {
            NFDebug.LogE("nf_google_pay_lib", "doPurchasesUpdated: null BillingResult");
            return;
        }

        final int responseCode = billingResult.getResponseCode();
        if (NFDebug.IsDebug()) {
            final String debugMessage = billingResult.getDebugMessage();
            NFDebug.LogD("nf_google_pay_lib", "doPurchasesUpdated responseCode:", responseCode + ", debugMessage:", debugMessage);
        }
        // Every non-OK branch ends in doPurchaseFail, and the cases differ only in their log text.
        // Inside doPurchaseFail, ITEM_ALREADY_OWNED becomes status 100 and every other code
        // becomes status 2.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                //购买成功
                if (purchases == null) {
                    // An OK code with no purchase list is treated as a failed purchase, so the
                    // listener still gets a status.
                    NFDebug.LogD("nf_google_pay_lib", "doPurchasesUpdated: null purchase list");
                    doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                } else {
                    // On this success path mPayingProductId is left as it is; only doPurchaseFail
                    // clears it.
                    doProcessPurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                //取消了
                NFDebug.LogD("nf_google_pay_lib", "doPurchasesUpdated: User canceled the purchase/用户取消了");
                doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                break;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                //应用程序配置错误
                NFDebug.LogW("nf_google_pay_lib", "doPurchasesUpdated: Developer error 不能识别配置。如果您刚刚开始，请确保您已经在谷歌Play控制台正确配置了应用程序。SKU产品ID必须匹配，你正在使用的APK必须使用释放密钥签名。");
                doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                //已拥有此商品
                NFDebug.LogW("nf_google_pay_lib", "doPurchasesUpdated: The user already owns this item/用户已拥有此商品");
                doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                break;
            default:
                doPurchaseFail(GoogleBillingListenerTag.Purchase, billingResult);
                break;
        }
    }

    /**
     * 处理购买回调
     *
     * @param purchases 返回的商品信息
     */
    private void doProcessPurchases(List<Purchase> purchases) {
        // Each purchase is first reported through onPurchaseSuccess, then analytics are sent, then
        // the order is consumed or acknowledged. Pending orders are reported as status 2 by
        // onPurchaseSuccess and are otherwise only logged here.
        for (Purchase purchase : purchases) {
            //领取商品
            final boolean isConsumable = onPurchaseSuccess(purchase);

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // getSkuType returns null for a product missing from config, so neither branch
                // below runs and that order is neither consumed nor acknowledged.
                String sku = PurchaseUtil.getSku(purchase);
                //获得商品类型
                final String skuType = getSkuType(sku);
                {
                    // The analytics amount is whatever the price query last stored on this entry;
                    // if no price query has filled it, the field's initial value is sent.
                    NFPayData data = PayDataMapByProductId.get(sku);
                    if (data != null) {
                        //数据分析上报
                        HPAnalytics(data.mPriceAmountMicros, data.mPriceCurrencyCode);
                    }
                    // GameEntry.RBI().purchase_success is called for every paid order, even when
                    // the product is not in config.
                    GameEntry.RBI().purchase_success(sku);
                }

                // Only config Type 1 products are consumed, which lets them be bought again. Type
                // 3 maps to in-app but is not consumable, so for example a "Type": 3 product goes
                // to the acknowledge branch instead.
                if (BillingClient.ProductType.INAPP.equals(skuType)) {
                    if (isConsumable) {
                        consumeAsync(purchase.getPurchaseToken());
                    } else {
                        // 每个商品在确认购买之前，不能再购买了。
                        if (mIsAutoAcknowledgePurchase && !purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else if (BillingClient.ProductType.SUBS.equals(skuType)) {
                    // Subscriptions are never consumed; they are only acknowledged once, guarded
                    // by isAcknowledged so repeat updates do not send the request again.
                    if (mIsAutoAcknowledgePurchase && !purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase.getPurchaseToken());
                    }
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                //待处理
                NFDebug.LogD("nf_google_pay_lib", "待处理的订单:", PurchaseUtil.getSku(purchase));
            }

        }
    }

    /**
     * 玩家购买商品成功回调,交互确认处理
     */
    boolean onPurchaseSuccess(Purchase purchase) {

        // Returns true only for a PURCHASED order whose product is in config with Type 1. The
        // result tells doProcessPurchases whether to consume or acknowledge the order.
        boolean ret = false;

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String productId = PurchaseUtil.getSku(purchase);

            NFPayData data = GetPayDataMapByProductId(productId);
            if (data != null) {
                // Status codes as this class sets them: 1 means paid, 2 means not paid or failed,
                // and 100 (set in doPurchaseFail) means the item is already owned.
                data.mStatus = 1;
                data.mPurchaseTime = purchase.getPurchaseTime();

                if (GetListener() != null) {
                    GetListener().OnPaymentReturnData(data);
                }
                NFDebug.LogD("nf_google_pay_lib", "购买成功:", productId);
                //消耗商品处理只针对一次性购买商品有效
                ret = data.mType == 1;
            } else {
                NFDebug.LogD("nf_google_pay_lib", "未找到:", productId);
            }
        } else {
            NFDebug.LogD("nf_google_pay_lib", "暂未支付:");
            // A fresh object with no product id is sent for pending or unspecified orders, so the
            // listener cannot tell which product it refers to.
            NFPayData data = new NFPayData();
            data.mStatus = 2;
            if (GetListener() != null) {
                GetListener().OnPaymentReturnData(data);
            }
        }
        return ret;
    }

    /**
     * 玩家购买商品失败回调
     */
    void doPurchaseFail(GoogleBillingListenerTag listenerTag, BillingResult billingResult) {
        // Every failure is logged, but the listener is only told about failures tagged Purchase.
        // Setup, query, consume and acknowledge failures stay in the log.
        doFailLog(listenerTag, billingResult);
        if (listenerTag == GoogleBillingListenerTag.Purchase) {
            NFPayData data;
            // mPayingProductId links the failure to the product whose flow was launched. It is
            // cleared afterward so a later failure is not tied to a stale product, and an unknown
            // or empty id falls back to a blank NFPayData.
            if (TextUtils.isEmpty(mPayingProductId)) {
                data = new NFPayData();
            } else {
                data = GetPayDataMapByProductId(mPayingProductId);
                if (data == null) {
                    data = new NFPayData();
                }
                mPayingProductId = "";
            }
            // A null result, as passed by purchase when the client is not ready or details are
            // missing, always gives status 2.
            if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                data.mStatus = 100;
            } else {
                data.mStatus = 2;
            }
            if (GetListener() != null) {
                GetListener().OnPaymentReturnData(data);
            }
        }
    }

    /**
     * 消耗商品。消耗型的商品需调用该方法，才能使商品可被再次购买
     */
    public void consumeAsync(final String purchaseToken) {
        // A failed consume is only logged. The order then stays owned and is handled again when a
        // later in-app purchase query runs it through doRecheck.
        if (mBillingClient == null) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                // The log uses the token captured from the call rather than the token passed to
                // the callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    NFDebug.LogD("nf_google_pay_lib", "消耗商品成功:", purchaseToken);
                } else {
                    doFailLog(GoogleBillingListenerTag.Consume, billingResult);
                }
            }
        });
    }

    /**
     * 确认购买
     */
    private void acknowledgePurchase(String purchaseToken) {
        // Used for non-consumable in-app items and subscriptions. A failure is only logged, and
        // the next purchase query tries again because the order is still unacknowledged.
        if (mBillingClient == null) {
            return;
        }
        final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {

            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    NFDebug.LogD("nf_google_pay_lib", "确认购买商品成功");
                } else {
                    doFailLog(GoogleBillingListenerTag.AcKnowledgePurchase, billingResult);
                }
            }
        });
    }

    /**
     * 根据商品id获得类型
     *
     * @param productId 商品id
     */
    public String getSkuType(String productId) {
        // Returns null for a product missing from config. A configured entry with pay type 1 gives
        // INAPP, and any other pay type, or a null stored value, gives SUBS.
        String res = null;
        if (PayDataMapByProductId.containsKey(productId)) {
            NFPayData data = PayDataMapByProductId.get(productId);
            if (data != null && data.mPayType == 1) {
                res = BillingClient.ProductType.INAPP;
            } else {
                res = BillingClient.ProductType.SUBS;
            }
        }
        return res;
    }

    /**
     * Keyed by the config key string such as "101", which is why PurchaseInAppOreSubs turns the
     * int pay id into a string before looking it up.
     */
    public Map<String, NFPayData> PayDataMapByPayId = new HashMap<>();
    /**
     * Keyed by the store product id and used by every purchase callback; it shares its NFPayData
     * objects with PayDataMapByPayId.
     */
    public Map<String, NFPayData> PayDataMapByProductId = new HashMap<>();

    /**
     * Behaves like a plain get: a missing product id gives null, and callers must check for that.
     */
    public NFPayData GetPayDataMapByProductId(String productId) {
        NFPayData data = null;
        if (PayDataMapByProductId.containsKey(productId)) {
            data = PayDataMapByProductId.get(productId);
        }
        return data;
    }

    /**
     * Holds the "Pay" section of the app config, one entry per pay id, as read by Init.
     */
    protected JSONObject mPayObject;


    /**
     * 获取订阅缓存信息。无缓存时发起查询。
     *
     * @return 订阅缓存，正在查询或无缓存时为 null
     */
    public List<Purchase> getPurchasesSizeSubs() {
        // There are three outcomes. While a query is in flight it returns null; with no cache it
        // starts a subscription query and returns null; otherwise it returns the cached list. In
        // this class only this method starts subscription queries, so once mSubs is set it is
        // returned as is.
        if (mIsQuerySubs) {
            return null;
        }
        if (mSubs == null) {
            mIsQuerySubs = true;
            NFDebug.LogD("nf_google_pay_lib", "没有订阅缓存，去查询订阅订单信息");
            queryPurchasesAsync(BillingClient.ProductType.SUBS);
        }
        return mSubs;
    }

    /**
     * 缓存订阅信息
     */
    List<Purchase> mSubs = null;

    /**
     * 是否正在查询订阅状态
     */
    boolean mIsQuerySubs;

    /**
     * 查询谷歌商店中已经购买过的商品
     */
    private void queryPurchasesAsync(final String skuType) {
        // If the client is not ready this only starts a connection and does not retry the query
        // itself. onConnectionSuccess then runs the in-app query again after setup.
        if (mBillingClient == null) {
            return;
        }
        if (!mBillingClient.isReady()) {
            startConnection();
        } else {
            // Unlike doProcessPurchases, the consume or acknowledge branch here follows the
            // queried product type and not the config lookup. A paid order for an unconfigured
            // product is therefore still acknowledged, but never consumed, because doRecheck
            // returns false for it.
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(skuType).build(), (billingResult, purchases) -> {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : purchases) {
                                // doRecheck reports restored orders through OnRecheckReturnData,
                                // which lets the listener tell them apart from new purchases that
                                // arrive through OnPaymentReturnData.
                                boolean isConsumable = doRecheck(skuType, purchase);

                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                    if (skuType.equals(BillingClient.ProductType.INAPP)) {
                                        if (isConsumable) {
                                            consumeAsync(purchase.getPurchaseToken());
                                        } else {
                                            if (mIsAutoAcknowledgePurchase && !purchase.isAcknowledged()) {
                                                acknowledgePurchase(purchase.getPurchaseToken());
                                            }
                                        }
                                    } else if (skuType.equals(BillingClient.ProductType.SUBS)) {
                                        if (mIsAutoAcknowledgePurchase && !purchase.isAcknowledged()) {
                                            acknowledgePurchase(purchase.getPurchaseToken());
                                        }
                                    }
                                } else {
                                    NFDebug.LogD("nf_google_pay_lib", "未支付的订单:", PurchaseUtil.getSku(purchase));
                                }

                            }

                            // The cache is replaced only on an OK result and holds the whole
                            // returned list, including orders that are not in the PURCHASED state.
                            if (skuType.equals(BillingClient.ProductType.SUBS)) {
                                mSubs = purchases;

                                NFDebug.LogD("nf_google_pay_lib", "缓存订阅订单信息");
                            }
                        }
                        if (skuType.equals(BillingClient.ProductType.SUBS)) {
                            // Cleared whatever the result code is, so a failed query does not
                            // block the next getPurchasesSizeSubs call.
                            mIsQuerySubs = false;
                        }

                    });

        }
    }

    /**
     * Returns an empty string for an unknown pay id, which PurchaseInAppOreSubs treats as missing
     * and only logs.
     */
    public String getProductIdByPayId(String payId) {
        String ret = "";
        if (PayDataMapByPayId.containsKey(payId)) {
            NFPayData data = PayDataMapByPayId.get(payId);
            if (data != null) {
                ret = data.mProductId;
            }
        }
        return ret;
    }

    /**
     * Reports active subscriptions as an NFPayList with mType 2. The listener is called only when
     * the cached list is non-empty. A purchase whose product is not in config is skipped, and
     * every other cached purchase is marked status 1 with its purchase time.
     */
    private void checkSubs() {
        List<Purchase> list = getPurchasesSizeSubs();
        NFPayList data = new NFPayList();
        data.mType = 2;
        if (list == null) {
            NFDebug.LogD("nf_google_pay_lib", "有效订阅数:-1(查询失败)");
        } else if (list.size() == 0) {
            NFDebug.LogD("nf_google_pay_lib", "有效订阅数:0(无有效订阅)");
        } else {
            NFDebug.LogD("nf_google_pay_lib", "有效订阅数:", NFDebug.LogStr(list.size()), "(具备有效订阅)");

            for (int i = 0; i < list.size(); i++) {
                Purchase it = list.get(i);
                // The product id is read from the purchase's raw JSON with fastjson, and not
                // through PurchaseUtil.getSku as the other paths do.
                String productId = JSONObject.parseObject(it.getOriginalJson()).getString("productId");
                NFPayData item = GetPayDataMapByProductId(productId);
                if (item != null) {
                    item.mPurchaseTime = it.getPurchaseTime();
                    item.mStatus = 1;
                    data.addData(item);
                }
            }
            if (GetListener() != null) {
                GetListener().OnPaymentDataList(data);
            }
        }
    }

    /**
     * Fetches store prices for every configured product of one type and fills the detail maps that
     * purchase needs. The work runs on the UI thread, and a result code from the
     * isFeatureSupported check decides whether the SkuDetails or the ProductDetails API is used.
     */
    private void queryInventory(final String skuType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBillingClient == null) {
                    doFailLog(GoogleBillingListenerTag.Query, null);
                    return;
                }
                final int payType;
                // SUBS selects config entries with pay type 2, and any other type selects pay type
                // 1, which matches the split made in Init.
                if (skuType.equals(BillingClient.ProductType.SUBS)) {
                    payType = 2;
                } else {
                    payType = 1;
                }
                NFDebug.LogD("nf_google_pay_lib", "查询商品类型：", skuType);

                if (!PayDataMapByPayId.isEmpty()) {
                    //数据包装
                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    for (Map.Entry<String, NFPayData> entry : PayDataMapByPayId.entrySet()) {
                        NFPayData data = entry.getValue();
                        if (data.mPayType == payType) {
                            productList.add(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(data.mProductId)
                                            .setProductType(skuType)
                                            .build());
                            NFDebug.LogD("nf_google_pay_lib", "查询的商品id：", data.mProductId);
                        }
                    }
                    // When no configured product matches this type, no store request is made and
                    // only a log line is written.
                    if (productList.size() != 0) {
                        // 不支持新版商品详情查询时，使用旧版 SkuDetails 接口
                        if (mBillingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                            // This rebuilds the same id list with the same filter, as plain
                            // strings, because the SkuDetails API takes ids rather than Product
                            // objects.
                            List<String> skuId = new ArrayList<>();
                            //数据包装
                            for (Map.Entry<String, NFPayData> entry : PayDataMapByPayId.entrySet()) {
                                NFPayData data = entry.getValue();
                                if (data.mPayType == payType) {
                                    skuId.add(data.mProductId);
                                    NFDebug.LogD("nf_google_pay_lib", "查询的商品id：", data.mProductId);
                                }
                            }
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            params.setSkusList(skuId).setType(skuType);
                            // On success the old-API detail map is filled; on failure the detail
                            // map stays empty and later purchases of these products fail with
                            // status 2.
                            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                    if (NFDebug.IsDebug()) {
                                        NFDebug.LogD("nf_google_pay_lib", "Old 查询结果：", billingResult.toString());
                                    }
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        onQuerySuccess_old(skuType, list);
                                    } else {
                                        doFailLog(GoogleBillingListenerTag.Query, billingResult);
                                    }
                                }

                            });

                        } else {
                            // Sends the Product list built above, in which every entry carries the
                            // same product type as this query.
                            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {

                                @Override
                                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                                    if (NFDebug.IsDebug()) {
                                        NFDebug.LogD("nf_google_pay_lib", "New 查询结果：", billingResult.toString());
                                    }

                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        onQuerySuccess(skuType, list);
                                    } else {
                                        doFailLog(GoogleBillingListenerTag.Query, billingResult);
                                    }

                                }
                            });

                        }
                    } else {
                        if (payType == 1) {
                            NFDebug.LogD("nf_google_pay_lib", "没有找到消耗商品配置信息");
                        } else {
                            NFDebug.LogD("nf_google_pay_lib", "没有找到订阅商品配置信息");
                        }
                    }
                } else {
                    NFDebug.LogD("nf_google_pay_lib", "没有找到商品配置信息");
                }
            }
        });
    }

    /**
     * Filled only by successful price queries and read by purchase. Both paths use the same
     * isFeatureSupported check, so each purchase reads the map that the query actually filled.
     */
    public Map<String, ProductDetails> mProductDetailsByProductId = new HashMap<>();
    public Map<String, SkuDetails> mProductDetailsByProductId_old = new HashMap<>();

    /**
     * 旧版商品详情查询成功回调
     */
    public void onQuerySuccess_old(String skuType, List<SkuDetails> list) {
        // An empty result is only logged. The loop then adds nothing, and the size check below
        // keeps the listener from being called.
        if (list.size() == 0) {
            NFDebug.LogD("nf_google_pay_lib", "onQuerySuccess list is null ");
        }
        // mType 1 marks a product and price list, as opposed to the subscription-state list that
        // checkSubs sends with mType 2; both in-app and subscription price lists use 1.
        NFPayList dataArray = new NFPayList();
        dataArray.mType = 1;

        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay_lib", "skuType:", skuType, "商品个数list.size:" + NFDebug.LogStr(list.size()));
        }
        for (int i = 0; i < list.size(); i++) {
            SkuDetails productDetails = list.get(i);

            NFPayData data = GetPayDataMapByProductId(productDetails.getSku());
            // Store entries for products missing from config are dropped, so the listener only
            // sees products it configured.
            if (data != null) {
                data.mProductId = productDetails.getSku();
                dataArray.addData(GetProductDetailsByNFPayData(data, skuType, productDetails));
                mProductDetailsByProductId_old.put(productDetails.getSku(), productDetails);
            }
        }
        // The listener is called only when at least one configured product came back from the
        // store.
        if (dataArray.size() >= 1) {
            if (GetListener() != null) {
                GetListener().OnPaymentDataList(dataArray);
            }
        }
    }
    /**
     * 商品详情查询成功回调
     */
    public void onQuerySuccess(String skuType, List<ProductDetails> list) {
        // Same flow as onQuerySuccess_old, but reading ProductDetails; prices come from the
        // one-time offer or the first subscription offer.
        if (list.size() == 0) {
            NFDebug.LogD("nf_google_pay_lib", "onQuerySuccess list is null ");
        }
        NFPayList dataArray = new NFPayList();
        dataArray.mType = 1;

        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay_lib", "skuType:", skuType, "商品个数list.size:" + NFDebug.LogStr(list.size()));
        }
        for (int i = 0; i < list.size(); i++) {
            ProductDetails productDetails = list.get(i);

            NFPayData data = GetPayDataMapByProductId(productDetails.getProductId());
            if (data != null) {
                data.mProductId = productDetails.getProductId();
                dataArray.addData(GetProductDetailsByNFPayData(data, skuType, productDetails));
                // Cached by product id so purchase can build BillingFlowParams without running the
                // query again.
                mProductDetailsByProductId.put(productDetails.getProductId(), productDetails);
            }
        }
        if (dataArray.size() >= 1) {
            if (GetListener() != null) {
                GetListener().OnPaymentDataList(dataArray);
            }
        }
    }

    /**
     * Runs for each order returned by queryPurchasesAsync. For a paid, configured order it updates
     * the shared entry, notifies the listener and returns whether the order should be consumed
     * (config Type 1 only); otherwise it returns false.
     */
    public boolean doRecheck(String skuType, Purchase purchase) {
        boolean isConsumable = false;
        NFDebug.LogD("nf_google_pay_lib", "检测订单(", skuType, "):商品id:", PurchaseUtil.getSku(purchase),
                "(订单状态:", getPurchaseStateTxt(purchase.getPurchaseState()), ")");

        //已支付订单
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String sku = PurchaseUtil.getSku(purchase);

            NFPayData data = GetPayDataMapByProductId(sku);
            if (data != null) {
                data.mStatus = 1;
                data.mPurchaseTime = purchase.getPurchaseTime();
                isConsumable = data.mType == 1;
                if (NFDebug.IsDebug()) {
                    NFDebug.LogD("nf_google_pay_lib", "检测订单详情:", purchase.toString(), "是否是消耗品:", isConsumable ? "是" : "否");
                } else {
                    NFDebug.LogD("nf_google_pay_lib", "已购买商品:", sku, "是否是消耗品:", isConsumable ? "是" : "否");
                }

                if (GetListener() != null) {
                    // This uses the recheck callback rather than the payment callback, so restored
                    // orders reach the listener on a separate path.
                    GetListener().OnRecheckReturnData(data);
                }
            } else {
                NFDebug.LogD("nf_google_pay_lib", "未找到:", sku);
            }
        } else {
            NFDebug.LogD("nf_google_pay_lib", "暂未支付:");
        }
        return isConsumable;
    }

    /**
     * Both public purchase entry points end here; the product type is not chosen by the caller but
     * by the cached details. An unknown pay id or a missing activity is only logged and produces
     * no listener callback.
     */
    @Override
    public void PurchaseInAppOreSubs(int payId) {
        if (mActivity != null) {
            // The int pay id is turned into its string form, for example 101 becomes "101", to
            // match the config keys used in PayDataMapByPayId.
            String productId = getProductIdByPayId(payId + "");
            if (!NFString.IsNullOrEmpty(productId)) {
                // The flow is launched from the UI thread because launchBillingFlow opens store UI
                // on mActivity.
                mActivity.runOnUiThread(() -> {
                    purchase(productId);
                });
            } else {
                NFDebug.LogE("nf_google_pay_lib", productId + "productId is null, payId:" + payId);
            }
        } else {
            NFDebug.LogE("nf_google_pay_lib", "purchaseInApp googleBillingService is null or mActivity is null");
        }

    }

    @Override
    public void PurchaseInApp(int payId) {
        PurchaseInAppOreSubs(payId);
    }

    @Override
    public void PurchaseSubs(int payId) {
        PurchaseInAppOreSubs(payId);
    }

    /**
     * Holds the product whose billing flow was last launched, and "" when there is none.
     * doPurchaseFail reads it to attach the failure to that product, then clears it.
     */
    String mPayingProductId = "";

    /**
     * 传入商品id发起购买
     */
    private void purchase(String productId) {
        // Without a client this only logs, and the listener gets nothing; a client that exists but
        // is not ready gets a status 2 failure below.
        if (mBillingClient == null) {
            NFDebug.LogD("nf_google_pay_lib", "发生错误: 未初始化好");
            return;
        }
        if (mBillingClient.isReady()) {
            NFDebug.LogD("nf_google_pay_lib", "不可以播放切换后台插屏");
            // The splash is disabled before the store UI opens, so switching to the purchase sheet
            // does not trigger it; doPurchasesUpdated re-enables it after a delay.
            mBanSplash = true;
            GameEntry.Activity().setShowSplashStatus(false);
            mPayingProductId = productId;
            // Must match the check in queryInventory, because each API has its own detail map and
            // only the map the query filled has entries.
            if (mBillingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                SkuDetails skuDetails = mProductDetailsByProductId_old.get(productId);
                if (skuDetails != null) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                } else {
                    doPurchaseFail(GoogleBillingListenerTag.Purchase, null);
                }
            } else {
                ProductDetails productDetails = mProductDetailsByProductId.get(productId);
                if (productDetails != null) {
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    // A subscription with offer details buys the first offer in the returned list,
                    // since the flow needs an offer token. Other products, or subscriptions with
                    // no offers, are launched with product details alone.
                    if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                // 订阅商品详情：
                                .setProductDetails(productDetails)
                                // 订阅报价详情ID
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                        );
                    } else {
                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                // 应用内商品详情：
                                .setProductDetails(productDetails)
                                .build()
                        );
                    }

                    //下一步：开始发起购买请求
                    mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build());
                } else {
                    // Details are missing when the price query has not finished, failed, or never
                    // returned this product, and the purchase fails with status 2.
                    doPurchaseFail(GoogleBillingListenerTag.Purchase, null);
                }
            }
        } else {
            // A client that is not ready reports status 2 right away; this path does not start a
            // reconnect.
            doPurchaseFail(GoogleBillingListenerTag.Purchase, null);

        }

    }

    /**
     * Closes the store connection only when it is ready; see endConnection.
     */
    public void onDestroy() {
        endConnection();
    }


    /**
     * Public path to re-report subscriptions. It returns the cached list if one exists and
     * otherwise starts the subscription query.
     */
    @Override
    public void CheckSubscribeState() {
        checkSubs();
    }

    /**
     * The constants 1 and 2 match the mPayType values that Init assigns and that getSkuType and
     * queryInventory test.
     */
    public @interface BillingType {
        int INAPP = 1;
        int SUBS = 2;
    }

    /**
     * Identifies which store operation a failure belongs to. doFailLog prints name(), and each
     * constant's tag string equals its name. Only Purchase makes doPurchaseFail notify the
     * listener.
     */
    public enum GoogleBillingListenerTag {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History"),
        ;

        GoogleBillingListenerTag(String tag) {
            this.tag = tag;
        }

        public String tag;
    }


    /**
     * Copies the display price, the amount in micros and the currency code into the shared entry;
     * if the needed offer details are missing, the old values stay. Micros are millionths of a
     * unit, so 990000 means 0.99 in the given currency.
     */
    public NFPayData GetProductDetailsByNFPayData(NFPayData data, String skuType, ProductDetails productDetails) {
        if (BillingClient.ProductType.SUBS.equals(skuType)) {
            // 同一个订阅可能有多个报价和价格阶段，这里取第一个
            if (productDetails.getSubscriptionOfferDetails() != null && productDetails.getSubscriptionOfferDetails().size() > 0) {
                // A subscription can have several offers and pricing phases; only the first phase
                // of the first offer is used, and the same path is read three times.
                data.mPrice = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

                data.mPriceAmountMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();

                data.mPriceCurrencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();

            }
        } else if (BillingClient.ProductType.INAPP.equals(skuType)) {
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                data.mPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();

                data.mPriceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();

                data.mPriceCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
        return data;
    }

    /**
     * Old-API form: SkuDetails has a single price, so no offer or phase choice is needed.
     */
    public NFPayData GetProductDetailsByNFPayData(NFPayData data, String skuType, SkuDetails skuDetails) {

        data.mPrice = skuDetails.getPrice();

        data.mPriceAmountMicros = skuDetails.getPriceAmountMicros();

        data.mPriceCurrencyCode = skuDetails.getPriceCurrencyCode();

        return data;
    }

    /**
     * Returns true only if the history query was sent; see queryPurchaseHistoryAsync.
     */
    public boolean queryPurchaseHistoryAsyncInApp() {
        return queryPurchaseHistoryAsync(BillingClient.ProductType.INAPP);
    }

    public boolean queryPurchaseHistoryAsyncSubs() {
        return queryPurchaseHistoryAsync(BillingClient.ProductType.SUBS);
    }

    /**
     * 历史数据查询，从谷歌服务器获取，失败时只记录日志
     *
     * @param skuType 商品类型
     * @return 是否发起了查询
     */
    private boolean queryPurchaseHistoryAsync(String skuType) {

        // A missing or not-ready client returns false without starting a connection, unlike
        // queryPurchasesAsync. A failed result or a null record list is logged under the History
        // tag.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.queryPurchaseHistoryAsync(
                    QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(skuType)
                            .build(),
                    new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchaseHistoryRecordList == null) {
                                doFailLog(GoogleBillingListenerTag.History, billingResult);
                            }
                        }
                    }
            );
            return true;
        }
        return false;
    }

    /**
     * 预置数据分析字段上报
     *
     * @param priceAmountMicros 价格数值
     * @param priceCurrencyCode 价格货币代码
     */
    protected static void HPAnalytics(long priceAmountMicros, String priceCurrencyCode) {
        // The amount is sent as the raw micros string, for example "990000" for 0.99, with the
        // currency code alongside it.
        NFBundle bundle = NFBundle.CreateAuto("purchase_amount", String.valueOf(priceAmountMicros));
        bundle.putBundle("purchase_unit", priceCurrencyCode);
        if (GameEntry.HPAnalytics() != null)
            GameEntry.HPAnalytics().OnEvent("purchase_success", bundle);
        // The bundle is recycled even when no analytics service exists and no event was sent.
        bundle.recycle();
    }

    /**
     * A null result, as passed by queryInventory or purchase, is logged with response code 0 and a
     * null message.
     */
    public void doFailLog(GoogleBillingListenerTag tag, BillingResult billingResult) {
        if (billingResult != null) {
            final int responseCode = billingResult.getResponseCode();
            NFDebug.LogD("nf_google_pay_lib", "GPay 操作失败:tag=", tag.name(), ",responseCode=", NFDebug.LogStr(responseCode), "msg:", billingResult.getDebugMessage());
        } else {
            NFDebug.LogD("nf_google_pay_lib", "GPay 操作失败:tag=", tag.name(), ",responseCode=", NFDebug.LogStr(0), "msg:null");
        }
    }

    /**
     * Used only to make recheck logs readable; a state that none of the three known values matches
     * is logged as unknown.
     */
    private String getPurchaseStateTxt(@Purchase.PurchaseState int state) {
        String value;
        if (Purchase.PurchaseState.PURCHASED == state) {
            // 已支付
            value = "PURCHASED";
        } else if (Purchase.PurchaseState.PENDING == state) {
            // 待处理
            value = "PENDING";
        } else if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // 未定义状态
            value = "UNSPECIFIED_STATE";
        } else {
            value = "未知状态";
        }
        return value;
    }
}
