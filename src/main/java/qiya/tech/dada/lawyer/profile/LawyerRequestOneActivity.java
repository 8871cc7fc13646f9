/*
 * Runs the first page of a lawyer's material submission. On creation it fetches any previously
 * submitted material for the lawyerId passed in the intent and, depending on its audit status,
 * fills the form fields, the two image views and the realm list. Tapping either image view opens a
 * single-select image chooser, whose result is uploaded; the returned url is kept in zhizhaoUrl or
 * nianshenUrl. The realm row opens a dialog requiring exactly three choices, which are stored in
 * relamList. The next button validates the fields and passes every value, both urls and relamList
 * as extras to LawyerRequestTwoActivity.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.abdeveloper.library.MultiSelectDialog;
import com.abdeveloper.library.MultiSelectModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haohaohu.cachemanage.CacheUtil;
import com.huawei.secure.android.common.util.LogsUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.qcloud.tim.tuikit.live.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.ButtonUtil;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;
import qiya.tech.dada.lawyer.view.SelectPicPopupWindow;

public class LawyerRequestOneActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.select_relam_layout)
    LinearLayout select_relam_layout;
    @BindView(R.id.relam_list_string_textView)
    TextView relam_list_string_textView;
    @BindView(R.id.next_btn)
    Button next_btn;
    @BindView(R.id.zhizhao_imageView)
    ImageView zhizhao_imageView;
    @BindView(R.id.nianshen_imageView)
    ImageView nianshen_imageView;
    @BindView(R.id.lawyer_name_editView)
    EditText lawyer_name_editView;
    @BindView(R.id.lawyer_id_no_editText)
    EditText lawyer_id_no_editText;
    @BindView(R.id.lawyer_zhizhao_no_editText)
    EditText lawyer_zhizhao_no_editText;
    @BindView(R.id.city_name_spinner)
    Spinner city_name_spinner;
    @BindView(R.id.zhizhao_lvsuo_editText)
    EditText zhizhao_lvsuo_editText;
    @BindView(R.id.zhizhao_years_spinner)
    Spinner zhizhao_years_spinner;
    @BindView(R.id.audit_status_TextView)
    TextView audit_status_TextView;

    /**
     * Names of the chosen realms. displayValue rebuilds it from the server's realm list and the
     * dialog's submit callback replaces it wholesale. validateOK demands exactly three entries
     * before the next page opens.
     */
    private ArrayList<String> relamList = new ArrayList<>();

    private TitleBarLayout mTitleBar;

    private ImagePicker imagePicker;

    private SelectPicPopupWindow window;

    /**
     * Server urls of the two images, taken from the fetched material or from an upload response
     * and sent on to the next page; either stays null if neither happened.
     */
    private String zhizhaoUrl, nianshenUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_request_one);
        // Must run after setContentView so the annotated fields are bound before the listeners
        // below are attached to them.
        ButterKnife.bind(this);
        select_relam_layout.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        zhizhao_imageView.setOnClickListener(this);
        nianshen_imageView.setOnClickListener(this);

        initTitleBar();

        // imagepic
        initPickImage();

        Intent intent = getIntent();

        // The request is asynchronous, so the form is filled later in its callback.
        initSubmitData(intent);

        // Clears every CacheUtil entry; the fetch callback runs on a later main-thread turn, so
        // the entry it writes is not removed by this call.
        CacheUtil.clearAll();

    }

    /**
     * Builds a SelectPicPopupWindow with this activity as both its context and its second
     * argument, and shows it at the bottom centre of the window holding the title bar.
     */
    private void ShowPickDialog() {

        window = new SelectPicPopupWindow(LawyerRequestOneActivity.this, LawyerRequestOneActivity.this);
        //显示窗口
        window.showAtLocation(this.findViewById(R.id.group_list_titlebar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

    }

    /**
     * Reads the lawyerId extra and issues a GET to Constants.SHOW_MATERIAL; JsonStringCallback
     * parses the reply into BaseEntity<Map> and hands it to onSussess.
     */
    private void initSubmitData(Intent intent) {

        String lawyerId = intent.getStringExtra("lawyerId");

        OkHttpUtils.get()
                .url(Constants.SHOW_MATERIAL)
                .addParams("lawyerId", lawyerId)
                .build()
                .execute(new JsonStringCallback<Map>(LawyerRequestOneActivity.this, new TypeToken<BaseEntity<Map>>() {
                }.getType()) {
                    @Override
                    public void onSussess(BaseEntity<Map> entity) {
                        // Missing or empty data means nothing was submitted yet: the status shows
                        // the pending-certification text, the form stays blank and nothing is
                        // cached.
                        if (entity.getData() == null || entity.getData().isEmpty()) {
                            // no data
                            audit_status_TextView.setText("待认证");

                            return;
                        }

                        Map lawyerInfo = (Map) entity.getData().get("lawyerInfo");

                        // Gson decodes JSON numbers inside an untyped Map as Double, hence the
                        // cast before intValue.
                        int auditStatus = ((Double) lawyerInfo.get("auditStatus")).intValue();

                        String rejectionReason = (String) lawyerInfo.get("rejectionReason");

                        // Status 0 with an empty rejectionReason shows the in-review text; with a
                        // non-empty reason the status text is left unchanged, but the form is
                        // still filled.
                        if (auditStatus == 0) {
                            // 待审核

                            if (TextUtils.isEmpty(rejectionReason)) {
                                audit_status_TextView.setText("审核中");
                            }

                            displayValue(lawyerInfo, entity.getData());

                        }

                        if (auditStatus == 1) {
                            // 通过
                            audit_status_TextView.setText("审核通过");

                            displayValue(lawyerInfo, entity.getData());

                        }

                        // Status 2 shows the rejected text followed by the reason in parentheses,
                        // so a reason R is displayed as "(R)" after that text.
                        if (auditStatus == 2) {
                            // 未通过
                            audit_status_TextView.setText("审核未通过(" + rejectionReason + ")");

                            displayValue(lawyerInfo, entity.getData());

                        }

                        // Reached for every status, including values other than 0, 1 and 2, which
                        // fill nothing; the whole entity is stored as JSON under lawyer_base_enity
                        // for 60 * 60 = 3600 seconds.
                        String cacheData = new Gson().toJson(entity);
                        CacheUtil.put("lawyer_base_enity", cacheData, 60 * 60);

                    }

                });

    }

    /**
     * Copies a fetched record into the form: lawyerInfo supplies the text fields, years and image
     * urls, while allMap supplies the province and the realm list.
     */
    private void displayValue(Map lawyerInfo, Map allMap) {
        String name = (String) lawyerInfo.get("name");
        String licenseNumber = (String) lawyerInfo.get("licenseNumber");
        String idNumber = (String) lawyerInfo.get("idNumber");
        String workLicenseUrl = (String) lawyerInfo.get("workLicenseUrl");
        String examinationLicenseUrl = (String) lawyerInfo.get("examinationLicenseUrl");
        String workFirm = (String) lawyerInfo.get("workFirm");

        Map workAddress = (Map) allMap.get("province");
        String districtStr = (String) workAddress.get("name");

        String[] cityNameStringArray = getResources().getStringArray(R.array.city_array);

        // Finds the spinner position whose city name matches the province name, ignoring case;
        // position 0 is kept when nothing matches.
        int initPos = 0;
        for (int i = 0; i < cityNameStringArray.length; i++) {
            if (cityNameStringArray[i].equalsIgnoreCase(districtStr)) {
                initPos = i;
                break;
            }
        }

        city_name_spinner.setSelection(initPos);

        // This local list shadows the field. The loop rebuilds this.relamList from each realm's
        // name and joins the names with trailing spaces for the summary text; names A, B and C
        // give "A B C ".
        ArrayList relamList = (ArrayList) allMap.get("realm");

        String str = "";

        this.relamList = new ArrayList<>();
        for (Object item : relamList) {
            Map realm = (Map) item;
            String itemStr = (String) realm.get("name");

            str += itemStr + " ";

            this.relamList.add(itemStr);
        }

        relam_list_string_textView.setText(str);


        int yearVal = ((Double) lawyerInfo.get("years")).intValue();

        lawyer_name_editView.setText(name);
        // Maps years to a zero-based spinner position by subtracting one, so years 3 selects
        // position 2.
        zhizhao_years_spinner.setSelection(yearVal - 1);
        lawyer_zhizhao_no_editText.setText(licenseNumber);
        lawyer_id_no_editText.setText(idNumber);
        GlideEngine.loadImage(zhizhao_imageView, workLicenseUrl);
        // Keeps the server url so the next page receives it even when no new image is picked.
        this.zhizhaoUrl = workLicenseUrl;

        GlideEngine.loadImage(nianshen_imageView, examinationLicenseUrl);
        this.nianshenUrl = examinationLicenseUrl;

        zhizhao_lvsuo_editText.setText(workFirm);
    }

    private void initTitleBar() {

        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("资料提交", ITitleBarLayout.POSITION.MIDDLE);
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
     * Configures the shared ImagePicker singleton for one cropped rectangular image with a camera
     * option; the image views in onClick open ISNav choosers instead.
     */
    private void initPickImage() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader()); //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 comes from the zhizhao image view and 2 from the nianshen image view.
        // Each branch takes the first path of the "result" list, since both choosers are
        // single-select, and uploads it.
        if (resultCode == RESULT_OK) {
            if (intent != null && requestCode == 1) {
                ArrayList<String> paths = intent.getStringArrayListExtra("result");

                String imageItem = paths.get(0);

                requestImageUploadApi(imageItem, requestCode);
            }

            if (intent != null && requestCode == 2) {
                ArrayList<String> paths = intent.getStringArrayListExtra("result");

                String imageItem = paths.get(0);

                requestImageUploadApi(imageItem, requestCode);
            }

        }
    }

    /**
     * Posts the local file as the multipart field "file" to Constants.UPLOAD_FILE. On success the
     * returned "url" is stored in the slot chosen by requestCode, and the view shows the local
     * file rather than the remote copy.
     */
    private void requestImageUploadApi(final String imageItem, final int requestCode) {
        OkHttpUtils.post()
                .addFile("file", imageItem, new File(imageItem))
                .url(Constants.UPLOAD_FILE)
                .build()
                .execute(new JsonStringCallback<Map<String, String>>(LawyerRequestOneActivity.this, new TypeToken<BaseEntity<Map<String, String>>>() {
                }.getType()) {
                    @Override
                    public void onSussess(BaseEntity<Map<String, String>> entity) {
                        Map<String, String> data = entity.getData();
                        String url = data.get("url");
                        // Any code other than 1 goes to the nianshen slot; onActivityResult only
                        // passes 1 or 2.
                        if (requestCode == 1) {
                            zhizhaoUrl = url;
                            GlideEngine.loadImage(zhizhao_imageView, imageItem);
                        } else {
                            nianshenUrl = url;
                            GlideEngine.loadImage(nianshen_imageView, imageItem);
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Installs a Glide-backed loader on the ISNav singleton before opening its list;
            // request code 1 routes the result to the zhizhao slot in onActivityResult.
            case R.id.zhizhao_imageView:
                ISNav.getInstance().init(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, String path, ImageView imageView) {
                        GlideEngine.loadImage(imageView, path);
                    }
                });

                ISListConfig config1 = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(false)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(LawyerRequestOneActivity.this, config1, 1);
                break;

            // Single-select chooser with a camera entry first; request code 2 routes the result to
            // the nianshen slot.
            case R.id.nianshen_imageView:

                ISListConfig config2 = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(false)
                        // 第一个是否显示相机
                        .needCamera(true)
                        .build();

                ISNav.getInstance().toListActivity(LawyerRequestOneActivity.this, config2, 2);

                break;

            case R.id.select_relam_layout:

                showRelamSelect();

                break;

            case R.id.next_btn:

                // && short-circuits, so the fast-click check runs only after validation passes.
                if (validateOK() && ButtonUtil.isNotFastClick()) {
                    Intent intent = new Intent(LawyerRequestOneActivity.this, LawyerRequestTwoActivity.class);

                    intent.putExtra("lawyerName", lawyer_name_editView.getText().toString());
                    intent.putExtra("lawyerIdNo", lawyer_id_no_editText.getText().toString());
                    intent.putExtra("lawyerZhizhaoNo", lawyer_zhizhao_no_editText.getText().toString());
                    // The spinners' selected items are sent as strings; relamList and both urls
                    // are passed as they stand, so a url is null if no image was loaded or
                    // uploaded.
                    intent.putExtra("citName", city_name_spinner.getSelectedItem().toString());
                    intent.putExtra("zhizhaoLvsuo", zhizhao_lvsuo_editText.getText().toString());
                    intent.putExtra("zhizhaoYears", zhizhao_years_spinner.getSelectedItem().toString());
                    intent.putStringArrayListExtra("relamList", relamList);
                    intent.putExtra("zhizhaoUrl", zhizhaoUrl);
                    intent.putExtra("nianshenUrl", nianshenUrl);

                    startActivity(intent);
                }

                break;

        }

    }

    /**
     * Lists the susong_realm_array entries with ids equal to their array index, so a selected id
     * maps straight back through dataList.get(id); the dialog requires exactly three selections.
     */
    private void showRelamSelect() {
        ArrayList<MultiSelectModel> dataList = new ArrayList<>();

        String[] susongRealm = getResources().getStringArray(R.array.susong_realm_array);

        for (int i = 0; i < susongRealm.length; i++) {
            dataList.add(new MultiSelectModel(i, susongRealm[i]));
        }

        MultiSelectDialog multiSelectDialog = new MultiSelectDialog()
                .title("选择擅长领域") //setting title for dialog
                .titleSize(25)
                .positiveText("选择")
                .negativeText("取消")
                .setMinSelectionLimit(3)
                .setMaxSelectionLimit(3)
                .multiSelectList(dataList) // the multi select model list with ids and name
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {

                        String str = "";
                        // Replaces rather than appends, so reopening the dialog discards the
                        // earlier choice; ids [0, 2, 5] give the names at positions 0, 2 and 5
                        // joined with trailing spaces.
                        relamList = new ArrayList<>();
                        for (Integer selectedId : selectedIds) {
                            str += dataList.get(selectedId).getName() + " ";
                            relamList.add(dataList.get(selectedId).getName());
                        }

                        LogsUtil.e("dsy", str);
                        LogsUtil.e("dsy int", selectedIds.toString());

                        relam_list_string_textView.setText(str);

                    }

                    // Cancelling keeps the previous relamList and summary text.
                    @Override
                    public void onCancel() {

                    }
                });

        multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
    }


    /**
     * Checks the fields in order and toasts only the first failure: name non-empty, ID number
     * exactly 18 characters, license number and firm non-empty, and exactly three realms. The
     * spinners and the two image urls are not checked.
     */
    private boolean validateOK() {

        if (TextUtils.isEmpty(lawyer_name_editView.getText().toString())) {
            ToastUtil.toastShortMessage("姓名不能为空");
            return false;
        }

        if (TextUtils.isEmpty(lawyer_id_no_editText.getText().toString()) || lawyer_id_no_editText.getText().length() != 18) {
            ToastUtil.toastShortMessage("身份号码不正确");
            return false;
        }

        if (TextUtils.isEmpty(lawyer_zhizhao_no_editText.getText().toString())) {
            ToastUtil.toastShortMessage("律师执业证号不能为空");
            return false;
        }

        if (TextUtils.isEmpty(zhizhao_lvsuo_editText.getText().toString())) {
            ToastUtil.toastShortMessage("请填写执业的律所名称");
            return false;
        }

        if (relamList == null || relamList.size() == 0 || relamList.size() != 3) {
            ToastUtil.toastShortMessage("请选择三个擅长领域");
            return false;
        }

        return true;

    }

}
