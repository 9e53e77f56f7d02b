package cn.com.quaremex.suining.loan.activity.loan;

import android.os.Bundle;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.GoodsItem;
import cn.com.quaremex.suining.loan.fragment.loan.LoanGoodsList;

import java.util.List;

/**
 * The goods of one category. A list handed in through "in_category_list" is shown as it is; an
 * empty one makes the list load the category "in_category_code".
 */
public class LoanGoodsActivity extends ABackHpActivity {
	private LoanGoodsList goodsList;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_goods);
		setToolBarMiddleTitle(getIntent().getStringExtra("in_category_name"));
		setToolBarStyle(TOOLBAR_STYLE_WHITE);
		goodsList = findViewById(R.id.goods_list);
		// Both must be set before initLoadableView, which decides once whether to load.
		goodsList.setCategoryCode(getIntent().getStringExtra("in_category_code"));
		goodsList.setGoodsItemList((List<GoodsItem>) getIntent().getSerializableExtra("in_category_list"));
		goodsList.initLoadableView();
	}
}
