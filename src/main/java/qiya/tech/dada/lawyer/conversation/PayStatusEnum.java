/*
 * Pay status codes; getValue gives the number held in ProductOrderVo.payStatus.
 */
package qiya.tech.dada.lawyer.conversation;

public enum PayStatusEnum {
    PAY_WAIT(0),
    PAY_SUCCESS(1),
    PAY_FINISH(2);
    private final Integer value;

    PayStatusEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
