/*
 * Request bean naming one city for a weather query; the name is null until setCityName is called.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CityWeatherQueryRequest extends BaseRequest implements Serializable {

    private String CityName;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
