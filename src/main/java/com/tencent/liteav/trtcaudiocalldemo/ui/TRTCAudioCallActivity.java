package com.tencent.liteav.trtcaudiocalldemo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.tuikit.live.utils.GlideEngine;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qiya.tech.dada.lawyer.R;

/**
 * Audio call with the first user of the list. When the call ends it stores the order number, the
 * start, the end and the length in seconds in TikitInfo, which the calling screen reads on resume.
 */
public class TRTCAudioCallActivity extends AppCompatActivity {
    private static final String EXTRA_USERS = "users";
    private static final String EXTRA_MINUTES = "minutes";
    /**
     * Minutes value of the two-argument form: the call has no time limit.
     */
    private static final int NO_LIMIT = -1;

    private final Handler mHandler = new Handler();
    private TRTCCloud mTRTCCloud;
    private UserModel mUser;
    private int mMinutes;
    private Date mStart;
    private long mStartClock;
    private TextView mStatus;

    private final Runnable mTimeUp = new Runnable() {
        @Override
        public void run() {
            hangUp();
        }
    };

    public static void startCallSomeone(Context context, List<UserModel> models) {
        startCallSomeone(context, models, NO_LIMIT);
    }

    /**
     * The call ends by itself after the given minutes of talk.
     */
    public static void startCallSomeone(Context context, List<UserModel> models, int minutes) {
        Intent intent = new Intent(context, TRTCAudioCallActivity.class);
        intent.putExtra(EXTRA_USERS, new ArrayList<>(models));
        intent.putExtra(EXTRA_MINUTES, minutes);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trtc_audiocall_activity);
        mUser = ((List<UserModel>) getIntent().getSerializableExtra(EXTRA_USERS)).get(0);
        mMinutes = getIntent().getIntExtra(EXTRA_MINUTES, NO_LIMIT);

        ((TextView) findViewById(R.id.call_user_name)).setText(mUser.userName);
        GlideEngine.loadCircleImage((ImageView) findViewById(R.id.call_user_avatar), mUser.userAvatar);
        mStatus = findViewById(R.id.call_status);
        mStatus.setText(R.string.call_status_calling);
        findViewById(R.id.call_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });

        mTRTCCloud = TRTCCloud.sharedInstance(this);
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom() {
                // The call length counts from here.
                mStart = new Date();
                mStartClock = SystemClock.elapsedRealtime();
                mStatus.setText(R.string.call_status_talking);
                mTRTCCloud.startLocalAudio();
                if (mMinutes != NO_LIMIT) {
                    mHandler.postDelayed(mTimeUp, mMinutes * 60 * 1000L);
                }
            }
        });
        // Both sides of an order meet in the room named after it.
        mTRTCCloud.enterRoom(mUser.orderNo);
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    private void hangUp() {
        if (isFinishing()) {
            return;
        }
        mHandler.removeCallbacks(mTimeUp);
        mTRTCCloud.exitRoom();
        mTRTCCloud.setListener(null);
        TikitInfo tikitInfo = TikitInfo.getInstance(getApplicationContext());
        if (mStart == null) {
            // Never connected: there is no call to report.
            tikitInfo.setTime(null);
        } else {
            // Measured on the monotonic clock; the end is the start plus that length.
            long length = SystemClock.elapsedRealtime() - mStartClock;
            tikitInfo.setOdrder(mUser.orderNo);
            tikitInfo.setStart(mStart);
            tikitInfo.setEnd(new Date(mStart.getTime() + length));
            // Call length in seconds.
            tikitInfo.setTime(length / 1000);
        }
        finish();
    }
}
