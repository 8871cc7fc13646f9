// Small working replacement for the Tencent IM SDK's V2TIMMessage: a one-to-one text or custom message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final String sender;
    private final long timestamp;
    private final int elemType;
    private final String text;
    private final byte[] customData;
    /** Order of sending, for sorting conversations by their latest message. */
    final long seq;
    private static long lastSeq;

    V2TIMMessage(String sender, String text, byte[] customData) {
        this.sender = sender;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.elemType = customData == null ? V2TIM_ELEM_TYPE_TEXT : V2TIM_ELEM_TYPE_CUSTOM;
        this.text = text;
        this.customData = customData;
        this.seq = ++lastSeq;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    /** The text of a text message (null for a custom one). */
    public String getText() {
        return text;
    }

    /** The payload of a custom message (null for a text one). */
    public byte[] getCustomData() {
        return customData;
    }

    /** True when the signed-in user sent it. */
    public boolean isSelf() {
        return sender.equals(V2TIMManager.getInstance().getLoginUser());
    }
}
