/*
 * Shows a chat message as a card of four text fields, filled from string attributes whose keys are
 * in PositionMessageHelper. It inflates a received or sent layout by message direction, looks up
 * the four TextViews in that layout, then fills them when the message carries the GoodsChatType
 * marker.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.PositionMessageHelper;
import com.hyphenate.exceptions.HyphenateException;

public class PositionChatRow extends EaseChatRow {

    protected TextView tv_work_title, tv_work_name, tv_work_price, tv_work_address;

    public PositionChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Any direction other than RECEIVE gets the sent layout; both layouts must contain the
        // four ids looked up below.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.position_chat_row_received_message : R.layout.position_chat_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        tv_work_title = (TextView) findViewById(R.id.tv_work_title);
        tv_work_name = (TextView) findViewById(R.id.tv_work_name);
        tv_work_price = (TextView) findViewById(R.id.tv_work_price);
        tv_work_address = (TextView) findViewById(R.id.tv_work_address);
    }

    @Override
    protected void onSetUpView() {
        try {
            // These getters throw HyphenateException instead of taking a default, and the catch
            // only prints it, so one failing lookup leaves that view and the ones after it
            // unfilled.
            if (message.getStringAttribute("CHATTYPE").equals(PositionMessageHelper.CHATTYPE)){
                tv_work_title.setText(message.getStringAttribute(PositionMessageHelper.POSITION_Title));
                tv_work_name.setText(message.getStringAttribute(PositionMessageHelper.POSITION_NAME));
                tv_work_price.setText(message.getStringAttribute(PositionMessageHelper.POSITION_PRICE));
                tv_work_address.setText(message.getStringAttribute(PositionMessageHelper.POSITION_ADDRESS));
            }

        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {

    }

}
