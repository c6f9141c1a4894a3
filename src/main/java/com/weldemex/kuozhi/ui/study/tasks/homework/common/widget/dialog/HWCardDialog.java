/*
 * Builds the card once, in onCreateView, from values passed in through setters. The title, list,
 * parse flag and listener therefore have to be set before the dialog creates its view. Each cell
 * and the submit button close the dialog first and then report to the listener, which may be
 * absent.
 */
package com.weldemex.kuozhi.ui.study.tasks.homework.common.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer card: one numbered cell per question, coloured when answered (or, on a result, by its
 * grade). A cell jumps to its question; "交卷" submits (not shown on a result).
 */
public class HWCardDialog extends DialogFragment {

    private String mTitle;
    private boolean mIsParse;
    private List<HWQuestionBean> mQuestionList = new ArrayList<>();
    private OnClickSubmitListener mOnClickSubmitListener;

    public HWCardDialog() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * When true, cells are coloured by grade and the submit button is hidden.
     */
    public void isParse(boolean isParse) {
        mIsParse = isParse;
    }

    public void setQuestionList(List<HWQuestionBean> questionList) {
        mQuestionList = questionList;
    }

    public void setOnClickSubmitListener(OnClickSubmitListener listener) {
        mOnClickSubmitListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_dialog_card, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_hw_card_title);
        GridLayout grid = view.findViewById(R.id.gl_hw_card);
        TextView tvSubmit = view.findViewById(R.id.tv_hw_card_submit);
        tvTitle.setText(mTitle);
        for (int i = 0; i < mQuestionList.size(); i++) {
            HWQuestionBean question = mQuestionList.get(i);
            TextView cell = (TextView) inflater.inflate(R.layout.hw_item_card, grid, false);
            cell.setText(String.valueOf(i + 1));
            cell.setBackgroundResource(cellBackground(question));
            // Positions are zero-based and match the list index, while the cell text is one-based.
            final int position = i;
            cell.setOnClickListener(v -> {
                dismiss();
                if (mOnClickSubmitListener != null) {
                    mOnClickSubmitListener.onClickPosition(position);
                }
            });
            grid.addView(cell);
        }
        tvSubmit.setVisibility(mIsParse ? View.GONE : View.VISIBLE);
        tvSubmit.setOnClickListener(v -> {
            dismiss();
            if (mOnClickSubmitListener != null) {
                mOnClickSubmitListener.onSubmit();
            }
        });
        return view;
    }

    private int cellBackground(HWQuestionBean question) {
        // In review mode only a "right" status counts as correct; every other status uses the
        // wrong colour. A question without a result falls through to the answered check.
        if (mIsParse && question.getResult() != null) {
            return "right".equals(question.getResult().status) ? R.color.hw_card_right : R.color.hw_card_wrong;
        }
        boolean answered = false;
        if (question.getAnswer() != null) {
            for (String a : question.getAnswer()) {
                // A question counts as answered when at least one entry is non-empty. A fill
                // answer of ["", ""] therefore keeps the empty colour.
                if (a != null && a.length() > 0) {
                    answered = true;
                    break;
                }
            }
        }
        return answered ? R.color.hw_card_answered : R.color.hw_card_empty;
    }

    /**
     * Callbacks from the card: onSubmit comes from the submit button, and onClickPosition gives
     * the zero-based question index.
     */
    public interface OnClickSubmitListener {
        void onSubmit();

        void onClickPosition(int position);
    }
}
