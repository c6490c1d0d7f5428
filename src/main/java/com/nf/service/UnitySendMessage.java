package com.nf.service;

import com.alibaba.fastjson.JSON;
import com.nf.ad.AdInfo;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.unity3d.player.UnityPlayer;

/**
 * Messages to the game: each object goes as JSON to Unity's receiver "Platform", under the
 * method of the same name.
 */
public class UnitySendMessage {
    static final String RECEIVER = "Platform";

    private static void Send(String method, Object obj) {
        UnityPlayer.UnitySendMessage(RECEIVER, method, JSON.toJSONString(obj));
    }

    public static void OnVideoAdReward(AdInfo info) {
        Send("OnVideoAdReward", info);
    }

    public static void AdStatusListen(AdInfo info) {
        Send("AdStatusListen", info);
    }

    public static void PaymentDataList(NFPayList list) {
        Send("PaymentDataList", list);
    }

    public static void PaymentReturnData(NFPayData data) {
        Send("PaymentReturnData", data);
    }

    public static void RecheckReturnData(NFPayData data) {
        Send("RecheckReturnData", data);
    }
}
