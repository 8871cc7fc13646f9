package qiya.tech.dada.lawyer.scenes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import qiya.tech.dada.lawyer.scenes.BaseScenesFragment;

/**
 * Holds the scenes page: a BaseScenesFragment shown inside this layout.
 */
public class ScenesLayout extends FrameLayout {

    public ScenesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fm must be able to find this layout by its id (the hosting fragment's child manager).
     */
    public void setFragmentManager(FragmentManager fm) {
        if (fm.findFragmentById(getId()) == null) {
            fm.beginTransaction().add(getId(), new BaseScenesFragment()).commit();
        }
    }
}
