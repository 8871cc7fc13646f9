/*
 * Order source codes: each constant carries the number held in ProductOrderVo.orderSource, read
 * back with getValue.
 */
package qiya.tech.dada.lawyer.conversation;

public enum OrderSourceEnum {
    KUAISUZIXUN(1),
    YUYINKUANWEN(2),
    LV_KUAISUZIXUN(3),
    LV_YUYINKUANWEN(4),
    DASHANG(5),
    LV_WENSHU(6),
    GUANSISUSONG(7);
    private final Integer value;

    OrderSourceEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
