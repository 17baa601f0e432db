/*
 * Stand-in for EaseUI 3.x, the Hyphenate chat UI kit (never published as an artifact). Only the
 * members the app calls: a conversation list, a chat screen with its text rows and custom rows,
 * over the in-memory Hyphenate stand-in.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.PositionMessageHelper;
import com.hyphenate.easeui.widget.chatrow.PositionChatRow;

import java.util.List;

/** One-to-one chat with the user named by the "userId" argument: its messages and a text input. */
public class EaseChatFragment extends Fragment {
    private EMConversation conversation;
    private List<EMMessage> messages;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (PositionMessageHelper.isPositionChatType(message))
                return new PositionChatRow(getActivity(), message, position, this);
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.ease_row_text, parent, false);
            row.setText(message.getBody().getMessage());
            row.setGravity(message.direct() == EMMessage.Direct.SEND ? android.view.Gravity.END : android.view.Gravity.START);
            return row;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final String toChatUsername = getArguments().getString("userId");
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // Messages are read again only after a send here, while the EaseUI fragment also listens
        // for incoming messages and refreshes its list when they arrive.
        messages = conversation.getAllMessages();
        ((ListView) view.findViewById(R.id.ease_message_list)).setAdapter(adapter);
        final EditText input = view.findViewById(R.id.ease_input);
        view.findViewById(R.id.ease_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.isEmpty()) return;
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
            input.setText("");
            messages = conversation.getAllMessages();
            adapter.notifyDataSetChanged();
        });
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
