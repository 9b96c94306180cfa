package com.pelvero.jz3d;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the SDK's results to the game object that receives them.
 */
public class UnityMessageSender {
    public static final String GAME_OBJECT = "SDKManager";

    public static void sendToGame(String method) {
        sendToGame(method, "");
    }

    public static void sendToGame(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
