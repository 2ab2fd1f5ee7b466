// Stand-in for the cheshouye violation-query SDK class of this name, written for this app.
package com.cheshouye.api.client.json;

/**
 * One city of the city list; car_head is its licence-plate prefix (e.g. "陕A").
 */
public class CityInfoJson {
    private final int city_id;
    private final String city_name;
    private final String car_head;

    public CityInfoJson(int city_id, String city_name, String car_head) {
        this.city_id = city_id;
        this.city_name = city_name;
        this.car_head = car_head;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCar_head() {
        return car_head;
    }
}
