/*
 * Connects the game's user system to the channel SDK singleton: initialization, login, logout,
 * payment, role reporting, agreement pages, channel values and exit. Calls from the game arrive
 * through the overridden methods, and JSON strings are turned into SDK objects. SDK callbacks
 * answer by sending named messages such as OnInit, OnLogin, OnPurchase and OnLogout back to the
 * game through UnityMessageSender. The mInited flag, set only by a successful init, gates login,
 * and mActivity supplies the activity used for dialogs, intents, assets and exit.
 */
package com.pelvero.jz3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.pelvero.jz3d.usersystem.IUserSystem;
import com.pelvero.jz3d.usersystem.UserSystemBase;
import com.pelvero.jz3d.utils.LanguageUtil;
import com.pelvero.jz3d.utils.LogUtil;
import com.pelvero.jz3d.utils.MathUtil;
import com.junhai.api.ChannelApi;
import com.junhai.base.bean.Order;
import com.junhai.base.bean.Role;
import com.junhai.base.bean.UserInfo;
import com.junhai.core.callback.ExitListener;
import com.junhai.core.callback.InitListener;
import com.junhai.core.callback.LoginListener;
import com.junhai.core.callback.LogoutListener;
import com.junhai.core.callback.PayListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSystemImpl extends UserSystemBase {

    private static UserSystemImpl sInstance = null;

    /**
     * Creates the instance on the first call and returns it afterwards.
     */
    public static UserSystemImpl getInstance() {
        if (sInstance == null) {
            sInstance = new UserSystemImpl();
        }
        return sInstance;
    }

    // Role upload status for flags 100, 101 and 102
    private int[] statusCodes = {2, 1, 3};

    @Override
    public void initSDK(final Activity act) {
        super.initSDK(act);

        // Results come back through the listener: success enables login, and failure ends the app.
        ChannelApi.getInstance().init(act, new InitListener() {

            @Override
            public void initSuccess() {
                LogUtil.LOGD("init success channelId:%s appId:%s", ChannelApi.getInstance().getChannelId(), ChannelApi.getInstance().getAppId());

                // The logout listener is registered only after a successful init, so OnLogout can
                // reach the game only from then on.
                ChannelApi.getInstance().setLogoutListener(new LogoutListener() {

                    @Override
                    public void onLogoutSuccess() {
                        LogUtil.LOGD("logout success.");

                        UnityMessageSender.sendToGame("OnLogout");
                    }

                    @Override
                    public void onLogoutFail() {
                        LogUtil.LOGD("logout failed.");
                    }
                });

                // mInited is set before OnInit is sent, so a login the game starts on that message
                // passes the check in login.
                mInited = true;

                UnityMessageSender.sendToGame("OnInit");
            }

            @Override
            public void initFail(int code, String message) {
                LogUtil.LOGD("init failed i:%d s:%s channelId:%s appId:%s", code, message, ChannelApi.getInstance().getChannelId(), ChannelApi.getInstance().getAppId());

                // Keeps login disabled and shows a dialog that cannot be cancelled. Its only
                // button finishes the activity, asks the SDK to exit and then ends the process
                // with status 1.
                mInited = false;

                // The dialog is posted to the UI thread because views may only be shown from
                // there.
                mActivity.runOnUiThread(() -> new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                        .setTitle(LanguageUtil.getString("jz_hint"))
                        .setMessage(LanguageUtil.getString("jz_sdk_init_failed"))
                        .setCancelable(false)
                        .setPositiveButton(LanguageUtil.getString("jz_confirm"), (dialog, which) -> {
                            dialog.dismiss();

                            if (!mActivity.isFinishing()) {
                                mActivity.finish();
                            }
                            exitGame();
                            System.exit(1);
                        }).show());
            }
        });
    }

    @Override
    public void login() {
        // Without a successful init, the call only logs, and the game receives no OnLogin message.
        if (mInited) {
            ChannelApi.getInstance().login(new LoginListener() {
                @Override
                public void onLoginSuccess(String sessionId) {
                    JSONObject msg = new JSONObject();
                    try {
                        JSONObject json = new JSONObject();
                        // The session id is URL-encoded, so a+b/c becomes a%2Bb%2Fc. The game
                        // receives type, url_type and phpReqParams, which holds session_id and
                        // app_id.
                        json.put("session_id", URLEncoder.encode(sessionId, "UTF-8"));
                        json.put("app_id", ChannelApi.getInstance().getAppId());
                        msg.put("type", "junhai");
                        msg.put("url_type", "gyLogin");
                        msg.put("phpReqParams", json);

                        LogUtil.LOGD("登陆成功! sessionId:%s", sessionId);
                    } catch (JSONException | UnsupportedEncodingException e) {
                        LogUtil.LOGD("json异常,登陆失败!!");
                        e.printStackTrace();
                    }

                    // Sent even when building the JSON failed; in that case msg holds only the
                    // fields put so far, possibly none.
                    UnityMessageSender.sendToGame("OnLogin", msg.toString());
                }

                @Override
                public void onLoginFail(int state, String message) {
                    JSONObject msg = new JSONObject();
                    try {
                        // Every failure, whatever its state code, reaches the game as a cancelled
                        // login.
                        msg.put("type", "cancelLogin");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    UnityMessageSender.sendToGame("OnLogin", msg.toString());
                }
            });
        } else {
            LogUtil.LOGD("SDK is not inited, can't do login.");
        }
    }

    @Override
    public void logout() {
        // The outcome arrives through the logout listener registered in initSDK.
        ChannelApi.getInstance().logout();
    }

    @Override
    public void purchase(String jsonData) {
        // getString and getInt throw on any missing or mistyped field, so a single bad field
        // aborts the purchase before the SDK is called, and the game gets no OnPurchase message.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            String orderId = jsonObject.getString("orderId");
            int payMoney = jsonObject.getInt("payMoney");
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String serverId = jsonObject.getString("serverId");
            String productId = jsonObject.getString("productId");
            String productName = jsonObject.getString("productName");
            String productDesc = jsonObject.getString("productDesc");
            int productCount = jsonObject.getInt("productCount");
            String notifyUrl = jsonObject.getString("notifyURL");

            LogUtil.LOGD("支付参数: %s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n",
                    orderId, payMoney, roleId, roleName, serverId, productId, productName, productDesc, productCount, notifyUrl);

            Order order = new Order();
            order.setMoney(payMoney);
            order.setCpOrderId(orderId);
            order.setProductId(productId);
            order.setProductName(productName);
            order.setProductCount(productCount);
            order.setProductDescription(productDesc);
            order.setNotifyUrl(notifyUrl);
            // Role and server are packed into one extra string; for example, roleId r1, roleName
            // Hero and serverId s9 give r1_Hero_s9.
            order.setPayExtraData(String.format("%s_%s_%s", roleId, roleName, serverId));
            ChannelApi.getInstance().pay(order, new PayListener() {
                @Override
                public void paySuccess(String message) {
                    LogUtil.LOGD("支付成功，%s", message);
                    try {
                        JSONObject json = new JSONObject();
                        // Success and failure both answer with OnPurchase, differing only in the
                        // result value.
                        json.put("result", IUserSystem.USPayResult.SUCCESS);

                        UnityMessageSender.sendToGame("OnPurchase", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void payFail() {
                    LogUtil.LOGD("支付失败");
                    try {
                        JSONObject json = new JSONObject();
                        json.put("result", IUserSystem.USPayResult.FAILED);

                        UnityMessageSender.sendToGame("OnPurchase", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void extraAPI(int flag, String msg) {
        LogUtil.LOGD("flag: %d, msg:%s", flag, msg);
        // Flags 100 to 102 upload role info, 103 hands the game's login response to the SDK, and
        // 107 opens an agreement page; other flags do nothing.
        switch (flag) {
            case 100:
            case 101:
            case 102: {
                // Upload role info
                try {
                    // optString returns an empty string for absent keys, so missing role fields
                    // are passed on empty or converted by MathUtil instead of aborting the upload.
                    JSONObject jsonObject = new JSONObject(msg);
                    String uServerId = jsonObject.optString("uServerId");
                    String serverName = jsonObject.optString("serverName");
                    String roleId = jsonObject.optString("roleId");
                    String roleName = jsonObject.optString("roleName");
                    String roleLevel = jsonObject.optString("roleLevel");
                    String vipLevel = jsonObject.optString("vipLevel");
                    String roleCreateTime = jsonObject.optString("roleCreateTime");
                    String serverTime = jsonObject.optString("serverTime");
                    String remainGold = jsonObject.optString("remainGold");
                    String guildName = jsonObject.optString("guildName");
                    String fightCap = jsonObject.optString("fightCap");
                    String rebirthLevel = jsonObject.optString("rebirthLevel");
                    String specificServerId = jsonObject.optString("specificServerId");
                    String serverStartTime = jsonObject.optString("serverStartTime");

                    Role role = new Role();
                    role.setServerId(uServerId);
                    role.setServerName(serverName);
                    role.setRoleId(roleId);
                    role.setRoleName(roleName);
                    role.setRoleLevel(MathUtil.string2Int(roleLevel));
                    role.setVipLevel(MathUtil.string2Int(vipLevel));
                    role.setBalance(MathUtil.string2Int(remainGold));
                    role.setRoleCreateTime(MathUtil.string2Long(roleCreateTime));
                    role.setRoleUpdateTime(MathUtil.string2Long(serverTime));
                    role.setPartyName(guildName);
                    role.setCombatPower(MathUtil.string2Long(fightCap));
                    role.setRebirthLevel(MathUtil.string2Int(rebirthLevel));
                    role.setSpecificServerId(specificServerId);
                    role.setServerStartTime(MathUtil.string2Int(serverStartTime));

                    // The status code comes from statusCodes by flag offset: flag 100 uses index 0
                    // and sends 2, and 102 sends 3. The case labels keep the index within the
                    // array.
                    ChannelApi.getInstance().uploadRoleInfo(role, statusCodes[flag - 100]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 103: {
                // Pass login response to the channel SDK
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Unlike the role upload, every field here is required; a missing loginInfo,
                    // access_token, user_id or unique_id skips the SDK call.
                    JSONObject loginInfo = jsonObject.getJSONObject("loginInfo");
                    String accessToken = loginInfo.getString("access_token");
                    String userId = loginInfo.getString("user_id");
                    String uniqueId = loginInfo.getString("unique_id");

                    UserInfo userInfo = new UserInfo();
                    userInfo.setAccessToken(accessToken);
                    userInfo.setUserId(userId);
                    userInfo.setUniqueId(uniqueId);
                    ChannelApi.getInstance().onLoginResponse(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 107: {
                // Open user agreement (privacyType 1) or privacy agreement
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // A missing privacyType throws, so no page opens; values other than 1, such as
                    // 0 or 2, all select the privacy key.
                    int privacyType = jsonObject.getInt("privacyType");

                    String agreementKey;

                    if(privacyType == 1) {
                        agreementKey = "JJYX_USER_AGREEMENT";
                    }
                    else {
                        agreementKey = "JJYX_PRIVACY_AGREEMENT";
                    }

                    // The URL comes from the properties file in assets, looked up by the key
                    // chosen above. Nothing opens when the lookup returns null.
                    String url = getSDKAgreementUrl(mActivity.getApplicationContext(), agreementKey);
                    if (url != null) {
                        // Opens the URL with ACTION_VIEW, which lets the system pick an app, such
                        // as a browser, to show it.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public String getSDKAgreementUrl() {
        // Prefers the privacy agreement URL and falls back to the user agreement URL when the
        // privacy key is absent or the file cannot be read.
        Context context = mActivity.getApplicationContext();
        String privacyUrl = getSDKAgreementUrl(context, "JJYX_PRIVACY_AGREEMENT");
        if(privacyUrl != null) {
            return privacyUrl;
        }
        else {
            return getSDKAgreementUrl(context, "JJYX_USER_AGREEMENT");
        }
    }

    public String getSDKAgreementUrl(Context context, String key) {
        // The properties file is read as UTF-8, and try-with-resources closes the reader. A
        // missing key makes prop.get return null, and calling toString on that null throws, so a
        // missing key, like a missing file, yields null.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("jjyx_developer_config.properties"), StandardCharsets.UTF_8)) {
            Properties prop = new Properties();
            prop.load(reader);
            return prop.get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getChannel() {
        // Reports the SDK package id, the same value getChannelVar returns for type 1000.
        return ChannelApi.getInstance().getPackageId();
    }

    @Override
    public String getChannelVar(int type) {
        // Type 1000 gives the package id, 1001 the channel id and 999 the app id; any other type
        // returns an empty string.
        String value = "";
        switch (type) {
            case 1000: {
                value = ChannelApi.getInstance().getPackageId();
                break;
            }
            case 1001: {
                value = ChannelApi.getInstance().getChannelId();
                break;
            }
            case 999: {
                value = ChannelApi.getInstance().getAppId();
                break;
            }
            default: {
                break;
            }
        }
        return value;
    }

    @Override
    public void exitGame() {
        // The activity finishes only when the SDK confirms the exit; a cancelled exit leaves the
        // game running.
        ChannelApi.getInstance().exit(mActivity, new ExitListener() {
            @Override
            public void exitSuccess() {
                mActivity.finish();
            }

            @Override
            public void exitCancel() {

            }
        });
    }

    @Override
    public String getSDKVersion() {
        // Static SDK call; it depends on neither init nor mActivity.
        return ChannelApi.getSDKVersion();
    }

    private JSONObject getConfigJson(String filename) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            Application app = mActivity.getApplication();
            Context context = app.getApplicationContext();
            AssetManager assetManager = context.getAssets();
            // Lines are joined without their line breaks before parsing, and any read or parse
            // error returns null.
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(filename)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            return new JSONObject(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
