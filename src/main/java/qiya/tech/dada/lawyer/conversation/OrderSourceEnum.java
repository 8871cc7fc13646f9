package qiya.tech.dada.lawyer.conversation;

public enum OrderSourceEnum {
    KUAISUZIXUN("图文快速咨询", 1, "KUAISUZIXUN"),
    YUYINKUANWEN("语音快速咨询", 2, "YUYINKUANWEN"),
    LV_KUAISUZIXUN("律师图文咨询", 3, "LV_KUAISUZIXUN"),
    LV_YUYINKUANWEN("律师语音咨询", 4, "LV_YUYINKUANWEN"),
    DASHANG("打赏", 5, "DASHANG"),
    LV_WENSHU("合同文书", 6, "LV_WENSHU"),
    GUANSISUSONG("官司诉讼", 7, "GUANSISUSONG");
    // 成员变量
    private final String name;
    private final Integer value;
    private final String code;
    // 构造方法
    OrderSourceEnum(String name, Integer value, String code) {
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
