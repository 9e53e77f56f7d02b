/*
 * Hosts a MineLoanList as the fragment's entire view: onCreateBKView creates it, initViewData
 * triggers its first load, and refreshData reloads it on request.
 */
package cn.com.quaremex.suining.loan.fragment.loan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.quaremex.suining.loan.fragment.AHpFragment;

public class MineLoanFragment extends AHpFragment {

    private MineLoanList mineLoanList;

    public static MineLoanFragment newInstance(){
        MineLoanFragment fragment = new MineLoanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateBKView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mineLoanList = new MineLoanList(getActivity());
        return mineLoanList;
    }

    @Override
    protected void initViewData(View bkView, Bundle savedInstanceState) {
        mineLoanList.initLoadableView();
    }

    public void refreshData(){
        // Guards against calls made before onCreateBKView, when no list has been created yet.
        if(mineLoanList != null){
            mineLoanList.handleRefreshLoadItem();
        }
    }

}
