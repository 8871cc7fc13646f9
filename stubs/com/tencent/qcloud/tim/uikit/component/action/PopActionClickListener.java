// Small working replacement for TUIKit's PopActionClickListener: runs a popup menu action.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
