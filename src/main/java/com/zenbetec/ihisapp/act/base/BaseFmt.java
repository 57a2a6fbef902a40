/*
 * Base fragment that stores its host activity in mContext during onCreate, so subclasses can read
 * a context from then on.
 */
package com.zenbetec.ihisapp.act.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFmt extends Fragment {
    public Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }
}
