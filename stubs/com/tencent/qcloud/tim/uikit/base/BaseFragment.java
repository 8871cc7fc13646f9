// Small working replacement for TUIKit's BaseFragment: the base of the app's fragments.
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
