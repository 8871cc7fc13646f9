package qiya.tech.dada.lawyer.profile;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A finished order with its refund request: the user's reason, the refund status
 * (RefundStatusEnum values) and the reviewer's note.
 */
public class ProductOrderRefund {
    private String orderDesc;
    private Date createTime;
    private BigDecimal money;
    private Integer payStatus;
    private String refundDesc;
    private Integer refundStatus;
    private String auditrDesc;

    public String getOrderDesc() {
        return orderDesc;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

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
