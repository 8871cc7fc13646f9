/*
 * Binds a list of ProductOrderVo orders to list rows, inflating index_item for each row and
 * filling the avatar, name, title and time while hiding the button and the tv_jiaji label. The
 * adapter keeps the list by reference: setData swaps it and calls notifyDataSetChanged so the
 * owning list redraws. getCount, getItem and getView all read whichever list is current.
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

public class AcItemAdapter extends BaseAdapter {

    private Context context;

    private List<ProductOrderVo> data;


    /**
     * data must be non-null, because getCount calls size() on it as soon as the adapter is
     * attached to a list.
     */
    public AcItemAdapter(Context context, List<ProductOrderVo> data){
        this.context=context;
        this.data=data;
    }

    public void setData(List<ProductOrderVo> data) {
        this.data = data;
        notifyDataSetChanged();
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
        // Every row reports id 0, so callers have to locate the tapped order by position rather
        // than by id.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ProductOrderVo tempData = data.get(position);

        // Each call inflates a fresh row instead of reusing the view argument, so every row starts
        // from the layout's defaults before its fields are set.
        View rowView=LayoutInflater.from(context).inflate(R.layout.index_item,parent,false);
        ViewHolder viewHolder=new ViewHolder();

        viewHolder.iv_head=rowView.findViewById(R.id.iv_head);
        viewHolder.tv_name=rowView.findViewById(R.id.tv_name);
        viewHolder.tv_title=rowView.findViewById(R.id.tv_title);
        viewHolder. tv_time=rowView.findViewById(R.id.tv_time);
        viewHolder.tv_jiaji=rowView.findViewById(R.id.tv_jiaji);
        viewHolder.bt_go=rowView.findViewById(R.id.bt_go);

        viewHolder.bt_go.setVisibility(View.GONE);

        // The realm name and description are each prefixed with '#', for example "A" and "B" give
        // "#A#B"; MessageFormat renders a null argument as the text "null".
        viewHolder.tv_title.setText(MessageFormat.format("#{0}#{1}",tempData.getRelamName(),tempData.getRelamDesc()));

         viewHolder.tv_jiaji.setVisibility(View.GONE);

         viewHolder.tv_name.setText(tempData.getUserName());

         viewHolder.tv_time.setText(tempData.getOrderTime());

        try {

            // Uri.parse throws on a null string; any exception from parsing or loading is caught
            // here and the avatar keeps the layout's default image.
            GlideEngine.loadImageCircle(viewHolder.iv_head, Uri.parse(tempData.getHeadImg()));
        }catch (Exception e){

        }

        return rowView;
    }


    public class ViewHolder{
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_jiaji;
        private Button bt_go;
    }
}
