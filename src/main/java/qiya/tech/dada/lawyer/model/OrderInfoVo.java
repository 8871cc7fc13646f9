package qiya.tech.dada.lawyer.model;

import qiya.tech.dada.lawyer.conversation.ProductOrderVo;

/**
 * One order together with the lawyer who holds it.
 */
public class OrderInfoVo {
    private ProductOrderVo order;
    private LawyerInfoBase lawyerInfo;

    public ProductOrderVo getOrder() {
        return order;
    }

    public LawyerInfoBase getLawyerInfo() {
        return lawyerInfo;
    }
}
