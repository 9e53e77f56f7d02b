/*
 * Lists a loan repayment schedule, one row per period, from the CalculateInfo passed in the
 * in_repayinfo intent extra. If the extra is missing, the screen shows a toast and closes before
 * the list is set up. The inner adapter reads the outer calculateInfo field directly, so that
 * field must be set before the adapter is attached.
 */
package cn.com.quaremex.suining.loan.activity.tool;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.CalculateInfo;
import cn.com.quaremex.suining.loan.bean.RepayItem;
import cn.com.quaremex.suining.loan.util.ToastUtils;

public class RepayDetailActivity extends ABackHpActivity {

    RecyclerView recyclerView;

    private CalculateInfo calculateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_detail);
        setToolBarMiddleTitle("还款明细");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        calculateInfo = (CalculateInfo) getIntent().getSerializableExtra("in_repayinfo");
        if (calculateInfo == null) {
            ToastUtils.toast(imContext, "获取还款明细数据失败");
            // Returning after finish keeps the list from getting an adapter that would read a null
            // calculateInfo.
            finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RepayAdapter());
    }

    private class RepayAdapter extends RecyclerView.Adapter<RepayAdapter.ContentViewHolder> {

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_repay_detail, parent, false);
            ContentViewHolder holder = new ContentViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            // Each row uses the item at the same position in getAllVoList, and getItemCount keeps
            // that position in range.
            RepayItem info = calculateInfo.getAllVoList().get(position);
            // Shows the period number in the 第…期 form; for example, dkqs 3 gives 第3期. The four
            // amounts below get a ¥ prefix and are shown exactly as returned.
            holder.repayDkqs.setText("第" + info.getDkqs() + "期");
            holder.repayYg.setText("¥" + info.getYg());
            holder.repayYgbj.setText("¥" + info.getYgbj());
            holder.repayYglx.setText("¥" + info.getYglx());
            holder.repayBjye.setText("¥" + info.getBjye());
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return calculateInfo.getAllVoList() == null ? 0 : calculateInfo.getAllVoList().size();
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {

            /**
             * Row views are looked up once per holder, so binding a row only has to set text.
             */
            private TextView repayDkqs, repayYg, repayYgbj, repayYglx, repayBjye;


            public ContentViewHolder(View view) {
                super(view);
                repayDkqs = (TextView) view.findViewById(R.id.repay_dkqs);
                repayYg = (TextView) view.findViewById(R.id.repay_yg);
                repayYgbj = (TextView) view.findViewById(R.id.repay_ygbj);
                repayYglx = (TextView) view.findViewById(R.id.repay_yglx);
                repayBjye = (TextView) view.findViewById(R.id.repay_bjye);
            }
        }
    }
}
