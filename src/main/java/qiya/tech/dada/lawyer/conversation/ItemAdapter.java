/*
 * Binds a list of ProductOrderVo orders to rows of the index_item layout. Each row shows the
 * user's avatar, name and order time, a combined title, an urgent tag and an action button. The
 * caller supplies the list through the constructor or setData. Button taps reach ItemClickListener
 * as the row position, and only rows whose order is paid and has no lawyer yet report them.
 */
package qiya.tech.dada.lawyer.conversation;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.text.MessageFormat;
import java.util.List;

import qiya.tech.dada.lawyer.R;

public class ItemAdapter extends BaseAdapter {
    private Context context;
    private List<ProductOrderVo> data;

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Read at bind time: rows bound before it is set get no button listener until they are bound
     * again.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemAdapter(Context context, List<ProductOrderVo> productOrder) {
        this.context = context;
        this.data = productOrder;
    }

    /**
     * Keeps the given list itself, so it must be non-null; getCount reads its size.
     */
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
        // Each call inflates a new row and ViewHolder; the recycled convertView passed in is not
        // reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.index_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iv_head = convertView.findViewById(R.id.iv_head);
        viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
        viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
        viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
        viewHolder.tv_jiaji = convertView.findViewById(R.id.tv_jiaji);
        viewHolder.bt_go = convertView.findViewById(R.id.bt_go);
        // Joins three fields with '#', e.g. values A, B and C become "A#B#C".
        viewHolder.tv_title.setText(MessageFormat.format("{0}#{1}#{2}",vo.getOrderDesc(),vo.getRelamName(),vo.getRelamDesc()));
        // The urgent tag shows only when isUrgent equals 1; null or any other value hides it.
        if(vo.getIsUrgent()!=null&&vo.getIsUrgent()==1){
            viewHolder.tv_jiaji.setVisibility(View.VISIBLE);
        }else {

            viewHolder.tv_jiaji.setVisibility(View.GONE);
        }
        // A paid order with a null or empty lawyerId is still open, so its button reports taps.
        // Any other order gets the fixed label and gray background instead, with no listener.
        if (vo.getPayStatus()==PayStatusEnum.PAY_SUCCESS.getValue()&&(vo.getLawyerId()==null||vo.getLawyerId().length()==0)) {
            if (itemClickListener != null) {
                viewHolder.bt_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onClick(position);
                    }
                });
            }
        } else {
            viewHolder.bt_go.setText("已抢单");
            viewHolder.bt_go.setBackgroundResource(R.drawable.index_gray_btn);
        }

        viewHolder.tv_name.setText(vo.getUserName());
        viewHolder.tv_time.setText(vo.getOrderTime());
        try {
            // An exception while parsing or loading the head image is caught and ignored, leaving
            // the view as inflated.
            GlideEngine.loadImageCircle(viewHolder.iv_head, Uri.parse(vo.getHeadImg()));
        }catch (Exception e){
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_head;
        private TextView tv_name, tv_title, tv_time,tv_jiaji;
        private Button bt_go;
    }
/**
 * Receives the adapter position of the row whose button was tapped.
 */
public interface  ItemClickListener{
        void onClick(int position);
}
}
