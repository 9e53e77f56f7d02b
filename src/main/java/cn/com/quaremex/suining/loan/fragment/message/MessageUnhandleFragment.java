/*
 * Fragment for pending messages: onCreateBKView returns null, so it supplies no view of its own,
 * and initViewData does nothing.
 */
package cn.com.quaremex.suining.loan.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.quaremex.suining.loan.fragment.AHpFragment;

/**
 * 消息中心-待处理
 */

public class MessageUnhandleFragment extends AHpFragment {

    @Override
    protected View onCreateBKView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initViewData(View view, Bundle savedInstanceState) {

    }
}
