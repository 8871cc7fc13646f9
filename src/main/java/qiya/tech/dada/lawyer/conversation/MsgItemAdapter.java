/*
 * Binds ProductOrderVo orders to rows of the msg_item layout showing the avatar, the user's name
 * over the order description, and the order time. A separate map of instant-messaging
 * conversations, keyed by user id and set through setCollect, supplies an unread-count badge for
 * orders of three sources. setData and setCollect each replace their input and refresh the list,
 * so the two can arrive in either order.
 */
package qiya.tech.dada.lawyer.conversation;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;
import java.util.Map;

import qiya.tech.dada.lawyer.R;

public class MsgItemAdapter extends BaseAdapter {
    private Context context;
    private List<ProductOrderVo> data;

    public Map<String, V2TIMConversation> getCollect() {
        return collect;
    }

    public void setCollect(Map<String, V2TIMConversation> collect) {
        this.collect = collect;
        this.notifyDataSetChanged();
    }

    /**
     * Null until setCollect is called; while null, no row shows a badge.
     */
    Map<String, V2TIMConversation> collect;

    public MsgItemAdapter(Context context, List<ProductOrderVo> productOrder) {
        this.context = context;
        this.data = productOrder;
    }

    public void setData(List<ProductOrderVo> productOrder) {
        this.data = productOrder;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductOrderVo vo = data.get(position);
        // Each call inflates a new row; the passed convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.msg_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.header_image = convertView.findViewById(R.id.header_image);
        viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
        viewHolder.tv_msg_time = convertView.findViewById(R.id.tv_msg_time);
        viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
        viewHolder.tv_name.setText(vo.getUserName()+"\n"+vo.getOrderDesc());
        viewHolder.tv_time.setText(vo.getOrderTime());
        try {
            // If parsing or loading the head image throws, the default user icon is loaded
            // instead.
            GlideEngine.loadImageCircle(viewHolder.header_image, Uri.parse(vo.getHeadImg()));
        } catch (Exception e) {
            GlideEngine.loadImageCircle(viewHolder.header_image, R.drawable.default_user_icon);
        }
        // The badge needs the map, an entry for the order's user, an unread count above zero, and
        // one of three order sources; e.g. a voice consultation order with 3 unread messages shows
        // none.
        if (collect!=null
                &&collect.containsKey(vo.getUserId())
                &&collect.get(vo.getUserId()).getUnreadCount()>0&&
                (vo.getOrderSource()==OrderSourceEnum.LV_KUAISUZIXUN.getValue()||
                        vo.getOrderSource()==OrderSourceEnum.KUAISUZIXUN.getValue()||
                        vo.getOrderSource()==OrderSourceEnum.LV_WENSHU.getValue())) {
            viewHolder.tv_msg_time.setVisibility(View.VISIBLE);
            // Appending "" makes a String; setText with a bare int would look it up as a string
            // resource id.
            viewHolder.tv_msg_time.setText(collect.get(vo.getUserId()).getUnreadCount()+"");
        }else {

            viewHolder.tv_msg_time.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView header_image;
        private TextView tv_name, tv_msg_time, tv_time;
    }
}
