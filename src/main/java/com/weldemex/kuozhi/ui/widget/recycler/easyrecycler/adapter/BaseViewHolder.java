/*
 * A generic RecyclerView holder that inflates the given item layout itself; M is a type parameter
 * this class does not use.
 */
package com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that inflates its item layout into the list.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        // The parent supplies layout params for the inflated root, while attach false leaves
        // adding the view to RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }
}
