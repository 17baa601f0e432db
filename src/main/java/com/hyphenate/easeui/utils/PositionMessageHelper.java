/*
 * Holds the attribute keys for position-card messages and the marker value that tags them, and
 * tests a message for that marker.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;

public class PositionMessageHelper {
    public static String CHATTYPE ="GoodsChatType";
    public  static  String POSITION_Title ="position_title";
    public  static  String POSITION_NAME ="position_name";
    public  static  String POSITION_PRICE ="position_price";
    public  static  String POSITION_ADDRESS ="position_address";
    public  static  String POSITION_ID ="position_id";

    /**
     * Uses the literal key "CHATTYPE" with a null default, so a message without that attribute
     * gives false rather than an exception.
     */
    public static boolean isPositionChatType(EMMessage message){
        String chatType = message.getStringAttribute("CHATTYPE", null);
        if(chatType==null){
            return  false;
        }
        if(chatType.equals(CHATTYPE))
        {
            return true;
        }else{
            return  false;
        }
    }
}
