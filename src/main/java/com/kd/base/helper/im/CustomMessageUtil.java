/*
 * Serializes a card message into a JSON string of the form {"type": <WECHATCARD value>, "data":
 * {"text": cardText}}, returning null if JSON building throws.
 */
package com.kd.base.helper.im;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageUtil {
    public static String buildWeChatCard(String cardText) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", CustomMessageEnum.WECHATCARD.getValue());
            JSONObject data = new JSONObject();
            data.put("text", cardText);
            json.put("data", data);
            // For cardText "hi" this yields {"type":…,"data":{"text":"hi"}}.
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
