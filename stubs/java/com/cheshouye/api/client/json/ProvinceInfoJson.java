// Stand-in for the cheshouye violation-query SDK class of this name, written for this app.
package com.cheshouye.api.client.json;

/**
 * One province of the city list.
 */
public class ProvinceInfoJson {
    private final int provinceId;
    private final String provinceName;

    public ProvinceInfoJson(int provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
