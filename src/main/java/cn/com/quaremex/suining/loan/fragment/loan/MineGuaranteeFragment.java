/*
 * Hosts a MineGuaranteeList as the fragment's whole view: onCreateBKView builds it, initViewData
 * starts its first load, and refreshData lets the owner reload it later.
 */
package cn.com.quaremex.suining.loan.fragment.loan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.quaremex.suining.loan.fragment.AHpFragment;

public class MineGuaranteeFragment extends AHpFragment {

    private MineGuaranteeList mineGuaranteeList;

    public static MineGuaranteeFragment newInstance(){
        MineGuaranteeFragment fragment = new MineGuaranteeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateBKView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mineGuaranteeList = new MineGuaranteeList(getActivity());
        return mineGuaranteeList;
    }

    @Override
    protected void initViewData(View bkView, Bundle savedInstanceState) {
        mineGuaranteeList.initLoadableView();
    }

    public void refreshData(){
        // The list exists only after onCreateBKView has run, so refreshData does nothing when
        // called earlier.
        if(mineGuaranteeList != null){
            mineGuaranteeList.handleRefreshLoadItem();
        }
    }
}
