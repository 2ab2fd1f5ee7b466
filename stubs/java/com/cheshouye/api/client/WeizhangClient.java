// Stand-in for the cheshouye violation-query SDK class of this name, written for this app.
package com.cheshouye.api.client;

import com.cheshouye.api.client.json.CityInfoJson;
import com.cheshouye.api.client.json.ProvinceInfoJson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local province and city lookups, read once from the class-path file cities.tsv beside this
 * class (columns: province id, province name, city id, city name, plate prefix).
 */
public class WeizhangClient {

    private static List<ProvinceInfoJson> sProvinces;
    private static Map<Integer, List<CityInfoJson>> sCitiesByProvince;

    public static List<ProvinceInfoJson> getAllProvince() {
        load();
        return new ArrayList<ProvinceInfoJson>(sProvinces);
    }

    public static List<CityInfoJson> getCitys(int provinceId) {
        load();
        List<CityInfoJson> cities = sCitiesByProvince.get(provinceId);
        return cities == null ? new ArrayList<CityInfoJson>() : new ArrayList<CityInfoJson>(cities);
    }

    /** Returns null for an unknown city id. */
    public static CityInfoJson getCity(int cityId) {
        load();
        for (List<CityInfoJson> cities : sCitiesByProvince.values()) {
            for (CityInfoJson city : cities) {
                if (city.getCity_id() == cityId) {
                    return city;
                }
            }
        }
        return null;
    }

    private static synchronized void load() {
        if (sProvinces != null) {
            return;
        }
        List<ProvinceInfoJson> provinces = new ArrayList<ProvinceInfoJson>();
        Map<Integer, List<CityInfoJson>> cities = new LinkedHashMap<Integer, List<CityInfoJson>>();
        InputStream in = WeizhangClient.class.getResourceAsStream("cities.tsv");
        if (in == null) {
            throw new IllegalStateException("cities.tsv is missing from the class path");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                int provinceId = Integer.parseInt(f[0].trim());
                List<CityInfoJson> list = cities.get(provinceId);
                if (list == null) {
                    list = new ArrayList<CityInfoJson>();
                    cities.put(provinceId, list);
                    provinces.add(new ProvinceInfoJson(provinceId, f[1].trim()));
                }
                list.add(new CityInfoJson(Integer.parseInt(f[2].trim()), f[3].trim(), f[4].trim()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read cities.tsv", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        sCitiesByProvince = cities;
        sProvinces = provinces;
    }
}
