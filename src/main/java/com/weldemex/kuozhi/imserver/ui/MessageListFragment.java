/*
 * A Fragment that inflates fragment_message_list, reads the convNo from its arguments, marks that
 * conversation read in the device store, then loads the server messages into a plain ArrayAdapter
 * of name-and-text strings. The send button posts the trimmed input through IMClient and appends
 * the returned message. Every subscription goes into one CompositeSubscription, which
 * onDestroyView clears.
 */
package com.weldemex.kuozhi.imserver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.MessageEntity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import utils.ToastUtils;

/**
 * The chat of one conversation (argument conv_no): its messages from the IM server, and an input
 * row (message_input_view) that sends a text message.
 */
public class MessageListFragment extends Fragment {

    public static final String CONV_NO = "conv_no";
    /**
     * Optional argument; when present, it becomes the activity title.
     */
    public static final String TITLE = "title";

    protected String mConvNo;
    protected ListView mMessageList;
    protected EditText mMessageInput;
    protected ArrayAdapter<String> mAdapter;

    /**
     * Collects the load and send subscriptions so that onDestroyView can cancel them together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void initView(View view) {
        // Missing arguments fall back to an empty Bundle, which leaves mConvNo null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mConvNo = args.getString(CONV_NO);
        if (getActivity() != null && args.getString(TITLE) != null) {
            getActivity().setTitle(args.getString(TITLE));
        }
        mMessageList = view.findViewById(R.id.message_list);
        mMessageInput = view.findViewById(R.id.message_input);
        mAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        mMessageList.setAdapter(mAdapter);
        view.findViewById(R.id.message_send).setOnClickListener(v -> sendMessage());
        // Clears the stored unread count every time the view is created, before the server load
        // starts.
        IMClient.getClient().getConvManager().clearReadCount(mConvNo);
        loadMessages();
    }

    protected void loadMessages() {
        Subscription subscription = IMClient.getClient().getMessages(mConvNo)
                .subscribe(messages -> {
                    // Clears the adapter first, so a repeated load replaces the list instead of
                    // adding duplicates.
                    mAdapter.clear();
                    for (MessageEntity message : messages) {
                        mAdapter.add(format(message));
                    }
                }, e -> ToastUtils.showShort(String.valueOf(e.getMessage())));
        mSubscriptions.add(subscription);
    }

    private void sendMessage() {
        String content = mMessageInput.getText().toString().trim();
        // Input made only of whitespace trims to empty and sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Subscription subscription = IMClient.getClient().sendMessage(mConvNo, content)
                .subscribe(message -> {
                    // The input clears only on success, so text that failed to send stays for
                    // another try.
                    mMessageInput.setText("");
                    mAdapter.add(format(message));
                }, e -> ToastUtils.showShort(String.valueOf(e.getMessage())));
        mSubscriptions.add(subscription);
    }

    private static String format(MessageEntity message) {
        // Example: fromName Ann and content hi give Ann: hi.
        return message.fromName + ": " + message.content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike unsubscribe, leaves the composite usable, so new subscriptions still work
        // when the view is created again.
        mSubscriptions.clear();
    }
}
