/*
 * Fragment that shows the system message list for one message type. newInstance stores the type in
 * the arguments under "in_message_type", and onCreate reads it back. The list view is then built
 * with that type, and initViewData starts its loading.
 */
package cn.com.quaremex.suining.loan.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.quaremex.suining.loan.fragment.AHpFragment;

/**
 * 消息中心-系统消息界面
 */

public class MessageSystemFragment extends AHpFragment {

    private int type;
    private MessageSystemList messageSystemList;

    /**
     * Use this factory: onCreate reads the type from the arguments, and a fragment created without
     * them has no arguments to read.
     */
    public static MessageSystemFragment newInstance(int type) {
        MessageSystemFragment fragment = new MessageSystemFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("in_message_type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateBKView, so type is set before the list is created and given
        // it.
        type = getArguments().getInt("in_message_type");
    }

    @Override
    protected View onCreateBKView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list widget itself is the fragment's whole view, with no layout inflated around it.
        messageSystemList = new MessageSystemList(getContext());
        messageSystemList.setType(type);
        return messageSystemList;
    }

    @Override
    protected void initViewData(View view, Bundle savedInstanceState) {
        // Passing true turns on the list's loadable support. The service is created there, which
        // is why this waits until the view exists.
        messageSystemList.initLoadableView(true);
    }
}
