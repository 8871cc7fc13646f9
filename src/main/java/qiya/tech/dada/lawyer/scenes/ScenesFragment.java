/*
 * Inflates the scenes layout and hands this fragment's child fragment manager to the ScenesLayout
 * inside it. That lets the view host nested fragments tied to this fragment's lifecycle.
 */
package qiya.tech.dada.lawyer.scenes;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.scenes.view.ScenesLayout;

public class ScenesFragment extends BaseFragment {
    private static final String TAG = "ScenesFragment";


    /**
     * Adds nothing beyond the parent's onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework itself adds the returned view to the
        // container.
        View baseView = inflater.inflate(R.layout.scenes_fragment, container, false);
        initView(baseView);

        Log.i(TAG,"onCreateView");
        return baseView;
    }

    private void initView(View baseView) {
        ScenesLayout scenesLayout = baseView.findViewById(R.id.scenes_layout);
        // This uses the child manager rather than the activity's, so any fragments the layout adds
        // are owned by this fragment.
        scenesLayout.setFragmentManager(getChildFragmentManager());
    }
}
