/*
 * Stand-in for EaseUI 3.x, the Hyphenate chat UI kit (never published as an artifact). Only the
 * members the app calls: a conversation list, a chat screen with its text rows and custom rows,
 * over the in-memory Hyphenate stand-in.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public abstract class EaseBaseFragment extends Fragment {
    protected InputMethodManager inputMethodManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();

    protected void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
