/*
 * Shows the given names as a plain list inside an alert dialog. A tap on a row closes the dialog
 * first, then passes the row to the listener given to newInstance.
 */
package com.weldemex.kuozhi.ui.study.tasks.live;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.weldemex.kuozhi.R;

import java.util.ArrayList;

/**
 * Lets the user pick one of several replays of a live task.
 */
public class LiveReplayListFragment extends DialogFragment {

    /**
     * Set only by newInstance and not stored in the arguments. When it is null, a tap only closes
     * the dialog.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public static LiveReplayListFragment newInstance(ArrayList<String> names, AdapterView.OnItemClickListener listener) {
        LiveReplayListFragment fragment = new LiveReplayListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("names", names);
        fragment.setArguments(args);
        fragment.mOnItemClickListener = listener;
        return fragment;
    }

    public void show(FragmentManager fragmentManager) {
        // Always uses the same fixed tag.
        show(fragmentManager, "LiveReplayListFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> names = requireArguments().getStringArrayList("names");
        ListView listView = new ListView(requireContext());
        listView.setId(R.id.lv_replay_list);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // The position passed on is the index into the names list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle("选择回放")
                .setView(listView)
                .create();
    }
}
