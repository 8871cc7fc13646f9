/*
 * Shows the current lawyer's income. onCreate binds the views, then fires two POST requests keyed
 * by the LawyerInfo user id. The first returns orders grouped by month number. convertMapToList
 * flattens these into one list in which each month's header item comes before its orders, and
 * renderListView shows that list through the month and detail delegates. The second returns a
 * total that goes into sum_textview. The two replies write to different views, so they may arrive
 * in either order.
 */
package qiya.tech.dada.lawyer.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.util.LogsUtil;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.model.LawyerOrderGroup;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

public class LawyerIncomeDetailActivity extends AppCompatActivity {


    /**
     * These fields are package-private and not final because
     * LawyerIncomeDetailActivity_ViewBinding assigns them directly.
     */
    @BindView(R.id.detail_listview)
    ListView detail_listview;
    private TitleBarLayout mTitleBar;
    @BindView(R.id.sum_textview)
    TextView sum_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_income_detail);
        // Binding must follow setContentView so the views exist, and must come before the requests
        // whose callbacks write to these fields.
        ButterKnife.bind(this);
        initTitlebar();
        requestGetOrderListByMonthGroup();
        requestGetLawyerSum();
    }

    private void initTitlebar() {
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("收入明细", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.getRightIcon().setVisibility(View.GONE);
    }

    /**
     * Builds the flat list the delegates draw. For each month key, from highest to lowest, it adds
     * a header item holding only month and monthNum, then that month's orders in the order the
     * group returns them. Keys {3, 11, 5} give "11月" and its orders, then "5月", then "3月". The
     * keys are Integers, so 11 sorts before 5 by number, not as text.
     */
    private List<ProductOrderBase> convertMapToList(Map<Integer,LawyerOrderGroup> map){
        List<ProductOrderBase> productOrderBaseList = new ArrayList<>();
        // A TreeSet with a reversed comparator gives descending keys. The keys come from a map, so
        // none repeat.
        Set<Integer> set = new TreeSet<Integer>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                //降序
                return o2.compareTo(o1);
            }
        });
        set.addAll(map.keySet());
        Iterator<Integer> iter = set.iterator();
        Integer key;
        while(iter.hasNext()){
            key = iter.next();
            ProductOrderBase monthBase = new ProductOrderBase();
            monthBase.setMonth(key+"月");
            monthBase.setMonthNum(key);
            productOrderBaseList.add(monthBase);
            productOrderBaseList.addAll(map.get(key).getOrderBaseList());
        }
        return  productOrderBaseList;
    }



    private void requestGetOrderListByMonthGroup(){
        OkHttpUtils.post()
                .url(Constants.GET_ORDERLIST_BYMONTHGROUP)
                .addParams("lawyerId", LawyerInfo.getInstance().getUserId())
                .build()
                .execute(new JsonStringCallback<Map<Integer,LawyerOrderGroup>>(LawyerIncomeDetailActivity.this,new TypeToken<BaseEntity<Map<Integer,LawyerOrderGroup>>>(){}.getType()) {

                    @Override
                    public void onSussess(BaseEntity<Map<Integer,LawyerOrderGroup>> response) {
                        Map<Integer,LawyerOrderGroup> map = response.getData();
                        LogsUtil.e("dsy requestGetOrderListByMonthGroup",map.toString());
                        List<ProductOrderBase> productOrderBases = convertMapToList(map);
                        renderListView(productOrderBases);
                    }
                });
    }

    private void renderListView(List<ProductOrderBase> productOrderBases){
        // A new adapter is built for each reply, replacing whatever list was shown before.
        MultiItemTypeAdapter multiItemTypeAdapter = new MultiItemTypeAdapter<ProductOrderBase>(this, productOrderBases);
        multiItemTypeAdapter.addItemViewDelegate(new IncomeDetailItemDelagate());
        // The two delegates split the items by whether month is empty: headers use the month
        // layout, orders use the detail layout.
        multiItemTypeAdapter.addItemViewDelegate(new IncomeMonthItemDelagate());
        detail_listview.setAdapter(multiItemTypeAdapter);
    }

    private void requestGetLawyerSum(){
        OkHttpUtils.post()
                .url(Constants.GET_LAWYER_SUM)
                .addParams("lawyerId", LawyerInfo.getInstance().getUserId())
                .build()
                .execute(new JsonStringCallback<Map<String,Integer>>(LawyerIncomeDetailActivity.this,new TypeToken<BaseEntity<Map<String,Integer>>>(){}.getType()) {

                    @Override
                    public void onSussess(BaseEntity<Map<String,Integer>> response) {
                        Map<String,Integer> map = response.getData();
                        LogsUtil.e("dsy requestGetOrderListByMonthGroup",map.toString());
                        // If the reply has no "sum" entry, sum is null, and joining it to "" shows
                        // the text "null".
                        Integer sum = map.get("sum");
                        sum_textview.setText(""+sum);
                    }
                });
    }

}
