/*
 * Shows goods as a list of name-and-image rows and decides what a tap opens. In category mode a
 * tap remembers the item, shows a progress dialog and runs CategoryDetailService with this adapter
 * as its receiver. When the result arrives, receiveResult hides the dialog and then opens either
 * LoanGoodsActivity with the category's goods or, when the category holds exactly one good, that
 * product's H5 page. In non-category mode a tap goes straight to the H5 page. In category mode the
 * Context must be an AActivity, because both the click handler and receiveResult cast it.
 */
package cn.com.quaremex.suining.loan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.loan.LoanGoodsActivity;
import cn.com.quaremex.suining.loan.bean.GoodsCategoryInfo;
import cn.com.quaremex.suining.loan.bean.GoodsItem;
import cn.com.quaremex.suining.loan.service.home.CategoryDetailService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.ScaleImageView;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.ui.activity.AActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ContentViewHolder> implements IResultReceiver {
    private Context context;
    private List<GoodsItem> goodsItemList = new ArrayList<>();
    private boolean isCategory;
    /**
     * Written by each category tap and read by receiveResult for the extras, so it holds the most
     * recently tapped item.
     */
    private GoodsItem selectGoodsItem;

    public GoodsAdapter(Context context,boolean isCategory) {
        this.context = context;
        this.isCategory=isCategory;
    }

    /**
     * A null list becomes an empty one so getItemCount and onBindViewHolder never see null; a
     * non-null list is kept by reference, not copied.
     */
    public void setGoodsItemList(List<GoodsItem> goodsItemList) {
        if(goodsItemList==null){
            this.goodsItemList=new ArrayList<>();
        }else {
            this.goodsItemList = goodsItemList;
        }
        notifyDataSetChanged();
    }

    public List<GoodsItem> getGoodsItemList(){
        return this.goodsItemList;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_goods, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder,  int position) {
        final GoodsItem goodsItem=goodsItemList.get(position);

        holder.goodsName.setText(goodsItem.getProductName());
        // The host comes from the system property "loan.image.host" or else the default, which
        // ends in a slash, and the product path is appended with no separator added, so a path
        // like "img/a.png" lands directly after that slash.
        holder.goodsImage.loadImageUrl(System.getProperty("loan.image.host", "https://app.mobile-bank.example/")+goodsItem.getProductPath());
        // The listener captures the final goodsItem bound at this position, so a recycled holder
        // gets a fresh listener on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service reports back through receiveResult on this adapter, which is what
                // closes the progress dialog opened here.
                if(isCategory) {
                    selectGoodsItem = goodsItem;
                    ((AActivity) context).showProgressDialog("");
                    HpApplication application = (HpApplication) context.getApplicationContext();
                    application.getServiceWraper().executeService(GoodsAdapter.this, CategoryDetailService.class, goodsItem.getCategoryCode());
                }else{
                    // Open parameters are stored in the raw cache before startH5Page is called, so
                    // the page start can find them.
                    HpApplication application = (HpApplication) HpApplication.getInstance();
                    application.getRawCache().setMpaasOpenParam("SQR", goodsItem.getProductCode(), "", 3);
                    application.getAccountManager().startH5Page("");
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return goodsItemList.size();
    }

    /**
     * The progress dialog is hidden first for every status; statuses other than HANDLE_OVER and
     * HANDLE_ERROR do nothing further.
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        ((AActivity) context).hideProgressDialog();

        // status 0: finished, status 2: failed
        if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            List<GoodsItem> goodsItemList;
            // A null result is treated as an empty list, which then takes the LoanGoodsActivity
            // branch.
            if(result==null){
                goodsItemList=new ArrayList<>();
            }else {
                GoodsCategoryInfo goodsCategoryInfo = (GoodsCategoryInfo) result;
                goodsItemList = goodsCategoryInfo.getGoods();
            }
            // Only a list with exactly one good skips the list screen; null, empty or larger
            // lists, for example three goods, open LoanGoodsActivity with that list.
            if(goodsItemList==null||goodsItemList.size()!=1) {
                Intent intent=new Intent(context, LoanGoodsActivity.class);
                // Name and code come from the tapped category item, not from the service result.
                intent.putExtra("in_category_name",selectGoodsItem.getProductName());
                intent.putExtra("in_category_code",selectGoodsItem.getCategoryCode());
                // The list must be Serializable for this cast to succeed. When result was null it is an
                // empty ArrayList.
                intent.putExtra("in_category_list", (Serializable) goodsItemList);
                context.startActivity(intent);
            }else{
                // The single good is opened the same way a non-category tap opens a product.
                GoodsItem goodsItem=goodsItemList.get(0);
                HpApplication application = (HpApplication) HpApplication.getInstance();
            application.getRawCache().setMpaasOpenParam("SQR", goodsItem.getProductCode(), "", 3);
            application.getAccountManager().startH5Page("");
            }
        } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
            // Shows the exception's message, so this branch relies on e being non-null when the
            // status is HANDLE_ERROR.
            ToastUtils.toast(context, e.getExMessage());
        }
    }


    /**
     * Looks up the name and image views once per inflated row, so binding only sets their content.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView goodsName;
        private ScaleImageView goodsImage;

        public ContentViewHolder(View itemView) {
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsImage = (ScaleImageView) itemView.findViewById(R.id.goods_image);
        }
    }

}
