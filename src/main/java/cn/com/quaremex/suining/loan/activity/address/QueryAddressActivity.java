/*
 * Shows the user's saved addresses in a QueryAddressList view, with a plus icon in the toolbar
 * that opens AddAddressActivity. When the in_choose extra is true, the list is put in choosing
 * mode. A MessageEvent of type 16 then ends the activity with the chosen AddressItem as its
 * result.
 */
package cn.com.quaremex.suining.loan.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.AddressItem;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.fragment.address.QueryAddressList;

public class QueryAddressActivity extends ABackHpActivity {

	private QueryAddressList queryAddressList;
	private boolean isFirst = true;
	private boolean isChoose;

	@Override
	protected void onCreate(Bundle savedStateInstance) {
		super.onCreate(savedStateInstance);
		queryAddressList = new QueryAddressList(this);
		setContentView(queryAddressList);
		setToolBarMiddleTitle("我的地址");
		setToolBarStyle(TOOLBAR_STYLE_WHITE);
		// A missing in_choose extra reads as false, so a plain launch opens the list for browsing.
		isChoose = getIntent().getBooleanExtra("in_choose", false);
		queryAddressList.setChoose(isChoose);
		queryAddressList.initLoadableView();
	}

	@Override
	protected void initToolbar(Toolbar toolbar) {
		ImageView ivRightIcon = (ImageView) toolbar.findViewById(R.id.back_toolbar_right_icon);
		ivRightIcon.setVisibility(View.VISIBLE);
		ivRightIcon.setImageResource(R.drawable.ic_tool_plus);
		ivRightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QueryAddressActivity.this, AddAddressActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate and only flips the flag. Every later resume, such as
		// coming back from AddAddressActivity, calls handleRefreshLoadItem so the list is
		// refreshed.
		if (isFirst) {
			isFirst = !isFirst;
		} else {
			queryAddressList.handleRefreshLoadItem();
		}
	}

	@Override
	protected void handleMessageEvent(MessageEvent event) {
		// 16: an address was chosen from the list
		if (event.eventType == 16){
			Intent intent = new Intent();
			// The caller reads the chosen address from the in_address extra in its
			// onActivityResult, together with RESULT_OK.
			intent.putExtra("in_address", (AddressItem)event.values[0]);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
