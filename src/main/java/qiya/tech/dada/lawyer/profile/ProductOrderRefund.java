package qiya.tech.dada.lawyer.profile;

/**
 * A finished order with its refund request: the user's reason, the refund status
 * (RefundStatusEnum values) and the reviewer's note.
 */
public class ProductOrderRefund extends ProductOrderBase {
    private String refundDesc;
    private Integer refundStatus;
    private String auditrDesc;

    public String getRefundDesc() {
        return refundDesc;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public String getAuditrDesc() {
        return auditrDesc;
    }
}
