/*
 * Builds a numbered list of question stems from the sheet in its arguments and links it to the
 * answer screen through EventBus. A tap posts a JUMP_TO_QUESTION event carrying the row position.
 * The same event type, from here or elsewhere, comes back while the fragment is started and shades
 * the matching row. Numbering runs across sub-questions, so a row position equals the flattened
 * question index.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean_v3;
import com.weldemex.kuozhi.ui.study.tasks.homework.common.HWQuestionFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a test paper sheet, numbered, to pick one from; the current question
 * (MessageEvent type 42) is marked.
 */
public class SelectQuestionFragment extends Fragment {

    /**
     * Row labels, one per leaf question; the adapter shows this list directly.
     */
    private final List<String> mTitles = new ArrayList<>();
    private ListView mListView;
    /**
     * Flattened index of the current question; -1 until the first jump event, so it matches no
     * row.
     */
    private int mCurrent = -1;

    public static SelectQuestionFragment newInstance(ArrayList<HWQuestionBean_v3> questions) {
        SelectQuestionFragment fragment = new SelectQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("questions", questions);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<HWQuestionBean_v3> questions = (List<HWQuestionBean_v3>) requireArguments().getSerializable("questions");
        int number = 0;
        // A question with sub-items adds one row per sub-item and none for itself; e.g. questions
        // [A, B(b1, b2), C] give rows 1 A, 2 b1, 3 b2, 4 C.
        for (HWQuestionBean_v3 question : questions) {
            if (question.getItems() != null && !question.getItems().isEmpty()) {
                for (HWQuestionBean_v3 sub : question.getItems()) {
                    number++;
                    mTitles.add(number + ". " + Html.fromHtml(HWQuestionFragment.blanks(sub.getStem())));
                }
            } else {
                number++;
                mTitles.add(number + ". " + Html.fromHtml(HWQuestionFragment.blanks(question.getStem())));
            }
        }
        mListView = new ListView(requireContext());
        mListView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, mTitles));
        // The list position is posted unchanged, so it is the same flattened index the numbering
        // above uses.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                EventBus.getDefault().post(new MessageEvent<>(position, HWQuestionFragment.JUMP_TO_QUESTION)));
        return mListView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Jump events are received only between onStart and onStop; while stopped, mCurrent keeps
        // its old value.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == HWQuestionFragment.JUMP_TO_QUESTION && messageEvent.getMessageBody() instanceof Integer) {
            mCurrent = (Integer) messageEvent.getMessageBody();
            // Posted so the shading runs after layout; only attached children exist, so each child
            // is mapped to its adapter position through getFirstVisiblePosition.
            mListView.post(() -> {
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    int position = mListView.getFirstVisiblePosition() + i;
                    mListView.getChildAt(i).setBackgroundColor(position == mCurrent ? Color.LTGRAY : Color.TRANSPARENT);
                }
            });
        }
    }
}
