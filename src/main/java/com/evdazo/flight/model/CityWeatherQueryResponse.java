/*
 * Response bean that adds a list of per-day weather entries to the inherited result and notice.
 * Each entry is a WeatherInfo inner-class instance, so it is created from a response object, as
 * response.new WeatherInfo().
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

public class CityWeatherQueryResponse extends BaseResponse implements Serializable {
    /**
     * Null until setWeathers; the setter keeps the caller's list reference and the getter returns
     * that same list.
     */
    private List<WeatherInfo> Weathers;

    public List<WeatherInfo> getWeathers() {
        return Weathers;
    }

    public void setWeathers(List<WeatherInfo> weathers) {
        Weathers = weathers;
    }

    /**
     * Serializing a WeatherInfo also writes its enclosing response, which works because that class
     * is Serializable too.
     */
    public class WeatherInfo implements Serializable {
        private String Date;

        private String Weather;

        /**
         * Temperatures are shorts holding -32768 to 32767, so int values need a cast, e.g.
         * setTemperatureMin((short) -5).
         */
        private short TemperatureMin;

        private short TemperatureMax;

        private String ImageUrl;

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public String getWeather() {
            return Weather;
        }

        public void setWeather(String weather) {
            Weather = weather;
        }

        public short getTemperatureMin() {
            return TemperatureMin;
        }

        public void setTemperatureMin(short temperatureMin) {
            TemperatureMin = temperatureMin;
        }

        public short getTemperatureMax() {
            return TemperatureMax;
        }

        public void setTemperatureMax(short temperatureMax) {
            TemperatureMax = temperatureMax;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

    }

}
