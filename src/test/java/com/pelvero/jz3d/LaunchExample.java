package com.pelvero.jz3d;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: launches the game activity as Android would, then does what the game's scripts do.
 * Run with: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void launchTheGame() {
        ShadowLog.stream = System.out;
        GYMainActivity activity = Robolectric.buildActivity(GYMainActivity.class).setup().get();

        // The first scene is loaded: the splash fades out.
        activity.onGameLaunched();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        GYBaseActivity.sdkApi.initSDK();
        GYBaseActivity.sdkApi.login();
        GYBaseActivity.sdkApi.purchase("{\"orderId\":\"o-1\",\"payMoney\":600,\"roleId\":\"42\","
                + "\"roleName\":\"Hero\",\"serverId\":\"7\",\"productId\":\"p-6\","
                + "\"productName\":\"60 gems\",\"productDesc\":\"gems\",\"productCount\":1,"
                + "\"notifyURL\":\"https://example.com/notify\"}");
    }
}
