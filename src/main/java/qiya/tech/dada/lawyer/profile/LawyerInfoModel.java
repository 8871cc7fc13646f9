/*
 * Extends LawyerInfoBase with a province string and a realmUid list of strings, each read and
 * written through plain getters and setters.
 */
package qiya.tech.dada.lawyer.profile;

import java.util.List;

public class LawyerInfoModel extends LawyerInfoBase {
    private String provinceStr;
    private List<String> realmUid;

    public String getProvinceStr() {
        return provinceStr;
    }

    public void setProvinceStr(String provinceStr) {
        this.provinceStr = provinceStr;
    }

    /**
     * The stored list itself is returned, so changes made by callers change the model's list.
     */
    public List<String> getRealmUid() {
        return realmUid;
    }

    public void setRealmUid(List<String> realmUid) {
        this.realmUid = realmUid;
    }
}
