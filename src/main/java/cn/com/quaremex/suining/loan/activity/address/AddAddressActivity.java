/*
 * Screen for adding a new address or modifying one passed in the intent. onCreate fills the form
 * from an AddressItem and posts MSG_LOAD_DATA; the handler then starts one worker thread that
 * parses province.json from assets into three parallel lists for a three-level picker.
 * onClickAddressChoose writes the picked names into addressItem. handleSubmit validates the
 * fields, copies them in, and runs AddAddressService or ModifyAddressService under a TypeTaskMark.
 * receiveResult matches that mark's type, shows a toast, and finishes on success.
 * AddAddressActivity_ViewBinding assigns the view fields and click handlers.
 */
package cn.com.quaremex.suining.loan.activity.address;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.AddressItem;
import cn.com.quaremex.suining.loan.bean.AreaInfo;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.service.address.AddAddressService;
import cn.com.quaremex.suining.loan.service.address.ModifyAddressService;
import cn.com.quaremex.suining.loan.util.CommonUtil;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;
import com.hp.mob.utils.ApkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 添加地址
 */

public class AddAddressActivity extends ABackHpActivity implements IResultReceiver {

    /**
     * Stored in the TypeTaskMark so receiveResult can tell which service answered.
     */
    private static final int TASK_TYPE_ADD = 1;
    private static final int TASK_TYPE_MODIFY = 2;

    /**
     * Package-visible so AddAddressActivity_ViewBinding can assign them.
     */
    EditText nameEdit;
    EditText phoneEdit;
    EditText addressEdit;
    EditText detailEdit;
    EditText yzbmEdit;
    CheckBox defaultCheck;

    /**
     * The object that is edited and submitted; it comes from the in_address extra, or is new with
     * the last login phone.
     */
    private AddressItem addressItem;        //地址
    private boolean isModify;               //是否修改地址

    // Published by the worker only after m_citys and m_areas are complete (volatile, so the picker
    // sees both lists whole once it sees the provinces).
    private volatile List<AreaInfo> m_provinces = new ArrayList<>();
    /**
     * Index-aligned with m_provinces: m_citys.get(p) holds province p's city names, and
     * m_areas.get(p).get(c) holds city c's area names.
     */
    private List<List<String>> m_citys = new ArrayList<List<String>>();

    private List<List<List<String>>> m_areas = new ArrayList<List<List<String>>>();

    private static final int MSG_LOAD_DATA = 0x0001;
    private Thread m_thread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isModify = getIntent().getBooleanExtra("in_modify", false);
        addressItem = (AddressItem) getIntent().getSerializableExtra("in_address");
        // Modify mode needs an existing item; without one the screen shows a toast and finishes.
        if (isModify && addressItem == null) {
            ToastUtils.toast(imContext, "没有找到相应的地址信息");
            finish();
        }
        if (addressItem == null) {
            addressItem = new AddressItem();
            addressItem.setPhone(imContext.getRawCache().getLastPhone());
        }

