package qiya.tech.dada.lawyer.profile;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One order in the lawyer's lists. month/monthNum are set only on the local month-header rows of
 * the income list; a server order has no month.
 */
public class ProductOrderBase {
    private String orderNo;
    private String orderDesc;
    private Date createTime;
    private BigDecimal money;
    private String lawyerHeaderImg;
    private Integer payStatus;
    private Integer payType;
    private Integer orderSource;
    private String month;
    private Integer monthNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getLawyerHeaderImg() {
        return lawyerHeaderImg;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthNum(Integer monthNum) {
        this.monthNum = monthNum;
    }
}
