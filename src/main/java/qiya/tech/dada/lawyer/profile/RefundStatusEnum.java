/*
 * Maps three refund states to a display label, a negative number and a string code, with static
 * lookups from code or number back to the constant.
 */
package qiya.tech.dada.lawyer.profile;

public enum RefundStatusEnum {
    REFUND_REQUEST("申请退款", -1,"REFUND_REQUEST"),
    REFUND_REFUSE("拒绝退款", -2,"REFUND_REFUSE"),
    PAY_REFUND("已退款", -3,"PAY_REFUND");
    // 成员变量
    private final String name;
    private final int value;
    private final String code;
    public String getCode() {
        return code;
    }
    // 构造方法
    RefundStatusEnum(String name, int value,String code) {
        this.name = name;
        this.value = value;
        this.code = code;
    }
    // 根据code获取枚举类型
    public static RefundStatusEnum getEnumByCode(String code) {
        for (RefundStatusEnum re : RefundStatusEnum.values()) {
            if (re.code.equals(code)) {
                return re;
            }
        }
        return null;
    }
    // 根据value获取枚举类型
    public static RefundStatusEnum getEnumByType(Integer value) {
        for (RefundStatusEnum re : RefundStatusEnum.values()) {
            // value is unboxed for the comparison, so a null argument throws NullPointerException;
            // -2 returns REFUND_REFUSE and 0 returns null.
            if (re.value == value) {
                return re;
            }
        }
        return null;
    }
    // 普通方法
    public String getName() {
        return name;
    }
    public int getValue() {
        return value;
    }
}
