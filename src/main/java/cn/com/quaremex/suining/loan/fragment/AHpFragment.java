/*
 * Base fragment that keeps itself registered on the default EventBus from create to destroy. It
 * folds resume, pause and hide/show changes into one pair of visibility hooks. onResume and
 * onPause are final and call the hooks only while the fragment is not hidden, and onHiddenChanged
 * calls them on each hide or show. Posted MessageEvents arrive on the main thread and go to
 * handleMessageEvent.
 */
package cn.com.quaremex.suining.loan.fragment;

import android.os.Bundle;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.constants.MessageEvent;

import com.hp.ui.fragment.AFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AHpFragment extends AFragment<HpApplication> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isHidden()) {
            onResumeFragment();
        }
    }

    @Override
    public final void onPause() {
        // When hidden, onHiddenChanged(true) has already called onPauseFragment, so skipping it
        // here avoids a second pause.
        if (!isHidden())
            onPauseFragment();
        super.onPause();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPauseFragment();
        } else {
            onResumeFragment();
        }
    }

    protected void onResumeFragment() {

    }

    protected void onPauseFragment() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMessageEvent(MessageEvent messageEvent) {
        handleMessageEvent(messageEvent);
    }

    protected void handleMessageEvent(MessageEvent messageEvent) {
    }
}
