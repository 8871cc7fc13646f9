// Small working replacement for TUIKit's ConversationListLayout: a list of conversation rows (title, last message,
// time, unread badge; pinned rows shaded) with tap and long-press listeners.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import qiya.tech.dada.lawyer.R;

/**
 * A ListView that keeps its own copy of the rows, unlike TUIKit's ConversationListLayout, which is
 * a RecyclerView.
 */
public class ConversationListLayout extends ListView {
    private final List<ConversationInfo> data = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();

    public ConversationListLayout(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void setDataSource(List<ConversationInfo> conversations) {
        data.clear();
        data.addAll(conversations);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(view, position, data.get(position)));
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener((parent, view, position, id) -> {
            listener.OnItemLongClick(view, position, data.get(position));
            return true;
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    private class RowAdapter extends BaseAdapter {
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public ConversationInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.tuikit_conversation_item, parent, false);
            ConversationInfo info = data.get(position);
            row.setBackgroundResource(info.isTop() ? R.color.tuikit_top_background : R.color.tuikit_background);
            ((TextView) row.findViewById(R.id.tuikit_conversation_title)).setText(info.getTitle());
            ((TextView) row.findViewById(R.id.tuikit_conversation_last)).setText(info.getLastMessage());
            ((TextView) row.findViewById(R.id.tuikit_conversation_time)).setText(format.format(new Date(info.getLastMessageTime() * 1000)));
            TextView unread = row.findViewById(R.id.tuikit_conversation_unread);
            unread.setText(String.valueOf(info.getUnRead()));
            unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