        // updateView and the focus listener below use the edit fields, so they must come after the
        // layout is set.
        setContentView(R.layout.activity_add_address);
        setToolBarMiddleTitle(isModify ? "修改" : "添加新地址");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);

        updateView();

        // Checking on focus loss only shows a toast; handleSubmit repeats the check and is what
        // blocks submission.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {//失去焦点时校验手机号码
                    //手机号码
                    String phone = AddAddressActivity.this.phoneEdit.getText().toString();
                    if (StringUtil.isEmptyString(phone) || !StringUtil.isMobileValid(phone)) {
                        ToastUtils.toast(AddAddressActivity.this, getResources().getString(R.string.login_enter_right_phone));
                    }
                }
            }
        });


        // Posting the message defers starting the parse to the main looper, after onCreate has
        // returned.
        m_handler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    private void updateView() {
        UserInfo userInfo = imContext.getAccountManager().getUserInfo();
        if (userInfo != null) nameEdit.setText(userInfo.getName());
        phoneEdit.setText(addressItem.getPhone());
        // Joins the three parts without separators; after a pick, onClickAddressChoose uses "-"
        // between them.
        addressEdit.setText(addressItem.getProvince() + addressItem.getCity() + addressItem.getCountry());
        detailEdit.setText(addressItem.getAddress());
        yzbmEdit.setText(addressItem.getYzbm());
        defaultCheck.setChecked(addressItem.isUseFlag());
    }

    @SuppressLint("HandlerLeak")
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The null check means at most one parse thread per activity, even if
                    // MSG_LOAD_DATA is sent again.
                    if (m_thread == null) {//如果已创建就不再重新创建子线程了
                        m_thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        m_thread.start();
                    }
                    break;
            }
        }
    };

    /**
     * The three lists are filled on the worker thread; the provinces are set last, so while they are
     * still empty the picker does not open.
     */
    void onClickAddressChoose() {
        //选择地址
        ApkUtil.hideInputMethodWindow(this, getCurrentFocus());
        if (m_provinces.isEmpty()) {
            ToastUtils.toast(this, "地区数据加载中，请稍后");
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                addressItem.setProvince(m_provinces.get(options1).getPickerViewText());
                addressItem.setCity(m_citys.get(options1).get(options2));
                addressItem.setCountry(m_areas.get(options1).get(options2).get(options3));
                addressEdit.setText(addressItem.getProvince() + "-" +
                        addressItem.getCity() + "-" + addressItem.getCountry());
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // All three lists share the same outer ordering, which lets the picker link each column to
        // the one before it.
        pvOptions.setPicker(m_provinces, m_citys, m_areas);
        pvOptions.show();
    }

    /**
     * Checks run in order (phone, area, detail, yzbm), and the first failure shows a toast and
     * returns. The province, city and country were already set by the picker, so the area text is
     * only checked for being non-empty.
     */
    void handleSubmit() {

        String phone = phoneEdit.getText().toString();
        String address = addressEdit.getText().toString();
        String detail = detailEdit.getText().toString();
        String yzbm = yzbmEdit.getText().toString();
        boolean isUseFlag = defaultCheck.isChecked();
        if (StringUtil.isEmptyString(phone) || !StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }
        if (StringUtil.isEmptyString(address)) {
            ToastUtils.toast(this, "请选择所在地区");
            return;
        }
        if (StringUtil.isEmptyString(detail)) {
            ToastUtils.toast(this, "请输入详情地址");
            return;
        }
        if (StringUtil.isEmptyString(yzbm)) {
            ToastUtils.toast(this, "请输入邮政编码");
            return;
        }
        addressItem.setPhone(phone);
        addressItem.setUseFlag(isUseFlag);
        addressItem.setAddress(detail);
        addressItem.setYzbm(yzbm);

        // Hidden again in receiveResult whatever the outcome.
        showProgressDialog(R.string.common_wait);
        if (isModify) {
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_MODIFY),
                    ModifyAddressService.class, addressItem);
        } else {
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_ADD),
                    AddAddressService.class, addressItem);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        hideProgressDialog();
        TypeTaskMark mark = (TypeTaskMark) taskMark;
        if (mark instanceof TypeTaskMark && mark.getType() == TASK_TYPE_ADD) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                // Failure keeps the form open so the user can retry; success finishes the screen.
                ToastUtils.toast(this, exception.getExMessage());
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, "添加成功");
                if (!isFinishing()) finish();
            }
        } else if (mark instanceof TypeTaskMark && mark.getType() == TASK_TYPE_MODIFY) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, exception.getExMessage());
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, "修改成功");
                if (!isFinishing()) finish();
            }
        }
    }

    /**
     * Runs on the worker thread. If the file is empty or does not parse, it returns with
     * m_provinces still empty, so the picker keeps showing the loading toast.
     */
    private void initJsonData() {//解析数据

        String JsonData = CommonUtil.getJson(imContext, "province.json");//获取assets目录下的json文件数据
        List<AreaInfo> jsonBean = parseData(JsonData);//转成实体
        if (jsonBean == null || jsonBean.size() == 0) {
            return;
        }

        //遍历省份
        for (int i = 0; i < jsonBean.size(); i++) {
            List<String> CityList = new ArrayList<>();//该省的城市列表
            List<List<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            //遍历该省份的所有城市
            for (int c = 0; c < jsonBean.get(i).getCitys().size(); c++) {
                String CityName = jsonBean.get(i).getCitys().get(c).getName();
                CityList.add(CityName);

                List<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果是无地级市的城市，给一个空数据，否则那三级选项会无法显示
                if (jsonBean.get(i).getCitys().get(c).getCitys() == null || jsonBean.get(i).getCitys().get(c).getCitys().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCitys().get(c).getCitys().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCitys().get(c).getCitys().get(d).getName();

                        City_AreaList.add(AreaName);
                    }
                }
                Province_AreaList.add(City_AreaList);

            }
            m_citys.add(CityList);
            m_areas.add(Province_AreaList);
        }
        // Assigned only after both nested lists are complete; this is the point where the picker
        // is allowed to open.
        m_provinces = jsonBean;
    }

    /**
     * Each array element is turned back into JSON text and mapped to AreaInfo. Any exception ends
     * the loop and the elements parsed so far are returned: a failure at index 3 yields items 0 to
     * 2. A non-object element makes optJSONObject return null, which also ends the loop that way.
     */
    private List<AreaInfo> parseData(String result) {
        List<AreaInfo> list = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                String json = data.optJSONObject(i).toString();
                AreaInfo info = JSON.parseObject(json, AreaInfo.class);
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
