/*
 * Subclasses the UI kit's BaseFragment but overrides only onCreateView, and that override passes
 * straight to the parent, so it builds the same view the base class does.
 */
package qiya.tech.dada.lawyer.scenes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;

public class BaseScenesFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
