/*
 * Shows one page, at most 8 home tools, in a grid and handles taps on them. The constructors copy
 * that page's slice of the full list. `getView` fills either the care layout, with an image view,
 * or the normal layout, with the icon drawn above the label. The click handler first sends the
 * user to login, then to auth, for eight tool codes. Otherwise it dispatches by code to an event,
 * a toast, an activity or an H5 page.
 */
package cn.com.quaremex.suining.loan.view.slidepage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.loan.MineLoanActivity;
import cn.com.quaremex.suining.loan.activity.tool.GroupAllotActivity;
import cn.com.quaremex.suining.loan.activity.tool.ToolCalculateActivity;
import cn.com.quaremex.suining.loan.constants.EnumHomeTool;
import cn.com.quaremex.suining.loan.constants.MessageEvent;

import com.hp.mob.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab布局填充类
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * This is only the current page's slice, so positions here are relative to the page.
     */
    private List<EnumHomeTool> dataList;
    /**
     * Picks the item layout and where the icon is drawn. It is fixed per adapter, so recycled
     * views always match.
     */
    private boolean careMode = false;

    /**
     * Page 1 of an 11-item list takes indices 8 to 10. A page past the end yields an empty list.
     */
    public GridViewAdapter(final List<EnumHomeTool> data, final int page) {
        dataList = new ArrayList<>();
        // 此算法目的：确定装载ViewPager中的GridView的分页布局显示逻辑。
        // Viewpager每一页展示固定的8条菜单项，
        // 第page页的第一个数据索引=page * 每页展示个数；
        // 最后一个数据索引=第一个数据索引+每页展示个数
        for (int i = page * 8, j = i + 8; i < data.size() && i < j; i++) {
            dataList.add(data.get(i));
        }
    }

    /**
     * Slices the same way as the other constructor and also sets `careMode`.
     */
    public GridViewAdapter(final List<EnumHomeTool> data, final int page, boolean careMode) {
        this.careMode = careMode;
        dataList = new ArrayList<>();
        // 此算法目的：确定装载ViewPager中的GridView的分页布局显示逻辑。
        // Viewpager每一页展示固定的8条菜单项，
        // 第page页的第一个数据索引=page * 每页展示个数；
        // 最后一个数据索引=第一个数据索引+每页展示个数
        for (int i = page * 8, j = i + 8; i < data.size() && i < j; i++) {
            dataList.add(data.get(i));
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(final int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new view gets a holder stored in its tag. A recycled view reuses its holder.
        if (convertView == null) {
            holder = new ViewHolder();
            if (careMode) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview_care, parent, false);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
            }
            holder.tv_text = (TextView) convertView.findViewById(R.id.home_tool);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EnumHomeTool bean = dataList.get(position);
        // For a null entry, binding is skipped and the view is returned as it is.
        if (bean != null) {
            holder.tv_text.setText(bean.getName());
            if (careMode) {
                // The image view is looked up on every call; the holder does not cache it.
                final ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                imageView.setImageDrawable(parent.getResources().getDrawable(bean.getResIcon()));
            } else {
                final Drawable drawable = parent.getResources().getDrawable(bean.getResIcon());
                // In normal mode the icon is placed above the label text.
                holder.tv_text.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final HpApplication application = (HpApplication) parent.getContext().getApplicationContext();
                    final int code = bean.getCode();
                    // The login check comes before the auth check, and both cover the same eight
                    // codes. The calculator tool (`TOOL_DKJSQ`) needs neither check.
                    if (!application.getAccountManager().isLogin()
                            && (code == EnumHomeTool.TOOL_DKZY.getCode() || code == EnumHomeTool.TOOL_DKHK.getCode()
                            || code == EnumHomeTool.TOOL_WDDK.getCode() || code == EnumHomeTool.TOOL_WDDB.getCode()
                            || code == EnumHomeTool.TOOL_EDCS.getCode() || code == EnumHomeTool.TOOL_TJYL.getCode()
                            || code == EnumHomeTool.TOOL_QTFP.getCode() || code == EnumHomeTool.TOOL_DKLL.getCode())) {
                        application.getAccountManager().login();
                        return;
                    }
                    if (!application.getAccountManager().isAuth()
                            && (code == EnumHomeTool.TOOL_DKZY.getCode() || code == EnumHomeTool.TOOL_DKHK.getCode()
                            || code == EnumHomeTool.TOOL_WDDK.getCode() || code == EnumHomeTool.TOOL_WDDB.getCode()
                            || code == EnumHomeTool.TOOL_EDCS.getCode() || code == EnumHomeTool.TOOL_TJYL.getCode()
                            || code == EnumHomeTool.TOOL_QTFP.getCode() || code == EnumHomeTool.TOOL_DKLL.getCode())) {
                        application.getAccountManager().auth();
                        return;
                    }
                    // Codes that match no branch do nothing when tapped.
                    if (code == EnumHomeTool.TOOL_DKZY.getCode()) {
                        EventBus.getDefault().post(new MessageEvent(35));
                    } else if (code == EnumHomeTool.TOOL_DKHK.getCode()) {
                        ToastUtil.toast(application, "开发中");
                    } else if (code == EnumHomeTool.TOOL_WDDK.getCode()) {
                        final Intent intent = new Intent(parent.getContext(), MineLoanActivity.class);
                        // `TOOL_WDDK` and `TOOL_WDDB` open the same activity and differ only in
                        // this extra, 0 here and 1 below.
                        intent.putExtra("loan_mine_index", 0);
                        parent.getContext().startActivity(intent);
                    } else if (code == EnumHomeTool.TOOL_WDDB.getCode()) {
                        final Intent intent = new Intent(parent.getContext(), MineLoanActivity.class);
                        intent.putExtra("loan_mine_index", 1);
                        parent.getContext().startActivity(intent);
                    } else if (code == EnumHomeTool.TOOL_EDCS.getCode()) {
                        ToastUtil.toast(application, "开发中");
                    } else if (code == EnumHomeTool.TOOL_TJYL.getCode()) {
                        ToastUtil.toast(application, "开发中");
                    } else if (code == EnumHomeTool.TOOL_DKJSQ.getCode()) {
                        final Intent intent = new Intent(parent.getContext(), ToolCalculateActivity.class);
                        parent.getContext().startActivity(intent);
                    } else if (code == EnumHomeTool.TOOL_DKLL.getCode()) {
                        // Only merchant users get the open parameters set and the H5 page started.
                        // Other users see a toast.
                        if (application.getAccountManager().getUserInfo().isMerchant()) {
                            application.getRawCache().setMpaasOpenParam("SYT", "", "", 0);
                            application.getAccountManager().startH5Page("");
                        } else {
                            ToastUtil.toast(application, "您不是商户账号不能进入商户服务");
                        }
                    } else if (code == EnumHomeTool.TOOL_QTFP.getCode()) {
                        final Intent intent = new Intent(parent.getContext(), GroupAllotActivity.class);
                        parent.getContext().startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the label view so recycled rows skip the lookup.
     */
    private class ViewHolder {
        private TextView tv_text;
    }
}
