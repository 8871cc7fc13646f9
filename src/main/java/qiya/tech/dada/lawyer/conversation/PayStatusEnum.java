package qiya.tech.dada.lawyer.conversation;

public enum PayStatusEnum {
    PAY_WAIT("待支付", 0, "PAY_WAIT"),
    PAY_SUCCESS("进行中", 1, "PAY_SUCCESS"),
    PAY_FINISH("已完成", 2, "PAY_FINISH");
    // 成员变量
    private final String name;
    private final Integer value;
    private final String code;
    // 构造方法
    PayStatusEnum(String name, Integer value, String code) {
        this.name = name;
        this.value = value;
        this.code = code;
    }
    public String getName() {
        return name;
    }
    public Integer getValue() {
        return value;
    }
    public String getCode() {
        return code;
    }
}
