/*
 * Collects the remaining profile details before a submission: it takes the first-page values from
 * the launching Intent, prefills the price, account, avatar and intro inputs from a cached JSON
 * entity, lets the user pick, crop and upload an avatar, and posts everything as one JSON body.
 * Prices live twice, as EditText text and as Integer fields. The fields are refreshed when either
 * first-tier price input loses focus, which also writes the doubled second-tier value, and again
 * by getValues at the end of validateOk. So requestUploadMaterial only reads fields after
 * validation has passed. A successful submit reopens MainActivity in a fresh task.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classichu.lineseditview.LinesEditView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haohaohu.cachemanage.CacheUtil;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.login.EasyWebActivity;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.main.MainActivity;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.ButtonUtil;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

public class LawyerRequestTwoActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.xieyi)
    TextView xieyi;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.header_imageView)
    ImageView header_imageView;
    @BindView(R.id.tuwen_yixiaoshi_editText)
    EditText tuwen_yixiaoshi_editText;
    @BindView(R.id.tuwen_erxiaoshi_editText)
    EditText tuwen_erxiaoshi_editText;
    @BindView(R.id.yuyin_sanshifen_editText)
    EditText yuyin_sanshifen_editText;
    @BindView(R.id.yuyin_liushifen_editText)
    EditText yuyin_liushifen_editText;
    @BindView(R.id.hetong_wenshu_editText)
    EditText hetong_wenshu_editText;

    @BindView(R.id.wechat_hao_editText)
    EditText wechat_hao_editText;
    @BindView(R.id.zhifubao_zhanghao_editText)
    EditText zhifubao_zhanghao_editText;
    @BindView(R.id.lawyer_intro_linesEditView)
    LinesEditView lawyer_intro_linesEditView;

    @BindView(R.id.submit_btn)
    Button submit_btn;

    /**
     * 上一页带过来的值
     * */
    private String lawyerName;//姓名
    private String lawyerIdNo;//身份证号码
    private String lawyerZhizhaoNo;//执业证号码
    private String citName;//省份
    private String zhizhaoLvsuo;//执业律所
    private String zhizhaoYears;//执业年限
    private ArrayList<String> relamList;//执业领域

    private String zhizhaoUrl;//执业证url
    private String nianshenUrl;//年审url

    /**
     * Set from the cache or from the avatar upload callback; validateOk checks this field, not the
     * image view, so only a stored URL lets the form pass.
     */
    private String headerImageUrl;//头像url
    /**
     * The Integer price fields stay null until the cache, a focus change or getValues fills them;
     * requestUploadMaterial unboxes them into BigDecimal, so it must run only after getValues.
     */
    private Integer tuwenOneHourPrice;//图文一个小时费用
    /**
     * The two second-tier prices are derived as twice the first-tier price in editValueFoucsChange
     * and are never read back from their own inputs.
     */
    private Integer tuwenTwoHourPrice;//图文两个小时费用
    private Integer yuyinHalfHourPrice;//语音三十分钟费用
    private Integer yuyinHourPrice;//语音六十分钟费用
    private Integer hetongPrice;//合同
    private String wechatNo;//微信号
    private String zhifuBaoZhanghao;//支付宝账号
    private String lawyerIntro;//律师简介


    private ImagePicker imagePicker;
    private TitleBarLayout mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_request_two);
        // Binding must come before initXieyi, the listeners and the cache prefill, because all of
        // them use the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        initPickImage();
        initXieyi();
        getLastIntent(getIntent());
        header_imageView.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        // Only the two first-tier price inputs get focus listeners; the contract price is read
        // only in getValues.
        tuwen_yixiaoshi_editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editValueFoucsChange(v, hasFocus);
            }
        });

        yuyin_sanshifen_editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editValueFoucsChange(v, hasFocus);
            }
        });

        checkCacheAndInit();
    }

    /**
     * Gson turns untyped JSON numbers into Double, hence the casts and intValue, which truncates
     * (99.9 becomes 99). A null cache string parses to null and the block is skipped. If the
     * entity is present, "lawyerInfo" and every price key must also be present, because each
     * Double is unboxed.
     */
    private void checkCacheAndInit(){
        String cacheJson = CacheUtil.get("lawyer_base_enity");
        BaseEntity<Map> entity = new Gson().fromJson(cacheJson, new TypeToken<BaseEntity<Map>>() {
        }.getType());
        if(entity !=null && entity.getData() !=null && !entity.getData().isEmpty()){
            Map info = (Map)entity.getData().get("lawyerInfo");
            String wechatNo = (String)info.get("wechatNo");
            String alipayNo = (String)info.get("alipayNo");
            String headImg = (String)info.get("headImg");
            Integer imgTextPrice = ((Double)info.get("imgTextPrice")).intValue();
            Integer imgTextDayPrice = ((Double)info.get("imgTextDayPrice")).intValue();
            Integer voicePrice = ((Double)info.get("voicePrice")).intValue();
            Integer voiceHourPrice = ((Double)info.get("voiceHourPrice")).intValue();
            Integer contractWritingPrice = ((Double)info.get("contractWritingPrice")).intValue();
            String personalProfile = (String)info.get("personalProfile");

            wechat_hao_editText.setText(wechatNo);
            zhifubao_zhanghao_editText.setText(alipayNo);
            GlideEngine.loadImage(header_imageView,headImg);
            tuwen_yixiaoshi_editText.setText(""+imgTextPrice);
            tuwen_erxiaoshi_editText.setText(""+imgTextDayPrice);
            yuyin_sanshifen_editText.setText(""+voicePrice);
            yuyin_liushifen_editText.setText(""+voiceHourPrice);
            hetong_wenshu_editText.setText(""+contractWritingPrice);
            lawyer_intro_linesEditView.setContentText(personalProfile);

            // Mirrors the cached values into the fields, so they match what the inputs show before
            // any focus change.
            headerImageUrl = headImg;
            tuwenOneHourPrice=imgTextPrice;
            tuwenTwoHourPrice = imgTextDayPrice;
            yuyinHalfHourPrice = voicePrice;
            yuyinHourPrice = voiceHourPrice;
            hetongPrice = contractWritingPrice;
            this.wechatNo= wechatNo;
            this.zhifuBaoZhanghao = alipayNo;
            lawyerIntro = personalProfile;
        }
    }


    /**
     * Runs only on focus loss. Empty text leaves the previous field values alone. Text that is not
     * an int shows a toast and also leaves the fields unchanged. Valid text sets the first-tier
     * price and writes double that into the paired input: for example, 35 gives tuwenTwoHourPrice
     * 70 and the second input shows "70".
     */
    private void editValueFoucsChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (v.getId() == R.id.tuwen_yixiaoshi_editText) {
                EditText editText = (EditText) v;
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (validateInteger(editText.getText().toString())) {
                        tuwenOneHourPrice = Integer.valueOf(editText.getText().toString());
                        tuwenTwoHourPrice = tuwenOneHourPrice * 2;
                        tuwen_erxiaoshi_editText.setText(""+tuwenOneHourPrice*2);
                    } else {
                        ToastUtil.toastShortMessage("输入的价格不正确");
                    }
                }

            }

            if (v.getId() == R.id.yuyin_sanshifen_editText) {
                EditText editText = (EditText) v;
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (validateInteger(editText.getText().toString())) {
                        yuyinHalfHourPrice = Integer.valueOf(editText.getText().toString());
                        yuyinHourPrice = yuyinHalfHourPrice * 2;
                        yuyin_liushifen_editText.setText(""+yuyinHalfHourPrice*2);
                    } else {
                        ToastUtil.toastShortMessage("输入的价格不正确");
                    }
                }
            }

        }
    }

    /**
     * Any extra that is absent leaves its field null; getYears turns a null year string into 0.
     */
    private void getLastIntent(Intent intent) {
        lawyerName = intent.getStringExtra("lawyerName");
        lawyerIdNo = intent.getStringExtra("lawyerIdNo");
        lawyerZhizhaoNo = intent.getStringExtra("lawyerZhizhaoNo");
        citName = intent.getStringExtra("citName");
        zhizhaoLvsuo = intent.getStringExtra("zhizhaoLvsuo");
        zhizhaoYears = intent.getStringExtra("zhizhaoYears");
        relamList = intent.getStringArrayListExtra("relamList");
        zhizhaoUrl = intent.getStringExtra("zhizhaoUrl");
        nianshenUrl = intent.getStringExtra("nianshenUrl");
    }

    private void initTitleBar(){
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("资料提交", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title-bar icon simply closes this screen.
                finish();
            }
        });
        mTitleBar.getRightIcon().setVisibility(View.GONE);
    }

    private void initPickImage(){
        // ImagePicker.getInstance returns a shared instance, so these settings (camera shown,
        // rectangular crop, one image) apply to every later user of it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    private void initXieyi(){
        // Indices 3 to 11 cover the bracketed part through the end of the 11-character text, so
        // only that part is clickable and coloured.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("我同意《用户服务协议》");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View view) {
                // Opens the agreement page in EasyWebActivity, passing "url" and "title" extras.
                Intent intent = new Intent(LawyerRequestTwoActivity.this, EasyWebActivity.class);
                intent.putExtra("url", "http://api.service.example/user/RegisAgreement.html");
                intent.putExtra("title", "协议");
                startActivity(intent);
            }
        },3,11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xieyi.setText(spannableStringBuilder);

        // The colour span is added after the first setText, and the text is set again so the view
        // shows both spans.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3E86FF")),3,11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span does
        // not respond.
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        xieyi.setText(spannableStringBuilder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled. Request code 1 comes from the
        // avatar click in onClick. With single selection, the first path in "result" is the picked
        // file.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 1) {
                ArrayList<String> images = data.getStringArrayListExtra("result");
                requestImageUploadApi(images.get(0),1);
            }

            if (data != null && requestCode == 2) {
                ArrayList<String> images = data.getStringArrayListExtra("result");
                requestImageUploadApi(images.get(0),2);
            }
        }
    }

    /**
     * Sends a multipart POST with the file under the part name "file". On success it reads "url"
     * from the response data. Only request code 1 stores that URL as the avatar and shows it. The
     * parameter is final so the anonymous callback can capture it.
     */
    private void requestImageUploadApi(String path,final int requestCode){
        OkHttpUtils.post()
                .addFile("file", path, new File(path)).url(Constants.UPLOAD_FILE)
                .build()
                .execute(new JsonStringCallback<Map<String,String>>(this,new TypeToken<BaseEntity<Map<String,String>>>(){}.getType()) {
                    @Override
                    public void onSussess(BaseEntity<Map<String,String>> response) {
                        String fileUrl = response.getData().get("url");
                        if(requestCode ==1){
                            headerImageUrl=fileUrl;
                            GlideEngine.loadImage(header_imageView,headerImageUrl);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_imageView:
                // The image selector is re-initialised with a Glide-based loader on every avatar
                // tap. It is then opened for one image with a 1:1 crop at 200 by 200, under
                // request code 1.
                ISNav.getInstance().init(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, String path, ImageView imageView) {
                        GlideEngine.loadImage(imageView, path);
                    }
                });
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(false)
                        .needCrop(true)
                        .cropSize(1,1,200,200)
                        .build();
                ISNav.getInstance().toListActivity(LawyerRequestTwoActivity.this,config,1);
                break;
            case R.id.submit_btn:
                // validateOk runs first and also refreshes the fields through getValues.
                // ButtonUtil.isNotFastClick must then return true before the upload is sent.
                if(validateOk()){
                    if(ButtonUtil.isNotFastClick()){
                        requestUploadMaterial();
                    }
                }
                break;
        }
    }

    /**
     * Combines the Intent values with the validated price and account fields into a
     * LawyerInfoModel. Years come through getYears, and appraisalRate is fixed at 1.0. The model
     * is serialised with Gson and posted as a UTF-8 JSON body.
     */
    private void requestUploadMaterial(){
        LawyerInfoModel lawyerInfoModel = new LawyerInfoModel();
        lawyerInfoModel.setRealmUid(relamList);
        lawyerInfoModel.setName(lawyerName);
        lawyerInfoModel.setYears(getYears(zhizhaoYears));
        lawyerInfoModel.setUid(LawyerInfo.getInstance().getUserId());
        lawyerInfoModel.setLicenseNumber(lawyerZhizhaoNo);
        lawyerInfoModel.setIdNumber(lawyerIdNo);
        lawyerInfoModel.setWorkLicenseUrl(zhizhaoUrl);
        lawyerInfoModel.setExaminationLicenseUrl(nianshenUrl);
        lawyerInfoModel.setWorkFirm(zhizhaoLvsuo);
        lawyerInfoModel.setWechatNo(wechatNo);
        lawyerInfoModel.setAlipayNo(zhifuBaoZhanghao);
        lawyerInfoModel.setHeadImg(headerImageUrl);
        lawyerInfoModel.setImgTextPrice(new BigDecimal(tuwenOneHourPrice));
        lawyerInfoModel.setImgTextDayPrice(new BigDecimal(tuwenTwoHourPrice));
        lawyerInfoModel.setVoicePrice(new BigDecimal(yuyinHalfHourPrice));
        lawyerInfoModel.setVoiceHourPrice(new BigDecimal(yuyinHourPrice));
        lawyerInfoModel.setContractWritingPrice(new BigDecimal(hetongPrice));
        lawyerInfoModel.setAppraisalRate(1.0f);
        lawyerInfoModel.setPersonalProfile(lawyerIntro);
        lawyerInfoModel.setProvinceStr(citName);

        String lawyerInfoModelStr = new Gson().toJson(lawyerInfoModel);
        OkHttpUtils.postString()
                .url(Constants.UPLOAD_MATERIAL).content(lawyerInfoModelStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonStringCallback<Map<String,String>>(LawyerRequestTwoActivity.this,new TypeToken<BaseEntity<Map<String,String>>>(){}.getType()) {
                    @Override
                    public void onSussess(BaseEntity<Map<String,String>> response) {
                        ToastUtil.toastShortMessage("您的资料已经提交，请耐心等待审核");
                        // CLEAR_TASK together with NEW_TASK removes this and the earlier screens
                        // from the back stack, so Back does not return to the form.
                        Intent intent = new Intent(LawyerRequestTwoActivity.this, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, each showing a toast. First-tier text
     * prices below 30 are rejected (30 passes), voice prices below 50, and contract prices below
     * 199. The second-tier inputs are not checked, since their values are derived. Only after
     * every check passes does getValues copy the inputs into the fields.
     */
    private boolean validateOk(){
        if(!agree.isChecked()){
            ToastUtil.toastShortMessage("请先同意用户服务协议");
            return false;
        }

        if(TextUtils.isEmpty(tuwen_yixiaoshi_editText.getText().toString())){
            ToastUtil.toastShortMessage("图文价格设置不正常");
            return false;
        }

        if(!validateInteger(tuwen_yixiaoshi_editText.getText().toString())){
            ToastUtil.toastShortMessage("图文价格设置不正常");
            return false;
        }

        // Parsing cannot fail here, because validateInteger already accepted the same text.
        Integer tuwenIntegerValue = Integer.valueOf(tuwen_yixiaoshi_editText.getText().toString());
        if(tuwenIntegerValue < 30){
            ToastUtil.toastShortMessage("图文价格必须大于30");
            return false;
        }

        if(TextUtils.isEmpty(yuyin_sanshifen_editText.getText().toString())){
            ToastUtil.toastShortMessage("语音价格设置不正常");
            return false;
        }

        if(!validateInteger(yuyin_sanshifen_editText.getText().toString())){
            ToastUtil.toastShortMessage("语音价格设置不正常");
            return false;
        }

        Integer yuyinIntegerValue = Integer.valueOf(yuyin_sanshifen_editText.getText().toString());
        if(yuyinIntegerValue < 50){
            ToastUtil.toastShortMessage("语音价格必须大于50");
            return false;
        }

        if(TextUtils.isEmpty(hetong_wenshu_editText.getText().toString())){
            ToastUtil.toastShortMessage("合同文书价格设置不正常");
            return false;
        }

        if(!validateInteger(hetong_wenshu_editText.getText().toString())){
            ToastUtil.toastShortMessage("合同文书价格设置不正常");
            return false;
        }

        Integer hetongIntegerValue = Integer.valueOf(hetong_wenshu_editText.getText().toString());
        if(hetongIntegerValue < 199){
            ToastUtil.toastShortMessage("合同文书价格必须大于199");
            return false;
        }

        if(TextUtils.isEmpty(wechat_hao_editText.getText().toString())){
            ToastUtil.toastShortMessage("微信号不能为空");
            return false;
        }

        if(TextUtils.isEmpty(zhifubao_zhanghao_editText.getText().toString())){
            ToastUtil.toastShortMessage("支付宝账号不能为空");
            return false;
        }

        if(TextUtils.isEmpty(headerImageUrl)){
            ToastUtil.toastShortMessage("请上传真实头像");
            return false;
        }

        if(TextUtils.isEmpty(lawyer_intro_linesEditView.getContentText())){
            ToastUtil.toastShortMessage("个人介绍不能为空");
            return false;
        }

        getValues();

        return true;
    }

    private void getValues(){
        // take the prices that are still in a focused field, as on focus loss
        editValueFoucsChange(tuwen_yixiaoshi_editText, false);
        editValueFoucsChange(yuyin_sanshifen_editText, false);
        // Safe to parse because validateOk checked this text just before calling getValues.
        hetongPrice = Integer.valueOf(hetong_wenshu_editText.getText().toString());
        wechatNo = wechat_hao_editText.getText().toString();
        zhifuBaoZhanghao = zhifubao_zhanghao_editText.getText().toString();
        lawyerIntro = lawyer_intro_linesEditView.getContentText();
    }

    /**
     * Accepts exactly what Integer.valueOf accepts: an optional sign and decimal digits within int
     * range. So "-5" passes here and the minimum-price check then rejects it, while " 30" and
     * "30.0" fail. Values beyond the int range also fail.
     */
    private boolean validateInteger(String number) {
        try {
            Integer.valueOf(number);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes every non-digit and parses the rest. "5年" gives 5, and "3-5" gives 35. Null, or text
     * with no digits, throws inside the try and yields 0.
     */
    private Integer getYears(String str){
        try {
            String regEx="[^0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            return Integer.valueOf(m.replaceAll("").trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
