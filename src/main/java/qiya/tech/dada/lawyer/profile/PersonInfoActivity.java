/*
 * Lets the lawyer view and change the avatar and name shown on the profile. The avatar path runs
 * from a tap to the image picker screen, which is set for a single image with a rectangular crop.
 * onActivityResult then uploads the chosen file, stores the returned URL in LawyerInfo, redraws,
 * and sends the URL to the user-update endpoint. The name row opens EditViewActivity with the
 * current text. onResume rereads LawyerInfo each time the screen comes back, so any value stored
 * there while another screen was on top is shown.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.qcloud.tim.tuikit.live.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

public class PersonInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout header_image_layout;
    private LinearLayout setting_name_layout;
    private TextView name_textView;
    private ImageView header_img_imageView;
    private TitleBarLayout mTitleBar;
    private ImagePicker imagePicker;
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult to
     * recognise the picker's reply.
     */
    public static int IMAGE_PICKER =98;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);

        header_image_layout=findViewById(R.id.header_image_layout);
        setting_name_layout=findViewById(R.id.setting_name_layout);
        name_textView=findViewById(R.id.name_textView);
        header_img_imageView=findViewById(R.id.header_img_imageView);

        header_image_layout.setOnClickListener(this);
        setting_name_layout.setOnClickListener(this);
        initTitlebar();
        initPickImage();
    }

    private void initTitlebar() {
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("个人信息", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.getRightIcon().setVisibility(View.GONE);
    }

    /**
     * ImagePicker is a process-wide singleton, so these settings stay in force for every later use
     * of the picker until something changes them.
     */
    private void initPickImage(){
        //选择图片
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_image_layout:
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            case R.id.setting_name_layout:
                Intent editNameIntent=new Intent(PersonInfoActivity.this,EditViewActivity.class);
                // getText returns a CharSequence, so this extra is stored through the CharSequence
                // overload rather than as a String.
                editNameIntent.putExtra("name",name_textView.getText());
                startActivity(editNameIntent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initview();
    }

    private void initview() {
        String name = LawyerInfo.getInstance().getName();
        String avatar = LawyerInfo.getInstance().getAvatar();
        name_textView.setText(name);
        if (!TextUtils.isEmpty(avatar)) {
            GlideEngine.loadCircleImage(header_img_imageView, avatar);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code is handled. Any other result code, such as a cancel,
        // is ignored without a message.
        if(resultCode==ImagePicker.RESULT_CODE_ITEMS){
            // The toast fires when a picker result carries no data or belongs to another request
            // code.
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The select limit of 1 set in initPickImage means the list holds just the chosen
                // image, so index 0 is that image.
                ImageItem imageItem = images.get(0);//用来拍照、裁剪后的图片
                requestImageUploadApi(imageItem);
            } else {
                ToastUtil.toastShortMessage("IMAGE_PICKER");
            }
        }

    }

    /**
     * Uploads the image as a multipart part named file, keeping the picked file name. The callback
     * reads the url entry from the returned data.
     */
    private void requestImageUploadApi(ImageItem imageItem) {
        OkHttpUtils.post()
                .addFile("file",imageItem.name,new File(imageItem.path))
                .url(Constants.UPLOAD_FILE)
                .build()
                .execute(new JsonStringCallback<Map<String,String>>(this, new TypeToken<BaseEntity<Map<String,String>>>(){}.getType()) {
                    @Override
                    public void onSussess(BaseEntity<Map<String,String>> response) {
                        String url =response.getData().get("url");
                        // The avatar is stored and redrawn locally before the profile update is
                        // sent. The screen therefore shows the new image whatever that second
                        // request returns.
                        LawyerInfo.getInstance().setAvatar(url);
                        initview();
                        // Passes an empty name, so this request sends the new avatar in headimg
                        // together with an empty username.
                        requestUpdateUserName(PersonInfoActivity.this,"",url);
                    }


                });
    }

    /**
     * Sends name and avatar together. The username from the response is stored only when a
     * non-empty userId is also present, and headImage only when it is non-empty; missing fields
     * leave LawyerInfo unchanged. The callback does not redraw, so changes appear on the next
     * onResume.
     */
    private void requestUpdateUserName(Context context,String name,String avatar){
        OkHttpUtils.post()
                .url(Constants.USER_UPDATE)
                .addParams("username",name)
                .addParams("headimg",avatar)
                .addParams("userId", LawyerInfo.getInstance().getUserId())
                .build()
                .execute(new JsonStringCallback<Map>(context, new TypeToken<BaseEntity<Map>>() {
                        }.getType()) {
                            @Override
                            public void onSussess(BaseEntity<Map> response) {
                                Map map=response.getData();
                                String userId=(String)map.get("userId");
                                String username=(String)map.get("username");
                                String headImage=(String)map.get("headImage");
                                if(!TextUtils.isEmpty(userId)){
                                    LawyerInfo.getInstance().setName(username);
                                }
                                if(!TextUtils.isEmpty(headImage)){
                                    LawyerInfo.getInstance().setAvatar(headImage);
                                }

                            }
                        }
                );
    }

}
