package qiya.tech.dada.lawyer.helper;

import java.io.Serializable;

/**
 * A contract document order as OrdertFormActivity returns it to the chat ("MsegInfo"); the chat sends it as a
 * custom message whose data is this object's JSON.
 */
public class CustomOderMessage implements Serializable {
    private String oderNo;
    private Integer price;
    private String text;
    private Integer day;

    public String getOderNo() {
        return oderNo;
    }

    public void setOderNo(String oderNo) {
        this.oderNo = oderNo;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }
}
