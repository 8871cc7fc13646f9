package qiya.tech.dada.lawyer.chat;

import android.os.Bundle;

import qiya.tech.dada.lawyer.BaseActivity;
import qiya.tech.dada.lawyer.R;

/**
 * The chat screen. It hosts a ChatFragment, handing it the launch extras (extra "chatInfo" = ChatInfo).
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, fragment).commit();
        }
    }
}
