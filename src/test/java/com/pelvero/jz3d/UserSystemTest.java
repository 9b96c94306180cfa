/*
 * Robolectric tests of the user system behind GYBaseActivity.sdkApi. Each test resets the
 * ChannelApi switches, launches GYMainActivity, calls the bridge, and then checks two logs.
 * Messages that reached the game are read from UnityPlayer's log tag. What the channel SDK was
 * handed is read from ChannelApi's tag. The tests cover init failure, login session encoding,
 * purchase results and rejected requests, the extraAPI flags, the channel ids and version, and
 * exit.
 */
package com.pelvero.jz3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.junhai.api.ChannelApi;
import com.pelvero.jz3d.usersystem.IUserSystem;
import com.pelvero.jz3d.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UserSystemTest {
    /**
     * A purchase request as JSON; its payMoney and role fields reappear in the order the SDK logs,
     * and renaming notifyURL makes a request that is not sent.
     */
    private static final String PURCHASE = "{\"orderId\":\"o-1\",\"payMoney\":600,\"roleId\":\"42\","
            + "\"roleName\":\"Hero\",\"serverId\":\"7\",\"productId\":\"p-6\",\"productName\":\"60 gems\","
            + "\"productDesc\":\"gems\",\"productCount\":1,\"notifyURL\":\"https://example.com/notify\"}";

    private GYMainActivity activity;

    @Before
    public void launch() {
        // ChannelApi is a process-wide singleton, so its switches are reset before each test and
        // an earlier test's failures don't carry over.
        ChannelApi.getInstance().setInitFails(false);
        ChannelApi.getInstance().setLoginFails(false);
        ChannelApi.getInstance().setPaid(false);
        activity = Robolectric.buildActivity(GYMainActivity.class).setup().get();
    }

    /** The messages that reached the game through the given method, oldest first. */
    private static List<String> sentToGame(String method) {
        // Each UnitySendMessage is expected to be logged as "object.method: message"; for OnInit
        // with an empty message, the list gains one empty string.
        String prefix = UnityMessageSender.GAME_OBJECT + "." + method + ": ";
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream()
                .filter(item -> item.msg.startsWith(prefix))
                .map(item -> item.msg.substring(prefix.length()))
                .collect(Collectors.toList());
    }

    /** What the channel SDK logged for calls whose log starts with the given text. */
    private static List<String> sdkLog(String start) {
        return ShadowLog.getLogsForTag(ChannelApi.TAG).stream()
                .map(item -> item.msg)
                .filter(msg -> msg.startsWith(start))
                .collect(Collectors.toList());
    }

    @Test
    public void initSendsOnInit() {
        GYBaseActivity.sdkApi.initSDK();

        // initSDK must send OnInit exactly once, with an empty message.
        assertEquals(List.of(""), sentToGame("OnInit"));
    }

    @Test
    public void failedInitShowsAFixedDialogAndLoginThenSendsNothing() {
        ChannelApi.getInstance().setInitFails(true);
        GYBaseActivity.sdkApi.initSDK();
        // The failure dialog is shown through the main looper, so the looper is idled before the
        // dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.jz_hint), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.jz_sdk_init_failed), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.jz_confirm),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(sentToGame("OnInit").isEmpty());

        // After a failed init, login must send nothing to the game.
        GYBaseActivity.sdkApi.login();
        assertTrue(sentToGame("OnLogin").isEmpty());
    }

    @Test
    public void loginSendsTheEncodedSessionOrCancelLogin() throws Exception {
        GYBaseActivity.sdkApi.initSDK();
        GYBaseActivity.sdkApi.login();

        // Finds the session id logged after "sessionId:". A 16-byte Base64 id ends in "=" padding,
        // so URL encoding must change it ("=" becomes %3D) and the comparison below is not
        // trivially equal.
        String logged = ShadowLog.getLogsForTag(LogUtil.TAG).stream()
                .filter(item -> item.msg.contains("sessionId:")).findFirst().get().msg;
        String sessionId = logged.substring(logged.indexOf("sessionId:") + "sessionId:".length());
        JSONObject msg = new JSONObject(sentToGame("OnLogin").get(0));
        assertEquals("junhai", msg.getString("type"));
        assertEquals("gyLogin", msg.getString("url_type"));
        JSONObject params = msg.getJSONObject("phpReqParams");
        assertTrue(sessionId.endsWith("="));
        assertEquals(URLEncoder.encode(sessionId, "UTF-8"), params.getString("session_id"));
        // 100001 is the app id from the config in the test assets, the same value
        // getChannelVar(999) returns below.
        assertEquals("100001", params.getString("app_id"));

        ChannelApi.getInstance().setLoginFails(true);
        GYBaseActivity.sdkApi.login();
        // The failed login becomes the second OnLogin message, a fixed cancelLogin payload.
        assertEquals("{\"type\":\"cancelLogin\"}", sentToGame("OnLogin").get(1));
    }

    @Test
    public void logoutSendsOnLogout() {
        GYBaseActivity.sdkApi.initSDK();
        GYBaseActivity.sdkApi.logout();

        assertEquals(List.of(""), sentToGame("OnLogout"));
    }

    @Test
    public void purchaseSendsTheOrderAndReportsUnpaidOrPaid() throws Exception {
        GYBaseActivity.sdkApi.initSDK();
        GYBaseActivity.sdkApi.purchase(PURCHASE);

        // The order is read from ChannelApi's "pay " log line, which prints the Order's toString.
        String order = sdkLog("pay ").get(0);
        assertTrue(order, order.contains("money=600, cpOrderId=o-1, productId=p-6"));
        // payExtraData joins roleId, roleName and serverId with underscores, giving 42_Hero_7.
        assertTrue(order, order.contains("payExtraData=42_Hero_7"));
        // An unpaid order must report FAILED (0); after setPaid(true) the next one reports SUCCESS
        // (1).
        assertEquals(IUserSystem.USPayResult.FAILED,
                new JSONObject(sentToGame("OnPurchase").get(0)).getInt("result"));

        ChannelApi.getInstance().setPaid(true);
        GYBaseActivity.sdkApi.purchase(PURCHASE);
        assertEquals(IUserSystem.USPayResult.SUCCESS,
                new JSONObject(sentToGame("OnPurchase").get(1)).getInt("result"));

        // With notifyURL renamed, the request must stop before the SDK: both the pay log and the
        // OnPurchase count stay at two.
        GYBaseActivity.sdkApi.purchase(PURCHASE.replace("\"notifyURL\"", "\"url\""));
        assertEquals(2, sdkLog("pay ").size());
        assertEquals(2, sentToGame("OnPurchase").size());
    }

    @Test
    public void roleUploadFlagsGiveTheirStatusAndNumbersFallBackToZero() {
        // fightCap "strong" is not numeric, so combatPower must fall back to 0; roleLevel parses
        // to 12, and the absent vip level and balance also come out 0.
        String role = "{\"uServerId\":\"7\",\"roleId\":\"42\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
                + "\"fightCap\":\"strong\",\"serverTime\":\"1700000000000\"}";
        // Flags 100, 101 and 102 must upload with status 2, 1 and 3 respectively.
        GYBaseActivity.sdkApi.extraAPI(100, role);
        GYBaseActivity.sdkApi.extraAPI(101, role);
        GYBaseActivity.sdkApi.extraAPI(102, role);

        List<String> uploads = sdkLog("uploadRoleInfo ");
        assertTrue(uploads.get(0).startsWith("uploadRoleInfo status=2 "));
        assertTrue(uploads.get(1).startsWith("uploadRoleInfo status=1 "));
        assertTrue(uploads.get(2).startsWith("uploadRoleInfo status=3 "));
        assertTrue(uploads.get(0), uploads.get(0).contains("roleLevel=12, vipLevel=0, balance=0"));
        assertTrue(uploads.get(0), uploads.get(0).contains("roleUpdateTime=1700000000000"));
        assertTrue(uploads.get(0), uploads.get(0).contains("combatPower=0"));
    }

    @Test
    public void loginResponseReachesTheSdkOnlyWhenComplete() {
        // Flag 103 must forward loginInfo only when access_token, user_id and unique_id are all
        // present; the second call lacks unique_id and must log nothing.
        GYBaseActivity.sdkApi.extraAPI(103,
                "{\"loginInfo\":{\"access_token\":\"t\",\"user_id\":\"u\",\"unique_id\":\"q\"}}");
        GYBaseActivity.sdkApi.extraAPI(103, "{\"loginInfo\":{\"access_token\":\"t\",\"user_id\":\"u\"}}");

        assertEquals(List.of("onLoginResponse UserInfo{accessToken=t, userId=u, uniqueId=q}"),
                sdkLog("onLoginResponse"));
    }

    @Test
    public void agreementFlagOpensTheChosenPageAndOtherFlagsDoNothing() {
        GYBaseActivity.sdkApi.initSDK();
        // Flag 107 must open privacyType 1 as the privacy page and 2 as the user agreement; flag
        // 105 with the same body must start nothing.
        GYBaseActivity.sdkApi.extraAPI(107, "{\"privacyType\":1}");
        GYBaseActivity.sdkApi.extraAPI(107, "{\"privacyType\":2}");
        GYBaseActivity.sdkApi.extraAPI(105, "{\"privacyType\":1}");

        // The latest started activity comes first.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://example.com/agreement/privacy.html", privacy.getDataString());
        assertEquals("https://example.com/agreement/user.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** An application whose assets hold no developer config. */
    public static class AppWithoutConfig extends Application {
        /**
         * Returns the system's assets, which lack the app's developer config, so ChannelApi.init
         * cannot open it.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    @Config(application = AppWithoutConfig.class)
    public void agreementFlagWithoutAConfigOpensNothing() {
        // Without the config ChannelApi's init fails, and flag 107 must then start no activity.
        GYBaseActivity.sdkApi.initSDK();
        GYBaseActivity.sdkApi.extraAPI(107, "{\"privacyType\":1}");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementUrlChannelIdsAndVersionComeFromTheSdk() {
        GYBaseActivity.sdkApi.initSDK();

        assertEquals("https://example.com/agreement/privacy.html", GYBaseActivity.sdkApi.getSDKAgreementUrl());
        // Type 1000 must give the channel id, 1001 a second id, 999 the app id, and any other type
        // an empty string.
        assertEquals("300001", GYBaseActivity.sdkApi.getChannel());
        assertEquals("300001", GYBaseActivity.sdkApi.getChannelVar(1000));
        assertEquals("20001", GYBaseActivity.sdkApi.getChannelVar(1001));
        assertEquals("100001", GYBaseActivity.sdkApi.getChannelVar(999));
        assertEquals("", GYBaseActivity.sdkApi.getChannelVar(1));
        // The version must pass through unchanged from ChannelApi.getSDKVersion.
        assertEquals(ChannelApi.getSDKVersion(), GYBaseActivity.sdkApi.getSDKVersion());
    }

    @Test
    public void exitGameFinishesTheActivity() {
        GYBaseActivity.sdkApi.initSDK();
        GYBaseActivity.sdkApi.exitGame();

        // exitGame must end in finish() on the activity, which isFinishing reports.
        assertTrue(activity.isFinishing());
    }
}
